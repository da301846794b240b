package unnamed;

import android.util.Log;

/**
 * Logging of the ad layer: lines go to logcat only while debugging is on (setDebug).
 * The level-taking forms take an android.util.Log priority (Log.VERBOSE = 2 …).
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    private static boolean debug;

    private AdLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isLoggable() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    private static void println(int priority, String tag, String message) {
        if (debug) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
        }
    }

    /** Plain log lines are written at debug level. */
    public static void log(String tag, String message) {
        println(Log.DEBUG, tag, message);
    }

    /* Verbose. */
    public static void logv(String tag, String message) {
        println(Log.VERBOSE, tag, message);
    }

    public static void logVerbose(String tag, String message) {
        println(Log.VERBOSE, tag, message);
    }

    public static void verbose(String tag, String message) {
        println(Log.VERBOSE, tag, message);
    }

    /* Debug. */
    public static void d(String tag, String message) {
        println(Log.DEBUG, tag, message);
    }

    public static void debug(String tag, String message) {
        println(Log.DEBUG, tag, message);
    }

    public static void logDebug(String tag, String message) {
        println(Log.DEBUG, tag, message);
    }

    public static void logd(String tag, String message) {
        println(Log.DEBUG, tag, message);
    }

    /* Info. */
    public static void i(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void info(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logInfo(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logi(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logEvent(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logCallbackEvent(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logLoad(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logShow(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logBid(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void logSetup(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public static void print(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    /* Warning. */
    public static void w(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public static void warn(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public static void logWarn(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public static void logWarning(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public static void logw(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    /* Error. */
    public static void e(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void error(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void logError(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void loge(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void errorLog(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void logFailure(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public static void error(String tag, Throwable error) {
        if (debug) {
            Log.e(tag == null ? TAG : tag, String.valueOf(error), error);
        }
    }

    public static void logException(String tag, Throwable error) {
        error(tag, error);
    }

    public static void logWithExtra(String tag, String message, Object extra) {
        println(Log.DEBUG, tag, message + " " + extra);
    }

    /* At the given priority. */
    public static void log(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logWithLevel(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logDecision(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logState(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logFlow(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logAt(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logMessage(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logInfoAtLevel(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logAtLevel(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logDetail(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void infoWithType(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logi(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logDebug(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logInfo(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void i(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void logError(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void debug(String tag, String message, int priority) {
        println(priority, tag, message);
    }

    public static void warn(String tag, String message, int priority) {
        println(priority, tag, message);
    }
}
