package unnamed

import android.os.Handler
import android.os.Looper

/** Posts to the main thread. */
object HandlerUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        runnable?.let { mainHandler.postDelayed(it, delayMillis) }
    }

    fun removeCallbacks(runnable: Runnable?) {
        runnable?.let { mainHandler.removeCallbacks(it) }
    }
}
