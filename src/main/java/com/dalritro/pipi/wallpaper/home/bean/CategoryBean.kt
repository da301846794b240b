/*
 * Serializable category record that also carries its tab position, with a toString that joins
 * every field into one string.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringCipher

@Keep
class CategoryBean : Serializable {

    var name: String? = ""
    var id = 0
    var parentId = 0

    //当前tab的位置
    var tabPos = 0
    var wallpaperType = 0
    var defaultShow = false
    var beforeIcon: String? = ""
    var code: String? = ""
    /**
     * Writes the fields in a fixed order, each preceded by a StringCipher.encode result; tabPos
     * comes last even though it is declared before wallpaperType, a null name, beforeIcon or code
     * prints as "null", and a closing parenthesis ends the string.
     */
    override fun toString(): String {
        return "${StringCipher.encode("")}${name}" +
                "${StringCipher.encode("")}${id}" +
                "${StringCipher.encode("")}${parentId}" +
                "${StringCipher.encode("")}${wallpaperType}" +
                "${StringCipher.encode("")}${defaultShow}" +
                "${StringCipher.encode("")}${beforeIcon}" +
                "${StringCipher.encode("")}${code}" +
                "${StringCipher.encode("")}${tabPos})"
    }
}
