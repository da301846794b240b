/*
 * Drives the edit-screen preview of the simple weather panel widget. A lazily parsed
 * XPanelSimpleWeatherConfig holds the current values. Each apply method writes its value into that
 * config and then pushes it onto the preview through XPanelSimpleWeatherLogic, so serializeConfig
 * returns every edit made so far. applyAllConfigs must run once the view exists: it first collects
 * the text views and then replays the stored colors and alpha. Weather updates go through the same
 * logic object to rebind the preview.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.WidgetConfig
import unnamed.enCode

class XPanelSimpleWeatherEditProvider(widgetConfig: WidgetConfig) : BaseEditProvider(widgetConfig) {

    /**
     * One helper instance serves every apply method and the weather binding; applyAllConfigs gives
     * it the preview's text views before any color is applied.
     */
    private val logic = XPanelSimpleWeatherLogic()

    /**
     * On first access this parses the stored JSON; a null result falls back to a default built for
     * this widget's code. Every apply method mutates this one instance.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        this.widgetConfig.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createForWidget(this.widgetConfig.code)
    }

    override fun getDailyNum3(): Int = config.customArea.dailyNum

    /**
     * customArea is already an EditConfig and goes in unwrapped, while the other three wrap the
     * config's current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,          // 地址 + 几日天气
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun applyAllConfigs(context: Context) {
        // Must come before applyTextColor so the color update has text views to act on.
        logic.collectTextViews(getView())
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        applyTextColor(config.textColor)
    }

    override fun getLayoutRes(code: String): Int {
        // Only the 42 code selects the 42 layout; any other code, including an unknown one, gets
        // the 22 layout.
        return if (code == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun serializeConfig(): String = GsonUtils.toJson(config)

    override fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather?) {
        super.onWeatherUpdated(locationWeather)
        // A null locationWeather is passed on to the logic unchanged, after the base class has
        // seen it.
        logic.bindWeather(getView(), widgetConfig, locationWeather)
    }

    // Reports the chosen location source and city
    override fun trackEditEvent() {
        super.trackEditEvent()
        // Sources 1 to 3 each get their own label, and any other value falls through to the else
        // label.
        val pd = when (config.customArea.locationBean.source) {
            1 -> "".enCode()
            2 -> "".enCode()
            3 -> "".enCode()
            else -> "".enCode()
        }
        EventTracker.track(
            "".enCode(),
            EventTracker.copy(
                eventKey = "".enCode(),
                eventName = "".enCode(),
                eventType = "".enCode(),
                businessTab = "".enCode(),
                param1 = config.customArea.locationBean.city,
                param2 = WidgetDetailAct.currentState?.unlockWay.orEmpty(),
                widgetType = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode().orEmpty(),
                widgetName = pd,
                gid = widgetConfig.code
            )
        )
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        // Stored before updating the view so serializeConfig reflects the choice even if the view
        // update is skipped.
        config.textColor = bean
        logic.updateTextColor(bean, widgetConfig)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(getView(), choose, widgetConfig)
    }

    override fun applyAlpha(i: Int) {
        super.applyAlpha(i)
        config.alpha = i
        logic.applyBackgroundAlpha(getView(), i)
    }
}
