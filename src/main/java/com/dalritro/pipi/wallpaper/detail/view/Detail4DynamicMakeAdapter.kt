/*
 * Binds each dynamic wallpaper detail page: it shows a floating panel, sets the player view to
 * zoom-fill with no on-screen controls, loads the wallpaper image into the still image view, and
 * wires the decorate, download and set buttons to the base adapter's handlers. bindItem stores
 * each bound holder and its bean in the shared controller's holders, keyed by layout position.
 * onPageSelected later reads that entry back to rerun bindExtras for the page that became current.
 * Tapping the root toggles the panel, and the item view's tag acts as the shown flag.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.WallPaperVideoController

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    title: String?,
    var holderCache: WallPaperVideoController
) : BaseDetailAdapter(activity, 0, title, R.layout.layout_wallpaper_detail_4_dynamic_make) {

    // The item view's tag records whether the floating panel is currently shown
    private fun showFloat(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Reads the entry bindItem stored for this position; if there is none, the non-null assertion
     * throws and the catch ends the call, so no page is rebound.
     */
    override fun onPageSelected(position: Int) {
        try {
            val detailItem: DetailItem?
            detailItem = holderCache.holders.get(position) as DetailItem?
            bindExtras(detailItem!!.holder, detailItem.bean)
        } catch (e: Exception) {
        }
    }

    override fun bindItem(helper: BaseViewHolder, item: WallPaperBean) {
        bindMedia(helper, item)
        bindClicks(helper, item)

        // Stored after media and clicks are set up, so onPageSelected only ever gets a holder that
        // is already fully bound for this position.
        holderCache.holders.put(helper.layoutPosition, DetailItem(helper, item))
    }

    private fun bindExtras(helper: BaseViewHolder, item: WallPaperBean) {
    }

    private fun bindMedia(helper: BaseViewHolder, item: WallPaperBean) {
        // Starting with the panel shown puts the tag in a known true state, so the first tap on
        // the root hides the panel.
        showFloat(helper, item)

        bindExtras(helper, item)

        // Zoom mode fills the view by cropping instead of letterboxing, and turning the controller
        // off keeps the player from showing its own playback controls.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // The image comes from the bean's wallpaperImg and is loaded into the same ivDetail view
        // that was just made visible.
        ImageLoader2
            .with(context)
            .load(item.wallpaperImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClicks(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            onDecorateClick(helper, item)
        }

        helper.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            onDownloadClick(helper, item)
        }

        helper.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetClick(helper, item)
        }

        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is compared with true, so a null or non-Boolean tag counts as hidden and the
            // tap shows the panel.
            if (helper.itemView.tag == true) {
                hideFloat(helper, item)
            } else {
                showFloat(helper, item)
            }
        }
    }
}
