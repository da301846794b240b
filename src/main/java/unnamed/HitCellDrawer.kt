package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a cell the pattern passes through; [highlight] is true while the error state is shown. */
interface HitCellDrawer {
    fun draw(canvas: Canvas, cell: DrawState, highlight: Boolean, lockerViewMode: LockViewMode, style: Int)
}
