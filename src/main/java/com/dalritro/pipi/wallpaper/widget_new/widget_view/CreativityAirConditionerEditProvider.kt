package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.DesktopAudioOverlay
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects

/**
 * 空调: the 4*2 widget is the remote control of the shared air conditioner state (AirConditionerWidgetManager),
 * the 2*2 one only shows an air conditioner; either may show the cold/hot effect over the screen.
 */
class CreativityAirConditionerEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val config: AirConditionerConfig by lazy {
        widgetConfig.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.create(widgetConfig.category)
    }

    /** The 4*2 widget carries the control buttons. */
    private val controlled: Boolean
        get() = widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code

    private val airConditioner by lazy { EditConfig.AirConditioner(controlled, config.effect) }

    /** The preview's state: the shared one for the remote control, the preview's own otherwise. */
    private var state: AirConditionerWidgetState = AirConditionerWidgetState()

    override fun getLayoutId(code: String): Int =
        if (controlled) R.layout.view_widget_creativity_air_conditioner_control_preview
        else R.layout.view_widget_creativity_air_conditioner_preview

    override fun getEditConfigs(): List<EditConfig> = listOf(
        airConditioner,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun bindWidget(context: Context) {
        if (controlled) state = AirConditionerWidgetManager.instance.loadState()
        renderState()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    /** The "open" button of the option: switches the air conditioner (the shared one when [control]). */
    fun onControlChanged(control: Boolean) {
        if (control) {
            AirConditionerWidgetManager.instance.togglePower()
            state = AirConditionerWidgetManager.instance.loadState()
        } else {
            state = AirConditionerWidgetManager.instance.withPowerToggled(state)
        }
        renderState()
    }

    /** Shows the effect of the current mode over the screen. */
    fun previewEffect() {
        val effectName = if (state.mode == AirConditionerWidgetManager.MODE_COOL) SpecialEffects.Cold.effectName
        else SpecialEffects.Hot.effectName
        DesktopAudioOverlay.requestOverlayAndShowEffect(rootView.context, effectName)
    }

    private fun renderState() {
        rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.updateState(state)
        rootView.findViewById<AirConditionerView>(R.id.airConditionerView)?.updateState(state)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.updateBackground(choose)
        rootView.findViewById<AirConditionerView>(R.id.airConditionerView)?.updateBackground(choose)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.setBackgroundAlpha(alpha)
        rootView.findViewById<AirConditionerView>(R.id.airConditionerView)?.setBackgroundAlpha(alpha)
    }

    override fun toJson(): String {
        config.effect = airConditioner.effect
        return GsonUtils.toJson(config)
    }
}
