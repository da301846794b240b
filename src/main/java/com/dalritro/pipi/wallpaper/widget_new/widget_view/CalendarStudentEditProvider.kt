/*
 * Edits a student calendar widget, offering gender and text color options and refreshing the
 * layout through CalendarStudentViewLogic. Edits are written to a config that is parsed lazily
 * from the stored entity, or created from defaults, and serializeConfig turns that same object
 * into JSON. The separate default config only provides the default text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity

class CalendarStudentEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider(appWidgetPo) {
    private var config = StudentCalendarConfig.createDefault()
    private val viewLogic = CalendarStudentViewLogic()
    private val configLazy = lazy {
        this.appWidgetPo.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    private val lazyConfig: StudentCalendarConfig
        get() = configLazy.value

    /**
     * Background color edits are ignored here, and getEditConfigs offers no background option.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {}

    override fun applyGender(gender: Int) {
        super.applyGender(gender)
        // Stored before the background is redrawn, because setBackgroundImage receives the whole
        // config rather than the gender alone.
        lazyConfig.gender = gender
        viewLogic.setBackgroundImage(rootView.context, rootView, lazyConfig, appWidgetPo)
    }

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.textColor = bean
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(lazyConfig.gender),
            EditConfig.TextColor(lazyConfig.textColor)
        )
    }

    override fun refreshWidget(context: Context) {
        viewLogic.collectTextViews(rootView)
        viewLogic.setBackgroundImage(context, rootView, lazyConfig, appWidgetPo)
        viewLogic.updateTexts(rootView, appWidgetPo)
        // Text color is applied last, after the views are collected and the texts are set.
        applyTextColor(lazyConfig.textColor)
    }

    override fun getLayoutId(key: String): Int {
        // Only the 42 code gets the larger preview, and every other code falls back to the 22
        // layout.
        return if (appWidgetPo.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }
}
