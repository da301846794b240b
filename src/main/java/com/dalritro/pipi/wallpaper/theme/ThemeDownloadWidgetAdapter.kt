/*
 * Lists widget preview images, each shown at half the screen width with a height that keeps the
 * bitmap's aspect ratio. convert tags the row with its item and loads the bitmap asynchronously
 * through ImageLoader2. When the bitmap arrives, it resizes the ImageView and sets the image, but
 * only if the row still shows that same item.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.BitmapTarget
import unnamed.ImageItem2
import unnamed.ImageLoader2
import unnamed.ImageTarget

class ThemeDownloadWidgetAdapter :
    BaseQuickAdapter<ImageItem2, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    /**
     * Computed once on first use, so later screen-width changes, such as after rotation, are not
     * picked up.
     */
    private val imgWidget by lazy {
        ScreenUtils.getScreenWidth() / 2 //view 的宽度
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem2) {
        // Records which item this recycled row currently shows, so that late image loads can be
        // checked against it.
        holder.itemView.tag = item
        ImageLoader2.with(context)
            .asBitmap()
            .load(item.url)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTarget<in Bitmap>?
                ) {
                    // If the row was rebound to another item while loading, the bitmap is dropped
                    // so it does not overwrite the newer image.
                    if (holder.itemView.tag != item) return
                    val ivWidget =holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    val originWidth = resource.width
                    val originHeight = resource.height
                    // Multiplying before dividing keeps integer precision. For example, a
                    // 540-pixel width and a 1080x720 bitmap give 540*720/1080 = 360.
                    val newHeight = (getWidgetWidth() * originHeight / originWidth)
                    val layoutParams =ivWidget.layoutParams
                    layoutParams.height=newHeight
                    layoutParams.width=getWidgetWidth()
                    ivWidget.layoutParams=layoutParams
                    ivWidget.setImageBitmap(resource)


                }

            })
    }

    fun getWidgetWidth(): Int {
        return imgWidget
    }


}
