/*
 * Draws a touched lock cell as two filled circles: an outer one of the cell's radius, then an
 * inner one of fixed 32px radius on top. Each circle's color depends on whether highlight is set.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorStyle
import unnamed.DrawState
import unnamed.HitCellDrawer
import unnamed.LockerPaints
import unnamed.StringDecoder

open class DefaultLockerHitCellView(val lockerView: ColorStyle) : HitCellDrawer {
    /**
     * The paint is fetched from LockerPaints.lockerView once. init forces that fetch and sets fill
     * style, and draw then overwrites the color for each circle.
     */
    private val paint: Paint by lazy {
        LockerPaints.lockerView
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas, cell: DrawState, highlight: Boolean,
        lockerViewMode: LockViewMode, style: Int
    ) {
        val restoreCount = canvas.save()


        paint.color = if (highlight) Color.parseColor(StringDecoder.decode("")) else Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)

        paint.color = if (highlight) Color.parseColor(StringDecoder.decode("")) else Color.parseColor(StringDecoder.decode(""))

        canvas.drawCircle(cell.x, cell.y, 32f, paint)

        canvas.restoreToCount(restoreCount)
    }

}
