/*
 * Draws the clock text twice per frame: first as an outline in the stroke colour and width, then
 * filled in the normal text colour on top, so the glyphs appear outlined. Both values default to
 * opaque black and a 2 dp dimension, and can be overridden through the WidgetStrokeTextClock XML
 * attributes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

/**
 * 可以实现描边的 [TextClock]
 */
class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {
    private var strokeColor = 0xFF000000uL.toInt()
    private var strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_2)
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetStrokeTextClock)
            strokeColor = typedArray.getColor(R.styleable.WidgetStrokeTextClock_text_stroke_color, 0xFF000000uL.toInt())
            strokeWidth = typedArray.getDimensionPixelOffset(
                R.styleable.WidgetStrokeTextClock_text_stroke_width,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_2)
            )
            typedArray.recycle()
        }
    }
    override fun onDraw(canvas: Canvas?) {
        // The paint is the base TextView's own, so after the outline pass its style is set back to
        // FILL and the saved colour is restored before the second pass draws the normal text.
        val paint = getPaint()
        val oldColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        setTextColor(oldColor)
        super.onDraw(canvas)
    }
}
