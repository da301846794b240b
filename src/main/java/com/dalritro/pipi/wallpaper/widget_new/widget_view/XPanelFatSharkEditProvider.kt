/*
 * Lets the user edit the fat shark widget's text color, background color and alpha. The config is
 * parsed lazily from the widget config, or created for the widget code when parsing yields null.
 * Each change callback stores the value in that shared object and then delegates the repaint to
 * `XPanelFatSharkLogic`, so `getConfigJson` reflects all edits. `initViews` collects the text
 * views and updates the view before re-applying the stored text color, background and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.EditProvider
import unnamed.WidgetConfig

/**
 * XPanel Fat Shark（肥鲨表盘）的编辑 Provider。
 *
 * 支持：背景颜色、字体颜色、透明度。
 */
class XPanelFatSharkEditProvider(widgetConfig: WidgetConfig) : EditProvider(widgetConfig) {

    private val fatSharkLogic = XPanelFatSharkLogic()

    /**
     * The block is evaluated only when `config` is first read. After that, all callbacks and
     * `getConfigJson` share the same object.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.createForWidget(widgetConfig.code)
    }
    private val config by configLazy

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        fatSharkLogic.updateTextColor(bean, widgetConfig)
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        fatSharkLogic.updateBackgroundColor(view, choose, widgetConfig)
    }

    /**
     * Super runs first, then the value is stored. The alpha is applied via `updateBackground`, not
     * via the background color path.
     */
    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        fatSharkLogic.updateBackground(view, alpha)
    }

    /**
     * The editors are listed as text color, background color, alpha.
     */
    override fun editConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * The three callbacks are replayed in the order text, background, alpha, after the view has
     * been updated from the widget config.
     */
    override fun initViews(context: Context) {
        fatSharkLogic.collectTextViews(view)
        fatSharkLogic.updateViews(view, widgetConfig)
        onTextColorChanged(config.textColor)
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    /**
     * Returns true for every code, so no code is rejected here.
     */
    override fun isSupported(code: String): Boolean = true

    /**
     * Both listed sizes use preview layouts. Any other code gets the 22 preview layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }

}
