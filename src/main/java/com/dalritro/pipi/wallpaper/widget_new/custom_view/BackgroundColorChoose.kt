/*
 * A list item for one background choice, given by an index, an item type, a color string, a
 * resource id or a file path. Both factories build items with index and item type -1 and fill in
 * only the color or only the resource id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.AvatarItem
import unnamed.safeDecrypt

@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1
) : AvatarItem {
    var color: String? = "".safeDecrypt()
    /**
     * -1 means no resource was chosen.
     */
    var resId: Int = -1
    var filePath: String? = ""

    companion object {

        fun createFromColor(color: String): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.color = color
            }
        }

        fun createFromResId(resId: Int): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.resId = resId
            }
        }
    }

    /**
     * Joins the index, type, color, resource id and file path into one string that ends with ")".
     */
    override fun toString(): String {
        return "".safeDecrypt() + "${index}" + "${"".safeDecrypt()}$itemType" + "${"".safeDecrypt()}$color" + "".safeDecrypt() + "$resId" + "${"".safeDecrypt()}$filePath" + ")"
    }


}
