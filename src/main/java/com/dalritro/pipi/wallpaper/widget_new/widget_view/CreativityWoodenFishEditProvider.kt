/*
 * Backs the edit-mode preview of the wooden-fish widget. A config parsed once from the view model,
 * or built from defaults for vm.code, feeds the editor's option list and is the object the setters
 * mutate. A lazily found WoodenFishPreview view renders each change. The color setters and
 * setupPreview pass the preview both the user values and a freshly built default config.
 * saveConfig sends one tracking event carrying the chosen effect, sound and auto-click state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.EditListener
import unnamed.EventTracker
import unnamed.StringCipher

class CreativityWoodenFishEditProvider(data: ConfigItemEntity) : BaseEditProvider(data) {
    private val configLazy by lazy {
        vm.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForWidgetCode(vm.code)
    }
    private val config: WoodenFishConfig
        inline get() = configLazy

    /**
     * Resolved on first use and then cached. The result is used without a null check, so the
     * layout chosen by getPreviewLayoutRes needs the woodenFishPreview id.
     */
    private val previewLazy by lazy {
        view.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }
    private val preview: WoodenFishPreview
        inline get() = previewLazy

    /**
     * The first four entries are config members used as they are; the last two wrap the current
     * color values in EditConfig types.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setupPreview(context: Context) {
        // txt is a fresh default config for this widget code, handed to the preview alongside the
        // user config.
        val txt = WoodenFishConfig.createForWidgetCode(vm.code)
        preview.applyConfig(config, txt)
    }

    override fun refreshClickText() {
        preview.setText(config.clickText.text)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val txt = WoodenFishConfig.createForWidgetCode(vm.code)
        // Passes the user's choice together with the widget code's default background color.
        preview.applyBackgroundColors(choose, txt.backgroundColor)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        val txt = WoodenFishConfig.createForWidgetCode(vm.code)
        // As with the background, the chosen text color is stored first and then sent with the
        // default text color.
        preview.applyTextColors(bean, txt.textColor)
    }

    override fun setAutoClick(auto: Boolean) {
        preview.setAutoClick(config.autoClick.auto)
    }

    override fun setText(text: String) {
        preview.setText(text)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setEditListener(listener: EditListener) {}

    override fun getPreviewLayoutRes(styleName: String): Int {
        // Only three exact codes get their own layouts. For example, a styleName equal to
        // Creativity_WoodenFish2_42.code picks view_widget_woodenfish2_preview_42, while any other
        // or unknown string falls to view_widget_woodenfish_preview_22.
        return when {
            styleName == WidgetType.Creativity_WoodenFish2_22.code ->
                R.layout.view_widget_woodenfish2_preview_22

            styleName == WidgetType.Creativity_WoodenFish2_42.code ->
                R.layout.view_widget_woodenfish2_preview_42

            styleName == WidgetType.Creativity_WoodenFish_42.code ->
                R.layout.view_widget_woodenfish_preview_42

            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun saveConfig() {
        // One event is built from config at the time of the call: effect name, sound name and one
        // of two markers chosen by config.autoClick.auto.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                config.specialEffects.effectName,
                config.sound.soundName,
                if (config.autoClick.auto) StringCipher.encode("") else StringCipher.encode(
                    ""
                ),
                source = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                code = vm.code
            )
        )
    }
}
