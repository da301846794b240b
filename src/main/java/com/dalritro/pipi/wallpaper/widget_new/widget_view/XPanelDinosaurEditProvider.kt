/*
 * Lets the user edit the dinosaur widget's text color, background color and alpha. A config object
 * is loaded lazily from the widget config. Each change callback first writes the new value into
 * that shared object and then passes it to `XPanelDinosaurLogic` to repaint the view, so
 * `getConfigJson` always serializes the current edits. `initViews` collects the text views and
 * refreshes the view, then replays the three stored values through the same callbacks. The layout
 * is picked by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.EditProvider
import unnamed.WidgetConfig

/**
 * XPanel Dinosaur（小恐龙表盘）的编辑 Provider。
 *
 * 支持：背景颜色、字体颜色、透明度。
 */
class XPanelDinosaurEditProvider(widgetConfig: WidgetConfig) : EditProvider(widgetConfig) {

    private val dinosaurLogic = XPanelDinosaurLogic()

    /**
     * The parse runs on first access to `config`. If `parseConfig` returns null, a default built
     * by `createForWidget` for this widget's code is used, and every later edit mutates that one
     * instance.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.createForWidget(widgetConfig.code)
    }
    private val config by configLazy

    /**
     * Serializes the instance the callbacks mutate, so the JSON includes every change applied so
     * far.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        dinosaurLogic.updateTextColor(bean, widgetConfig)
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        dinosaurLogic.updateBackgroundColor(view, choose, widgetConfig)
    }

    /**
     * Unlike the two color callbacks, this one calls super before storing the value. The alpha is
     * applied through `applyBackgroundColor`.
     */
    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        dinosaurLogic.applyBackgroundColor(view, alpha)
    }

    /**
     * The editors are offered in this order: text color, background color, alpha.
     */
    override fun editConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Text views are collected and the view refreshed before any stored value is re-applied.
     * Replaying through the callbacks reuses the same paint path as a user edit.
     */
    override fun initViews(context: Context) {
        dinosaurLogic.collectTextViews(view)
        dinosaurLogic.refreshView(view, widgetConfig)
        onTextColorChanged(config.textColor)
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    override fun isSupported(code: String): Boolean = true

    /**
     * For example, the `XPanel_Dinosaur_44` code maps to the 44 layout. Any code not listed,
     * including an unknown one, falls back to the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

}
