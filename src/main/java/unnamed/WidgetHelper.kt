package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/** Opens a widget (by its code and category) where the user sets it up and adds it to the desktop. */
class WidgetHelper {
    companion object {
        fun applyWidget(context: Context, widgetCode: String, widgetCategory: String) {
            WidgetDetailAct.launchForUnlock(context, widgetCode, widgetCategory)
        }
    }
}
