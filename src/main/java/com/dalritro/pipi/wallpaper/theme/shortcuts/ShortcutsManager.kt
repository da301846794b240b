/*
 * Finds launchable installed apps and pins home-screen shortcuts for a queue of them, one at a
 * time, each with a theme-specific ID, icon and label. register keeps a weak context and registers
 * ShortcutsManagerReceiver for the callback action. setPendingBeans or setPendingBean then fills
 * the queue and pins its head. Each pin request carries a broadcast that the system sends back
 * once the pin is done, and the receiver then calls tryPinNext for the next app. A delayed handler
 * message shows a toast unless a callback cancels it within 1.5 seconds. An empty queue ends with
 * a toast and a MessageEvent3 post.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.MessageEvent3
import unnamed.StringCipher

object ShortcutsManager {
    /**
     * Action shared by the receiver's filter and the pin callback broadcast, so each launcher
     * callback reaches ShortcutsManagerReceiver.
     */
    private val receiverAction = StringCipher.encode("")
    /**
     * FIFO queue of apps still to pin; tryPinNext removes entries from the front.
     */
    private val pendingBeans: MutableList<AppInfoBean> = Collections.synchronizedList(ArrayList())
    /**
     * Main-looper handler; every message it receives, such as the 4096 one from scheduleNext, only
     * leads to showToast.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast()
        }
    }
    /**
     * Permission compared against each app's requested permissions below Android O; it is a public
     * var, so callers can set it before getLaunchableApps.
     */
    var lastValue = StringCipher.encode("")
    private val filter by lazy {
        IntentFilter(receiverAction)
    }
    private val receiver by lazy {
        ShortcutsManagerReceiver()
    }
    /**
     * Weak so the manager doesn't keep a context alive; null before register and after unregister,
     * which makes tryPinNext return false.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Keeps user apps, plus system apps that have a launch intent. Below O an app is also kept
     * only if it requests a permission equal to lastValue. From O on every remaining app is kept.
     * Each result carries the label, package and icon.
     */
    fun getLaunchableApps(context: Context): List<AppInfoBean> {
        val result = ArrayList<AppInfoBean>()
        val packageManager = context.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)
        for (packageInfo in packageInfos) {
            // Kotlin's infix and binds tighter than !=, so this tests the FLAG_SYSTEM bit: a
            // system package with no launcher entry is skipped, while a system app with one goes
            // on.
            if (0 != packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM && packageManager.getLaunchIntentForPackage(
                    packageInfo.applicationInfo.packageName
                ) == null
            ) {
                continue
            }
            //调用系统底层方法解析权限,从而获取安装的应用
            val packInfo = packageManager.getPackageInfo(
                packageInfo.applicationInfo.packageName,
                PackageManager.GET_PERMISSIONS
            )
            // Starts true so no permission check applies on O and later.
            var isFiltered = true
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                isFiltered = false
                val requestedPermissions = packInfo.requestedPermissions
                requestedPermissions?.forEach {
                    if (lastValue == it) {
                        isFiltered = true
                    }
                }
            }
            if (isFiltered) {
                val title = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                val pkg = packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(packageManager)
                val bean = AppInfoBean(title, pkg, icon = icon)
                result.add(bean)
            }
        }
        return result
    }

    /**
     * 获取包名对应的根Activity名称
     *
     * @param context     上下文
     * @param packageName 包名
     */
    @SuppressLint("WrongConstant")
    fun getActivityClassName(context: Context, packageName: String): String {
        // Stays empty when no activity matches or the query throws; if a package has several
        // matching activities, the last one in the result wins.
        var className = ""
        try {
            val intent = Intent()
            intent.action = StringCipher.encode("")
            intent.addCategory(StringCipher.encode(""))

            val pm = context.packageManager
            val info = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
            for (reInfo in info) {
                if (TextUtils.equals(reInfo.activityInfo.packageName, packageName)) {
                    className = reInfo.activityInfo.name

                }
            }
        } catch (e: Exception) {
        }

        return className
    }

    /**
     * The shortcut ID is themeId followed by packageName, so the same app gets a separate shortcut
     * per theme. When pin requests aren't supported, nothing is requested and no callback is set
     * up.
     */
    private fun pinShortcut(
        context: Context,
        bean: AppInfoBean
    ) {
        val className = getActivityClassName(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager =
                context.getSystemService(ShortcutManager::class.java)!!
            shortcutManager.run {
                if (shortcutManager.isRequestPinShortcutSupported) {
                    // On O and later the shortcut opens ShortcutsTransitAct, which starts the
                    // target from the package and class extras, rather than naming the app
                    // directly.
                    val intent =
                        Intent(context, ShortcutsTransitAct::class.java).apply {
                            action = StringCipher.encode("")
                            addCategory(StringCipher.encode(""))
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(
                                StringCipher.encode(""),
                                bean.packageName
                            )
                            putExtra(
                                StringCipher.encode(""),
                                className
                            )
                        }
                    val builder = ShortcutInfo.Builder(context, bean.themeId.toString() + bean.packageName)
                        .setShortLabel(bean.label.toString())
                    // On Vivo ROMs the shortcut isn't tied to NullIcon4ThemeAct; on other ROMs it
                    // is attached to that activity.
                    if (!RomUtils.isVivo()) {
                        builder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    }
                    val bitmap = ConvertUtils.drawable2Bitmap(bean.icon)
                    val shortcut = builder
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setIntent(intent)
                        .build()
                    // Request code 1000 and FLAG_UPDATE_CURRENT make every request reuse one
                    // PendingIntent for receiverAction, so only the latest one is live.
                    val shortcutCallbackIntent = PendingIntent.getBroadcast(
                        context,
                        1000,
                        Intent(receiverAction),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    shortcutManager.requestPinShortcut(
                        shortcut,
                        shortcutCallbackIntent.intentSender
                    )
                }
            }

        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)
        ) {
            // Below O the shortcut intent names the target app's activity directly, using
            // className from getActivityClassName.
            val intent = Intent()
            intent.action = StringCipher.encode("")
            intent.setClassName(bean.packageName, className)
            intent.addCategory(StringCipher.encode(""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(StringCipher.encode(""), false)
            // The label gets a space on each side, e.g. "Camera" becomes " Camera ".
            val newShortcut = ShortcutInfoCompat.Builder(context, bean.themeId.toString() + bean.packageName)
                .setShortLabel(" ${bean.label} ")
                .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                .setIntent(intent)
                .build()
            val shortcutCallbackIntent = PendingIntent.getBroadcast(
                context,
                1000,
                Intent(receiverAction),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // An exception here is ignored and the method returns normally.
            try {
                ShortcutManagerCompat.requestPinShortcut(
                    context, newShortcut, shortcutCallbackIntent.intentSender
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pins the queue head and returns true. When the context is gone or the queue is empty, it
     * returns false and changes nothing.
     */
    fun tryPinNext(): Boolean {
        var result = false
        val context = contextRef?.get() ?: return result
        if (pendingBeans.size > 0) {
            val bean = pendingBeans[0]
            pendingBeans.removeAt(0)
            pinShortcut(context, bean)
            result = true
        }
        return result
    }

    private fun scheduleNext() {
        // Clearing first leaves a single pending 1.5-second message, which
        // ShortcutsManagerReceiver removes when the pin callback arrives.
        if (tryPinNext()) {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        } else {
            // Reached when nothing could be pinned, either because the queue is empty or because
            // register hasn't been called.
            ToastUtils.showShort(StringCipher.encode(""))
            EventBus.getDefault().post(
                MessageEvent3()
            )
        }
    }

    private fun showToast() {
        // Skipped once the weak context is cleared or after unregister.
        if (contextRef?.get() != null) {
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    /**
     * Needs to run before setPendingBeans; otherwise contextRef is null and the queue ends at
     * once.
     */
    fun register(context: Context) {
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }

    fun unregister(context: Context) {
        // Android throws IllegalArgumentException if the receiver isn't registered with this
        // context.
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * Replaces any queue left from an earlier call and pins the first bean at once; the rest
     * follow one per callback.
     */
    fun setPendingBeans(beans: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(beans)
        scheduleNext()
    }

    /**
     * Works like setPendingBeans, for a single app.
     */
    fun setPendingBean(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleNext()
    }

}
