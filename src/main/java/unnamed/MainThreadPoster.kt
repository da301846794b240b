package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 切到主线程执行
 */
object MainThreadPoster {

    private val handler = Handler(Looper.getMainLooper())

    fun post(action: () -> Unit) {
        handler.post(action)
    }
}
