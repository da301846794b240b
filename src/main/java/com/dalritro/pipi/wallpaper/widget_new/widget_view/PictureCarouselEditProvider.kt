/*
 * Drives the edit screen for picture carousel widgets, sharing one lazily built PictureConfig
 * across all methods. init draws the border into R.id.ivBorder and then the first photo group into
 * R.id.image, so contentView must already be inflated. editConfigs exposes the photo, polling
 * interval and border sections, toJson serializes the whole config, and onSave reports the chosen
 * photos, frame and interval as a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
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
 * Edit provider for the picture carousel widgets.
 */
class PictureCarouselEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    // Parsed item config, or the default config for the widget code
    private val configLazy = lazy {
        // parseConfig may return null, in which case a default config built from the widget code
        // is used, so config is never null.
        item.parseConfig(PictureConfig::class.java) ?: PictureConfig.forWidgetCode(item.code)
    }
    /**
     * The first read of config triggers the parse; every later read returns that same instance.
     */
    private val config: PictureConfig by configLazy

    override fun onSave() {
        super.onSave()
        // Each photo group's maxNum is joined in group order, so groups with limits 9 and 3 give
        // "9", the separator, then "3".
        val maxCanSelectPictureSize = config.photos.photos
            .joinToString(StringCipher.encode("")) { it.maxNum.toString() }
        // Uses the same order as the maxNum string, so the count at each position belongs to the
        // same group as the limit at that position.
        val selectPictureSize = config.photos.photos
            .joinToString(StringCipher.encode("")) { it.photos.size.toString() }
        val pollingInterval = config.pollingInterval.interval
        val frameType = config.border.borderBean.recordName
        // widgetDetailNo falls back to "" when there is no current detail activity or its weak
        // reference has been cleared.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""), StringCipher.encode(""),
                imageNums = selectPictureSize,
                albumIds = maxCanSelectPictureSize,
                frameType = frameType,
                pollingInterval = pollingInterval.toInt(),
                widgetDetailNo = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                widgetCode = item.code

            )
        )
    }

    /**
     * Indices outside the photo groups are ignored, and only group 0 has a view to draw into; any
     * other valid index does nothing.
     */
    override fun refreshPreview(index: Int) {
        if (index < 0 || index >= config.photos.photos.size) return
        if (index == 0) {
            val imageView = contentView.findViewById<ImageView>(R.id.image)
            // The image view is null-checked, so a layout without R.id.image skips drawing.
            if (imageView != null) {
                // An empty group shows a placeholder chosen by widget code; most 22 and 44
                // variants of one design share a single image.
                if (config.photos.photos[index].photos.isEmpty()) {
                    when (item.code) {
                        WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                        }


                        WidgetType.Picture_Polaroid_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                        }


                        WidgetType.Picture_Film_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_film_default_44)
                        }


                        WidgetType.Picture_Simple_Tv_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                        }


                        WidgetType.Picture_National_Day_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_national_default_44)
                        }

                        WidgetType.Picture_MidAutumn_Day_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                        }

                        WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                        }

                        WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                        }

                        WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                        }

                        WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                        }


                        WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                            imageView.setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                        }

                        WidgetType.Picture_Carousel_Normal_42.code -> {
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                        }

                        WidgetType.Picture_Carousel_Normal_44.code -> {
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                        }


                        else -> {
                            // Any code not listed above, including the 22 normal carousel, gets
                            // the 22 normal placeholder.
                            imageView.setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                        }
                    }
                } else {
                    // A non-empty group previews only its first photo.
                    ImageLoader2.with(contentView.context).load(config.photos.photos[index].photos[0].fileUrl).into(
                        imageView
                    )
                }
            }
        }
    }


    /**
     * Background color changes have no effect on this widget.
     */
    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
    }

    /**
     * The list order sets the order of the edit sections: photos, then polling interval, then
     * border.
     */
    override fun editConfigs(): List<EditConfig> =
        listOf(config.photos, config.pollingInterval, config.border)

    /**
     * The border is drawn before the preview image, and only group 0 is previewed.
     */
    override fun init(context: Context) {
        refreshBorder()
        refreshPreview(0)
    }


    /**
     * The item category selects the layout, and any category that matches no branch uses the 22_1
     * layout.
     */
    override fun getLayoutRes(recordName: String) = when (item.category) {
        StringCipher.encode("") -> R.layout.view_widget_picture_carousel_42_1
        StringCipher.encode("") -> R.layout.view_widget_picture_carousel_44_1
        else -> R.layout.view_widget_picture_carousel_22_1
    }

    /**
     * Serializes the whole shared config, including edits made through the sections returned by
     * editConfigs.
     */
    override fun toJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Gives the preview aspect ratio: the matching category is 16:9 and every other category is
     * square.
     */
    override val sizes: List<Size>
        get() = when (item.category) {
            StringCipher.encode("") -> listOf(Size(16, 9))
            else -> listOf(Size(1, 1))
        }

    /**
     * Shows one chosen photo of group 0; the call returns without drawing when either index is out
     * of range, and any group other than 0 is ignored.
     */
    override fun loadPhotoItem(dataIndex: Int, photoIndex: Int) {
        if (dataIndex < 0 || dataIndex >= config.photos.photos.size) return
        if (dataIndex == 0) {
            if (photoIndex < 0 || photoIndex >= config.photos.photos[dataIndex].photos.size) {
                return
            }
            val imageView = contentView.findViewById<ImageView>(R.id.image)
            ImageLoader2.with(contentView.context).load(config.photos.photos[dataIndex].photos[photoIndex].fileUrl)
                .into(imageView)
        }
    }

    override fun refreshBorder() {
        val ivBorder = contentView.findViewById<ImageView>(R.id.ivBorder)
        // The border image is picked from the selected border's borderName together with the item.
        BorderRenderer.render(ivBorder, item, config.border.borderBean.borderName)
    }
}
