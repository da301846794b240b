/*
 * Runs a live wallpaper that draws with OpenGL ES 2 through a GLSurfaceView whose holder is the
 * wallpaper engine's own surface. When the surface is created, the engine builds the renderer and
 * the view. It forwards touches to the renderer on the GL thread through queueEvent, and pauses or
 * resumes rendering as the wallpaper's visibility changes. onTouchEvent dereferences surfaceView
 * with !!, so a touch that arrives before onSurfaceCreated throws.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import unnamed.MagicRenderer

class MagicService : WallpaperService() {

    /**
     * Holds only the engine created most recently; each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null


    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }


    inner class MagicEngine : Engine() {


        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            renderer = MagicRenderer(applicationContext, ShowType.setUp)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, so these two
            // calls must stay in this order.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)

        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // DOWN and MOVE both report a position, and the coordinates are copied here because
            // the queued block runs later on the GL thread, after the MotionEvent may have been
            // recycled.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                val x = event.x
                val y = event.y
                surfaceView!!.queueEvent {
                    renderer?.onTouchMove(x, y)
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent {
                    renderer?.onTouchUp()
                }
            }
        }

        /**
         * Pausing the view stops its render thread while the wallpaper is hidden; the safe call
         * does nothing if the surface was never created.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(
                context,
                attrs
            )

            // Render into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
