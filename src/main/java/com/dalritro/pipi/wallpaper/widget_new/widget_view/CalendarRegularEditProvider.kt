/*
 * Lets the user edit a regular calendar widget's background, transparency and text color, and
 * writes the weekday and lunar date into its layout. The stored config is parsed once, on first
 * use, and every apply method writes into it, so serializeConfig returns the edited values. A
 * second config, built from defaults, supplies the fallback color and background for the helpers'
 * callbacks. refreshWidget must collect the text views before applyTextColor runs, because that
 * method only touches views already in the list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class CalendarRegularEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider(appWidgetPo) {
    /**
     * Parsed from the stored entity on first access; when parsing yields null, the defaults for
     * this widget code are used instead.
     */
    private val configLazy = lazy {
        this.appWidgetPo.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.forWidgetCode(appWidgetPo.code)
    }

    private val config = CalendarCustomConfig.forWidgetCode(appWidgetPo.code)
    private val textViews: MutableList<TextView> = mutableListOf()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    private val lazyConfig: CalendarCustomConfig
        get() = configLazy.value

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.textColor = bean
        for (textView in textViews) {
            // The lambda applies the default config's text color, not the chosen one.
            TextColorHelper.setColorOrDisable(textView, bean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose
        val rootView = rootView
        val context = rootView.context
        // The choice is already stored above, so it is still saved even when the layout has no
        // ivBg view.
        val imageView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?: return
        BackgroundLoader.load(context, imageView, choose) {
            imageView.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        lazyConfig.alpha = alpha
        val backgroundView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?: return
        AlphaApplier.apply(backgroundView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha),
            EditConfig.TextColor(lazyConfig.textColor)
        )
    }

    override fun refreshWidget(context: Context) {
        // Cleared first so that a repeated refresh leaves only this root view's text views in the
        // list.
        textViews.clear()
        WidgetUtils.collectTextViews(rootView, textViews)
        applyBackgroundColor(lazyConfig.backgroundColor)
        applyTextColor(lazyConfig.textColor)
        applyAlpha(lazyConfig.alpha)

        val weekDayNum = WidgetUtils.dayOfWeek()
        rootView.findViewById<TextView>(R.id.textClock2).text = weekDayNum

        val time = MyAppWidgetHelper.getLunarDateString()
        rootView.findViewById<TextView>(R.id.textClock4).text = time
    }

    override fun getLayoutId(key: String): Int {
        // Regular_1 gets its own layout, while Regular_2 and any other code share the cute clouds
        // layout.
        return if (appWidgetPo.code == WidgetType.Calendar_Regular_1.code) {
            R.layout.layout_widget_non_mainstream_red_22
        }else if (appWidgetPo.code == WidgetType.Calendar_Regular_2.code) {
            R.layout.layout_widget_cute_clouds_22
        }else{
            R.layout.layout_widget_cute_clouds_22
        }
    }
}
