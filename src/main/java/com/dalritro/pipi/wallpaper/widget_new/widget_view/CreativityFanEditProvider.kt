/*
 * Edits a creativity fan widget preview. Its config comes from the entity's saved config or,
 * failing that, the defaults for its code, and the editor changes it through background and alpha.
 * bindPreview picks the fan art for the code, then replays the stored values through those same
 * setters. toJson serializes whatever config then holds.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.StringCipher

/**
 * 创意风扇小部件
 */
class CreativityFanEditProvider(
    entity: ConfigItemEntity,
) : BaseEditProvider(entity) {

    /**
     * Parsed once, on first access; if the entity yields no config, the defaults for its code are
     * used instead.
     */
    private val configLazy by lazy {
        getEntity().parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(getEntity().code)
    }

    // 默认配置，供背景加载回调使用
    private val initialConfig = CreativityConfig.forWidgetCode(getEntity().code)

    private val config: CreativityConfig get() = configLazy

    override fun getWidgetKey(): String = StringCipher.decrypt("")

    override fun getLayoutId(code: String): Int {
        // Only Fan3_22 gets the 22_2 preview layout; every other code, Fan2_22 included, gets
        // 22_1.
        return if (code == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Recorded before loading, so toJson holds the choice whatever the loader does; the
        // callback sets ivBg to the code's default background, never the saved one.
        config.backgroundColor = choose
        val ivBg = getContentView().findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        BackgroundLoader.loadBackground(getContentView().context, ivBg, choose) {
            ivBg.setImageResource(initialConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        AlphaApplier.applyAlpha(getContentView().findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg), alpha)
    }

    override fun bindPreview(c: Context) {
        val base = getContentView().findViewById<ImageView>(R.id.ivFanBase)
        val fan = getContentView().findViewById<ImageView>(R.id.ivFan)
        val layer = getContentView().findViewById<ImageView>(R.id.ivFanLayer)
        // Unknown codes fall back to the fan1 images; for example, Fan3_22 sets base, fan and
        // layer to fan3_22_4, _3 and _2.
        when (getEntity().code) {
            WidgetType.Creativity_Fan3_22.code -> {
                base.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                fan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                layer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                base.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                fan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                layer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                base.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                fan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                layer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Replays saved values onto the bound views; each setter writes the same value back into
        // config, so config is left unchanged.
        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun playLayoutAnimation() {
        // With the safe call, a layout without fanFrameLayout simply plays no animation.
        getContentView().findViewById<FrameLayout?>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }

    /**
     * Reading config here runs the lazy parse if nothing has read it yet.
     */
    override fun toJson(): String = GsonUtils.toJson(config)
}
