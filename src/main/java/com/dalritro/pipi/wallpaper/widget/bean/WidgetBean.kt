package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean

/**
 * 旧版桌面小组件的样式与所在 appWidgetId，以 JSON 保存
 */
@Keep
class WidgetBean() {

    constructor(appWidgetId: Int) : this() {
        this.appWidgetId = appWidgetId
    }

    var appWidgetId: Int = 0
    var code: String? = null
    var name: String? = null
    var previewUrl: String? = null
    var coverUrl: String? = null
    var colNum: Int = 0
    var rowNum: Int = 0
    var textColor: String? = null
    var customBean: WidgetCustomBean? = null

}
