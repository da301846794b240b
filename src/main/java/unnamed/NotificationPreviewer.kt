/*
 * Builds one ongoing, high-priority notification and keeps it current. Its custom layout shows up
 * to four wallpaper thumbnails, a background, a sound toggle and a switch button. Constructing the
 * class sets up the NotificationCompat builder, binds a fresh RemoteViews and arms a 30-minute
 * alarm. Callers then call setWallpapers and updatePreviews to fill the thumbnails, and
 * showNotification posts the result. The builder and the current RemoteViews are shared state, and
 * the buttons and the alarm all send broadcasts to OperateNotificationBroadcast, told apart by a
 * PendingIntentEnum id extra.
 */
package unnamed

import android.app.AlarmManager
import android.app.Notification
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

import com.blankj.utilcode.util.RomUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

import java.util.ArrayList

class NotificationPreviewer(val context: Context) {
    private val channelId = StringCipher.decode("")
    private var builder: NotificationCompat.Builder? = null
    private var remoteViews: RemoteViews? = null
    private val wallpapers = ArrayList<ImageItem>()
    /**
     * Position of the next item nextWallpaper hands out; it wraps back to 0 past the end and is
     * reset by setWallpapers.
     */
    private var previewIndex = 0
    private var imageUrl = ""
    private var backgroundColor = ""

    init {
        createNotification()
    }

    /**
     * Replaces remoteViews with a brand-new layout, so any thumbnails set earlier are lost;
     * updatePreviews therefore calls this before reloading all four slots.
     */
    private fun bindContent() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder?.setContent(remoteViews)
        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }
        // The sound icon and its click intent are rebuilt here because the new RemoteViews starts
        // without them; the value passed is the negation of the stored preference.
        updateSoundIcon(!WallPaperModuleHelper.isEnabledByPref())

        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())

        // A background colour wins over the background image; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a colour it accepts.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(
                R.id.layoutBackground,
                StringCipher.decode(""),
                Color.parseColor(backgroundColor)
            )
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // Passes false so the background load alone never posts; the picture shows up the next
            // time the notification is posted.
            loadWallpaperPreview(
                R.id.layoutBackground,
                imageUrl,
                false
            )
        }
    }

    private fun createNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)

        builder =
            NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.am4u)
        builder?.setAutoCancel(false)
        builder?.setPriority(Notification.PRIORITY_MAX)
        builder?.setCategory(StringCipher.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder?.setDefaults(Notification.DEFAULT_VIBRATE)
        builder?.setCategory(StringCipher.decode(""))
        builder?.setOngoing(true)
        // A tap on the notification body sends the LayoutBackground broadcast rather than opening
        // an activity directly.
        builder?.setContentIntent(createLayoutBackgroundIntent())

        bindContent()
        // Because the constructor reaches this call, creating an instance already arms the
        // periodic switch alarm.
        scheduleTimeSwitch()
        Tag.log(StringCipher.decode(""))
    }

    /**
     * Loads asynchronously. The callback reads the remoteViews field when it fires, so if
     * bindContent runs first, the bitmap goes into the newer layout.
     */
    private fun loadWallpaperPreview(viewId: Int, url: String, shouldNotify: Boolean = false) {
        Tag.log(StringCipher.decode(""))

        ImageLoader2
            .with(context)
            .asBitmap()
            .load(url)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTarget<in Bitmap>?
                ) {
                    Tag.log(StringCipher.decode(""))
                    remoteViews?.setImageViewBitmap(viewId, resource)
                    // With shouldNotify, every finished load reposts the notification, so one
                    // updatePreviews call can post up to four times as thumbnails arrive.
                    if (shouldNotify) {
                        showNotification()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent()
        intent.action = "${context.packageName}${StringCipher.decode("")}"
        intent.putExtra(
            StringCipher.decode(""),
            PendingIntentEnum.TimeSwitchPreview.id
        )
        intent.setClass(AccountHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        // Each intent builder uses its own request code (98–101). Extras are ignored when
        // PendingIntents are matched, so without distinct codes, intents with equal action and
        // class would share one PendingIntent.
        return PendingIntent.getBroadcast(
            AccountHolder.instance.appContext,
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = "${context.packageName}${StringCipher.decode("")}"
        intent.putExtra(
            StringCipher.decode(""),
            PendingIntentEnum.LayoutBackground.id
        )
        intent.setClass(AccountHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(
            AccountHolder.instance.appContext,
            98,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = "${context.packageName}${StringCipher.decode("")}"
        intent.putExtra(StringCipher.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AccountHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(
            AccountHolder.instance.appContext,
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createSoundIntent(isEnabled: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = "${context.packageName}${StringCipher.decode("")}"
        intent.putExtra(StringCipher.decode(""), PendingIntentEnum.Sound.id)
        // FLAG_UPDATE_CURRENT swaps in this latest flag on the existing PendingIntent, so the
        // button always carries the most recent isEnabled value.
        intent.putExtra(StringCipher.decode(""), isEnabled)
        intent.setClass(AccountHolder.instance.appContext, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(
            AccountHolder.instance.appContext,
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Only stores state and copies the items into the class's own list; nothing is redrawn until
     * updatePreviews runs.
     */
    fun setWallpapers(
        imageItems: ArrayList<ImageItem>,
        imageUrl: String,
        backgroundColor: String
    ) {
        this.imageUrl = imageUrl
        this.backgroundColor = backgroundColor
        wallpapers.clear()
        wallpapers.addAll(imageItems)
        previewIndex = 0
    }

    fun updatePreviews(shouldShowNotification: Boolean = false) {
        // With no wallpapers the previous notification content is left as it is.
        if (wallpapers.isEmpty()) {
            return
        }

        Tag.log(StringCipher.decode(""))

        bindContent()
        // Four consecutive nextWallpaper calls rotate through the list. With 3 items and
        // previewIndex 0, the slots get items 0, 1, 2, 0 and previewIndex ends at 1; the next call
        // shows 1, 2, 0, 1.
        loadWallpaperPreview(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "", shouldShowNotification)
        loadWallpaperPreview(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "", shouldShowNotification)
        loadWallpaperPreview(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "", shouldShowNotification)
        loadWallpaperPreview(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "", shouldShowNotification)
    }

    private fun nextWallpaper(): ImageItem? {
        if (isWallpapersEmpty()) {
            return null
        }
        // Wraps before reading, so a list that shrank through setWallpapers cannot be indexed past
        // its end.
        if (previewIndex >= wallpapers.size) {
            previewIndex = 0
        }
        return wallpapers[previewIndex++]
    }

    fun updateSoundIcon(isEnabled: Boolean, shouldShowNotification: Boolean = false) {
        if (isEnabled) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.sk5z)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.sk6a)
        }
        // The click intent carries the same isEnabled value used to pick the icon, so the
        // broadcast receiver learns which state was displayed.
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(isEnabled))

        if (shouldShowNotification) {
            showNotification()
        }
    }

    fun isWallpapersEmpty(): Boolean {
        return wallpapers.isEmpty()
    }

    // Schedules the next automatic preview switch 30 minutes from now
    fun scheduleTimeSwitch() {
        // 30 × 60 × 1000 = 1,800,000 ms added to the current wall-clock time, matching the
        // RTC_WAKEUP clock used below.
        val triggerTime = System.currentTimeMillis() + 30 * 60 * 1000

        val am = AccountHolder
            .instance
            .application
            .getSystemService(StringCipher.decode(""))
        if (am == null) {
            throw NullPointerException(StringCipher.decode(""))
        }
        val alarmManager = am as AlarmManager

        val pendingIntent = createTimeSwitchIntent()
        // Cancels any alarm already set with this PendingIntent, so repeated calls keep at most
        // one pending switch.
        alarmManager.cancel(pendingIntent)

        when {
            // API 23+ uses setExactAndAllowWhileIdle so the alarm can still fire in Doze; API
            // 19–22 uses setExact because plain set may be batched there; older versions fall back
            // to set.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
            else -> {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
        }
    }

    fun showNotification() {
        val nm = context.getSystemService(StringCipher.decode(""))
        if (nm == null) {
            throw NullPointerException(StringCipher.decode(""))
        }
        val notificationManager = nm as NotificationManager
        // From Android O a notification needs a channel. Creating one with an id that already
        // exists does not reset the user's importance setting, so calling this on every post is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                StringCipher.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
            builder?.setChannelId(channelId)
        }
        // The fixed id 201 makes each call replace the same notification instead of adding
        // another.
        notificationManager.notify(201, builder?.build())

        Tag.log(StringCipher.decode(""))
    }
}
