package unnamed

import android.util.Log

/** Debug log of the widget and QR-code screens, written to logcat; the ad core logs through it to [AdLogger]. */
object Logger {

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) = AdLogger.debug(tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) = AdLogger.logDebug(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = AdLogger.i(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = AdLogger.info(tag, msg)

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) = AdLogger.logInfo(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = AdLogger.w(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = AdLogger.warn(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?, level: Int) = AdLogger.logWithLevel(tag, msg, level)

    @JvmStatic
    fun logWarn(tag: String?, msg: String?) = AdLogger.logWarn(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = AdLogger.e(tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = AdLogger.error(tag, msg)

    @JvmStatic
    fun logError(tag: String?, msg: String?) = AdLogger.logError(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?, level: Int) = AdLogger.logWithLevel(tag, msg, level)

    @JvmStatic
    fun logLevel(tag: String?, msg: String?, level: Int) = AdLogger.logWithLevel(tag, msg, level)

    @JvmStatic
    fun logWithLevel(tag: String?, msg: String?, level: Int) = AdLogger.logWithLevel(tag, msg, level)

    @JvmStatic
    fun isEnabled(): Boolean = AdLogger.isEnabled()

    @JvmStatic
    fun isDebugEnabled(): Boolean = AdLogger.isDebugEnabled()
}
