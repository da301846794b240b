/*
 * Holds the editable settings of the wooden-fish creativity widget: text colour, tap text, effect,
 * tapping mode and sound, with background and alpha handed up to CreativityConfig. The companion
 * builds a fresh default instance for a widget code, giving two codes an explicitly supplied
 * background and all others the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

/**
 * Settings stored here are mutable vars, while backgroundColor and alpha are plain parameters
 * passed to CreativityConfig, not properties of this class.
 */
@Keep
class WoodenFishConfig(
    /**
     * 动态文本颜色
     */
    var textColor: ColorBean = ColorBean(
        Color.parseColor(StringCipher.base64Str(""))
    ),

    /**
     * 点击文本
     */
    var clickText: EditConfig.CustomText = EditConfig.CustomText(
        StringCipher.base64Str(""),
        StringCipher.base64Str(""),
        8
    ),

    /**
     * 特殊效果
     */
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),

    /**
     * 木鱼敲击方式
     */
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),

    /**
     * 敲击声音
     */
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),

    /**
     * 背景
     */
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromColor(StringCipher.base64Str("")),

    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {

    /**
     * fromCode forwards its argument unchanged to createForWidgetCode, so both return the same
     * result for the same code.
     */
    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): WoodenFishConfig = createForWidgetCode(code)
        fun createForWidgetCode(widgetCode: String) =
            when (widgetCode) {
                // Matches the two WoodenFish2 widget types by code string; any other or empty code
                // falls to else.
                WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                    // Only the background is set here; every other setting, including alpha 100,
                    // keeps its default.
                    WoodenFishConfig(
                        backgroundColor = BackgroundColorChoose.createFromColor(StringCipher.base64Str("")),
                    )
                }
                else -> WoodenFishConfig()
            }
    }
}
