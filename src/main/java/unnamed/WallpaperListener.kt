package unnamed

import android.app.Activity

/** Told when the main screen's page changes; [onResume] reports a page coming to the front. */
interface WallpaperListener {

    fun onPageSelected(position: Int)

    companion object {
        fun onResume(activity: Activity) {
            EventTracker.track(activity.javaClass.simpleName, StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
        }
    }
}
