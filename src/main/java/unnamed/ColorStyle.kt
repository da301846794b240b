/*
 * Mutable bundle of four color ints and one line width.
 */
package unnamed

import androidx.annotation.ColorInt

data class ColorStyle(
    @ColorInt var normalColor: Int,
    @ColorInt var fillColor: Int,
    @ColorInt var hitColor: Int,
    @ColorInt var errorColor: Int,
    var lineWidth: Float
)
