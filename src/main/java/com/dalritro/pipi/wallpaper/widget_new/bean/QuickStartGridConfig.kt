/*
 * Holds the settings for the quick-start grid widget: text color, background, alpha, the
 * icons-per-row setting, icon corner and the listed apps. It also builds a default config for a
 * given widget size code. `parse` forwards to `createForCode`. That method matches the code
 * against the three `WidgetType` grid sizes, and the branches differ only in the
 * `IconColumnNumBean` they pass. Every branch uses white text, alpha 100, a default `IconCorner`
 * and the app list from `QuickStartWidgetHelper.getAllAppDbBeans()`, which is fetched again on
 * each call.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

/**
 * 快捷启动
 */
@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,                 // 透明度
    var iconColumnNum: IconColumnNumBean, // 每行显示app的数量
    var iconCorner: EditConfig.IconCorner,   // icon倒角
    var appList: List<QuickStartApp4DbBean>,
) {
    /**
     * `parse` and `createForCode` give the same result for the same code, so callers may use
     * either name.
     */
    companion object {
        // 调用处使用的其它名字
        fun parse(code: String): QuickStartGridConfig = createForCode(code)

        // 按组件尺寸创建默认配置
        fun createForCode(code: String) : QuickStartGridConfig {
            // Kotlin `==` on strings compares content. A code matching none of the three sizes
            // falls through to the last branch, which uses the no-argument `IconColumnNumBean`
            // defaults.
            return if(code == WidgetType.Quick_Start_Grid_22.code) { // 2x2
                // The background comes from passing a decrypted string to
                // `BackgroundColorChoose.createFromColor`, and all four branches pass the same
                // string.
                QuickStartGridConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createFromColor(StringCipher.decrypt("")), 100,
                    IconColumnNumBean(2, 2, 4), EditConfig.IconCorner(), QuickStartWidgetHelper.getAllAppDbBeans())
            } else if(code == WidgetType.Quick_Start_Grid_42.code) { // 4x2
                // The 4x2 size passes 5, 4, 6, while 2x2 passes 2, 2, 4 and 4x4 passes 5, 5, 5.
                QuickStartGridConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createFromColor(StringCipher.decrypt("")), 100,
                    IconColumnNumBean(5, 4, 6), EditConfig.IconCorner(), QuickStartWidgetHelper.getAllAppDbBeans())
            } else if(code == WidgetType.Quick_Start_Grid_44.code) { // 4x4
                QuickStartGridConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createFromColor(StringCipher.decrypt("")), 100,
                    IconColumnNumBean(5, 5, 5), EditConfig.IconCorner(), QuickStartWidgetHelper.getAllAppDbBeans())
            } else {
                QuickStartGridConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createFromColor(StringCipher.decrypt("")), 100,
                    IconColumnNumBean(), EditConfig.IconCorner(), QuickStartWidgetHelper.getAllAppDbBeans())
            }
        }
    }
}
