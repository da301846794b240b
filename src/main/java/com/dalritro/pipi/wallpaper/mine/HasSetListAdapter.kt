/*
 * Shows a list of WallPaperBean items in two row layouts, chosen by item type. Type 0 rows load
 * the wallpaper cover from wallpaperImg through ImageLoader2, and type 4 is the load-more footer.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2

/**
 * 已设置的壁纸的条目
 *
 */
class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        //0是壁纸信息，4是底部加载更多
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Only type 0 has a branch, so footer rows keep their inflated layout and nothing is bound
        // to them.
        when (helper.itemViewType) {
            0 -> {
                //壁纸信息
                //加载封面
                ImageLoader2.with(context).load(item.wallpaperImg)
                    .into(helper.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
