/*
 * Renders the two scrolling photo strips, the border and the background of a picture-album widget.
 * It draws them both into a live View for in-app preview and into RemoteViews for the home-screen
 * widget. Each strip is made by inflating an offscreen image-row layout, filling its numbered
 * ImageViews from the chosen album or from bundled default images, and rasterising the result to a
 * bitmap 883dp wide. The which index picks the strip, with 0 targeting ivTop and any other value
 * ivBottom, and it also indexes current.photos.photos.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BorderRenderer
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetUtils

/**
 * @brief 图片滚动
 */
class PictureScrollViewLogic {

    /**
     * Falls back to renderDefaultBitmap when which is out of range or the chosen album has no
     * photos. Otherwise the entry at which is cast to MultiPhotoListBean, and that cast throws for
     * any other type.
     */
    private fun renderAlbumBitmap(context: Context, current: PictureAlbumConfig, which: Int): Bitmap {
      if (which >= 0 && which < current.photos.photos.size) {
        val photos = (current.photos.photos[which] as MultiPhotoListBean).photos
        val photoMax = (current.photos.photos[which] as MultiPhotoListBean).maxNum
        var photoIterator = photos.iterator()
        if (!photoIterator.hasNext()) {
          return renderDefaultBitmap(context, which)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // Slots 1 to maxNum are looked up by a resource name built from a prefix plus the slot
        // number. Slots with no matching view are skipped without using up a photo.
        for (i in 1..photoMax) {
          val img = view.findViewById<ImageView>(context.resources.getIdentifier(StringCipher.decode("") + i, StringCipher.decode(""), context.packageName))
          if (img != null) {
            // Restarting the iterator repeats photos when there are fewer photos than slots: 3
            // photos with maxNum 5 fill the slots with photos 1, 2, 3, 1, 2.
            if (!photoIterator.hasNext()) {
              photoIterator = photos.iterator()
            }
            WidgetUtils.setImageFromPath(photoIterator.next().fileUrl, img)
          }
        }
        // The strip is rasterised at a fixed 883dp width and the pipi_dp_62 height, whatever the
        // size of the target view.
        return WidgetUtils.createViewBitmap(
          view, SizeUtils.dp2px(883f), context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
        )
      }
      return renderDefaultBitmap(context, which)
    }

    private fun renderDefaultBitmap(context: Context, which: Int): Bitmap {
      val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
      // Strip 0 cycles through five bundled images and every other index cycles through six, so
      // the two strips look different.
      val imgList = if (which == 0) {
        listOf(
          R.mipmap.img_widget_picture_scroll_42_default_1,
          R.mipmap.img_widget_picture_scroll_42_default_2,
          R.mipmap.img_widget_picture_scroll_42_default_3,
          R.mipmap.img_widget_picture_scroll_42_default_4,
          R.mipmap.img_widget_picture_scroll_42_default_5)
      } else {
        listOf(
          R.mipmap.img_widget_picture_scroll_42_default_6,
          R.mipmap.img_widget_picture_scroll_42_default_7,
          R.mipmap.img_widget_picture_scroll_42_default_8,
          R.mipmap.img_widget_picture_scroll_42_default_9,
          R.mipmap.img_widget_picture_scroll_42_default_10,
          R.mipmap.img_widget_picture_scroll_42_default_11)
      }
      var imageVal = imgList.iterator()
      // Ten slots are tried whatever the list length. With which 1 they receive images 6 to 11 and
      // then 6 to 9 again.
      for (i in 1..10) {
        val img = view.findViewById<ImageView>(context.resources.getIdentifier(StringCipher.decode("") + i, StringCipher.decode(""), context.packageName))
        if (img != null) {
          if (!imageVal.hasNext())
            imageVal = imgList.iterator()
          img.setImageResource(imageVal.next())
        }
      }
      return WidgetUtils.createViewBitmap(
        view, SizeUtils.dp2px(883f), context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
      )
    }

    fun updateBackgroundColor(rootView: View, vm: ConfigItemEntity, newVm: BackgroundColorChoose) {
      // Update background image
      val bgImage = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
      val context = rootView.context
      // If the loader invokes the fallback callback, the background becomes plain black.
      BackgroundLoader.applyBackground(context, bgImage, newVm) {
        bgImage.setImageResource(android.R.color.black)
      }
    }

    fun setRemoteBorder(rv: RemoteViews, context: Context, vm: ConfigItemEntity, current: PictureAlbumConfig) {
      val resId = BorderRenderer.getBorderResId(vm, current.border.borderBean.borderName)
      val layout = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
      val bgImage = layout.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
      // A resId of -1 means no border resource was found, and the template's own image is left
      // unchanged.
      if (resId != -1) {
        bgImage.setImageResource(resId)
      }
      // RemoteViews cannot carry an inflated View, so the layout is captured as a bitmap and sent
      // to ivBorder.
      rv.setImageViewBitmap(R.id.ivBorder, WidgetUtils.captureViewBitmap(layout, vm))
    }

    fun setRemoteScrollImage(rv: RemoteViews, context: Context, current: PictureAlbumConfig, which: Int) {
      // Gives the home-screen widget the same strip bitmap that setScrollImage shows in the live
      // preview.
      rv.setImageViewBitmap(if (which==0) R.id.ivTop else R.id.ivBottom, renderAlbumBitmap(context, current, which))
    }

    fun applyBorder(rootView: View, vm: ConfigItemEntity, current: PictureAlbumConfig) {
      val borderImg = rootView.findViewById<ImageView>(R.id.ivBorder)
      // The border in the live view is drawn by BorderRenderer from the configured border name,
      // rather than being captured as a bitmap as in setRemoteBorder.
      BorderRenderer.renderBorder(borderImg, vm, current.border.borderBean.borderName)
    }

    fun setScrollImage(rootView: View, current: PictureAlbumConfig, which: Int) {
      val context = rootView.context
      // The bitmap is rebuilt on every call; nothing caches it between the preview and remote
      // paths.
      val bitmap = renderAlbumBitmap(context, current, which)
      val v = rootView.findViewById<ImageView>(if (which == 0) R.id.ivTop else R.id.ivBottom)
      v.setImageBitmap(bitmap)
    }

    fun updateBackgroundAlpha(rootView: View, newVm: Int) {
      val bgImage = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
      // Only the background image takes the alpha; the strips and the border keep full opacity.
      AlphaApplier.applyAlpha(bgImage, newVm)
    }
}
