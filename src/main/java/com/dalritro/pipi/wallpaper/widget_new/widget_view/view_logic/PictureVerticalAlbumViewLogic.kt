/*
 * Applies a picture-album widget's settings to an already inflated view, one aspect per call:
 * border, text color, title, background color and alpha, and the photo grid. Each method looks up
 * its own child views by id, so the calls are independent of one another. Default text and
 * background colors come from PictureAlbumConfig.forWidgetCode for the widget's code. Photos come
 * from the passed config, indexed by day.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.ArrayList

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BorderRenderer
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class PictureVerticalAlbumViewLogic {
    fun updateBorder(
        view: View,
        vm: WidgetConfig,
        config: PictureAlbumConfig
    ) {
        // BorderRenderer draws the border image from the border name stored in config, with vm
        // passed through to it.
        val ivBorder =
            view.findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.renderBorder(ivBorder, vm, config.border.borderBean.borderName)
    }

    fun updateTextColor(view: View, vm: WidgetConfig, bean: ColorBean) {
        // Per-code defaults, read by the block given to TextColorHelper below.
        val pr = PictureAlbumConfig.forWidgetCode(vm.code)
        val textList = ArrayList<TextView>()

        // Gathers the view's TextViews into textList. Each one then gets bean's color through
        // TextColorHelper, and the block supplies this widget code's default text color.
        WidgetUtils.collectTextViews(view, textList)
        textList.forEach { text ->
            TextColorHelper.setColorOrDisable(text, bean) {
                text.setTextColor(pr.textColor.color)
            }
        }
    }

    fun updateTitle(
        view: View,
        config: PictureAlbumConfig) {
        val tvTitle =
            view.findViewById<TextView>(com.aldara.aestheticism.R.id.tvTitle)
        tvTitle.text = config.text.text
    }

    fun updateBackgroundColor(
        view: View,
        vm: WidgetConfig,
        choose: BackgroundColorChoose
    ) {
        val pr = PictureAlbumConfig.forWidgetCode(vm.code)
        // The block handed to BackgroundLoader.load sets this widget code's default background
        // resource from pr.
        val bg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
        BackgroundLoader.load(view.context, bg, choose) {
            bg.setImageResource(pr.backgroundColor.resId)
        }
    }

    fun updateBackgroundAlpha(view: View, f: Int) {
        val bg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
        AlphaApplier.applyAlpha(bg, f)
    }

    fun updatePhotos(view: View, config: PictureAlbumConfig, day: Int) {
        // day selects one entry of config.photos.photos. Negative or out-of-range days leave the
        // view unchanged.
        if (day < 0 || day >= config.photos.photos.size) return
        val photosVO = config.photos.photos[day]
        // The entry must be a MultiPhotoListBean, or the cast throws ClassCastException.
        val imagePaths = photosVO as MultiPhotoListBean
        var index = 0
        for (imagePath in imagePaths.photos) {
            // Slot ids are looked up by name: a prefix from StringCipher.decrypt followed by a
            // 1-based slot number. So photo 0 goes into slot 1, photo 1 into slot 2, and so on.
            val imageViewId = view.context.resources.getIdentifier("${StringCipher.decrypt("")}${index + 1}", StringCipher.decrypt(""), view.context.packageName)

            val imageView = view.findViewById<ImageView>(imageViewId)
            WidgetUtils.setImageFromPath(imagePath.fileUrl, imageView)
            index++
        }
        // fill the remaining slots with placeholder images
        if (imagePaths.photos.size in 0..3) {
            // Counts down from the last slot (id 3, slot 4) and fills 4 - size slots, so only the
            // slots after the photos get placeholders. For example, 1 photo gives ids 3, 2, 1
            // (slots 4, 3, 2), 0 photos fill all four, and 4 photos skip this block.
            var id = 3
            for (index in  (3 - imagePaths.photos.size) downTo 0) {
                val imageViewId = view.context.resources.getIdentifier("${StringCipher.decrypt("")}${id + 1}", StringCipher.decrypt(""), view.context.packageName)

                view.findViewById<ImageView>(imageViewId).setImageResource(
                    when(id) {
                        0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                        1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                        2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                        else -> R.mipmap.img_widget_vertical_photo_album_44_4
                    }
                )
                id--
            }
        }
    }
}
