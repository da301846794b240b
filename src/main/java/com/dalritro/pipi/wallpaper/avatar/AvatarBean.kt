package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A profile picture of the avatar gallery (search result type 7). */
@Keep
class AvatarBean : BaseBean() {

    var id: Int = 0
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override val itemType: Int
        get() = 0
}
