package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 服务端返回的小组件详情（同一编码下的各个样式）
 */
@Keep
class WidgetDetailInfoDto(
    var widgetInfoList: List<WidgetInfoBean>? = null
)
