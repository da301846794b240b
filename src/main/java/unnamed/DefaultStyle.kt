package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

/** Default colours and line width of the text-pattern view when its attributes leave them out. */
object DefaultStyle {
    private val NORMAL_COLOR = Color.rgb(0x21, 0x96, 0xF3)
    private val HIT_COLOR = Color.rgb(0x3F, 0x51, 0xB5)
    private val ERROR_COLOR = Color.rgb(0xF4, 0x43, 0x36)
    private val FILL_COLOR = Color.WHITE
    private const val LINE_WIDTH_DP = 1f

    fun getNormalColor(): Int = NORMAL_COLOR
    fun getHitColor(): Int = HIT_COLOR
    fun getErrorColor(): Int = ERROR_COLOR
    fun getFillColor(): Int = FILL_COLOR

    fun getLineWidth(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_WIDTH_DP, resources.displayMetrics)
}
