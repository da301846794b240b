/*
 * Binds search-guess entries to rows of item_search_guess_list, showing each entry's name and its
 * rank counted from 1. convert sets both texts, then setRankColor tints the rank of the top three
 * rows, and the name's color is picked by the entry's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringDecoder

class SearchGuessListAdapter :
    BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName

        // layoutPosition starts at zero, so the first row shows "1".
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text =
            "${holder.layoutPosition + 1}"
        setRankColor(holder.itemView.findViewById(R.id.imgRankNum), holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(
            if (item.type == 2) {
                Color.parseColor(StringDecoder.decode(""))
            } else {
                Color.parseColor(StringDecoder.decode(""))
            }
        )

    }

    // Highlights the rank number of the first three entries
    private fun setRankColor(textView: TextView, adapterPosition: Int) {
        // Positions other than 0, 1 and 2 get no color change here.
        when (adapterPosition) {
            0, 1, 2 -> {
                textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

    }
}
