/*
 * Drives the edit preview for the Kulomi clock widget by keeping one ClockCustomConfig, writing
 * each edit into it and pushing that edit onto the matching views under rootView. toJson
 * serializes that same object, so the saved result is whatever the update methods last wrote.
 * bindWidget gathers the TextViews first and then replays every stored setting through the update
 * methods, so the preview matches the config. getEditConfigs exposes the current values of the
 * four editable settings.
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
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * Kulomi系列时钟小部件编辑提供器
 * 支持时间格式切换、背景颜色切换、透明度调节、字体颜色编辑等功能
 * 该类专门用于处理Kulomi相关小部件的编辑功能
 */
class ClockKulomiEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider(appWidgetPo) {
    
    // 配置对象，使用懒加载方式初始化
    private val config: ClockCustomConfig by lazy {
        // Parsed from the stored widget config on first access, and if parsing gives null a fresh
        // config for this widget code is used, so config is never null. Every update method
        // mutates this single instance.
        widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    }

    // 默认配置，由小部件代码生成
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    
    // 存储需要修改颜色的TextView列表
    private val textViews = mutableListOf<TextView>()

    /**
     * 将配置对象转换为JSON字符串
     * @return JSON格式的配置字符串
     */
    override fun toJson(): String {
        // Serializes the live config, so it carries every edit made through the update methods
        // since construction.
        return GsonUtils.toJson(config)
    }

    /**
     * 更新时间格式
     * @param is24Hour true表示24小时制，false表示12小时制
     */
    override fun updateTimeFormat(is24Hour: Boolean) {
        super.updateTimeFormat(is24Hour)
        // The flag is stored even when the layout has no textClock1, in which case only the config
        // changes.
        config.is24HourFormat = is24Hour
        
        // 找到TextClock控件并设置时间格式
        rootView.findViewById<TextClock>(R.id.textClock1)?.let { clock ->
            val format = if (is24Hour) StringCipher.encode("") else StringCipher.encode("")
            // The same pattern goes into both format12Hour and format24Hour, so the system's
            // 12/24-hour setting does not change which pattern TextClock uses.
            clock.format12Hour = format
            clock.format24Hour = format
        }
    }


    /**
     * Applies the color only to TextViews collected by bindWidget, so before bindWidget runs only
     * the config changes. When TextColorHelper invokes the fallback block, the view is painted
     * with the default config's text color instead.
     */
    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // 更新所有TextView的文字颜色
        textViews.forEach { textView ->
            TextColorHelper.setColorOrDisable(textView, bean) {
                textView.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    /**
     * 更新背景透明度
     * @param alpha 透明度值
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        // Saved before looking up ivBg, so a layout without that view still keeps the alpha in the
        // config.
        config.alpha = alpha
        // 应用透明度到背景图片
        rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { backgroundView ->
            AlphaApplier.applyAlpha(backgroundView, alpha)
        }
    }

    /**
     * 获取支持的编辑配置项列表
     * @return 包含时间格式、背景颜色、透明度、文字颜色配置的列表
     */
    override fun getEditConfigs(): List<EditConfig> {
        // Built from the live config, so the values reflect edits made so far, in the order time
        // format, background, alpha, text color.
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    /**
     * 绑定小部件到指定的Context
     * 初始化小部件的UI组件和配置
     * @param context 应用上下文
     */
    override fun bindWidget(context: Context) {
        // 清空之前收集的TextView列表
        textViews.clear()
        
        // 收集根视图下的所有TextView，用于后续颜色更新
        WidgetUtils.collectTextViews(rootView, textViews)
        
        // 初始化背景颜色
        updateBackgroundColor(config.backgroundColor)
        // 初始化文字颜色
        updateTextColor(config.textColor)
        // 初始化透明度
        updateAlpha(config.alpha)
        // 初始化时间格式
        updateTimeFormat(config.is24HourFormat)

        // 如果是Kulomi 42尺寸的小部件，设置textClock3的文本
        if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
            // Only the 42 layout gets the weekday text, and it is set once per bindWidget call, so
            // it keeps the value computed at bind time.
            rootView.findViewById<TextView>(R.id.textClock3).text = WidgetUtils.dayOfWeek()
        }
    }

    /**
     * 根据小部件代码获取对应的布局ID
     * @param code 小部件类型代码
     * @return 对应的布局资源ID
     */
    override fun getLayoutId(code: String): Int {
        // Any code other than the 42 code, unknown codes included, falls back to
        // layout_widget_clock_kulomi_22_1.
        return when (code) {
            WidgetType.Clock_Kulomi_42.code -> R.layout.layout_widget_clock_kulomi_42_1
            else -> R.layout.layout_widget_clock_kulomi_22_1
        }
    }


    /**
     * 更新背景颜色
     * @param choose 背景颜色选择配置
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before the view lookup so the choice is kept even when ivBg is missing and the
        // method returns early.
        config.backgroundColor = choose
        
        val ctx = rootView.context
        val backgroundView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return

        // When BackgroundLoader invokes the trailing lambda, the view shows the default config's
        // background resource instead of the chosen one.
        BackgroundLoader.loadBackground(
            ctx,
            backgroundView,
            choose,
            {
                // 回调中使用默认配置的背景资源
                backgroundView.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
    }

}
