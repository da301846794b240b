package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws the content (the character) of one cell. */
interface CellDrawer {
    fun draw(canvas: Canvas, cell: DrawState, highlight: Boolean, lockerViewMode: LockViewMode, style: Int)
}

/** The same role under the name [com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView] gives its text drawer. */
typealias CellTextDrawer = CellDrawer
