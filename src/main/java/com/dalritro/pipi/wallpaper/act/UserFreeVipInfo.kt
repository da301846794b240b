/*
 * Holds a user's free-VIP progress, with a title, needed and already-reached set counts, and a
 * countdown value; each field starts empty or zero.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
class UserFreeVipInfo {

    var title:String=""

    var needSetCount:Int=0

    var alreadySetCount:Int=0

    var countdownTime:Long=0L

    override fun toString(): String {
        return StringCipher.decrypt("") + title + StringCipher.decrypt("") + needSetCount + StringCipher.decrypt("") + alreadySetCount + StringCipher.decrypt("") + countdownTime + ")"
    }
}
