/*
 * Makes a text view throb for attention: startPulse replaces any running animator with a new one
 * that scales the view up by 5% and back down each 1.5-second cycle without end.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads

class BoomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    var anim: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this cancel the infinite animator would keep running and updating scale after
        // the view leaves the window.
        anim?.cancel()
    }

    fun startPulse() {
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animation ->
                // Animated value is a percentage of the original size
                val progress = animation?.animatedValue as Float / 100
                this@BoomTextView.scaleX = progress
                this@BoomTextView.scaleY = progress
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

}
