/*
 * Wallpaper item built from element groups that extends BaseBean and implements AvatarItem. The
 * constructor's type is reported as itemType, id is handed out as a string, no author photo is
 * given, and vipFeatures is returned as the VIP value.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.AvatarItem
import unnamed.StringCipher

@Keep
class LandingBean(var type: Int = 0) : BaseBean(), AvatarItem {
    var auhor: String? = null
    var downloadCount = 0
    /**
     * Non-null and starts as an empty list, so callers can iterate it without a null check.
     */
    var elementGroup: ArrayList<LandingElementGroupBean> = arrayListOf()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size = 0
    var vipFeatures = 0//VIP特权标签
    var wallpaperName: String? = null
    /**
     * Only this class may set make, and nothing in this class does, so it stays false; userMake
     * below is publicly writable.
     */
    var make = false
        private set
    var userMake = false

    /**
     * Reads type on every access, so reassigning type changes the reported itemType.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * Converts the numeric id to text, for example id 7 gives "7".
     */
    override fun getExecId(): String {
        return this.id.toString()
    }

    /**
     * Always returns null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int {
        return this.vipFeatures
    }

    /**
     * Fields print in declaration order except that userMake comes before make; each is preceded
     * by a StringCipher.encode result, and a closing parenthesis ends the string.
     */
    override fun toString(): String {
        return "${StringCipher.encode("")}${type}" +
                "${StringCipher.encode("")}${auhor}" +
                "${StringCipher.encode("")}${downloadCount}" +
                "${StringCipher.encode("")}${elementGroup}" +
                "${StringCipher.encode("")}${id}" +
                "${StringCipher.encode("")}${likeCount}" +
                "${StringCipher.encode("")}${previewImage}" +
                "${StringCipher.encode("")}${sourceImage}" +
                "${StringCipher.encode("")}${size}" +
                "${StringCipher.encode("")}${vipFeatures}" +
                "${StringCipher.encode("")}${wallpaperName}" +
                "${StringCipher.encode("")}${userMake}" +
                "${StringCipher.encode("")}${make})"
    }
}
