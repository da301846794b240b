/*
 * Runs a bound service whose binder shows and removes a full-screen translucent overlay window
 * holding the charge view built by ChargeManager. A client binds, gets a ChargeBinder from onBind,
 * and calls showOverlay to add the view and start wallpaper playback, or removeView2 or release to
 * take the view down. The binder's state (0 idle, 1 showing) stops a second view from being added
 * while one is up. onCreate attaches the service to MyForegroundService.controller, and onDestroy
 * releases the binder made by the latest bind.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringCipher

class ChargeAnimServices : Service() {

    /**
     * Holds the binder from the latest onBind so that onDestroy can remove its overlay; it stays
     * null if the service was never bound.
     */
    var binder: ChargeBinder? = null

    inner class ChargeBinder() : Binder() {
        /**
         * 壁纸相关
         */
        var wallPaper: WallPaperBean? = null

        /**
         * 状态 idle=0 showing=1
         */
        private var state = 0

        private val windowManager: WindowManager by lazy {
            application.getSystemService(StringCipher.decrypt("")) as WindowManager
        }
        /**
         * Built once on first use and reused for every addView; on Android 8.0 (O) and later the
         * type is TYPE_APPLICATION_OVERLAY, and below that it is the deprecated TYPE_PHONE.
         */
        private val layoutParams: WindowManager.LayoutParams by lazy {
            // 全屏悬浮窗参数
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        private var overlayView: ViewGroup? = null

        private val isShowing: Boolean get() = state == 1

        /**
         * Hides and detaches the current overlay, if there is one, then resets to idle; with no
         * overlay it only resets state, so repeated calls are harmless.
         */
        fun removeView2() {
            overlayView?.visibility = View.GONE
            overlayView?.let { windowManager.removeView(it) }
            overlayView = null
            state = 0
        }

        val isIdle: Boolean get() = state == 0

        fun release() {
            removeView2()
        }

        fun showOverlay() {
            try {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        source = StringCipher.decrypt("")
                    )
                )

                // The event above is recorded on every call, but while state is 1 no further view
                // is added.
                if (isShowing) return
                state = 1

                overlayView = ChargeManager.createFloatView(applicationContext)
                windowManager.addView(overlayView, layoutParams)

                ChargeManager.playWallpaper(application)
            } catch (e: Exception) {
            }
        }

        fun getService(): ChargeAnimServices {
            // 返回外部服务实例
            return this@ChargeAnimServices
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        MyForegroundService.controller.attach(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }
}
