/*
 * Describes an avatar item whose itemType marks the active source: 0 for a file path, 1 for a
 * named resource, -1 for disabled. Each setter blanks whichever of filePath and resName the new
 * type does not use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.AvatarItem

@Keep
open class CustomAvatarBean(
        var filePath: String = "",
        var resName: String = "",
        var resId: Int = 0,
        override var itemType: Int
) : AvatarItem {

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }


    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

}
