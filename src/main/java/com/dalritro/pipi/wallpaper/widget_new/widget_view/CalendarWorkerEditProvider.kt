/*
 * Edits a worker calendar widget whose only option is text color, handing the view work to
 * CalendarWorkerViewLogic. The config is parsed lazily from the stored entity or created from
 * defaults, updated by applyTextColor and serialized as JSON. The separate default config supplies
 * the default text color, which is passed alongside the chosen one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity

class CalendarWorkerEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider(appWidgetPo) {
    private var config = WorkerCalendarConfig.createDefault()
    private val viewLogic = CalendarWorkerViewLogic()
    private val configLazy = lazy {
        this.appWidgetPo.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    private val lazyConfig: WorkerCalendarConfig
        get() = configLazy.value

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {}

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.textColor = bean
        // Passes the stored color together with the default config's color.
        viewLogic.updateTextColor(rootView, appWidgetPo, lazyConfig.textColor, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(lazyConfig.textColor))
    }

    override fun refreshWidget(context: Context) {
        viewLogic.collectDayViews(rootView)
        // The 22 widget refreshes its title and the 42 widget its week row, while any other code
        // skips both and only gets its text color applied.
        if (appWidgetPo.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateTitleLayout(context, rootView)
        } else if (appWidgetPo.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWeekLayout(context, rootView)
        }
        applyTextColor(lazyConfig.textColor)
    }

    override fun getLayoutId(key: String): Int {
        // The 42 code uses its full view layout, and every other code gets the 22 preview.
        return if (appWidgetPo.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }
}
