/*
 * Shows a full-screen video overlay above other apps while a client holds a binder to this
 * service. Each bind creates a DecorateBinder, and the client drives it through show and hide.
 * show inflates a layout, connects its TextureView to a lazily built muted player, and adds the
 * view through the window manager. It then loads the saved wallpaper's local file into the player.
 * hide pauses the player and removes the view, and a single state flag makes repeated show or hide
 * calls do nothing.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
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

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.DecorateManager
import unnamed.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer

class DecorateService : Service() {

    /**
     * A new binder replaces this one on every onBind, so onDestroy releases only the binder
     * created most recently.
     */
    private var binder: DecorateBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        Tag.log(StringCipher.decode(""))
        binder = DecorateBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringCipher.decode(""))
        MyForegroundService.controller.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class DecorateBinder : Binder() {
        /**
         * The player is built on first use, which is the first createView call. That same instance
         * then serves every later show and hide cycle; only its texture view and media item are
         * swapped.
         */
        private val exoPlayer: VideoPlayer by lazy {
            return@lazy VideoPlayer.Builder(this@DecorateService).build()
                .apply {
                    // loop the current item
                    repeatMode = 1
                    volume = 0f
                    this.playWhenReady = true
                    prepare()
                }
        }

        private var state = 0  //1 显示  0 未显示

        private val isShowing: Boolean
            get() = state == 1

        private val winManager by lazy {
            getSystemService(StringCipher.decode("")) as WindowManager
        }
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // full-screen overlay that lets every touch through to the app below
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        private var wallpaper: WallPaperBean? = null
        private var decorateView: ViewGroup? = null

        fun show() {
            try {
                // This guard stops a second show from adding a second overlay view to the window
                // manager.
                if (isShowing) {
                    return
                }
                state = 1
                decorateView = createView(this@DecorateService)
                winManager.addView(decorateView, wmParams)
                // The player already has its surface from createView, so frames appear as soon as
                // playback starts.
                playVideo(this@DecorateService)
            } catch (e: Exception) {
            }
        }

        fun hide() {
            // hide returns early when nothing is shown, so calling hide or release again does
            // nothing.
            if (state == 0) return
            // The player is paused rather than released, so the next show can reuse it.
            exoPlayer.pause()
            decorateView?.visibility = View.GONE
            decorateView?.let {
                winManager.removeView(it)
            }
            // Clearing the reference makes the next show inflate a fresh view.
            decorateView = null
            state = 0
        }

        /**
         * The bean is only stored here; playVideo reads DecorateManager.loadWallpaperBean()
         * instead of this field.
         */
        fun setWallpaper(wallPaperBean: WallPaperBean?) {
            this.wallpaper = wallPaperBean
        }

        fun getWallpaper() = wallpaper

        fun playVideo(context: Context) {
            // If no bean is saved or its file does not exist, nothing is loaded and the overlay
            // shows an empty texture view.
            DecorateManager.loadWallpaperBean()?.apply {
                //获取本地文件
                val fileName = WallPaperModuleHelper.getWallpaperFilePath(context, this)
                val file = File(fileName)
                if (file.exists()) {
                    val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.play()
                }
            }
        }

        fun createView(context: Context): ViewGroup {
            // The layout is inflated with no parent because the overlay window is its root, and
            // its size and flags come from wmParams.
            val viewGroup = LayoutInflater.from(context)
                .inflate(R.layout.layout_decorate_view_window, null) as ViewGroup
            val playerView = viewGroup.findViewById<TextureView>(R.id.player)
            // DecorateManager.alpha is read each time a view is created, so a change to it takes
            // effect on the next show.
            playerView.alpha = DecorateManager.alpha
            exoPlayer.setVideoTextureView(playerView)
            return viewGroup
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        /**
         * release only delegates to hide, which removes the overlay and pauses playback.
         */
        fun release() {
            hide()
        }
    }
}
