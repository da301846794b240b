/*
 * Binds the guest version of the wallpaper detail page. It shows an overlay group, sets the player
 * view to zoom-fill without controls, and loads the wallpaper image into the still image view. As
 * in the other detail adapters, each bound holder is stored with its bean in the shared
 * controller's holders, keyed by layout position. The set button still calls onSetClick, but here
 * that override sends the user to the launcher rather than applying a wallpaper. Tapping the root
 * toggles the overlay, and the item view's tag records whether it is shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AppStateManager
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.WallPaperVideoController

class Detail4GuestAdapter(activity: AppCompatActivity, var holderCache: WallPaperVideoController):
    BaseDetailAdapter(activity, 0, StringCipher.encode(""),
        R.layout.layout_wallpaper_detail_4_guest){

    // The item view's tag records whether the overlay group is currently shown
    private fun showGroup(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = true
        helper.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        helper.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    override fun bindItem(helper: BaseViewHolder, item: WallPaperBean) {
        bindMedia(helper, item)
        bindClicks(helper, item)

        // The entry is keyed by layoutPosition, so code reading holderCache by page position finds
        // this holder and its bean.
        holderCache.holders.put(helper.layoutPosition, DetailItem(helper, item))
    }

    private fun bindMedia(helper: BaseViewHolder, item: WallPaperBean) {
        // Showing the group on every bind sets the tag to true, so the first tap on the root
        // always hides the overlay.
        showGroup(helper, item)

        // Cropping zoom fills the page, and with useController false the player shows no playback
        // controls of its own.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        ImageLoader2
            .with(context)
            .load(item.wallpaperImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClicks(helper: BaseViewHolder, item: WallPaperBean) {
        // In the guest layout the set button is tvSetWallpaper, and it is the only action wired
        // besides the root toggle.
        helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetClick(helper, item)
        }

        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag that is not exactly true, including null, is treated as hidden, so the tap
            // shows the group.
            if (helper.itemView.tag == true) {
                hideGroup(helper, item)
            } else {
                showGroup(helper, item)
            }
        }
    }

    /**
     * Every set request from the guest page goes to AppStateManager.redirectToLauncher with the
     * activity, whatever the item or canFeed value.
     */
    override fun onSetClick(helper: BaseViewHolder, item: WallPaperBean, canFeed: Boolean) {
        AppStateManager.redirectToLauncher(activity)
    }
}
