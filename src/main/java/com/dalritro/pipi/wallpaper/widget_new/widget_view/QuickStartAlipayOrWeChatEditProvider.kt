/*
 * Edits the Alipay/WeChat quick-start widget. A lazily parsed config holds its background, alpha
 * and text color. Each setter first stores the new value in that config and then has
 * QuickStartAlipayOrWeChatViewLogic restyle rootView. applyConfig binds the view and then replays
 * the stored values through those same setters, so toJson always serializes the latest edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfig

class QuickStartAlipayOrWeChatEditProvider(vm: WidgetConfig) : BaseEditProvider(vm) {

    /**
     * This is built from the widget code and never changed, so updateBackground always gets this
     * type's own default background as its fallback, whatever the user picks.
     */
    private val defaultConfig: QuickStartCustomConfig = QuickStartCustomConfig.forWidgetType(vm.code)
    /**
     * It is parsed from the saved widget config on first use. A null parse falls back to the type
     * defaults, so later readers always get a config.
     */
    private val config: QuickStartCustomConfig by lazy {
        widgetConfig.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.forWidgetType(widgetConfig.code)
    }

    override fun toJson(): String = GsonUtils.toJson(config)


    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, bean)
    }

    override fun setAlpha(i: Int) {
        super.setAlpha(i)

        config.alpha = i
        viewLogic.updateBackgroundAlpha(rootView, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun applyConfig(context: Context) {
        // Binding must run before the setters below, because they restyle views inside rootView
        // through viewLogic.
        viewLogic.bindView(context, rootView, widgetConfig)

        updateTextColor(config.textColor)
        setAlpha(config.alpha)
        updateBackgroundColor(config.backgroundColor)
    }

    override fun getLayoutRes(widgetCode: String): Int{
        // Only the 42 and 44 codes of either app get their sized layouts. Any other code falls
        // through to the 22 layout.
        return if(widgetCode == WidgetType.Quick_Start_Alipay_42.code || widgetCode == WidgetType.Quick_Start_WeChat_42.code){
            R.layout.view_widget_quick_start_alipay_or_wechat_42
        }else if(widgetCode == WidgetType.Quick_Start_Alipay_44.code || widgetCode == WidgetType.Quick_Start_WeChat_44.code ){
            R.layout.view_widget_quick_start_alipay_or_wechat_44
        }else {
            return R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, choose, defaultConfig.backgroundColor)
    }
}
