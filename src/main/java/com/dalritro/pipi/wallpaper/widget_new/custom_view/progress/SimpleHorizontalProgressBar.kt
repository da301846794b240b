package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress (0..100): a rounded track filled from the left.
 */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var percent = 0f

    var progressBarColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var backgroundProgressBarColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    var progress: Int
        get() = percent.toInt()
        set(value) = setProgress(value.toFloat())

    fun setProgress(progress: Float) {
        percent = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2
        rect.set(left, top, right, bottom)
        paint.color = backgroundProgressBarColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        rect.set(left, top, left + (right - left) * percent / 100f, bottom)
        paint.color = progressBarColor
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
