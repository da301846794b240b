/*
 * Holds the smart XPanel widget's settings: avatar, custom text, text color, transparent
 * background and alpha. It does not extend XPanelConfig, so it declares these fields itself and is
 * not accepted where an XPanelConfig is expected.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringCipher.encode(""),
        CustomAvatarBean(
            resName = CustomAvatarEnum.Default.resName,
            itemType = 1
        )
    ),

    var text: EditConfig.CustomText = EditConfig.CustomText(StringCipher.encode(""), StringCipher.encode(""), 15),

    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromResId(
        android.R.color.transparent
    ),

    var alpha: Int = 100
) {

    companion object XPanelSmartConfigFactory {

        /**
         * 获取默认配置
         */
        fun createDefault(): XPanelSmartConfig {
            // Uses every constructor default: the Default avatar resource with itemType 1, a
            // custom text with 15 as its numeric argument, and alpha 100.
            return XPanelSmartConfig(

            )
        }
    }

}
