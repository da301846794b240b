/*
 * Shows one static wallpaper per detail page. Each bind loads the wallpaper image as a bitmap into
 * ivDetail, wires the set button and the page tap, and records the holder with the shared
 * WallPaperVideoController under its layout position. The set button's visibility is mirrored in
 * itemView.tag, which is true while the button is shown, so a tap on the page root can flip it.
 * Every bind starts with the button shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.BitmapTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.Transition
import unnamed.WallPaperVideoController

/**
 * 详情页静态壁纸制作Adapter
 */
class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    sourceTag: String?,
    var detailCallback: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    1,
    sourceTag,
    R.layout.layout_wallpaper_detail_4_static_make
) {

    /**
     * Tag and visibility change together. toggleSetButton reads only the tag, so changing one
     * without the other would make the next tap take the wrong branch.
     */
    private fun showSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    private fun hideSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }

    /**
     * Order matters here: loadDetailImage resets the button to shown before the listeners are
     * attached. The holders entry keyed by layoutPosition replaces any earlier item bound at that
     * position.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        loadDetailImage(holder, bean)
        bindClickListeners(holder, bean)
        detailCallback.apply {
            holders[holder.layoutPosition] = DetailItem(holder, bean)
        }
    }

    private fun loadDetailImage(holder: BaseViewHolder, bean: WallPaperBean) {
        showSetButton(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The bitmap arrives asynchronously. Once it is ready it is set on ivDetail, and only then
        // is loadGroupImage called with that same view, so loadGroupImage always sees the bitmap
        // already in place.
        ImageLoader2.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(
                            resource
                        )
                    loadGroupImage(
                        holder.itemView.findViewById(
                            R.id.ivDetail
                        ),
                        bean
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view: View ->
            onSetWallpaperClick(
                this,
                holder,
                bean,
                view
            )
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view: View ->
            toggleSetButton(
                holder,
                this,
                bean,
                view
            )
        }
    }

    private fun onSetWallpaperClick(
        adapter: Detail4StaticMakeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View
    ) {
        // DebouncingUtils.isValid returns false for a second click on the same view within 1000
        // ms, so a double tap reaches showApplyAd only once.
        if (!DebouncingUtils.isValid(view, 1000L)) return
        adapter.showApplyAd(holder, bean)
    }

    private fun toggleSetButton(
        holder: BaseViewHolder,
        adapter: Detail4StaticMakeAdapter,
        bean: WallPaperBean,
        view: View
    ) {
        // The tag is compared with true, so a tag that was never set counts as hidden and the tap
        // shows the button.
        if (holder.itemView.tag == true) {
            adapter.hideSetButton(
                holder,
                bean
            )
        } else {
            adapter.showSetButton(
                holder,
                bean
            )
        }
    }
}
