/*
 * Top-level free-VIP record, with a pop value, a status code and completion text, plus nested
 * offer and user-progress objects that may be null; toString embeds their own toString output, or
 * "null" when either one is absent.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
class NewPeopleVipBean {

    var pop:Int=0

    var freeVipStatus:Int = 0

    var freeVipCompleteDoc:String = ""

    var freeVipContent:FreeVipContent?=null

    var userFreeVipInfo:UserFreeVipInfo?=null

    override fun toString(): String {
        return StringCipher.decrypt("") + pop + StringCipher.decrypt("") + freeVipStatus + StringCipher.decrypt("") + freeVipCompleteDoc + StringCipher.decrypt("") + freeVipContent + StringCipher.decrypt("") + userFreeVipInfo + ")"
    }


}
