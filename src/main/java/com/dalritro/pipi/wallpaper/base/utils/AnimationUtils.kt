package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** View state transitions. */
object AnimationUtils {

    enum class AnimationState {
        /** Fade out, then hide (GONE). */
        STATE_HIDDEN
    }

    /** Animates [view] into [state] over [duration] ms. */
    fun animate(view: View, state: AnimationState, duration: Long) {
        when (state) {
            AnimationState.STATE_HIDDEN -> {
                view.animate().cancel()
                view.animate().alpha(0f).setDuration(duration).withEndAction {
                    view.visibility = View.GONE
                    view.alpha = 1f
                }.start()
            }
        }
    }

    fun animateState(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
}
