/*
 * Binds detail pages for wallpapers, each with a player view over a still image, on top of
 * BaseDetailAdapter's layout handling. Every bind shows the image, sets the StyledPlayerView to
 * zoom-fill without controls, and shows the floating panel. It also wires three click handlers and
 * stores the holder and bean in the controller's holders, keyed by layout position. onPageSelected
 * reads that entry back by position to pass it to resetFloat. The panel's visibility is mirrored
 * in itemView.tag, which the root click reads to toggle it. Setting a wallpaper first asks
 * AppStateManager whether a read/write permission request is needed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppStateManager
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.WallPaperVideoController

/**
 * 大自然 动态
 */
class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    listId: String?,
    controller: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    0,
    listId,
    R.layout.layout_wallpaper_detail_4_dynamic_nature
) {
    /**
     * Data 源
     */
    var dataSource: WallPaperVideoController = controller

    /**
     * The position must match a key written by bindItem.
     */
    override fun onPageSelected(position: Int) {
        try {
            // A missing entry, a failed cast or a null holder throws here, and the empty catch
            // turns that into a no-op.
            val item = dataSource.holders[position] as DetailItem?
            resetFloat(item!!.holder, item.bean)
        } catch (e: Exception) {
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindViews(holder, bean)
        bindClickListeners(holder, bean)
        // Stored under layoutPosition so onPageSelected can find this holder and bean by page
        // position.
        dataSource.holders.put(holder.layoutPosition, DetailItem(holder, bean))
    }

    private fun bindViews(holder: BaseViewHolder, bean: WallPaperBean) {
        // Each bind starts with the panel visible and tag true, whatever state the holder had
        // before.
        showFloat(holder, bean)
        resetFloat(holder, bean)
        // RESIZE_MODE_ZOOM keeps the aspect ratio and crops to fill the view, and useController =
        // false hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)!!.useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // Loads bean.wallpaperImg into ivDetail.
        ImageLoader2.with(context)
            .load(bean.wallpaperImg)
            .display(holder.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * 绑定点击监听器
     *
     * @param holder 持有者 BaseViewHolder
     * @param bean 壁纸实体
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // Each handler receives this adapter, the holder and the bean, so it can act on this
        // page's item.
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)!!.setOnClickListener { onSetWallpaperClick(this, holder, bean, it) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)!!.setOnClickListener { onFlRootClick(holder, this, bean, it) }
        holder.itemView.findViewById<TextView>(R.id.tvApplySkin)!!.setOnClickListener { onApplyClick(this, holder, bean, it) }
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is the only record of panel state and is read by onFlRootClick.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)!!.visibility = View.GONE
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)!!.visibility = View.VISIBLE
    }

    private fun resetFloat(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    companion object {

        /**
         * 应用点击监听
         */
        private fun onApplyClick(
            adapter: NatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // Forwards to onDecorateClick with the page's holder and bean.
            adapter.onDecorateClick(holder, bean)
        }

        /**
         * 设置壁纸，需要权限时先申请权限
         */
        private fun onSetWallpaperClick(
            adapter: NatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // When no permission request is needed, sets the wallpaper at once. Both paths pass
            // true as the third argument.
            if (!AppStateManager.instance.isPermissionRequired()) {
                adapter.onSetClick(holder, bean, true)
                return
            }
            // Otherwise the set call runs only from onGranted; a denial just shows a short toast.
            PermissionHelper.requestPermission4RW(adapter.activity, object :
                PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    adapter.onSetClick(holder, bean, true)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decode(""))
                }

            })
        }

        /**
         * 根布局点击事件，切换浮层显示
         */
        private fun onFlRootClick(
            holder: BaseViewHolder,
            adapter: NatureDetail4DynamicAdapter,
            bean: WallPaperBean,
            it: View
        ) {
            // Compares against true, so a null or non-Boolean tag counts as hidden and the click
            // shows the panel.
            if (holder.itemView.tag == true) {
                adapter.hideFloat(holder, bean)
            } else {
                adapter.showFloat(holder, bean)
            }
        }

    }

}
