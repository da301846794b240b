/*
 * Animation listener that calls clearAnimation on the given view once an animation ends, leaving
 * the start and repeat callbacks empty.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * 动画播放结束，清除展示效果
 *
 * @property view View
 */
class ClearAnimationListener(private val view: View): Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationStart(animation: Animation) {

    }
}
