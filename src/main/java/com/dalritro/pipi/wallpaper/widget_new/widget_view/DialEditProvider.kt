/*
 * Combines the edit logic for the simple, macaron, spaceman, vintage and broken-screen dial
 * widgets into one provider that branches on the widget code. The settings object is parsed once,
 * on first use, and shared by every method. Edit-panel setters change it in place and refresh the
 * view through DialViewLogic, so getConfigJson later serializes the edited values. Binding,
 * weather updates, event reporting and layout animations all read that same object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * dial 类型：简约 / 马卡龙 / 太空人 / 复古 / 故障屏 的 EditProvider 合一。
 * 视图绑定走 [DialViewLogic]；编辑项按 code 分发。
 */
class DialEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    /**
     * Holds no per-widget state here; each call receives the view, context, widget config and
     * settings it needs.
     */
    private val dialViewLogic = DialViewLogic()

    /**
     * Vintage and broken-screen codes parse the weather subtype, falling back to a fresh default;
     * all other codes fall back to code-specific defaults. The declared type means
     * ClockWeatherConfig must extend ClockCustomConfig.
     */
    private val configLazy: Lazy<ClockCustomConfig> = lazy {
        when (widgetConfig.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code ->
                vm.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            else -> vm.parseConfig(ClockCustomConfig::class.java)
                ?: ClockCustomConfig.forWidgetCode(widgetConfig.code)
        }
    }
    /**
     * Reading this triggers parsing only once; later reads return the same instance, which the
     * setters then mutate.
     */
    private val config: ClockCustomConfig get() = configLazy.value

    /**
     * Returns true only for the spaceman, macaron and simple dial codes.
     */
    override fun isSpecialDial(code: String): Boolean =
        code == WidgetType.XPanel_Dial_Taikongren.code ||
        code == WidgetType.XPanel_Dial_Macaron.code ||
        code == WidgetType.Clock_Dial_Simple.code

    /**
     * Only vintage, broken-screen and simple codes serialize the live settings object, so edits
     * made through the setters are included.
     */
    override fun getConfigJson(): String = when (widgetConfig.code) {
        WidgetType.XPanel_Dial_Vintage.code,
        WidgetType.XPanel_Dial_Broken_Screen.code,
        WidgetType.Clock_Dial_Simple.code -> GsonUtils.toJson(config)
        else -> StringCipher.encode("")
    }

    /**
     * Takes the daily count from the weather area only when the settings really are the weather
     * subtype; otherwise it defers to the base class.
     */
    override fun getDailyNum2(): Int {
        return if (widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            (config as? ClockWeatherConfig)?.customArea?.dailyNum ?: super.getDailyNum2()
        } else super.getDailyNum2()
    }

    /**
     * Macaron, spaceman and unknown codes get an empty list, so they expose no editable settings.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // A safe cast is used because the declared type is the base class. If it fails,
                // the weather area entry is left out.
                val cfg = config as? ClockWeatherConfig
                if (cfg == null)
                    listOf(
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                else
                    listOf(
                        cfg.customArea,
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
            }
            else -> listOf()
        }
    }

    /**
     * Draws the dial content for every code first, then reapplies the stored style; codes without
     * branches keep only the content.
     */
    override fun bindView(context: Context) {
        dialViewLogic.bindDialContent(view, context, widgetConfig)
        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                dialViewLogic.updateTextColor(view, context, widgetConfig, config)
                dialViewLogic.updateBackground(view, context, widgetConfig, config)
                dialViewLogic.updateBackgroundAlpha(view, context, widgetConfig, config)
            }
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialViewLogic.updateBackground(view, context, widgetConfig, config)
                dialViewLogic.updateBackgroundAlpha(view, context, widgetConfig, config)
            }
        }
    }

    /**
     * Unknown codes fall through to the macaron preview layout.
     */
    override fun getPreviewLayout(code: String): Int = when (code) {
        WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
        WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
        WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
        else -> R.layout.layout_widget_dial_macaron_22_1_preview
    }

    /**
     * The weather may be null; it is passed on unchanged for DialViewLogic to handle.
     */
    override fun onWeatherUpdate(weather: WeatherFetcher.LocationWeather?) {
        dialViewLogic.updateTemperature(view, view.context, widgetConfig, config, weather)
    }

    /**
     * The base report always runs; the extra location event is sent only for the two
     * weather-capable dials.
     */
    override fun reportWeatherLocation() {
        super.reportWeatherLocation()
        if ((widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) &&
            config is ClockWeatherConfig
        ) {
            // An explicit cast is needed because a property with a custom getter cannot be
            // smart-cast after the is check.
            val cc = config as ClockWeatherConfig
            // 按定位来源取上报值
            val locationSource = when (cc.customArea.locationBean.source) {
                1 -> StringCipher.encode("")
                2 -> StringCipher.encode("")
                3 -> StringCipher.encode("")
                else -> StringCipher.encode("")
            }
            // When no detail screen state exists, unlockWay and widgetCode become empty strings
            // instead of failing.
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    city = cc.customArea.locationBean.city,
                    unlockWay = WidgetDetailAct.currentState?.unlockWay.orEmpty(),
                    widgetCode = WidgetDetailAct.currentState
                        ?.weakAct?.get()?.resolveWidgetCode().orEmpty(),
                    locationSource = locationSource,
                    widgetId = widgetConfig.code
                )
            )
        }
    }

    /**
     * Each setter follows the same order: the base call, then storing the value for serialization,
     * then redrawing the affected part.
     */
    override fun setTextColor4(textColor: ColorBean) {
        super.setTextColor4(textColor)
        config.textColor = textColor
        dialViewLogic.updateTextColor(view, view.context, widgetConfig, config)
    }

    override fun setBackgroundColor4(backgroundColor: BackgroundColorChoose) {
        super.setBackgroundColor4(backgroundColor)
        config.backgroundColor = backgroundColor
        dialViewLogic.updateBackground(view, view.context, widgetConfig, config)
    }

    /**
     * Stores the alpha in the shared settings and redraws only the background transparency.
     */
    override fun setAlpha3(alpha: Int) {
        super.setAlpha3(alpha)
        config.alpha = alpha
        dialViewLogic.updateBackgroundAlpha(view, view.context, widgetConfig, config)
    }

    /**
     * Missing frame ids are skipped through the null-safe calls, and the simple dial plays no
     * animation.
     */
    override fun playLayoutAnimations() {
        when (widgetConfig.code) {
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code ->
                view.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
            // The spaceman dial animates the second hand plus three translated frames.
            WidgetType.XPanel_Dial_Taikongren.code -> {
                view.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslate1)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslate2)?.scheduleLayoutAnimation()
                view.findViewById<FrameLayout>(R.id.flTranslateLight)?.scheduleLayoutAnimation()
            }
        }
    }

}
