/*
 * Binds wallpapers in a horizontal list with two row layouts. Type 0 rows show the wallpaper name
 * and cover image, while type 4 rows use the "more" layout as inflated, with no data bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Dispatch is on the view type registered in init; any type other than 0 gets no binding
        // here.
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
                ImageLoader2.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }

}
