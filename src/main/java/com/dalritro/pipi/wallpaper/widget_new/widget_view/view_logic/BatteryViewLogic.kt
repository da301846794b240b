package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.WidgetUtils

/**
 * 电量面板 (pill, panda, strange face, expression, milk-tea bear): the battery level from the device status,
 * text colour, background and its alpha, on the bound view.
 */
class BatteryViewLogic(vm: ConfigItemEntity) {

    private var root: View? = null
    private val textViews = mutableListOf<TextView>()

    fun bindView(view: View) {
        root = view
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    /** Shows the current battery level. */
    fun refresh() {
        val view = root ?: return
        val battery = NewAppWidgetManager.getDeviceStatusData().pageIndex
        view.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery)?.text = "$battery%"
        view.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)?.progress = battery
    }

    fun setTextColor(textColor: ColorBean) {
        if (textColor.disable) return
        textViews.forEach { it.setTextColor(textColor.color) }
    }

    fun setBackgroundColor(choose: BackgroundColorChoose) {
        val ivBg = root?.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        BackgroundLoader.loadBackground(ivBg.context, ivBg, choose) {
            ivBg.setImageResource(android.R.color.transparent)
        }
    }

    fun setAlpha(alpha: Int) {
        root?.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }
}
