package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Progress (0..100) drawn as a pie sector from 12 o'clock, clockwise, over a full background disc.
 */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
    private var progress = 0f

    var progressBarColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var backgroundProgressBarColor: Int = Color.GRAY
        set(value) {
            field = value
            invalidate()
        }

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgress(progress: Int) = setProgress(progress.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        oval.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        paint.color = backgroundProgressBarColor
        canvas.drawOval(oval, paint)
        paint.color = progressBarColor
        canvas.drawArc(oval, -90f, 360f * progress / 100f, true, paint)
    }
}
