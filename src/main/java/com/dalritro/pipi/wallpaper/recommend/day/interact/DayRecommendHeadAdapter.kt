/*
 * Binds each WallPaperBean to an item_magic_head_list row. The magictypeLabel image is hidden, and
 * the preview image loads the item's reSizeImg through ImageLoader2.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list),
    LoadMoreAdapter {
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        val label = helper.itemView.findViewById<ImageView>(R.id.magictypeLabel)
        // Hidden on every bind, so recycled rows never show the label.
        label.visibility = View.GONE

        val preview = helper.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage)
        ImageLoader2.with(context).load(item.reSizeImg).into(preview)
    }
}
