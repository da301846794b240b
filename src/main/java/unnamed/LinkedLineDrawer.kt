package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws the line through the hit cells, extended to the finger at ([developerX], [developerY]). */
interface LinkedLineDrawer {
    fun draw(
        canvas: Canvas,
        linkedIndexList: List<Int>,
        drawStateList: List<DrawState>,
        developerX: Float,
        developerY: Float,
        highlight: Boolean,
        lockerViewMode: LockViewMode,
        style: Int
    )
}
