package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/**
 * 一个耳机弹窗样式：服务端小组件信息与对应的本地样式
 */
data class AirpodsItem(val widgetInfo: WidgetInfoBean, val style: AirpodsStyleEnum)
