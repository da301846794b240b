/*
 * Supplies the default text color, background and alpha for quick-start widgets, keyed by widget
 * type code. The Quick_Start_Alipay and Quick_Start_WeChat codes, in sizes 22, 42 and 44, get
 * white text. Every other code gets black text, and every result uses alpha 100. createForCode
 * only forwards to forWidgetType.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCipher

@Keep
data class QuickStartCustomConfig(
    //字体颜色
    var textColor: ColorBean,
    //背景颜色
    var backgroundColor: BackgroundColorChoose,
    //不透明度
    var alpha: Int
) {
    companion object {
        // 调用处使用的其它名字
        fun createForCode(code: String): QuickStartCustomConfig = forWidgetType(code)
        /**
         * Codes are compared with ==, so all three sizes within a group share one result. The
         * Alipay and WeChat branches currently build the same values, so each can be changed
         * without touching the other.
         */
        fun forWidgetType(widgetType: String): QuickStartCustomConfig {
            return if (widgetType == WidgetType.Quick_Start_Alipay_22.code
                || widgetType == WidgetType.Quick_Start_Alipay_42.code
                || widgetType == WidgetType.Quick_Start_Alipay_44.code
            ) {
                //支付宝
                QuickStartCustomConfig(
                    ColorBean.fromColorInt(Color.WHITE),
                    BackgroundColorChoose.createFromColor(StringCipher.decode("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_WeChat_22.code
                || widgetType == WidgetType.Quick_Start_WeChat_42.code
                || widgetType == WidgetType.Quick_Start_WeChat_44.code
            ) {
                //微信
                QuickStartCustomConfig(
                    ColorBean.fromColorInt(Color.WHITE),
                    BackgroundColorChoose.createFromColor(StringCipher.decode("")),
                    100
                )
            } else {
                // Any unmatched code, including an empty string, falls through to black text with
                // alpha 100.
                QuickStartCustomConfig(
                    ColorBean.fromColorInt(Color.BLACK),
                    BackgroundColorChoose.createFromColor(StringCipher.decode("")),
                    100
                )
            }
        }
    }
}
