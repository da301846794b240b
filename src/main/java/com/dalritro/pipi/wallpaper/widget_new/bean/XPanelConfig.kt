/*
 * Defines the shared XPanel widget settings (text color, background, alpha) and picks per-widget
 * defaults from a widget type code. Every factory name in the companion funnels into
 * createForWidget. That method maps each WidgetType code to a fresh config, grouping sizes that
 * share a look and giving each dinosaur size its own background image. Subclasses pass their text
 * color, background and alpha up through this constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCipher

/**
 * XPanel 组件的公共配置类
 */
@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromResId(Color.WHITE),
    var alpha: Int = 100
) {

    /**
     * Naming the companion lets Java callers reach it as XPanelConfig.XPanelConfigFactory. Each
     * call builds a new instance, so a caller may mutate the result without changing another
     * widget's defaults.
     */
    companion object XPanelConfigFactory {
        // 调用处使用的其它名字
        fun create(code: String): XPanelConfig = createForWidget(code)
        /**
         * These aliases add no logic of their own, so a change to any default belongs in
         * createForWidget alone.
         */
        fun createForCode(code: String): XPanelConfig = createForWidget(code)
        fun defaultFor(code: String): XPanelConfig = createForWidget(code)
        fun fromCode(code: String): XPanelConfig = createForWidget(code)
        fun getDefaultConfig(code: String): XPanelConfig = createForWidget(code)
        fun parse(code: String): XPanelConfig = createForWidget(code)

        /**
         * 根据widgetType获取默认布局配置
         */
        fun createForWidget(widgetType: String): XPanelConfig {
            // Codes are matched by string equality and the first matching branch wins. Any unknown
            // or empty code falls to else, which gives the same black text and color background as
            // the Classic branch.
            return when (widgetType) {
                // Branches that omit alpha still get 100 from the constructor default, so every
                // config returned here starts at alpha 100. Color.parseColor in the branches below
                // throws IllegalArgumentException if its string is not a valid color.
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createFromColor(StringCipher.encode(""))
                )

                // 宇航员
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                    BackgroundColorChoose.createFromColor(StringCipher.encode("")),
                    100
                )

                // 恐龙
                WidgetType.XPanel_Dinosaur_22.code -> XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                    BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                )

                // 恐龙中
                WidgetType.XPanel_Dinosaur_42.code -> XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                    BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                )

                // 恐龙大号
                WidgetType.XPanel_Dinosaur_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                    BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                )

                // 经典
                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code -> XPanelConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.createFromColor(StringCipher.encode("")),
                    100
                )

                // Only this Apple Color size is matched: white text over the color_42_1 mipmap
                // background.
                WidgetType.XPanel_Apple_Color_42.code -> XPanelConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_xpanel_color_42_1)
                )

                else -> XPanelConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.createFromColor(StringCipher.encode("")),
                    100
                )
            }
        }
    }


}
