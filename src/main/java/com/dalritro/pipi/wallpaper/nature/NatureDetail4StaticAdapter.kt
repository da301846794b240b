/*
 * Binds each page of a wallpaper detail pager to a static image. Binding resets the floating
 * overlay, sets the player view to zoom with no controls, loads the wallpaper as a bitmap into the
 * detail image and attaches click handlers. Each bound holder is then stored with its bean in the
 * shared controller's holders under its layout position, which is where onPageSelected looks it up
 * again. Whether the overlay is showing is kept in the item view's tag, and a tap on the root
 * toggles it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.BitmapTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.Transition
import unnamed.WallPaperVideoController

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    tag:String?,
    var cache: WallPaperVideoController
) : BaseDetailAdapter(activity, 1,tag, R.layout.layout_wallpaper_detail_4_static_nature) {

    override fun onPageSelected(position: Int) {
        try {
            // A position that was never bound makes this cast or lookup throw, and the empty catch
            // then turns selecting that page into a no-op.
            val dt = cache.holders.get(position) as DetailItem
            prepareDetail(dt!!.holder,dt!!.bean)
        }catch (exception: java.lang.Exception){
        }
    }

    override fun bindItem(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        with(holder) {
            bindPlayer(this, wallPaperBean)
            bindClickListeners(this, wallPaperBean)
            // Keyed by layoutPosition, the same index onPageSelected later receives, so the page
            // lookup finds this holder and bean.
            cache.holders.put(layoutPosition, DetailItem(holder, wallPaperBean))
        }
    }

    private fun prepareDetail(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
    }

    private fun bindClickListeners(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // 设置壁纸点击
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(
                    view,
                    1000
                )
            ) {
                return@setOnClickListener
            }
            onSetClick(holder, wallPaperBean)

        }

        // Only a tag of exactly true hides the overlay; any other value, including an unset tag,
        // shows it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            if (holder.itemView.tag == true) hideFloat(holder, wallPaperBean) else showFloat(
                holder,
                wallPaperBean
            )
        }
    }

    private fun hideFloat(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun showFloat(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun bindPlayer(holder: BaseViewHolder, wallPaperBean: WallPaperBean) = with(holder) {
        // Every bind starts with the overlay visible, so a recycled view never keeps an earlier
        // page's hidden state.
        showFloat(holder,wallPaperBean)
        prepareDetail(this@with, wallPaperBean)
        itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The bitmap arrives asynchronously and is set on ivDetail before loadGroupImage receives
        // that same view.
        ImageLoader2.with(context).asBitmap().load(wallPaperBean.wallpaperImg)
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(bitmap)
                    loadGroupImage(itemView.findViewById<ImageView>(R.id.ivDetail), wallPaperBean)
                }

                // Nothing is cleared here, so ivDetail keeps its last bitmap when the request is
                // released.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

}
