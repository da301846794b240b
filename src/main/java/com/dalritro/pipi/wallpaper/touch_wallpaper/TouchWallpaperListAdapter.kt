/*
 * Binds each TouchWallpaperBean to a grid cell by setting its name and loading its preview image.
 * It also implements LoadMoreAdapter so the list activity can use loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreModule

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(
    R.layout.item_touch_wallpaper_list_adapter), LoadMoreAdapter {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName

        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // The placeholder is set first so a recycled cell does not show its previous image while
        // the new one loads.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)
        ImageLoader2.with(context).load(item.previewImage).into(imgPreView)
    }

    override fun getLoadMoreModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.getLoadMoreModule(adapter)
    }
}
