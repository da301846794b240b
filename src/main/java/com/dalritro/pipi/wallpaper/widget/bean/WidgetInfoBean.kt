package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.ConfigItemEntity
import unnamed.ExecItem
import java.io.Serializable

/**
 * 服务端下发的一个小组件：编码、名称、VIP 状态、角标、尺寸（宽 x 高）与预览图
 */
@Keep
class WidgetInfoBean : MultiItemEntity, Serializable, ExecItem {

    var widgetCode: String? = null
    var widgetName: String? = null
    var vipStatus: Int? = null
    var label: String? = null
    var wide: Int = 0
    var height: Int = 0
    var widgetThumbUrl: String? = null
    var widgetBackgroundUrl: String? = null
    var previewUrl: String? = null
    var subWidgets: List<WidgetInfoBean>? = null

    /** 列表条目类型：0 为小组件，其它为广告位 */
    var type: Int = 0

    override val itemType: Int
        get() = type

    override fun getExecId(): String = widgetCode ?: ""

    /** 未下发时按超级会员处理 */
    override fun getExecVipFeatures(): Int = vipStatus ?: ConfigItemEntity.VipStatus.SUPER_VIP

    /**
     * 4x6 超大组件
     */
    fun isSuperWidget(): Boolean {
        return WidgetType.values().any { it.name.startsWith(SUPER_PREFIX) && it.code == widgetCode }
    }

    /**
     * 桌面灵动岛宠物
     */
    fun isDesktopIsland(): Boolean {
        return IslandPetEnum.values().any { it != IslandPetEnum.Null && it.widgetCode == widgetCode }
    }

    /**
     * 耳机弹窗
     */
    fun isAirpods(): Boolean {
        return AirpodsStyleEnum.values().any { it.widgetCode == widgetCode }
    }

    /**
     * 转为可保存到“我的小组件”的配置，分类即尺寸
     */
    fun toMyAppWidgetPo(): ConfigItemEntity {
        return ConfigItemEntity(
            code = widgetCode ?: "",
            name = widgetName ?: "",
            category = "$wide$height",
            vipStatus = vipStatus ?: ConfigItemEntity.VipStatus.SUPER_VIP
        )
    }

    /**
     * 转为旧版小组件样式
     */
    fun toWidgetBean(): WidgetBean {
        return WidgetBean().also {
            it.code = widgetCode
            it.name = widgetName
            it.previewUrl = previewUrl
            it.coverUrl = widgetThumbUrl
            it.colNum = wide
            it.rowNum = height
        }
    }

    private companion object {
        const val SUPER_PREFIX = "Super_"
    }
}
