/*
 * Shows tag group names as labels, each painted with one of three tag backgrounds chosen at
 * random.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    private fun setRandomTagBackground(view : TextView) {
        // Math.random() is in [0, 1), so scaling by 3 and truncating gives 0, 1 or 2; e.g. 0.72 *
        // 3 = 2.16 becomes 2 and picks the third background.
        val randomNum = (Math.random() * 3).toInt()
        when (randomNum) {
            0 -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
        }
    }

    /**
     * The background is picked again on every bind, so a recycled row may change colour when it is
     * rebound.
     */
    override fun convert(holder : BaseViewHolder, item : TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        setRandomTagBackground(holder.itemView.findViewById<TextView>(R.id.tvTag))
    }
}
