/*
 * Holds a day count; toString writes an encoded prefix, the count and ")".
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class KyVipBean(var day: Int) {

    override fun toString(): String {
        return StringCipher.encode("") + day + ")"
    }
}
