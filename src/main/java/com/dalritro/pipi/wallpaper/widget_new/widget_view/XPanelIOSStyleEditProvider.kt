/*
 * Edits iOS-style widgets. The `XPanel_Dial_AppleWatch` code gets an `XPanelAppleWatchConfig`
 * carrying an avatar. Every other code gets an `XPanelConfig`. Each change callback calls super,
 * writes the value into the lazily loaded config, and has `XPanelIOSStyleLogic` redraw the view.
 * `getConfigJson` serializes that same object. `editConfigs` and `trackAvatarSelection` check both
 * the code and the runtime config type before using the avatar. `initViews` must collect the text
 * views and run `updateAll` before replaying the avatar, background, alpha and text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.EventTracker
import unnamed.EditProvider
import unnamed.StringCipher
import unnamed.WidgetConfig

/**
 * XPanel iOS Style 表盘的编辑 Provider。
 *
 * 支持的编辑项：
 * - Apple Watch 系列表盘：头像选择 + 背景颜色 + 透明度 + 字体颜色
 * - 其他 iOS 风格表盘：背景颜色 + 透明度 + 字体颜色
 *
 * @param widgetConfig 当前表盘配置
 */
class XPanelIOSStyleEditProvider(widgetConfig: WidgetConfig) : EditProvider(widgetConfig) {

    /** iOS 风格表盘的 UI 逻辑 */
    private val iosStyleLogic = XPanelIOSStyleLogic()

    /** 延迟加载的配置 */
    private val configLazy = lazy {
        // The config class depends on the code. The Apple Watch code falls back to a no-argument
        // `XPanelAppleWatchConfig`, while other codes fall back to `createForWidget` for their own
        // code.
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            widgetConfig.parseConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        } else {
            widgetConfig.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.createForWidget(widgetConfig.code)
        }
    }
    private val config by configLazy

    /**
     * 构造头像选择列表：
     * - itemType 为 -1 与 0 的两项
     * - AppWatchEnum 中除 Default 外的各表盘头像
     */
    override fun buildAvatarList(): ArrayList<CustomAvatarBean> {
        // The two fixed entries always lead the list, in the order -1 then 0.
        val list = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        // Entries follow `AppWatchEnum` declaration order. For example, an enum of `Default` plus
        // three faces yields five list items.
        AppWatchEnum.values().forEach { watch ->
            if (watch != AppWatchEnum.Default) {
                list.add(CustomAvatarBean(resName = watch.resName, resId = watch.resId, itemType = 1))
            }
        }
        return list
    }

    /**
     * 获取当前配置的 JSON 字符串。
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * 当表盘（Apple Watch 头像）发生变化时，刷新头像显示。
     */
    override fun onDialChanged() {
        // Super runs first, then the avatar is redrawn from the current config.
        super.onDialChanged()
        iosStyleLogic.updateDialAvatar(view, config, widgetConfig)
    }

    /**
     * 当字体颜色变化时，更新文字颜色并缓存到配置对象。
     * @param bean 新的字体颜色
     */
    override fun onTextColorChanged(bean: ColorBean) {
        super.onTextColorChanged(bean)
        config.textColor = bean
        iosStyleLogic.updateTextColor(view, bean, widgetConfig)
    }

    /**
     * 当透明度变化时，更新背景透明度并缓存到配置对象。
     * @param alpha 透明度值
     */
    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        iosStyleLogic.updateBackgroundImage(view, alpha)
    }

    /**
     * iOS 风格表盘支持的编辑项：
     * - Apple Watch 系列：额外包含头像（dial）编辑项
     * - 所有 iOS 风格表盘：背景颜色、透明度、字体颜色
     */
    override fun editConfigs(): List<EditConfig> {
        // `config` is a delegated property, so it cannot be smart-cast. The explicit cast is
        // therefore repeated after the `is` check. Only this branch puts the avatar editor first.
        return if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            // 背景颜色、透明度、字体颜色
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    /**
     * 上报当前所选头像类型的打点事件。
     */
    override fun trackAvatarSelection() {
        super.trackAvatarSelection()
        // 仅对 Apple Watch 系列表盘触发
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // The version label is chosen by `itemType`: 0, 1, or any other value, which includes
            // the -1 entry.
            val version = when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                0 -> StringCipher.decrypt("")
                1 -> StringCipher.decrypt("")
                else -> StringCipher.decrypt("")
            }
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    version,
                    WidgetDetailAct.currentState?.unlockWay ?: "",
                    newType = WidgetDetailAct.currentState?.weakAct?.get()
                        ?.resolveWidgetCode() ?: "",
                    code = widgetConfig.code,
                )
            )
        }
    }

    /**
     * 初始化所有视图：收集文字 View、更新全部 UI、按顺序应用三项配置。
     * 调用顺序：backgroundColor → alpha → textColor
     *
     * @param context Context（初始化环境）
     */
    override fun initViews(context: Context) {
        // Text views are gathered and the full UI is updated before any stored value is
        // re-applied. The avatar is refreshed only for the Apple Watch code.
        iosStyleLogic.collectTextViews(view)
        iosStyleLogic.updateAll(view, widgetConfig)
        // Apple Watch 系列需要额外刷新头像
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            onDialChanged()
        }
        // 按顺序应用背景、透明度、字体颜色
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
        // Text color is applied last, after background and alpha.
        onTextColorChanged(config.textColor)
    }

    /**
     * 根据表盘规格选择对应的布局资源。
     * @param code 表盘规格标识
     * @return 对应的布局资源 ID
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            // This code and the `else` branch map to the same color layout, so only the Apple
            // Watch code changes the layout.
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            // Apple Watch 系列
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            // 兜底使用颜色布局
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    /**
     * 背景颜色变化时，缓存到配置对象并委托给 iOS 风格逻辑更新背景。
     *
     * @param choose 用户选择的颜色
     */
    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        // Like the other callbacks in this class, super runs before the value is stored and the
        // view is updated.
        super.onBackgroundColorChanged(choose)
        config.backgroundColor = choose
        iosStyleLogic.updateBackgroundColor(view, choose, widgetConfig)
    }

}
