/*
 * A relative layout that inflates a fixed child layout, clips all drawing to a rounded rectangle
 * and, when selected, draws a black outline along the same shape. The radius comes from the first
 * attribute of the CornerLayout styleable or from setRadius. The clip path is rebuilt from the
 * measured size in both onSizeChanged and setRadius.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

class CornerLayout : RelativeLayout {

    /**
     * Used for both the clip and the outline; it stays empty until a size is known, so nothing is
     * clipped before that.
     */
    private val clipPath = Path()
    /**
     * A radius of 0 gives square corners.
     */
    private var cornerRadius = 0
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is centred on the path, so with the clip still active only its inner half,
        // about 2dp, is visible.
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, set: AttributeSet?) : this(context, set, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CornerLayout)
            // Index 0 is the styleable's first attribute; if it is absent, the radius stays 0.
            cornerRadius = typedArray.getDimensionPixelOffset(0, 0)
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before the children draw cuts their corners, and the clip also limits the
        // outline drawn afterwards.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Selected state draws a border along the rounded outline
        if(isSelected){
            canvas?.drawPath(clipPath, strokePaint)
        }
    }

    /**
     * For example, a size of 200 by 100 with radius 16 gives a 200 by 100 rectangle with 16px
     * rounded corners.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0.0F, 0.0F, measuredWidth * 1F, measuredHeight * 1F),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * Uses the current measured size, which is 0 by 0 before the first measure; onSizeChanged
     * later rebuilds the path with the stored radius. Nothing calls invalidate here, so the new
     * shape shows on the next draw.
     */
    fun setRadius(radius: Int) {
        cornerRadius = radius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0.0F, 0.0F, measuredWidth * 1F, measuredHeight * 1F),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

}
