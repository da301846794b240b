/*
 * Lets the user edit a memorial-day widget and redraws its preview as each setting changes. A
 * config is loaded once for the item's code. Each setter changes a field of that config and then
 * asks MemorialDayViewLogic to redraw only that part of itemView. refreshAll redraws every part.
 * getJsonConfig saves the edited config as JSON, and trackEvent reports the chosen cycle and day
 * state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.EventTracker
import unnamed.StringCipher

class MemorialEditProvider(
    vm: ConfigItemEntity
) : BaseEditProvider(vm) {

    /**
     * Parsed from the item's saved config on first use, or built from the defaults for its widget
     * code when parsing gives null. Every setter changes this one instance, so getJsonConfig saves
     * all edits made so far.
     */
    private val configLazy = lazy {
        vm.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.forWidgetCode(vm.code)
    }

    private val viewLogic = MemorialDayViewLogic()

    private val config: MemorialDayConfig
        get() = configLazy.value

    override fun getJsonConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(itemView, itemView.context, config)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateAlpha(itemView, itemView.context, config)
    }

    /**
     * The order of this list sets the order of the edit options. text and memorialSetting are
     * already EditConfig entries, while background, alpha and text colour are wrapped here.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun refreshAll(context: Context) {
        // A fresh default config for the same code goes to updateBackground along with the edited
        // config, so that call gets both.
        val tmp = MemorialDayConfig.forWidgetCode(vm.code)

        viewLogic.updateText(itemView, context, config)
        viewLogic.updateBackground(itemView, context, config, tmp)
        viewLogic.updateTextColor(itemView, context, config)
        viewLogic.updateAlpha(itemView, context, config)
    }

    override fun refreshView() {
        viewLogic.updateText(itemView, itemView.context, config)
    }

    /**
     * Both 22 codes map to the 22_1 layout and the three listed 42 codes map to 42_1. Any unknown
     * code, for example a 42 variant not listed, falls back to 22_1.
     */
    override fun getLayoutId(code: String): Int {
        return if (code == WidgetType.Memorial_Cute_Rabbit_22.code ||
            code == WidgetType.Memorial_Love_22.code
        ) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (
            code == WidgetType.Memorial_Cute_Rabbit_42.code ||
            code == WidgetType.Memorial_Love_42.code ||
            code == WidgetType.Memorial_Birthday_42.code
        ) {
            R.layout.view_widget_memorial_day_custom_42_1
        } else {
            // 默认使用 22 布局
            R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun trackEvent() {

        // Cycle values 1, 2 and 3 each pick their own label. The value 0 and any other value share
        // the else branch.
        val cycleTime = when (config.memorialSetting.cycleTime) {
            1 -> StringCipher.decrypt("")
            2 -> StringCipher.decrypt("")
            3 -> StringCipher.decrypt("")
            else -> StringCipher.decrypt("")
        }
        // The day-state label is only set for cycle 0. A positive daysLeft picks one label, and
        // zero or a negative value picks the other. Every other cycle sends an empty string.
        val type = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.daysLeft > 0) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }
        } else {
            ""
        }
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                widgetType = cycleTime,
                realIcon = type,
                widgetSection = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()
                    ?: "",
                widgetId = vm.code
            )
        )
    }

    /**
     * Only the background is redrawn. Text, colour and alpha keep their current view state.
     */
    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val tmp = MemorialDayConfig.forWidgetCode(vm.code)

        viewLogic.updateBackground(itemView, itemView.context, config, tmp)
    }

    /**
     * Like refreshView, this redraws only the text.
     */
    override fun updateLayout() {

        viewLogic.updateText(itemView, itemView.context, config)
    }
}
