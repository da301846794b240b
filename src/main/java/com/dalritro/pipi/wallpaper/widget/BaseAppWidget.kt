/*
 * Serves as the parent for widget providers. Each subclass supplies a WidgetBean per id through
 * getWidgetBean, and this class forwards updates, enabling and deletions to ActivityHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ActivityHelper

/**
 * 所有小组件的基类
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        //根据 widgetId 区分哪个 widget 发生了更新
        for (appWidgetId in appWidgetIds) {
            // getWidgetBean is called once for each id, so a subclass can return a different bean
            // for each instance.
            ActivityHelper.updateWidget(context, getWidgetBean(appWidgetId))
        }
    }

    override fun onEnabled(context: Context) {
        ActivityHelper.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context) {

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Each deleted id goes to ActivityHelper separately. onDisabled does nothing, so
            // cleanup relies on these per-id calls.
            ActivityHelper.removeWidget(context, appWidgetId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
