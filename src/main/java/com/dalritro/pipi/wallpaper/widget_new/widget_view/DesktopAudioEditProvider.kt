/*
 * Edit provider for the desktop audio widget. It keeps one lazily parsed DesktopAudioConfig and
 * changes it as the user picks a background colour, text colour or alpha. After each change it
 * redraws only the affected part of the view through DesktopAudioViewLogic. getConfigJson
 * serialises that same instance. updateWidget ends by recording a tracking point that describes
 * the voice, avatar type, speech text and source page.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseEditProvider
import unnamed.BuriedPointUtil
import unnamed.TranslatorUtil
import unnamed.WidgetConfig

/**
 * 桌面声音 EditProvider
 * 桌面声音 (42, 22)
 */
class DesktopAudioEditProvider(vm: WidgetConfig) : BaseEditProvider(vm) {

    /**
     * The config is parsed once from the stored widget config, and a null result falls back to the
     * defaults for this widget code, so every later edit changes this one instance.
     */
    private val config: DesktopAudioConfig by lazy {
        widgetConfig.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.forCode(widgetConfig.code)
    }

    private val viewLogic = DesktopAudioViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Only the 42 code gets the wide layout; any other code, including unknown ones, gets the 22
     * layout.
     */
    override fun getLayoutRes(code: String): Int {
        return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun bindView(context: Context) {
        // The default config for the code is rebuilt on each call and passed to updateBackground
        // together with the edited config.
        val originalConfig = DesktopAudioConfig.forCode(widgetConfig.code)
        viewLogic.updateAvatar(view, config)
        viewLogic.updateBackground(view, context, config, originalConfig)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateAlpha(view, context, config)
    }

    override fun applyBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        // Each apply method writes the choice into config before redrawing, so getConfigJson
        // returns the new value afterwards.
        config.backgroundColor = backgroundColorChoose
        val originalConfig = DesktopAudioConfig.forCode(widgetConfig.code)
        viewLogic.updateBackground(view, view.context, config, originalConfig)
    }

    override fun applyTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(view, view.context, config)
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateAlpha(view, view.context, config)
    }

    override fun refreshPreview() {
        // Only the avatar is redrawn here; colours and alpha stay as last applied.
        viewLogic.updateAvatar(view, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun updateWidget() {
        // The base update runs before the tracking point is built.
        super.updateWidget()
        
        val desktopAudio = config.desktopAudio
        // A local voice is reported with a fixed encoded label instead of its name, and a null
        // name is reported as blank.
        val sound = if (desktopAudio.voice.localVoice) TranslatorUtil.encode("") else desktopAudio.voice.voiceName ?: ""
        // Item types -1, 0 and 1 each map to their own encoded label, and any other value maps to
        // a shared fallback label.
        val avatarType = when (desktopAudio.avatar.itemType) {
            -1 -> TranslatorUtil.encode("")
            0 -> TranslatorUtil.encode("")
            1 -> TranslatorUtil.encode("")
            else -> TranslatorUtil.encode("")
        }
        // The speech-balloon content joins the component text and the message text with an encoded
        // separator.
        val content = desktopAudio.componentText + TranslatorUtil.encode("") + desktopAudio.messageText
        // Source reported by the currently open detail page, if it is still alive
        val source = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: ""

        // The widget code is sent as the point's data field.
        BuriedPointUtil.addPoint(
            TranslatorUtil.encode(""),
            BuriedPointUtil.getBuriedPoint(
                TranslatorUtil.encode(""),
                TranslatorUtil.encode(""),
                TranslatorUtil.encode(""),
                TranslatorUtil.encode(""),
                widgetSound = sound,
                avatarType = avatarType,
                widgetSource = source,
                widgetSpeechBalloon = content,
                data = widgetConfig.code
            )
        )
    }
}
