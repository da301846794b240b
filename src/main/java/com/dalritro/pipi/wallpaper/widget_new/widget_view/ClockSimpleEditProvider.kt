/*
 * Drives the edit preview for the simple clock widgets in three layout sizes, holding one
 * ClockCustomConfig that each update method changes before applying the same value to views under
 * rootView. toJson writes out that object, and getEditConfigs reads its current values back for
 * the editor. bindWidget must collect the TextViews before the text color is replayed, because
 * updateTextColor only reaches views already in that list. For the 22 and 44 codes it also writes
 * the current month and day into text2.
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
import unnamed.DateFormatter
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 简约时钟系列小部件编辑提供器
 * 支持时间格式切换、背景颜色切换、透明度调节、字体颜色编辑等功能
 */
class ClockSimpleEditProvider(appWidgetPo: ConfigItemEntity) : BaseEditProvider(appWidgetPo) {
    
    // 配置对象，使用懒加载方式初始化
    private val config: ClockCustomConfig by lazy {
        // Falls back to a config built from the widget code when the stored config cannot be
        // parsed, so every later access sees a non-null object shared by all update methods.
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
        // Reflects every change the update methods have written into config.
        return GsonUtils.toJson(config)
    }

    /**
     * 更新时间显示格式
     * @param is24Hour true为24小时制，false为12小时制
     */
    override fun updateTimeFormat(is24Hour: Boolean) {
        super.updateTimeFormat(is24Hour)
        // Written even when the layout lacks textClock3, so the setting survives for toJson and
        // getEditConfigs.
        config.is24HourFormat = is24Hour
        
        // 查找TextClock控件并设置时间格式
        rootView.findViewById<TextClock>(R.id.textClock3)?.let { clock ->
            val format = if (is24Hour) StringCipher.encode("") else StringCipher.encode("")
            // Assigning one pattern to both properties keeps TextClock from switching patterns
            // with the system's 12/24-hour mode.
            clock.format12Hour = format
            clock.format24Hour = format
        }
    }

    /**
     * 更新文字颜色
     * @param bean 颜色配置对象
     */
    override fun updateTextColor(bean: ColorBean) {
        // Only views gathered by the last bindWidget call are recolored. If TextColorHelper runs
        // the fallback block, the view gets the default config's text color.
        config.textColor = bean
        // 更新所有TextView的文字颜色
        textViews.forEach { textView ->
            TextColorHelper.setColorOrDisable(textView, bean) {
                textView.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    /**
     * 更新背景图片透明度
     * @param alpha 透明度值
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        // The config keeps the alpha even when ivBg is not found and no view is changed.
        config.alpha = alpha
        // 应用透明度到背景ImageView
        rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { backgroundView ->
            AlphaApplier.applyAlpha(backgroundView, alpha)
        }
    }

    /**
     * 获取支持的编辑配置项列表
     * @return 包含时间格式、背景颜色、透明度、文字颜色的配置项列表
     */
    override fun getEditConfigs(): List<EditConfig> {
        // Each entry carries the current config value, so reopening the editor shows the latest
        // edits.
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    /**
     * 绑定桌面小部件Context
     * 初始化所有配置项的显示状态
     * @param context 应用上下文
     */
    override fun bindWidget(context: Context) {
        // 清空之前收集的TextView列表
        textViews.clear()
        // 收集所有TextView用于颜色更新
        WidgetUtils.collectTextViews(rootView, textViews)
        
        // 应用所有配置项
        updateBackgroundColor(config.backgroundColor)
        // Runs after collectTextViews, so the stored color reaches every collected TextView.
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)
        updateTimeFormat(config.is24HourFormat)

        // 对于特定类型的小部件，设置日期显示
        if (widgetConfig.code == WidgetType.Clock_Simple_22.code
            || widgetConfig.code == WidgetType.Clock_Simple_44.code
        ) {
            // Only the 22 and 44 codes reach here; the 42 layout gets no date text from this
            // method.
            val textView = rootView.findViewById<TextView>(R.id.text2)
            // 格式化当前日期（月、日）
            val dateStr = "${DateFormatter.formatNumber(Calendar.getInstance().get(Calendar.MONTH) + 1)}${StringCipher.encode("")}${DateFormatter.formatNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))}${""}"
            textView.text = dateStr
        }
    }

    /**
     * 根据小部件代码获取对应的布局资源ID
     * @param code 小部件类型代码
     * @return 布局资源ID
     */
    override fun getLayoutId(code: String): Int {
        // Maps the 42 and 44 codes to their own layouts; every other code, including an unknown
        // one, uses layout_widget_clock_simple_22_1.
        return when (code) {
            WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
            WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
            else -> R.layout.layout_widget_clock_simple_22_1
        }
    }

    /**
     * 更新背景颜色
     * @param choose 背景颜色选择配置
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Saved before the early return on a missing ivBg, so the choice still reaches the config.
        config.backgroundColor = choose
        
        val ctx = rootView.context
        val backgroundView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return

        // The trailing lambda, when BackgroundLoader calls it, shows the default config's
        // background resource in place of the chosen one.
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
