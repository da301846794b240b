/*
 * Plain holder for a free-VIP offer, with a title, gift text and an optional list of rule lines;
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
class FreeVipContent {

    var title:String = ""

    var giftDoc:String = ""

    var rulesDoc:List<String>?=null

    override fun toString(): String {
        return StringCipher.decrypt("") + title + StringCipher.decrypt("") + giftDoc + StringCipher.decrypt("") + rulesDoc + ")"
    }
}
