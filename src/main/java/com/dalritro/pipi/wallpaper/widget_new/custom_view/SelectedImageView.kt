/*
 * Image view that draws a black rounded-rectangle border over its image while selected. The image
 * itself is not clipped, so only the border has rounded corners. The path is rebuilt on each size
 * change, with a corner radius of pipi_dp_8 on both axes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()
    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    /**
     * The border is drawn after the image so it lies on top. Because the stroke is centred on the
     * view's edges, half of its width falls outside the view bounds.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    /**
     * The path stays empty until the first size change, so a selected view draws no border before
     * layout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, w*1f, h*1f),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW)
    }

    /**
     * On a view that is not a ViewGroup, findViewById matches only this view's own id, so the
     * cache can hold at most that one entry.
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
