/*
 * Runs a live wallpaper whose engine draws a ParticleRenderer through a GLSurfaceView. That view
 * takes the engine's surface holder in place of its own. The renderer and view are built when the
 * surface is created, and engine visibility changes pause and resume GL rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View

import unnamed.ParticleRenderer

open class LandingService : WallpaperService() {
    /**
     * Holds only the most recent engine, since each onCreateEngine call replaces it.
     */
    private var engine : LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine as LandingEngine
    }

    inner class LandingEngine : Engine() {
        private var surfaceView : LandingSurfaceView? = null
        private var renderer : ParticleRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)

            renderer = ParticleRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, and it
            // throws if the order is reversed.
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pausing while hidden stops the GL thread from drawing frames that nobody can see.
            if (visible){
                surfaceView?.onResume()
            }else {
                surfaceView?.onPause()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draws into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder {
                return this@LandingEngine.surfaceHolder
            }

            private val viewCache = mutableMapOf<Int, View>()

            fun clearViews() {
                viewCache.clear()
            }

            /**
             * Uses the same id-keyed caching as the fragment, and misses are not stored.
             */
            fun findCachedView(viewId: Int): View? {
                return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
                    viewCache[viewId] = it
                }
            }

        }
    }

}
