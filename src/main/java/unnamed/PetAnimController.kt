package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

/**
 * Walks a pet about its [PetWindowView]: picks a random point inside the border, plays the Lottie
 * animation for the direction of travel and moves the view there, then picks the next point.
 */
class PetAnimController(private val view: PetWindowView) {

    private var animator: ValueAnimator? = null
    private var currentLottie: PetAnimLottie? = null

    fun getAnimator(): ValueAnimator? = animator

    fun startAnimation() = walkToNextPoint()

    fun startAnim() = walkToNextPoint()

    /** The user let go of the pet: walk on from where it was dropped. */
    fun onTouchUp() = walkToNextPoint()

    private fun walkToNextPoint() {
        animator?.cancel()
        val maxX = (view.borderWidth - view.getPetWidth()).coerceAtLeast(0)
        val maxY = (view.borderHeight - view.getPetHeight()).coerceAtLeast(0)
        if (maxX == 0 && maxY == 0) return
        val startX = view.curX
        val startY = view.curY
        val endX = Random.nextInt(maxX + 1)
        val endY = Random.nextInt(maxY + 1)
        val dx = endX - startX
        val dy = endY - startY
        playLottie(
            if (abs(dx) >= abs(dy)) {
                if (dx >= 0) PetAnimLottie.RIGHT_ANIM else PetAnimLottie.LEFT_ANIM
            } else {
                if (dy >= 0) PetAnimLottie.DOWN_ANIM else PetAnimLottie.UP_ANIM
            }
        )
        val distance = Math.hypot(dx.toDouble(), dy.toDouble())
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = (distance / SPEED_PX_PER_SECOND * 1000).toLong().coerceAtLeast(MIN_DURATION)
            interpolator = LinearInterpolator()
            addUpdateListener {
                val f = it.animatedValue as Float
                view.setPosition(startX + (dx * f).toInt(), startY + (dy * f).toInt())
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) walkToNextPoint()
                }
            })
            start()
        }
    }

    private fun playLottie(lottie: PetAnimLottie) {
        if (lottie == currentLottie) return
        val file = File(view.getLottieKey(lottie))
        if (!file.exists()) return
        currentLottie = lottie
        try {
            val lottieView = view.lottieView
            lottieView.cancelAnimation()
            lottieView.setAnimation(FileInputStream(file), file.absolutePath)
            lottieView.repeatCount = ValueAnimator.INFINITE
            lottieView.playAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val SPEED_PX_PER_SECOND = 120.0
        private const val MIN_DURATION = 500L
    }
}
