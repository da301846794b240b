package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 编辑 Provider 所在的场景：详情页预览时部分控件需要进入预览模式
 */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
