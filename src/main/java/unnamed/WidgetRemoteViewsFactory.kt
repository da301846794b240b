/*
 * Picks the BaseRemoteViews subclass for a widget from its WidgetBean code, falling back to
 * DefaultRemoteViews when the code is null or matches no case. Matching first switches on
 * code.hashCode() and then confirms with an equality check against a StringCipher result, so a
 * hash match alone never selects a class. Two branches also overwrite widgetBean.name before
 * handing the bean on, which changes the caller's object. Dynamic wallpaper widgets bypass the
 * code lookup and always get DynamicWallpaperRemoteViews.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

object WidgetRemoteViewsFactory {

    fun createRemoteViews(context: Context, widgetBean: WidgetBean): BaseRemoteViews {
        // Logs the code and appWidgetId, each preceded by a StringCipher result, before any
        // matching takes place, so every call to this method is logged.
        com.dalritro.pipi.wallpaper.base.constants.Tag.logDefault("${StringCipher.encode("")}${widgetBean.code}${StringCipher.encode("")}${widgetBean.appWidgetId} ")
        val code = widgetBean.code
        // A null code skips the lookup and goes straight to the default views. When a hash matches
        // but its string comparison fails, the if yields nothing, the when ends, and control also
        // reaches the default.
        if (code != null) {
            // The widget code is matched by its hash first, then by the decoded string
            when (code.hashCode()) {
                -1806089406 -> if (code == StringCipher.encode("")) return CodeRemoteViewsN1806089406(context,widgetBean)
                -384249654 -> if (code == StringCipher.encode("")) return com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews(context, widgetBean)
                // Each CodeRemoteViews class name repeats the hash value of the case that selects
                // it.
                1365057 -> if (code == StringCipher.encode("")) return CodeRemoteViews1365057(context,widgetBean)
                516139936 -> if (code == StringCipher.encode("")) {
                    // apply sets name on the same bean instance and returns it, so
                    // QuickEntryRemoteViews receives the renamed bean and the caller sees the new
                    // name too.
                    return com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews(context, widgetBean.apply {
                        name = StringCipher.encode("")
                    })
                }
                581296887 -> if (code == StringCipher.encode("")) return CodeRemoteViews581296887(context,widgetBean)
                581584884 -> if (code == StringCipher.encode("")) {
                    // As in the QuickEntry branch, the bean is renamed in place before
                    // WeekRemoteViews receives it.
                    return com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews(context, widgetBean.apply {
                        name = StringCipher.encode("")
                    })
                }
                1817453011 -> if (code == StringCipher.encode("")) return CodeRemoteViews1817453011(context,widgetBean)
                2095850880 -> if (code == StringCipher.encode("")) return CodeRemoteViews2095850880(context,widgetBean)
                1540594 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540594(context,widgetBean)
                1540595 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540595(context,widgetBean)
                1540596 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540596(context,widgetBean)
                1540597 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540597(context,widgetBean)
                1540598 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540598(context,widgetBean)
                1540599 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540599(context,widgetBean)
                1540600 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540600(context,widgetBean)
                1540601 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540601(context,widgetBean)
                1540602 -> if (code == StringCipher.encode("")) return CodeRemoteViews1540602(context,widgetBean)
                1600176 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600176(context,widgetBean)
                1600177 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600177(context,widgetBean)
                1600178 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600178(context,widgetBean)
                1600179 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600179(context,widgetBean)
                1600180 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600180(context,widgetBean)
                1600181 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600181(context,widgetBean)
                1600182 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600182(context,widgetBean)
                1600183 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600183(context,widgetBean)
                1600184 -> if (code == StringCipher.encode("")) return CodeRemoteViews1600184(context,widgetBean)
                47758462 -> if (code == StringCipher.encode("")) return CodeRemoteViews47758462(context,widgetBean)
                47758463 -> if (code == StringCipher.encode("")) return CodeRemoteViews47758463(context,widgetBean)
                49605504 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605504(context,widgetBean)
                49605505 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605505(context,widgetBean)
                49605506 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605506(context,widgetBean)
                49605507 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605507(context,widgetBean)
                49605508 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605508(context,widgetBean)
                49605509 -> if (code == StringCipher.encode("")) return CodeRemoteViews49605509(context,widgetBean)
            }
        }
        // Reached for a null code, an unmatched hash, or a hash match whose string check fails;
        // the bean is passed on unchanged.
        return DefaultRemoteViews(context, widgetBean)
    }

    /**
     * Does not read widgetBean.code, so this path never logs and never falls back to
     * DefaultRemoteViews.
     */
    fun createDynamicWallpaper(
        context: Context,
        widgetBean: WidgetBean
    ): BaseRemoteViews = com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews(context, widgetBean)
}
