/*
 * Puts two overlay windows above other apps while a client holds this service's binder: a
 * full-window view and a smaller floating island placed near the top centre of the screen. A
 * client binds, gets a DesktopIslandBinder, and calls showIsland to add both views through the
 * WindowManager. It calls removeViews or release to take them down, and onDestroy releases the
 * latest binder. The binder keeps a shown or hidden state so that repeated showIsland calls add
 * the views only once.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringCipher

class DesktopIslandServices : Service() {

    /**
     * Replaced on every onBind, so onDestroy reaches only the binder handed out most recently.
     */
    var binder: DesktopIslandBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = DesktopIslandBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.controller.attachService(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    /**
     * Parameters for the floating island window, drawn at 80% opacity; showIsland overwrites the
     * full-screen width and height set here with the island bounds before the window is added.
     */
    private fun createDesktopIslandParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows drawn above other
            // apps; older versions use TYPE_SYSTEM_ALERT.
            type =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            format = 1
            gravity = 8388659
            flags = 2951096
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            x = 0
            y = 0
            alpha = 0.8f
        }
    }

    /**
     * Parameters for the full-window view; no size is set here, so the window keeps the default
     * size of a freshly built LayoutParams.
     */
    private fun createWmParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            format = 1
            gravity = Gravity.START or Gravity.TOP
            flags = 2951080
        }
    }

    inner class DesktopIslandBinder : Binder() {
        fun getService(): DesktopIslandServices = this@DesktopIslandServices

        /**
         * Created on first use and shared by every showIsland call, which changes its position and
         * size in place.
         */
        private val desktopIslandParams: WindowManager.LayoutParams by lazy {
            createDesktopIslandParams()
        }

        private val wmParams: WindowManager.LayoutParams by lazy {
            createWmParams()
        }

        private var islandView: ViewGroup? = null

        private var sideView: ViewGroup? = null

        var wallPaper: WallPaperBean? = null

        /**
         * 0 关闭
         * 1 显示
         */
        private var state = 0

        private val winManager: WindowManager by lazy {
            application.getSystemService(StringCipher.encode("")) as WindowManager
        }

        /**
         * 显示悬浮窗
         */
        fun showIsland() {
            try {
                // Stops a second pair of overlays from being added while the first is attached,
                // since the new views would replace the fields and removeViews could no longer
                // reach the old ones.
                if (isShowing()) {
                    return
                }
                Tag.log(StringCipher.encode(""))
                state = 1
                DesktopIslandManager.apply {
                    islandView = createDesktopIsland(
                        applicationContext
                    )
                    getWindowManager().addView(
                        islandView,
                        getWmLayoutParams()
                    )
                    sideView = createFloatingIsland(
                        applicationContext
                    )
                    getWindowManager().addView(sideView, getIslandLayoutParams().apply {
                        // 先按最终的尺寸设置布局
                        val bean = buildIslandBean()
                        // The bean's float coordinates are truncated toward zero.
                        x = bean.x.toInt()
                        y = bean.y.toInt()
                        width = bean.width
                        height = bean.height
                    })
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Left edge that centres an unscaled island horizontally; for example, a 1080 px screen
         * and a 531 px island give (1080 - 531) / 2 = 274.5.
         */
        private fun getCenteredX(): Float {
            return (ScreenUtils.getScreenWidth() - getIslandWidth()).toFloat() / 2
        }

        /**
         * Any saved island's x and y act as offsets from the centred top placement, and the box
         * moves left and up by half its growth so that scaling keeps it centred. With scale 1.2, a
         * 531 px island and a centred x of 274.5, the width becomes 637 and x becomes it.x + 274.5
         * - 0.2 * 531 / 2 = it.x + 221.4. With no saved island the result is scale 1 at the
         * centred x and the top offset.
         */
        private fun buildIslandBean(): DesktopIsLandBean {
            return DesktopIslandManager.getIslandBean()?.let {
                DesktopIsLandBean(
                    x = it.x + (getCenteredX() - (it.scale - 1) * getIslandWidth() / 2),
                    y = it.y + (getTopOffset() - (it.scale - 1) * getIslandHeight() / 2),
                    width = (it.scale * getIslandWidth()).toInt(),
                    height = (it.scale * getIslandHeight()).toInt(),
                    scale = it.scale
                )
            } ?: DesktopIsLandBean(
                x = getCenteredX(),
                y = getTopOffset(),
                width = getIslandWidth(),
                height = getIslandHeight(),
                scale = 1.0f
            )
        }

        /**
         * 岛宽度
         */
        private fun getIslandWidth() = ConvertUtils.dp2px(177f)

        /**
         * 岛高度
         */
        private fun getIslandHeight() = ConvertUtils.dp2px(36f)

        /**
         * 灵动岛距离顶部的偏移量
         */
        private fun getTopOffset() = ConvertUtils.dp2px(89f).toFloat()

        private fun getWmLayoutParams() = wmParams

        private fun getIslandLayoutParams() = desktopIslandParams

        private fun getWindowManager() = winManager

        private fun isShowing() = state == 1

        private fun isHidden() = state == 0

        /**
         * Hides, detaches and forgets both views and marks the state hidden; the null checks make
         * it harmless when nothing is shown.
         */
        fun removeViews() {
            islandView?.visibility = View.GONE
            sideView?.visibility = View.GONE
            islandView?.let {
                getWindowManager().removeView(it)
            }
            sideView?.let {
                getWindowManager().removeView(it)
            }
            islandView = null
            sideView = null
            state = 0
        }

        /**
         * Runs from onDestroy so the overlays do not outlive the service.
         */
        fun release() {
            removeViews()
        }

    }
}
