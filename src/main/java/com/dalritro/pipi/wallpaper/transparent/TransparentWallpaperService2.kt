/*
 * Provides the live wallpaper service that TransparentActivity asks the user to set, drawing with
 * OpenGL ES 2.0. Each new engine replaces the one kept in the engine field. The engine builds a
 * GLSurfaceView subclass whose getHolder returns the engine's surface holder, so rendering by
 * WallpaperRenderer2 goes to the wallpaper surface. The engine pauses and resumes that view as its
 * visibility changes.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher
import unnamed.WallpaperRenderer2

class TransparentWallpaperService2 : WallpaperService() {

    /**
     * Holds only the most recently created engine; earlier engines are not kept.
     */
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.logDefault(StringCipher.encode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.logDefault(StringCipher.encode(""))
        engine = CameraEngine()
        return engine!!
    }

    inner class CameraEngine : Engine() {
        private var renderer: WallpaperRenderer2? = null
        private var glView: CameraeEngineView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // создаем GLSurfaceView
            glView = CameraeEngineView(applicationContext)
            // точно указываем версию
            glView!!.setEGLContextClientVersion(2)
            // создаем рендерер
            renderer = WallpaperRenderer2(applicationContext, glView!!)
            // setRenderer starts the GL thread, so GLSurfaceView requires the client version to be
            // set before this call, as it is above.
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // если glView нет или это предпросмотр, ничего не делаем
            if (glView == null || isPreview) {
                return
            }
            if (visible) {
                glView?.onResume()
            } else {
                // The renderer is told to pause before the GL view; on becoming visible only
                // glView.onResume is called, with nothing on the renderer.
                renderer?.pause()
                glView?.onPause()
            }
        }

        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returning the engine's surfaceHolder instead of the view's own makes GLSurfaceView
             * create its EGL surface on the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }

}
