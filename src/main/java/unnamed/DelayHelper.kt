package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.PermissionUtils

/**
 * Sends the user to this app's system settings page (to grant a permission by hand) after [delayMs],
 * once the rationale dialog has gone.
 */
object DelayHelper {

    fun delay(context: Context, delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ PermissionUtils.launchAppDetailsSettings() }, delayMs)
    }
}
