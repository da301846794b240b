package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage

/**
 * Follows whether the app is in the foreground. Before the app sends the user to a system page
 * (permissions, settings) it calls [markAdReady]; when the user then comes back, the main screen's
 * return ad is skipped once, since the user only stepped out to grant something.
 */
object ForegroundAdTracker : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    private var skipOnReturn = false

    fun markAdReady() {
        skipOnReturn = true
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount == 0 && skipOnReturn) {
            skipOnReturn = false
            MainActivityAdManage.canShowAd = false
        }
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
