/*
 * Holds a position, a whole-number size and a scale. @Keep retains it through code shrinking, and
 * toString prints the five fields in declaration order.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale : Float
) {
    /**
     * Replaces the data-class default: each field is preceded by a StringCipher.encode result, and
     * the text ends with a closing parenthesis.
     */
    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append(StringCipher.encode(""))
        buffer.append(x)
        buffer.append(StringCipher.encode(""))
        buffer.append(y)
        buffer.append(StringCipher.encode(""))
        buffer.append(width)
        buffer.append(StringCipher.encode(""))
        buffer.append(height)
        buffer.append(StringCipher.encode(""))
        buffer.append(scale)
        buffer.append(")")
        return buffer.toString()
    }
}
