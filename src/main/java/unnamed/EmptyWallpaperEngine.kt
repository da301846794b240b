/*
 * Implements every WallpaperEngineBase callback as a no-op, reports no looping and zero duration,
 * and ties visibility to isEngineRunning. Its initializer throws IllegalStateException, so
 * constructing one always fails.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class EmptyWallpaperEngine(context: Context?) : WallpaperEngineBase() {

    init {
        throw IllegalStateException(StringCipher.encode(""))
    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onSurfaceCreated(holder: SurfaceHolder?) {

    }

    override fun onSurfaceAvailable(surface: Surface?) {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onSurfaceDestroyed() {

    }

    override fun onOffsetsChanged(xOffset: Float, yOffset: Float) {

    }

    override fun isVisible(): Boolean {
        // Returns the inherited running flag rather than a value of its own.
        return isEngineRunning
    }

    override fun isLoop(): Boolean {
        return false
    }

    override fun getDuration(): Long {
        return 0
    }
}
