/*
 * Drives the edit screen for a photo wall widget whose preview has numbered image slots, one per
 * photo group. It keeps one PictureConfig, read from the stored widget config or else built from
 * defaults for the widget code. Each slot's ImageView is found at runtime by a resource name built
 * from a prefix and the 1-based slot number. A slot with an empty group shows a built-in
 * placeholder, otherwise the first photo is loaded through ImageLoader2. Only photos, rotation
 * interval and border can be edited, background color changes are ignored, and onSave sends a
 * tracking event with counts, interval and border.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import unnamed.ConfigItemEntity
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher

/**
 * 照片墙
 */
class PictureWallEditProvider(vm: ConfigItemEntity): BaseEditProvider(vm) {
    /**
     * Parsed on first access only; when parsing yields null the widget code's defaults are used,
     * so config is non-null from then on.
     */
    private val configLazy = lazy {
        widgetConfig().parseConfig(PictureConfig::class.java)?:PictureConfig.forWidgetCode(widgetConfig().code)
    }
    private val config: PictureConfig by configLazy

    /**
     * No text color, background or alpha entries, unlike the album provider.
     */
    override fun editConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.pollingInterval,
            config.border,
        )
    }

    override fun layoutId(type: String) =R.layout.view_widget_picture_wall_1_42_1

    /**
     * An index outside the group list is silently ignored.
     */
    override fun updatePhoto(index: Int) {
        if (index >= 0 && index<config.photos.photos.size){
            // Resolves the slot view by name, so group 0 maps to the name ending in 1; if no such
            // resource exists getIdentifier returns 0, findViewById gives null and the let below
            // does nothing.
            val id = rootView().context.resources.getIdentifier(StringCipher.encode("")+(index+1),StringCipher.encode(""),rootView().context.packageName)
            val ivImage = rootView().findViewById<ImageView>(id)
            ivImage?.let {
                if (config.photos.photos[index].photos.isEmpty()){
                    // Index 0 and 1 have their own placeholder; index 2 and any higher index share
                    // the third.
                    val drawable = when(index){
                        0-> R.mipmap.img_widget_picture_wall_simple_default_42_1
                        1-> R.mipmap.img_widget_picture_wall_simple_default_42_2
                        else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                    }
                    ivImage.setImageResource(drawable)
                }else {
                    // Only the first photo of a group is shown here; other photos are shown
                    // through updatePhotoAt.
                    ImageLoader2.with(rootView().context).load(config.photos.photos[index].photos[0].fileUrl).into(ivImage)
                }
            }
        }
    }

    /**
     * Shows one chosen photo of a group in that group's slot; both indices must be valid, so there
     * is no placeholder path.
     */
    override fun updatePhotoAt(groupIndex: Int, photoIndex: Int) {
        if (groupIndex in config.photos.photos.indices && photoIndex in config.photos.photos[groupIndex].photos.indices){
            // Same name-based slot lookup as updatePhoto, keyed by the group number plus one.
            val id = rootView().context.resources.getIdentifier(StringCipher.encode("")+(groupIndex+1),StringCipher.encode(""),rootView().context.packageName)
            val ivImage = rootView().findViewById<ImageView>(id)
            ivImage?.let {
                ImageLoader2.with(rootView().context).load(config.photos.photos[groupIndex].photos[photoIndex].fileUrl).into(ivImage)
            }
        }
    }

    /**
     * Only the border and the photo slots are restored; there is no title, color or alpha to
     * replay.
     */
    override fun onBind(context: Context) {
        updateBorder()
        config.photos.photos.forEachIndexed { index, _ ->
            updatePhoto(index)
        }
    }

    /**
     * Three entries, each of them 3:4.
     */
    override fun sizes(): List<Size> {
        return listOf(
            Size(3,4),
            Size(3,4),
            Size(3,4)
        )
    }

    override fun serialize(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The border is drawn from borderName, while the tracking event in onSave reports recordName.
     */
    override fun updateBorder() {
        val ivBorder = rootView().findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.render(ivBorder,widgetConfig(),config.border.borderBean.borderName)
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        // 照片墙无背景色设置
    }

    /**
     * After the base save, per-group maximum and current photo counts are joined into strings, and
     * the rotation interval is read from config.
     */
    override fun onSave() {
        super.onSave()
        //照片集每格张数
        val albumPhotoMaxCount = config.photos.photos.joinToString(StringCipher.encode("")) { it.maxNum.toString() }
        //照片集每格照片数量
        val albumPhotoCount = config.photos.photos.joinToString(StringCipher.encode("")) { it.photos.size.toString() }
        //照片墙轮播间隔
        val wallInterval = config.pollingInterval.interval
        //边框名称
        val borderName = config.border.borderBean.recordName
        // wallInterval is passed through toInt(); widgetType falls back to a blank value when no
        // detail activity is reachable.
        EventTracker.track(
            eventId=StringCipher.encode(""),
            event = EventTracker.buildEvent(
                version = StringCipher.encode(""),
                key = StringCipher.encode(""),
                borderType = borderName,
                albumPhotoCount = albumPhotoCount,
                albumPhotoMaxCount = albumPhotoMaxCount,
                widgetType = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode()?:"",
                wallInterval = wallInterval.toInt(),
                widgetCode = widgetConfig().code
            )
        )
    }
}
