/*
 * Holds the editable settings of a desktop audio widget: audio setting, background, text color and
 * alpha. All three companion factories end in forCode, which only varies the background image by
 * widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The default desktopAudio uses a blank DesktopAudioBean and an avatar of itemType 1, the same
 * mode defaultAvatar sets.
 */
@Keep
class DesktopAudioConfig(

    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean(itemType = 1),
        "",
        ""
    ),
    // 背景颜色
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_desktop_audio_22_1),
    // 文字颜色
    var textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    // 透明度
    var alpha: Int = 100
) {

    companion object {
        // 调用处使用的其它名字
        fun create(code: String): DesktopAudioConfig = forCode(code)
        /**
         * Does no JSON parsing; the argument is only compared against a widget code, exactly as in
         * create.
         */
        fun fromJson(code: String): DesktopAudioConfig = forCode(code)
        fun forCode(
            code: String
        ): DesktopAudioConfig {
            // Example: the Creativity_DesktopAudio_42 code picks the 42_1 image; any other or
            // unknown code gets 22_1, the same as the constructor default.
            return if (WidgetType.Creativity_DesktopAudio_42.code == code) {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_desktop_audio_42_1)
                )
            } else {
                DesktopAudioConfig(
                    backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_desktop_audio_22_1)
                )
            }
        }
    }
}
