/*
 * Draws the connecting line of a pattern lock as a stroked path through the cells named by
 * linkedIndexList, in list order. The line can be extended to the current touch point. The paint
 * uses round joins and caps, and its color follows highlight.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorStyle
import unnamed.DrawState
import unnamed.LinkedLineDrawer
import unnamed.StringDecoder

open class DefaultLockerLinkedLineView(val lockerView: ColorStyle) : LinkedLineDrawer {

    companion object {
        private val TAG = StringDecoder.decode("")
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    init {
        paint.style = Paint.Style.STROKE
    }

    override fun draw(
        canvas: Canvas, linkedIndexList: List<Int>,
        drawStateList: List<DrawState>,
        developerX: Float,
        developerY: Float,
        highlight: Boolean,
        lockerViewMode: LockViewMode,
        style: Int
    ) {
        // This return comes before canvas.save, so there is no save to undo.
        if (linkedIndexList.isEmpty() || drawStateList.isEmpty()) {
            return
        }
        val restoreCount = canvas.save()

        val path = Path()
        var index = 0
        loop@ for (linkedIndex in linkedIndexList) {
            // Indices outside drawStateList are skipped: with nine cells, [0, 12, 4] draws one
            // segment from cell 0 to cell 4.
            if (linkedIndex < 0 || linkedIndex >= drawStateList.size) {
                continue@loop
            }
            val drawCell = drawStateList[linkedIndex]
            // index only marks that the path has started: the first valid cell begins it and later
            // cells extend it.
            if (index == 0) {
                path.moveTo(drawCell.x, drawCell.y)
                index++
            } else {
                path.lineTo(drawCell.x, drawCell.y)
            }
        }
        // Extend the line to the current touch point while the pattern is incomplete
        if ((developerX != 0f) || (developerY != 0f)) {
            // A touch point of exactly (0, 0) counts as no touch. The size check counts skipped
            // indices too, so nine entries stop the extension even if some are invalid.
            if (linkedIndexList.size < 9) {
                path.lineTo(developerX, developerY)
            }
        }
        paint.color = getPaintColor(highlight)
        canvas.drawPath(path, paint)

        canvas.restoreToCount(restoreCount)
    }

    @ColorInt
    private fun getPaintColor(highlight: Boolean): Int {
        return if (highlight) Color.parseColor(StringDecoder.decode("")) else Color.parseColor(StringDecoder.decode(""))
    }
}
