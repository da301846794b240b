/*
 * Drives the edit screen for a vertical photo album widget with a 3:4 preview. It keeps one
 * PictureAlbumConfig, read from the widget's stored config or else built from defaults for the
 * widget code. Each edit callback first stores the new value in that config and then has
 * PictureVerticalAlbumViewLogic repaint the preview root view. onBind replays every stored setting
 * onto a freshly inflated view, serialize writes the config as JSON, and onSave also sends a
 * tracking event built from the same config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.EventTracker
import unnamed.ListFactory
import unnamed.StringCipher

/**
 * 竖版照片集
 */
class PictureVerticalAlbumEditProvider(vm: ConfigItemEntity):BaseEditProvider(vm) {

    /**
     * Parsed on first access only; when parsing yields null the defaults for the widget code are
     * used instead, so every later read of config sees a non-null object.
     */
    private val configLazy = lazy {
        widgetConfig().parseConfig(PictureAlbumConfig::class.java)?: PictureAlbumConfig.forWidgetCode(widgetConfig().code)
    }
    private val config:PictureAlbumConfig by configLazy

    /**
     * All view changes go through this helper; this provider only keeps config in step with what
     * the helper paints.
     */
    private val viewLogic = PictureVerticalAlbumViewLogic()

    override fun layoutId(type: String) =R.layout.layout_widget_vertical_photo_album_44_1_preview

    /**
     * The value is stored before repainting so that serialize and a later onBind see the same
     * color that is on screen.
     */
    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView(),widgetConfig(),bean)
    }

    override fun onAlphaChanged(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView(),alpha)
    }

    /**
     * Photos, text and border are config objects handed out directly, while the color and alpha
     * entries are wrapped anew on each call from the current values.
     */
    override fun editConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.text,
            config.border,
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    /**
     * Rebuilds the whole preview from config; background and alpha go through their change
     * handlers, which write the same values back into config before repainting.
     */
    override fun onBind(context: Context) {
        updateTitle()
        updateBorder()
        // One repaint per photo group, with the group's position used as the index.
        config.photos.photos.forEachIndexed { index, _ ->
            updatePhoto(index)
        }
        onBackgroundColorChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    /**
     * This widget offers a single 3:4 size.
     */
    override fun sizes(): List<Size> {
        return ListFactory.create(Size(3,4))
    }

    /**
     * Index checks, if any, are left to the view logic; this method only forwards.
     */
    override fun updatePhoto(index: Int) {
        viewLogic.updatePhotos(rootView(),config,index)
    }


    override fun updateTitle() {
        viewLogic.updateTitle(rootView(),config)
    }

    override fun updateBorder() {
        viewLogic.updateBorder(rootView(),widgetConfig(),config)
    }

    override fun serialize(): String {
        return GsonUtils.toJson(config)
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView(),widgetConfig(),choose)
    }

    /**
     * After the base save, two strings are built by joining, per group, the maximum photo count
     * and the current photo count.
     */
    override fun onSave() {
        super.onSave()
        //图集每格张数
        val albumPhotoMaxCount = config.photos.photos.joinToString(StringCipher.encode("")) { it.maxNum.toString() }
        //图集每格照片数量
        val albumPhotoCount = config.photos.photos.joinToString(StringCipher.encode("")) { it.photos.size.toString() }
        //边框名称
        val borderName = config.border.borderBean.recordName
        // widgetType falls back to a blank value when no detail activity is held or its weak
        // reference has been cleared.
        EventTracker.track(
            eventId=StringCipher.encode(""),
            event = EventTracker.buildEvent(
                version = StringCipher.encode(""),
                key = StringCipher.encode(""),
                borderType = borderName,
                albumPhotoCount = albumPhotoCount,
                albumPhotoMaxCount = albumPhotoMaxCount,
                widgetType = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()?: "",
                widgetCode = widgetConfig().code
            )
        )
    }
}
