package unnamed

import android.view.View

/** Brings a floating view in: made visible, it slides in from the right edge while fading in, over [duration] ms. */
object FloatViewAnimator {

    fun show(view: View, duration: Long) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.translationX = view.width.toFloat()
        view.animate().alpha(1f).translationX(0f).setDuration(duration).start()
    }
}
