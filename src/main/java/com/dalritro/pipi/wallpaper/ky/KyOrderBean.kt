/*
 * Holds an order status, 0 by default; toString writes an encoded prefix, the status and ")".
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class KyOrderBean(var orderStatus: Int = 0) {

    override fun toString(): String {
        return StringCipher.encode("") + orderStatus + ")"
    }
}
