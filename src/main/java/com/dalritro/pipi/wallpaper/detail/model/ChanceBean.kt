/*
 * Carries remaining and total use counts and a VIP flag, and formats them into one string in
 * toString.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
class ChanceBean {
    /**
     * A fresh instance reads as one use left of one total, not VIP.
     */
    var residueNum: Int = 1//剩余次数
    var sum: Int = 1//总次数
    var vip: Int = 0//是否是VIP

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringCipher.decrypt(""))
        sb.append("$residueNum")
        sb.append(StringCipher.decrypt(""))
        sb.append("$sum")
        sb.append(StringCipher.decrypt(""))
        sb.append("$vip")
        sb.append(")")
        return sb.toString()
    }
}
