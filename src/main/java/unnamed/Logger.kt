package unnamed

import android.util.Log

/** Debug log of the widget and QR-code screens, written to logcat. */
object Logger {

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
