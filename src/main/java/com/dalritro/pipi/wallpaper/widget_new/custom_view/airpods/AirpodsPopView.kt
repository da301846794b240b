/*
 * Shows an AirpodsView as a popup card that slides in on show() and slides out before reporting
 * dismissal through onDismissListener. Clicks on the surrounding background close the popup, while
 * clicks on the card are consumed so they never reach the background. Battery, name and style
 * setters pass straight through to the inner AirpodsView. Neither show() nor dismiss() adds or
 * removes this view, so the caller must attach it and must detach it in onDismiss.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.StringCipher

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnDismissListener {
        fun onDismiss()
    }
    /**
     * 弹窗关闭监听
     */
    var onDismissListener: OnDismissListener? = null

    /**
     * The lazy lookup is safe here because init inflates the layout before the first access when
     * the click listener is set.
     */
    private val airpodsView: AirpodsView by lazy { findViewById(R.id.airpodsView) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        // The card takes its own click listener so that a tap on it is handled there and does not
        // bubble up to the background listener that dismisses.
        airpodsView.setOnClickListener(::onAirpodsClick)
        // A tap anywhere outside the card plays the exit animation and then dismisses.
        setOnClickListener(::onBackgroundClick)
    }

    private fun onBackgroundClick(view: View) {
        dismiss()
    }

    private fun onAirpodsClick(view: View) {
        // 拦截点击，避免触发背景的关闭
    }

    /**
     * The debounced listener replaces the interceptor set in init on the same view, so card taps
     * still never reach the background.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setBattery(battery: Int, charging: Boolean) {
        airpodsView.setBattery(battery, charging)
    }

    fun setName(name: String) {
        airpodsView.setName(name)
    }

    /**
     * Restyling rebuilds the inner view's content, so battery and name must be set again
     * afterwards.
     */
    fun setStyle(code: String) {
        airpodsView.setStyle(code)
    }

    fun show() {
        animateIn()
    }

    /**
     * 关闭弹窗：immediately 为 true 时直接回调，否则先播放退场动画
     */
    fun dismiss(immediately: Boolean = false) {
        // The immediate path skips the animation, so the card stays where it is when the callback
        // runs.
        if (immediately) {
            onDismissListener?.onDismiss()
        } else {
            dismissWithAnimation()
        }
    }

    /**
     * 入场动画
     */
    private fun animateIn() {
        // Starts at twice the pipi_dp_360 dimension and moves to 0, so the card enters from well
        // off its resting position; the property name comes from StringCipher at runtime.
        ObjectAnimator.ofFloat(airpodsView, StringCipher.decrypt(""), context.getDimensionPixelSize2(R.dimen.pipi_dp_360) * 2f, 0f).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun dismissWithAnimation() {
        // Exit moves from 0 to one pipi_dp_360, half the entry distance; a second dismiss during
        // this animation starts another animator, and each one fires the callback.
        ObjectAnimator.ofFloat(airpodsView, StringCipher.decrypt(""), 0f, context.getDimensionPixelSize2(R.dimen.pipi_dp_360).toFloat()).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }
                // The listener is told only after the slide-out finishes, and a cancelled
                // animation never reaches this.
                override fun onAnimationEnd(animation: Animator?) {
                    onDismissListener?.onDismiss()
                }
                override fun onAnimationCancel(animation: Animator?) {
                    
                }
                override fun onAnimationRepeat(animation: Animator?) {
                    
                }
            })
            start()
        }
    }
    
}
