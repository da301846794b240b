package unnamed

import android.view.View

/** Keeps the off-screen view a widget draws into its picture. */
class ViewCapturer {
    var view: View? = null
        private set

    fun setView(view: View) {
        this.view = view
    }
}
