/*
 * Lets an image view pulse: startPulse keeps one endlessly repeating animator in anim that grows
 * the view to 105% of its size and back over 1.5 seconds, and onDetachedFromWindow cancels it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.JvmOverloads

class BoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    var anim: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    fun startPulse() {
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animation ->
                // Animated value is a percentage of the original size
                val progress = animation?.animatedValue as Float / 100
                this@BoomImageView.scaleX = progress
                this@BoomImageView.scaleY = progress
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

}
