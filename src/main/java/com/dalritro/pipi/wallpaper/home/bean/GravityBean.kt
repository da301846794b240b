/*
 * Wallpaper item that extends BaseBean and implements AvatarItem by mapping its own fields onto
 * that interface. The constructor's type is reported as itemType, id is handed out as a string, no
 * author photo is given, and vipFeatures is exposed read-only through getExecVipFeatures.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.AvatarItem
import unnamed.StringCipher

@Keep
class GravityBean(var type: Int = 0) : BaseBean(), AvatarItem {
    var id = 0
    var depth = 0
    var downloadCount = 0
    var likeCount = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    /**
     * Stays null until assigned, so readers must handle a missing group list as well as an empty
     * one.
     */
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble = false
    var sourceType = 0
    var xlist: ArrayList<Float>? = null

    /**
     * fm starts true and mb starts false, so a new instance differs in these two flags by default.
     */
    var fm = true
    var mb = false

    //VIP特权标签
    var vipFeatures = 0
        /**
         * The private setter means outside code can only read vipFeatures; nothing in this class
         * assigns it, so it keeps its default 0 unless this class is changed.
         */
        private set

    /**
     * Reads type on every access, so changing type later also changes the reported itemType.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * Converts the numeric id to text, for example id 42 gives "42" and an unset id gives "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    /**
     * Always returns null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Each field is preceded by a StringCipher.encode result, null fields print as "null", the two
     * lists print through their own toString, and a closing parenthesis ends the string.
     */
    override fun toString(): String {
        return "${StringCipher.encode("")}${type}" +
                "${StringCipher.encode("")}${id}" +
                "${StringCipher.encode("")}${depth}" +
                "${StringCipher.encode("")}${downloadCount}" +
                "${StringCipher.encode("")}${likeCount}" +
                "${StringCipher.encode("")}${previewImage}" +
                "${StringCipher.encode("")}${size}" +
                "${StringCipher.encode("")}${wallpaperName}" +
                "${StringCipher.encode("")}${imageGroup}" +
                "${StringCipher.encode("")}${maskAble}" +
                "${StringCipher.encode("")}${sourceType}" +
                "${StringCipher.encode("")}${xlist}" +
                "${StringCipher.encode("")}${fm}" +
                "${StringCipher.encode("")}${mb}" +
                "${StringCipher.encode("")}${vipFeatures})"
    }
}
