/*
 * Binds one static wallpaper page in a detail pager. Each bind loads the wallpaper as a bitmap
 * into ivDetail, fills the collect icon, count and name, and wires the action buttons, three of
 * which are debounced. It also records the holder and item in the shared video controller under
 * the holder's layout position. A float panel is shown on every bind and toggled by tapping the
 * root, with its shown state stored in the item view's tag. Page selection does nothing for this
 * static layout.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_static.view.*
import unnamed.BitmapTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.Transition
import unnamed.WallPaperVideoController

class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    videoTypeName: String?,
    var wallpaperCache: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    1,
    videoTypeName,
    R.layout.fingertip_layout_wallpaper_detail_4_static
) {
    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        setClickListeners(holder, item)
        // Stores the holder at its current layout position, replacing any earlier entry for that
        // position, so the controller can reach the page's views and data by position.
        wallpaperCache.holders[holder.layoutPosition] = DetailItem(holder, item)
    }

    override fun onPageSelected(position: Int) {}

    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {
        // Each bind resets the panel to visible and the tag to true, so a recycled view does not
        // carry over another page's hidden panel.
        showFloatPanel(holder, item)
        bindCollectInfo(holder, item)

        // Configure surface view for static
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.useController = false
        holder.itemView.ivDetail.visibility = View.VISIBLE

        // Load image into ivDetail and apply group image
        ImageLoader2.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                // The group image is applied only after the bitmap arrives. If loading never
                // succeeds, neither image is set, and the empty onLoadCleared leaves ivDetail's
                // current bitmap as it is.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.ivDetail.setImageBitmap(resource)
                    loadGroupImage(holder.itemView.ivDetail, item)
                }
            })
    }

    private fun bindCollectInfo(holder: BaseViewHolder, item: WallPaperBean) {
        setCollectIcon(holder.itemView.ivCollect, item.collectStatus)
        setLargeCountText(holder.itemView.tvCollect, item.collectNum)
        holder.itemView.tvDesc.text = item.wallpaperName
    }

    private fun setClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // Debounced per view for 1000 ms, so a second tap within a second of the last accepted
            // one is ignored.
            if (DebouncingUtils.isValid(it, 1000L))
                onSetClick(holder, item)
        }
        holder.itemView.ivDownload.setOnClickListener {
            // Debounces on ivDownload itself, the same view that was tapped, so it has its own
            // one-second window. This button triggers onApplyClick.
            if (DebouncingUtils.isValid(holder.itemView.ivDownload, 1000L))
                onApplyClick(holder, item)
        }
        holder.itemView.flRoot.setOnClickListener {
            // The check is true only when the tag is the Boolean true, so a null or unset tag
            // shows the panel.
            if (holder.itemView.tag == true) hideFloatPanel(holder, item) else showFloatPanel(holder, item)
        }
        holder.itemView.ivCollect.setOnClickListener {
            if (DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L))
                onCollectClick(item)
        }
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
    }

    /**
     * Mirrors showFloatPanel, keeping the tag and clFloat's visibility in step so the next root
     * tap toggles correctly.
     */
    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.clFloat.visibility = View.GONE
        holder.itemView.tag = false
    }
}
