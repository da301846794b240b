/*
 * Shows a list of gravity wallpapers, loading each item's preview image into its row, and supports
 * paged loading through LoadMoreAdapter.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreModule

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),LoadMoreAdapter {

    override fun convert(holder : BaseViewHolder, item : GravityBean){
        ImageLoader2.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }

    /**
     * Returns the load-more module from LoadMoreAdapter's own implementation. The qualified super
     * call names that supertype's version explicitly.
     */
    override fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super<LoadMoreAdapter>.createLoadMoreModule(baseQuickAdapter)
    }
}
