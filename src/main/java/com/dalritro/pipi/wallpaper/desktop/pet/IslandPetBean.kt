/*
 * Describes one pet entry, serialisable, that serves as adapter data and as an ExecItem. Its id
 * comes from the pet's icon resource.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ExecItem
import java.io.Serializable

@Keep
class IslandPetBean : Serializable, ExecItem {
    companion object {
        /**
         * 创建默认的宠物数据
         */
        fun createDefault(): IslandPetBean {
            // This gives the same result as the plain constructor, because pet already defaults to
            // Null.
            return IslandPetBean().apply {
                pet = IslandPetEnum.Null
            }
        }
    }

    var pet: IslandPetEnum = IslandPetEnum.Null

    var widgetInfoBean: WidgetInfoBean? = null

    var petAdUnlock : Boolean = false

    override fun getExecId(): String {
        // The decimal resource id is used as the id, so two beans with the same pet share it.
        return pet.petIconId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }
}
