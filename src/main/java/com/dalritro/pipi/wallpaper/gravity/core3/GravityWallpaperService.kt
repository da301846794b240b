package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import unnamed.AccelerometerListener
import unnamed.GLRenderer
import unnamed.WallpaperDialogHelper

/** The gravity (4D) live wallpaper: draws the theme saved by WallpaperDialogHelper with GLRenderer, tilting with the device. */
class GravityWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine(), GLRenderer.SurfaceCallback {
        private var surfaceView: EngineSurfaceView? = null
        private var sensorListener: MySensorEventListener? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            val renderer = GLRenderer(applicationContext, WallpaperDialogHelper.loadSavedTheme())
            renderer.attachView(this)
            sensorListener = AccelerometerListener(
                getSystemService(Context.SENSOR_SERVICE) as SensorManager, applicationContext
            ).also { renderer.setSensorListener(it) }
            surfaceView = EngineSurfaceView(applicationContext).apply {
                setEGLContextClientVersion(2)
                setRenderer(renderer)
                renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            }
        }

        override fun resumeRendering() {}

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                sensorListener?.startListening()
                surfaceView?.onResume()
            } else {
                sensorListener?.stopListening()
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            sensorListener?.stopListening()
            super.onDestroy()
        }

        inner class EngineSurfaceView(context: Context) : GLSurfaceView(context) {
            // Render into the wallpaper engine's surface instead of the view's own
            override fun getHolder(): SurfaceHolder = surfaceHolder
        }
    }
}
