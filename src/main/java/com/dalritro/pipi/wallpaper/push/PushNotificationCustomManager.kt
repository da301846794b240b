/*
 * Turns a push message JSON into a custom notification and opens a page when that notification is
 * tapped. onMessage parses the JSON and fills a RemoteViews layout. It then applies the background
 * colour or loads the background image, then loads the first content image if there is one, and
 * calls showNotification only after those asynchronous steps, chained through doNext callbacks.
 * The tap intent carries the raw JSON and the push flag to MyLauncherActivity, and openTargetPage
 * reads the JSON back from that intent, picks a PageTag and starts the page.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AccountHolder
import unnamed.BitmapTarget
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.PageIntentFactory
import unnamed.PushMessageHandler
import unnamed.RequestOptionsFactory
import unnamed.RoundedTransform
import unnamed.StringCipher

/**
 * @description: 自定义的通知栏管理类
 */
object PushNotificationCustomManager {

    @JvmField
    val pushFlagKey = StringCipher.encode("")

    /**
     * Returns false when the extra is absent; setContentPendingIntent and openTargetPage both set
     * it to true.
     */
    fun isPushIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(pushFlagKey, false)
    }

    fun openTargetPage(activity: Activity, intent: Intent) {
        // The JSON stored by setContentPendingIntent; it is null if the intent lacks that extra.
        val customMessage = intent.getStringExtra(StringCipher.encode(""))
        var customBean: NotificationCustomBean? = null

        // A parse failure is caught and logged, so the tap still opens a page.
        try {
            customBean = GsonUtils.fromJson(customMessage, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing or unparsable message falls back to the main page.
        val page = customBean?.getTargetPageTag() ?: PageTag.MAIN

        val extra = customBean?.extra ?: ""

        // PushMessageHandler.notifyMainActivities is called only when the target is the main page
        // and MainActivity is already initialized, before the new activity starts.
        if (page == PageTag.MAIN && MainActivity.isInitialized()) {
            PushMessageHandler.notifyMainActivities()
        }

        val pendingIntent = PageIntentFactory.createPageIntent(activity, page.id).apply {

            putExtra(pushFlagKey, true)

            putExtra(StringCipher.encode(""), true)
            // Assigning flags replaces any flags PageIntentFactory set instead of adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (!TextUtils.isEmpty(extra)) {
                putExtra(StringCipher.encode(""), extra)
            }
        }

        activity.startActivity(pendingIntent)
    }

    /**
     * 设置通知点击后的跳转
     */
    private fun setContentPendingIntent(builder: NotificationCompat.Builder, message: String) {
        //PendingIntent 的几个参数含义：context、requestcode（跳转id） 、intent、flags（类型）
        val mainPageIntent = Intent()

        // 业务标志位，处理自己的点击事件
        mainPageIntent.putExtra(pushFlagKey, true)

        mainPageIntent.putExtra(StringCipher.encode(""), message)
        mainPageIntent.setClass(AccountHolder.getContext(), MyLauncherActivity::class.java)

        // Wraps the counter: at 10001 it resets to 1 and the increment below makes it 2, so codes
        // stay between 2 and 10001.
        if (requestCode > 10000) {
            requestCode = 1
        }

        // A different request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the message extra of an earlier one.
        requestCode++

        builder.setContentIntent(PendingIntent.getActivity(AccountHolder.getContext(), requestCode, mainPageIntent, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    private val channelId = StringCipher.encode("")
    /**
     * Shared counter read and advanced by every setContentPendingIntent call.
     */
    private var requestCode: Int = 1

    /**
     * Loads the path as a bitmap with 20dp rounded corners and sets it on viewId. doNext runs
     * later, from the ready callback, not when this method returns.
     */
    private fun loadImage(viewId: Int, path: String, remoteViews: RemoteViews, doNext: () -> Unit) {
        ImageLoader2.with(MainApplication.accessor.getAppInstance())
            .asBitmap()
            .load(path)
            .apply(RequestOptionsFactory.transformOf(RoundedTransform(SizeUtils.dp2px(20f))))
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(dataResultBeans: Bitmap, transition: ImageTarget<in Bitmap?>?) {
                    remoteViews.setImageViewBitmap(viewId, dataResultBeans)
                    doNext()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun showNotification(remoteViews: RemoteViews, message: String) {
        val notificationManager = AccountHolder.getApplicationContext().getSystemService(StringCipher.encode("")) as NotificationManager

        val builder = NotificationCompat.Builder(AccountHolder.getApplicationContext())
            .apply {
                // 设置通知小图标
                setSmallIcon(R.mipmap.icon)
                // 设置通知为自动删除
                setAutoCancel(true)

                // 设置优先级
                setPriority(NotificationCompat.PRIORITY_MAX)

                // 设置 category
                setCategory(StringCipher.encode(""))

                // 设置锁屏的可见类型
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                // 设置默认提醒
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)

                // This later call sets the category that takes effect, replacing the earlier one.
                setCategory(StringCipher.encode(""))

                //8.0之后需设置id
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Runs for every notification; for an existing id the system keeps the channel
                    // rather than making a second one.
                    notificationManager.createNotificationChannel(
                        NotificationChannel(channelId, StringCipher.encode(""), NotificationManager.IMPORTANCE_HIGH))
                    setChannelId(channelId)
                }

                // The same layout is used for both the collapsed and the expanded view.
                setContent(remoteViews)
                setCustomBigContentView(remoteViews)

                setContentPendingIntent(this, message)
            }

        // The fixed id 101 means a newer notification replaces one that is still shown.
        notificationManager.notify(101, builder.build())

        EventTracker.report(
            StringCipher.encode(""), EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), type = StringCipher.encode(""))
        )
    }

    /**
     * A colour takes precedence over an image. With a colour such as "#FF0000", Color.parseColor
     * applies it at once and doNext runs straight away; an invalid colour string makes parseColor
     * throw. Without a colour, the background image loads and doNext waits for it.
     */
    private fun setRemoteViewBg(customBean: NotificationCustomBean, remoteViews: RemoteViews, doNext: () -> Unit) {
        if (!TextUtils.isEmpty(customBean.backgroundColor)) {
            remoteViews.setInt(R.id.pusRooView, StringCipher.encode(""), Color.parseColor(customBean.backgroundColor))
            doNext()
        } else if (!TextUtils.isEmpty(customBean.backgroundImage)) {
            // 给bg上背景
            loadImage(R.id.layoutBackground, customBean.backgroundImage, remoteViews) { doNext() }
        }
    }

    /**
     * 显示布局
     * @param content 自定义的string
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, content: String) {

        // The original content string, not the parsed bean, is what later goes into the tap
        // intent.
        val customBean = GsonUtils.fromJson(content, NotificationCustomBean::class.java)

        val remoteViews = RemoteViews(context.packageName, R.layout.custom_push_layout_1).apply {

            setTextViewText(R.id.copywritingContent, customBean.copywritingContent)

            setRemoteViewBg(customBean, this) {
                // Only the first image of imageArrList is used.
                if (customBean.imageArrList.size > 0) {
                    loadImage(R.id.copywritingImage, customBean.imageArrList[0], this) { showNotification(this, content) }
                } else {
                    showNotification(this, content)
                }
            }

        }
    }
}
