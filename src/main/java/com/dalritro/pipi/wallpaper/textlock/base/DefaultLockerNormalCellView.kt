/*
 * Draws an idle lock cell as a circle of the cell's radius. Style NORMAL gives a ring stroked 4dp
 * wide, RESET gives a filled disc, and any other style code draws nothing. Both helpers share one
 * paint and set its style and color every time, since the other helper may have changed them.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CanvasDrawer
import unnamed.ColorStyle
import unnamed.DrawState
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val lockerView: ColorStyle) : CanvasDrawer {
    /**
     * Built lazily but forced at construction by init; its first color and fill style are
     * overwritten by whichever helper draws.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, cell: DrawState, lockerViewMode: LockViewMode, style: Int) {
        val restoreCount = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            drawRingCell(canvas, cell, lockerViewMode)
        } else if (style == TextLockStyle.RESET.code) {
            drawFilledCell(canvas, cell, lockerViewMode)
        }
        canvas.restoreToCount(restoreCount)
    }

    private fun drawRingCell(canvas: Canvas, cell: DrawState, lockerViewMode: LockViewMode) {
        paint.apply {
            style = Paint.Style.STROKE
            // dp2px converts to screen pixels; the stroke is centered on the radius, so half its
            // width lies outside the circle.
            strokeWidth = ConvertUtils.dp2px(4f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }

    private fun drawFilledCell(canvas: Canvas, cell: DrawState, lockerViewMode: LockViewMode) {
        paint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor(StringDecoder.decode(""))
        }
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }


}
