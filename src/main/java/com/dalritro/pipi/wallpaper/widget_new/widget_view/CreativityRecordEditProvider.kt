/*
 * Drives the edit-mode preview of a record desktop widget. The config is parsed once from the view
 * model, or built from the defaults for vm.code, and every edit writes into that same object
 * before restyling the preview view. setupPreview sets the three record images and then replays
 * the stored background color and alpha through the same setters the editor calls. Because of
 * this, what the preview shows and what getConfigJson serializes come from one config object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.StringCipher

/**
 * 唱片相关桌面的编辑态能力实现，实现了桌面编辑的一些基本能力（详见[BaseEditProvider]）。
 */
class CreativityRecordEditProvider(data: ConfigItemEntity) : BaseEditProvider(data) {
    /**
     * Parsed on first access. When parseConfig returns null, the defaults for vm.code are used, so
     * config is never null.
     */
    private val configLazy by lazy {
        vm.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(vm.code)
    }
    private val config: CreativityConfig
        inline get() = configLazy

    /**
     * Built by its own call rather than taken from config. setBackgroundColor uses its background
     * resource as the image set in the loader's callback.
     */
    private val defaultConfig = CreativityConfig.forWidgetCode(vm.code)

    override fun getStyleName(): String {
        return StringCipher.encode("")
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setupPreview(context: Context) {
        val ivRecordBase = view.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = view.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = view.findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        // The choice is stored before loading starts, so getConfigJson reflects it whatever the
        // loader does.
        config.backgroundColor = choose
        val ivBg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        // The lambda sets the default config's background resource on ivBg; config keeps the
        // user's choice either way.
        BackgroundLoader.loadBackground(view.context, ivBg, choose) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        val ivBg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        AlphaApplier.applyAlpha(ivBg, alpha)
    }

    override fun refreshLayoutAnimation() {
        // The null-safe call lets a preview layout without fanFrameLayout skip the animation
        // instead of throwing.
        view.findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }

    /**
     * styleName is ignored, so every style gets the same preview layout.
     */
    override fun getPreviewLayoutRes(styleName: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }
}
