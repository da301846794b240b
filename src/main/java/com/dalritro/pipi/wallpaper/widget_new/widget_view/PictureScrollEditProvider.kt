package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity

/**
 * 图片滚动 (4*2): two strips of photos, each from its own photo group, over a background and a border.
 */
class PictureScrollEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val config: PictureAlbumConfig by lazy {
        widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.forWidgetCode(widgetConfig.code)
    }

    private val viewLogic = PictureScrollViewLogic()

    override fun getLayoutId(code: String): Int = R.layout.layout_widget_picture_scroll_42_1_preview

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun bindWidget(context: Context) {
        config.photos.photos.indices.forEach { updatePhoto(it) }
        updateBorder()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updatePhoto(index: Int) {
        if (index == 0 || index == 1) viewLogic.setScrollImage(rootView, config, index)
    }

    override fun updatePhotoAt(groupIndex: Int, photoIndex: Int) = updatePhoto(groupIndex)

    override fun updateBorder() {
        viewLogic.applyBorder(rootView, widgetConfig, config)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, widgetConfig, choose)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView, alpha)
    }

    override fun toJson(): String = GsonUtils.toJson(config)
}
