/*
 * A widget provider that builds each widget's WidgetBean with a fixed code string. After the base
 * class handles a deletion, it logs one analytics event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringCipher

class AppWeekWidget : BaseAppWidget() {
    override fun getWidgetBean(id: Int): WidgetBean {
        return WidgetBean(id).apply {
            code = StringCipher.decode("")
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The base deletion handling runs first. The event is logged once per onDeleted call,
        // however many ids appWidgetIds holds.
        super.onDeleted(context, appWidgetIds)
        EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),      // pid
                StringCipher.decode(""),        // type
                sid = StringCipher.decode(""),    // sid
                params = StringCipher.decode(""),    // params
            )
        )
    }
}
