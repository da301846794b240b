/*
 * Edits a creativity Ferris wheel widget preview whose only settings are background and alpha,
 * both applied to the bg image view. Config is parsed lazily from the entity, or defaulted from
 * its code. bindPreview replays it through the editor's own setters, and toJson serializes the
 * result.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity

class CreativityFerrisWheelEditProvider(
    entity: ConfigItemEntity,
) : BaseEditProvider(entity) {

    private val configLazy by lazy {
        getEntity().parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(getEntity().code)
    }

    // 默认配置，供背景加载回调使用
    private val initialConfig = CreativityConfig.forWidgetCode(getEntity().code)

    private val config: CreativityConfig get() = configLazy

    /**
     * Every code gets this same layout.
     */
    override fun getLayoutId(code: String): Int = R.layout.layout_widget_creativity_ferriswheel_22_1

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before loading; the callback falls back to the code's default background, not the
        // saved one.
        config.backgroundColor = choose
        val ivBg = getContentView().findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
        BackgroundLoader.loadBackground(getContentView().context, ivBg, choose) {
            ivBg.setImageResource(initialConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        // Alpha targets the same bg view that holds the background.
        AlphaApplier.applyAlpha(getContentView().findViewById<ImageView>(com.aldara.aestheticism.R.id.bg), alpha)
    }

    override fun bindPreview(c: Context) {
        // Only background and alpha are bound here, in that order.
        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun toJson(): String = GsonUtils.toJson(config)
}
