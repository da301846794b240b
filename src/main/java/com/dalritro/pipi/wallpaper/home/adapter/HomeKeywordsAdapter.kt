/*
 * Binds keyword labels. Each row shows the keyword text and opens the keyword screen for that
 * keyword when tapped. It also gets a right margin that depends on whether its layout position is
 * even or odd.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * Right margin in pixels, converted once from 8dp when the adapter is created.
     */
    var rightMargin = ConvertUtils.dp2px(8F)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener { view -> onKeywordClick(this, item, view) }
        val position = holder.layoutPosition
        with(holder.itemView.layoutParams) {
            if (this is ViewGroup.MarginLayoutParams) {
                // Even positions get the right margin and odd ones get none; e.g. position 4 gives
                // 4 % 2 = 0, so an 8dp gap on the right. Layout params that are not margin params
                // are left untouched.
                when (position % 2) {
                    0 -> setMargins(0, 0, rightMargin, 0)
                    else -> setMargins(0, 0, 0, 0)
                }
            }
        }
    }

    companion object {
        private fun onKeywordClick(adapter: HomeKeywordsAdapter, item: KeyWordsBean, view: View) {
            KeywordsActivity.start(adapter.context, item)
        }
    }
}
