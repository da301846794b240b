/*
 * Drives editing of a clock widget: it reads the widget's saved config, or this type's defaults,
 * and each update method writes its setting into that config and applies it to the views under
 * rootView. getConfigJson serializes the same config object, so it reflects every edit made so
 * far. refreshWidget first gathers the text views and then replays each stored setting through
 * those same update methods. getEditConfigs offers the four editable settings, seeded from the
 * current config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class ClockVitalityEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider( appWidgetPo) {
    /**
     * Parsed once on first use; if the stored config can't be parsed, the defaults for this widget
     * code are used, so config is never null.
     */
    private val configLazy = lazy {
        widgetPo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    }
    private val config by configLazy

    // Defaults for this widget type, used by the colour callbacks
    private val defaultConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    /**
     * Filled by refreshWidget; until then updateTextColor has no views to recolour.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTimeFormat(is24Hour: Boolean) {
        super.updateTimeFormat(is24Hour)
        config.is24HourFormat = is24Hour
        rootView.findViewById<TextClock>(R.id.textClock2)?.apply {
            val format = if (is24Hour) {
                if (widgetPo.code == WidgetType.Clock_Vitality_22.code) {
                    StringCipher.encode("")
                } else {
                    StringCipher.encode("")
                }
            } else {
                if (widgetPo.code == WidgetType.Clock_Vitality_22.code) {
                    StringCipher.encode("")
                } else {
                    StringCipher.encode("")
                }
            }
            // Both formats get the same pattern, so the TextClock shows the chosen style whatever
            // the device's own 12/24-hour setting.
            format12Hour = format
            format24Hour = format
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // The lambda given to the helper falls back to this type's default text colour.
        textViews.forEach { tv ->
            TextColorHelper.setColorOrDisable(tv,bean ) {
                tv.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        // A missing background view is skipped rather than failing.
        rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.apply {
            AlphaApplier.applyAlpha(this, alpha)
        }
    }

    override fun getEditConfigs() = listOf(
        EditConfig.TimeFormat(config.is24HourFormat),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * Any code other than the 42 variant, including unknown codes, gets the 22 layout.
     */
    override fun getLayoutId(code: String): Int {
        return if (code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
    }

    override fun refreshWidget(context: Context) {
        // 缓存TextView列表
        textViews.clear()
        WidgetUtils.collectTextViews(rootView, textViews)

        // Must follow the collection step above, since updateTextColor only recolours views
        // already in textViews.
        updateBackgroundColor(config.backgroundColor)
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)
        updateTimeFormat(config.is24HourFormat)

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number is
        // appended to the resource name prefix.
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val dayResource = context.resources.getIdentifier(
            StringCipher.encode("") + dayOfWeek,
            StringCipher.encode(""),
            context.packageName
        )

        // getIdentifier returns 0 when no such resource exists, and then the weekday image is left
        // unchanged.
        if (dayResource != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(dayResource)
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // The choice is stored before the view lookup, so it is kept even when no background view
        // exists.
        config.backgroundColor = choose

        val context = rootView.context
        val bgView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return

        BackgroundLoader.loadBackground(
            context = context,
            targetView = bgView,
            backgroundConfig = choose,
            defaultLoader = {
                bgView.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
    }
}
