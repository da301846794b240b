/*
 * Supplies the new_widget_default_1_2 layout to the base provider, and a tap on the widget opens
 * AppWidgetSelectAct for that widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringCipher

class AppWidget12Provider : BaseAppWidgetProvider() {

    /**
     * The request code is offset by widget id, so id 7 gives 1007 and each widget keeps its own
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
     */
    override fun createClickIntent(
        context: Context,
        appWidgetId: Int
    ) = PendingIntent.getActivity(
        context, appWidgetId + 1000,
        AppWidgetSelectAct.createIntent(
            context,
            appWidgetId,
            StringCipher.decode("")
        ), PendingIntent.FLAG_UPDATE_CURRENT
    )

    override fun getLayoutId() = R.layout.new_widget_default_1_2
    override fun getRootViewId() = com.aldara.aestheticism.R.id.rootView


}
