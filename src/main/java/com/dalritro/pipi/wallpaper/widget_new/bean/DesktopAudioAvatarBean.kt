/*
 * Holds the avatar chosen for a desktop audio widget as an itemType code plus a file path and
 * resource name; each setter switches the code and clears whichever field that mode leaves unused.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.AvatarItem

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : AvatarItem {

    /**
     * Sets -1 but leaves filePath and resName as they were.
     */
    fun disable() {
        itemType = -1
    }

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }
}
