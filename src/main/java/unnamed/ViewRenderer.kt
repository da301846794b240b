package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws a view into a bitmap of its current size (laid out first at its measured size if it has none). */
object ViewRenderer {

    fun render(view: View): Bitmap {
        if (view.width <= 0 || view.height <= 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
