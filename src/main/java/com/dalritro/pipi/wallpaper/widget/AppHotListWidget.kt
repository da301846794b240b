/*
 * A widget provider whose only behavior here is to build each widget's WidgetBean with a fixed
 * code string.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringCipher

class AppHotListWidget : BaseAppWidget() {
    override fun getWidgetBean(id: Int): WidgetBean {
        return WidgetBean(id).apply {
            code = StringCipher.decode("")
        }
    }
}
