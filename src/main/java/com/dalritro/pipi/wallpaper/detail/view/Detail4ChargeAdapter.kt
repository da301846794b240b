package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.WallPaperVideoController

/**
 * Detail pages opened from the charge-animation list: the video plays, and the button applies it
 * as charge animation (BaseDetailAdapter.onApplyClick) instead of setting it as wallpaper.
 */
class Detail4ChargeAdapter(activity: AppCompatActivity, var controller: WallPaperVideoController) :
    BaseDetailAdapter(activity, 0, PageTag.CHARGE_ANIM.info, R.layout.layout_wallpaper_detail_4_dynamic) {

    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView.useController = false

        val cover = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        cover.visibility = View.VISIBLE
        ImageLoader2.with(context).load(item.wallpaperImg).into(cover)

        holder.itemView.findViewById<View>(R.id.setWallpaper).setOnClickListener {
            onApplyClick(holder, item)
        }
        holder.itemView.findViewById<View>(R.id.ivCollect)?.setOnClickListener { onCollectClick(item) }

        controller.holders[holder.layoutPosition] = DetailItem(holder, item)
    }
}
