package unnamed

import android.os.SystemClock
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils

/** App and device facts sent with the report headers. */
object AppStats {
    /** the app's version name */
    fun getStatString(version: String?): String = AppUtils.getAppVersionName().ifEmpty { version ?: "" }

    /** the app's version code */
    fun getStatInt(version: String?): Int = AppUtils.getAppVersionCode()

    fun getStatFlag(): String = StringCipher.encode("")

    fun networkType(deviceKey: String?): String = try {
        NetworkUtils.getNetworkType().name
    } catch (e: Exception) {
        ""
    }

    fun carrier(deviceKey: String?): String = try {
        NetworkUtils.getNetworkOperatorName() ?: ""
    } catch (e: Exception) {
        ""
    }

    /** when the device booted (ms since epoch) */
    fun getBootTime(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()
}
