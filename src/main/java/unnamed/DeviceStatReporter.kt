package unnamed

import android.content.Context

/** Opens the feedback, user-agreement, privacy-policy and personal-info pages (H5 pages addressed by hidden payloads). */
object DeviceStatReporter {

    /** Feedback page. */
    @JvmStatic
    fun reportPlainInfo(context: Context) {
        LaunchHelper.launchFromPayload(context, StringCipher.decode(""))
    }

    /** User agreement page. */
    @JvmStatic
    fun reportWithSlot(context: Context) {
        LaunchHelper.launchFromPayload(context, StringCipher.decode(""))
    }

    /** Privacy policy page. */
    @JvmStatic
    fun reportWithFallback(context: Context) {
        LaunchHelper.launchFromPayload(context, StringCipher.decode(""))
    }

    /** Collected personal information page (settings). */
    @JvmStatic
    fun reportBasicInfo(context: Context) {
        LaunchHelper.launchFromPayload(context, StringCipher.decode(""))
    }
}
