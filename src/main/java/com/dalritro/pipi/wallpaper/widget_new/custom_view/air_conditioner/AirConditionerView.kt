/*
 * Draws the desktop air-conditioner widget: init inflates its base layout into this
 * ConstraintLayout, and addColdSweepLayout can append a further layout on request. updateState
 * maps an AirConditionerWidgetState onto the mode, wind-speed, wind-direction and temperature
 * views, and the background methods style only ivBg. Lookups go through findCachedView, which
 * keeps each found child in viewCache by id. Every lookup followed by `!!` throws if its id is
 * absent from the inflated views.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader

/**
 *@description: 空调（桌面）
 */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {
    // 必须在 init 之前初始化，init 中会用到
    val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner, this)
    }



    fun addColdSweepLayout() {
        // With attachToRoot true, the layout is added as children of this view, and each call adds
        // another copy.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_creativity_air_conditioner_cold_sweep, this, true)

    }

    /**
     * 更新状态
     */
    fun updateState(config: AirConditionerWidgetState) {
        // In the off state all seven detail views become INVISIBLE and keep their space in the
        // layout. In the on state they are all shown first, and the direction pair may be hidden
        // again below. Mode 2 picks the hot icon and every other mode the cold one.
        if (config.state) {
            // 显示
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.VISIBLE
            // 模式
            findCachedView<ImageView>(R.id.ivMode)!!.setImageResource(
                if (config.mode == 2) R.mipmap.ic_widget_creativity_air_conditioner_hot else R.mipmap.ic_widget_creativity_air_conditioner_cold
            )
            // 风速
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.setImageResource(when (config.windSpeed) {
                // Speeds other than 2 and 3, for example 1 or 0, use the speed-1 icon.
                2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
            })
            // 风向
            val hasWindSwing = config.windDirection == 1
            // Swing is shown only for windDirection == 1, which overrides the VISIBLE set above.
            // Only tvTemperature receives the number; tvTemperature2 keeps its layout text.
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility =
                if (hasWindSwing) View.VISIBLE else View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility =
                if (hasWindSwing) View.VISIBLE else View.INVISIBLE
            // 温度
            findCachedView<TextView>(R.id.tvTemperature)!!.text =
                config.temperature.toString()
        } else {
            // 隐藏
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.INVISIBLE
        }
    }

    //region [View 缓存]

    fun <T : View> findCachedView(@IdRes id: Int): T? {
        // A missing id makes the lambda's return exit the method with null before anything is
        // stored, so the next call searches again. Because the cast is unchecked, a wrong T only
        // fails at the caller.
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    /**
     * Later lookups go back to findViewById and refill the cache.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    //endregion

    /**
    * 设置背景
    */

    fun updateBackground(backgroundColorChoose: BackgroundColorChoose){
        // The loader receives ivBg, which may be null. Its trailing lambda sets the transparent
        // system color, and BackgroundLoader decides when that lambda runs.
        BackgroundLoader.load(context,findCachedView<ImageView>(R.id.ivBg), backgroundColorChoose) {
            findCachedView<ImageView>(R.id.ivBg)!!.setImageResource(android.R.color.transparent) // 使用透明色
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(alpha: Int) {
        // Alpha handling is left to AlphaApplier, and ivBg must exist or `!!` throws.
        AlphaApplier.applyAlpha(findCachedView<ImageView>(R.id.ivBg)!!, alpha)
    }
}
