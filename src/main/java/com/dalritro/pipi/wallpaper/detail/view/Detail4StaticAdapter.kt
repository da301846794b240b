/*
 * Binds the static wallpaper detail pages, where each bound item gets its image, floating overlay,
 * click handlers and animated entrance. Each item is also stored in dataStore.holders under its
 * layout position. When a page becomes current, onPageSelected looks that stored holder and model
 * up again and refreshes the overlay's content. Whether the overlay is showing is kept in
 * itemView.tag, set by showFloatLayout and hideFloatLayout. A position must pass through bindItem
 * before onPageSelected can refresh it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppStateManager
import unnamed.BitmapTarget
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.IntegralAnimator
import unnamed.StringCipher
import unnamed.WallPaperVideoController

class Detail4StaticAdapter(activity: AppCompatActivity, category: String?, var dataStore: WallPaperVideoController) : BaseDetailAdapter(activity, 1, category, R.layout.layout_wallpaper_detail_4_static) {
    /**
     * Looks up the holder and model stored for this position and refreshes its content. If nothing
     * was stored there, the !! throws and the empty catch swallows it, so the selection does
     * nothing.
     */
    override fun onPageSelected(position: Int) {
        try {
            val item = dataStore.holders[position]!!
            bindContent(item.holder, item.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * The image layer is bound first, which also shows the overlay and fills its content;
     * listeners and the entrance animation follow. The pair is stored last, keyed by
     * layoutPosition, which is the key onPageSelected reads.
     */
    override fun bindItem(holder: BaseViewHolder, model: WallPaperBean) {
        bindImageLayer(holder, model)
        bindClickListeners(holder, model)
        bindIntegralEntrance(holder)
        dataStore.holders.put(holder.layoutPosition, DetailItem(holder, model))
    }

    /**
     * The VIP tag is shown only when vipFeatures equals 1, and any other value hides it. In IAA
     * mode with an auto-renew product present, the product's showAmount is appended to the tag
     * text; otherwise the text is left as it is.
     */
    private fun bindVipTag(holder: BaseViewHolder, model: WallPaperBean) {
        if (model.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppStateManager.isIaaMode()) {
                PayManager.getAutoRenewProduct()?.let { product ->
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = StringCipher.decrypt("") + product.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Called both from bindImageLayer and from onPageSelected, so collect status, count and other
     * fields are re-read from the model each time a page becomes current.
     */
    private fun bindContent(holder: BaseViewHolder, model: WallPaperBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE

        loadImage(context, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), model.author?.headUrl)
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, model.collectStatus)

        setLargeCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), model.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringCipher.decrypt("") + model.designer
        val rcvDatailTag = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        bindTags(rcvDatailTag, model.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = model.wallpaperName

    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralAnimator.start(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    /**
     * The player view is set to zoom without on-screen controls. ivDetail is made visible before
     * the image loads.
     */
    private fun bindImageLayer(holder: BaseViewHolder, model: WallPaperBean) {
        showFloatLayout(holder, model)
        bindContent(holder, model)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context)
            .options().load(model.wallpaperImg).into(object : BitmapTarget<Bitmap>() {
                // The bitmap is set on ivDetail before loadGroupImage receives that view and the
                // model.
                override fun onResourceReady(resource: Bitmap, transition: ImageTarget<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadGroupImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), model)
                }

                // Left empty, so ivDetail is not cleared here when the load is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, model: WallPaperBean) {
        //头像点击
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener { view ->
            if (model.author == null) {
                // Without an author, a tap on the avatar does nothing, which also keeps the !!
                // below from throwing.
                return@setOnClickListener
            }
            AuthorUserInfoActivity.start(activity, model.author!!)
        }
        //设置点击
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(view, 1000)) {
                // DebouncingUtils rejects a second click on the same view within 1000 ms, so
                // repeated taps on set, download and collect are dropped. The share click below
                // has no such guard.
                return@setOnClickListener
            }
            onSetClick(holder, model)
        }
        //下载点击
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) {
                return@setOnClickListener
            }
            onApplyClick(holder, model)
        }
        //分享点击
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener { view ->
            onWallpaperClick(holder, model)
        }
        //浮层显示隐藏
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            if (holder.itemView.tag == true) {
                hideFloatLayout(holder, model)
            } else {
                showFloatLayout(holder, model)
            }
        }
        //收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            onCollectClick(model)
        }
    }

    /**
     * Hides the overlay and marks the tag false so the next root tap shows it again; model is not
     * used here.
     */
    private fun hideFloatLayout(holder: BaseViewHolder, model: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun showFloatLayout(holder: BaseViewHolder, model: WallPaperBean) {
        // The tag is set before the overlay is made visible, and the VIP tag is rebound on every
        // show so its text follows the current pay state.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, model)
    }
}
