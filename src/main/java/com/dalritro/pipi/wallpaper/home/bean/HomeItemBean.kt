/*
 * Pairs an integer item type with an optional WallPaperBean; toString prints both, showing data as
 * "null" when it is unset.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
class HomeItemBean {

    var type = 0
    var data: WallPaperBean? = null

    override fun toString(): String {
        return "${StringCipher.encode("")}${type}" +
                "${StringCipher.encode("")}${data})"
    }
}
