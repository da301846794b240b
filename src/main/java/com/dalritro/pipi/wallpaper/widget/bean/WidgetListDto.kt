package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 服务端返回的小组件分类列表
 */
@Keep
class WidgetListDto(
    var widgetInfoList: List<CategoryWidgets>? = null
) {

    /**
     * 一个分类及其下的小组件
     */
    @Keep
    class CategoryWidgets(
        var categoryCode: String? = null,
        var widgetList: List<WidgetInfoBean>? = null
    )
}
