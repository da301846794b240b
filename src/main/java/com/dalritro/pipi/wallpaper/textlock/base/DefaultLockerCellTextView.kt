/*
 * Draws a cell's text centered on the cell's point on a Canvas. The paint's color is chosen by
 * style code on each draw and stays on the shared paint between calls, so a style other than
 * NORMAL or RESET reuses the last color set.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellDrawer
import unnamed.ColorStyle
import unnamed.DrawState
import unnamed.StringDecoder

open class DefaultLockerCellTextView(val lockerView: ColorStyle) : CellDrawer {
    /**
     * Created lazily, but the init block touches it, so it is built when the object is
     * constructed; text size is 18sp converted to pixels.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas,
        cell: DrawState,
        highlight: Boolean,
        lockerViewMode: LockViewMode,
        style: Int
    ) {
        val restoreCount = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else if (style == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }
        val text = cell.text
        // Empty text draws nothing, though the save and restore still run.
        if (!TextUtils.isEmpty(text)) {
            val width = paint.measureText(text)

            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent)
            // Baseline that centers the text vertically on the cell
            val startY = cell.y + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2f - paint.fontMetrics.bottom
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + startY)
            // Half the measured width is subtracted to center horizontally: x 50 and width 30
            // start at 35. For the baseline above, ascent -20, descent 5, bottom 6 and y 100 give
            // 100 + 12.5 - 6 = 106.5.
            canvas.drawText(cell.text, cell.x - width / 2, startY, paint)
        }

        canvas.restoreToCount(restoreCount)
    }


}
