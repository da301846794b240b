/*
 * Declares one drawing contract, which paints a DrawState onto a Canvas for a given LockViewMode
 * and an integer of options.
 */
package unnamed

import android.graphics.Canvas

import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 绘制器接口：在 Canvas 上执行绘制
 */
interface CanvasDrawer {
    fun draw(canvas: Canvas, state: DrawState, mode: LockViewMode, options: Int)

}
