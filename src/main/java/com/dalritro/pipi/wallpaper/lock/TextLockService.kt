/*
 * Shows a full-screen unlock overlay above other apps, plays a cached wallpaper video behind it
 * and refreshes a clock while it is up. All state lives in the inner binder. show inflates the
 * view, starts the clock timer, adds the overlay and starts the video. hide pauses the player and
 * removes the view, and stop also cancels the timer. A 0/1 state flag guards show and hide so that
 * neither acts twice in a row. The service creates a fresh binder on each bind and stops the
 * latest one when it is destroyed.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer

class TextLockService : Service() {

    /**
     * Owns the overlay window, player, timer and view; callers control the lock through the
     * instance returned by onBind.
     */
    inner class TextLockBinder : Binder() {
        private val winManager: WindowManager by lazy {
            getSystemService(StringCipher.encode("")) as WindowManager
        }

        /**
         * The overlay type depends on API level: application overlay from O, phone type before it.
         * The window is translucent and fills the whole screen.
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        /**
         * Created on first use, which is the setVideoTextureView call in createLockView; it stays
         * muted and repeating until playVideo sets a volume.
         */
        private val exoPlayer: VideoPlayer by lazy {
            VideoPlayer.Builder(this@TextLockService).build().apply {
                repeatMode = 1
                volume = 0f
                repeatMode = 1
                prepare()
            }
        }
        /**
         * startTimer replaces this on each show; hide leaves it running, and only stop cancels it.
         */
        var timer: Timer? = null

        // 0：未显示，1：已显示
        private var state = 0
        /**
         * Holds the overlay currently added to the window manager, or null once it is hidden.
         */
        private var rootView: ViewGroup? = null

        /**
         * 创建解锁界面根视图
         */
        fun createLockView(context: Context): ViewGroup {
            // Inflated without a parent because the window manager, not a view group, becomes its
            // container.
            val viewGroup =
                LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup

            viewGroup.findViewById<TextLockerView>(R.id.textLockView)
                .switchMode(LockViewMode.UNLOCK)

            viewGroup.findViewById<TextLockerView>(R.id.textLockView)
                .setLockViewStateChangeListener { state ->
                    when (state) {
                        // A correct entry records the event, updates the last check time and
                        // removes the overlay.
                        LockViewState.FINISH_UNLOCK -> {
                            EventTracker.track(
                                StringCipher.encode(""),
                                EventTracker.buildParams(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode("")
                                )
                            )
                            TextLockManager.updateLastCheckTime()
                            hide()
                        }

                        // A wrong entry keeps the overlay up and only changes the hint text and
                        // its color.
                        LockViewState.ERROR_UNLOCK -> {
                            EventTracker.track(
                                StringCipher.encode(""),
                                EventTracker.buildParams(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode("")
                                )
                            )
                            viewGroup.findViewById<TextView>(R.id.tvHintInfo).setTextColor(
                                Color.parseColor(StringCipher.encode(""))
                            )
                            viewGroup.findViewById<TextView>(R.id.tvHintInfo).text = StringCipher.encode("")
                        }

                        else -> {

                        }
                    }
                }

            // Only records the tap and shows a toast; it does not open the protection view.
            viewGroup.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                ToastUtils.showShort(StringCipher.encode(""))
            }

            // Passing the secret protection removes the whole overlay, while closing it only hides
            // that panel.
            viewGroup.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                .setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                    override fun onSuccess() {
                        hide()
                    }

                    override fun onClose() {
                        viewGroup.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility =
                            View.GONE
                    }
                })

            // Each show inflates a new layout, so this points the shared player at the newest
            // surface.
            viewGroup.findViewById<TextureView>(R.id.player)
                .apply {
                    exoPlayer.setVideoTextureView(this)
                }

            return viewGroup
        }

        /**
         * 播放视频
         */
        fun playVideo(context: Context) {
            // Nothing plays when there is no cached bean or its wallpaper file is missing, and the
            // overlay then shows without video.
            val bean = TextLockManager.getCachedBean() ?: return
            val wallPaperLocalPath = WallPaperModuleHelper
                    .getWallpaperFilePath(context, bean)

            val localFile = File(wallPaperLocalPath)
            if (localFile.exists()) {
                val videoFileUri = Uri.fromFile(localFile)
                val videoMediaItem = MediaItem.fromUri(videoFileUri)

                // 设置视频资源
                exoPlayer.setMediaItem(videoMediaItem)
                // Sound is on only while TextLockManager reports pending; otherwise the video
                // stays muted.
                exoPlayer.volume = if(TextLockManager.isPending()) 1f else 0f
                // 开始播放
                exoPlayer.play()
            }
        }

        // 显示锁屏布局
        fun show() {
            // Any exception from building, adding or playing is caught below and dropped, so show
            // never throws to its caller.
            try {
                // Stops a second overlay window being added for the same lock.
                if (isShowing()) {
                    return
                }

                state = 1

                // A fresh view is inflated on every show, because hide drops the previous one.
                rootView = createLockView(this@TextLockService)
                startTimer()
                winManager.addView(rootView, wmParams)

                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        content = StringCipher.encode("")
                    )
                )

                // The video starts after addView, once the texture view belongs to an attached
                // window.
                playVideo(this@TextLockService)
            } catch (e: Exception) {

            }

        }

        fun hide() {
            // Makes repeated calls harmless, since both the unlock listener and stop can reach
            // hide.
            if (isHidden()) return

            exoPlayer.pause()
            // The view is hidden before it is removed from the window manager.
            rootView?.visibility = View.GONE
            rootView?.run {
                winManager.removeView(this)
            }
            // Clearing the reference turns later clock ticks into no-ops and makes show inflate a
            // new view.
            rootView = null
            state = 0
        }

        fun isHidden(): Boolean = state == 0

        private fun isShowing(): Boolean {
            return state == 1
        }

        /**
         * 定时更新屏幕上的时间和日期
         */
        private fun startTimer() {
            // Cancels any earlier timer so only one clock task runs; a cancelled Timer cannot be
            // scheduled again, so a new instance is made.
            timer?.cancel()
            timer = Timer()
            // The first tick comes after 10 seconds, then one every 10 seconds. The task runs on
            // the Timer's own thread, so the view update is handed to postToMain.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    postToMain {
                        updateClock()
                    }
                }
            }, 10000, 10000)
        }

        /**
         * 刷新时钟
         */
        private fun updateClock() {
            // Does nothing once the overlay is hidden, because rootView is then null.
            rootView?.run {
                val curDate = Date()

                // Both strings are formatted from the same Date with the Chinese locale, so the
                // time and date shown always match.
                val timeStr = java.text.SimpleDateFormat(StringCipher.encode(""), Locale.CHINA)
                    .format(curDate)
                val dateStr = java.text.SimpleDateFormat(StringCipher.encode(""), Locale.CHINA)
                    .format(curDate)

                findViewById<TextView>(R.id.tvTime).text = timeStr
                findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        fun stop() {
            // Cancels the clock timer, which hide alone leaves scheduled.
            timer?.cancel()
            hide()
        }
    }

    private var binder: TextLockBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind replaces the stored binder, so onDestroy stops only the most recent one.
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // Attaches this service to MyForegroundService.controller as soon as it is created.
        MyForegroundService.controller.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer and removes any overlay still on screen when the service goes away.
        binder?.stop()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
