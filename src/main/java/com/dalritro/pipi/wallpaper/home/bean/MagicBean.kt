/*
 * Holds one magic wallpaper entry and serves it as an AvatarItem, reporting id as text,
 * vipFeatures, type as the item type and no author photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import java.util.ArrayList
import unnamed.AvatarItem
import unnamed.StringCipher

/**
 * Keep stops code shrinking from removing or renaming this class, so its field names stay as
 * declared.
 */
@Keep
class MagicBean(var type: Int = 0) : BaseBean(), AvatarItem {
    var auhor: String? = null
    var downloadCount: Int = 0
    var elementGroup: ArrayList<ElementBean> = arrayListOf()
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake : Boolean = false
    var make = false
        private set

    /**
     * Decimal text of id; the default 0 gives "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override val itemType: Int
        get() = type

    override fun getExecAuthorPhoto(): AuthorBean? = null

    /**
     * Joins type and then every field in declaration order, each preceded by a StringCipher.encode
     * result, ending with a closing parenthesis.
     */
    override fun toString(): String {
       return StringCipher.encode("")+type +"""${StringCipher.encode("")}$auhor${StringCipher.encode("")}$downloadCount${StringCipher.encode("")}$elementGroup${StringCipher.encode("")}$id${StringCipher.encode("")}$likeCount${StringCipher.encode("")}$previewImage${StringCipher.encode("")}$sourceImage${StringCipher.encode("")}$size${StringCipher.encode("")}$vipFeatures${StringCipher.encode("")}$wallpaperName${StringCipher.encode("")}$userMake${StringCipher.encode("")}$make)"""
    }
}
