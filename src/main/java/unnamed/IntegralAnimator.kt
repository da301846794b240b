package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

/**
 * The points ("integral") entrance: [start] makes its icon float up and down; the points animation of the
 * move mission plays once a day ([isAvailable] / [playAnimation]).
 */
object IntegralAnimator {
    private val dayKey = StringCipher.encode("")

    fun start(view: View?) {
        view ?: return
        if (view.getTag(view.id) is ValueAnimator) return
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.resources.displayMetrics.density * 6f, 0f)
        animator.duration = 1200
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        view.setTag(view.id, animator)
    }

    fun startAnimation(view: View?) = start(view)

    private fun today(): String = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd")

    fun isAvailable(): Boolean = SPUtils.getInstance().getString(dayKey, "") != today()

    fun playAnimation(context: Context) {
        SPUtils.getInstance().put(dayKey, today())
    }
}
