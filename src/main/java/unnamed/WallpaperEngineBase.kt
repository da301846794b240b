package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/** Base of the live wallpaper engines: the surface and lifecycle events a wallpaper service passes on. */
abstract class WallpaperEngineBase {
    /** Whether the engine has started and not yet stopped. */
    protected var isEngineRunning: Boolean = false

    abstract fun onCreate()
    abstract fun onStart()
    abstract fun onSurfaceCreated(holder: SurfaceHolder?)
    abstract fun onSurfaceAvailable(surface: Surface?)
    abstract fun onResume()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun onSurfaceDestroyed()
    abstract fun onOffsetsChanged(xOffset: Float, yOffset: Float)
    abstract fun isVisible(): Boolean
    abstract fun isLoop(): Boolean
    abstract fun getDuration(): Long
}
