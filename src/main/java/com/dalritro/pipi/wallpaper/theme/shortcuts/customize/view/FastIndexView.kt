package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The A–Z index beside an app list: the letters top to bottom, then "#". Touching or sliding over a
 * letter reports it to the listener, which scrolls the list to the first app under that letter.
 */
class FastIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters: List<String> = ('A'..'Z').map { it.toString() } + "#"
    private var listener: ((String) -> Unit)? = null
    private var touchedIndex = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    private fun cellHeight(): Float = (height - paddingTop - paddingBottom).toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = cellHeight()
        val x = width / 2f
        letters.forEachIndexed { i, letter ->
            val centerY = paddingTop + cell * i + cell / 2
            val baseline = centerY - (paint.descent() + paint.ascent()) / 2
            paint.color = if (i == touchedIndex) Color.BLACK else Color.GRAY
            canvas.drawText(letter, x, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = cellHeight()
                if (cell <= 0) return true
                val index = ((event.y - paddingTop) / cell).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.invoke(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedIndex = -1
                invalidate()
            }
        }
        return true
    }
}
