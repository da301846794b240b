/*
 * Binds each WallPaperBean to one cell of the item_make_history_adapter_list layout. The preview
 * ImageView first gets a background color picked from the cell's layout position, and then
 * ImageLoader2 is given the bean's reSizeImg with that same view as its target.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.StringCipher

class AuthorAdapter
    : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreAdapter {

    // Cycles the placeholder background through four colors by position
    private fun pickBackgroundColor(position: Int): Int {
        // Kotlin's % keeps the sign of the dividend, so non-negative positions map to 0..3
        // (position 6 gives 2). Only a negative position, such as RecyclerView's -1 for no
        // position, falls through to else.
        return when (position % 4) {
            0 -> Color.parseColor(StringCipher.cipher(""))
            1 -> Color.parseColor(StringCipher.cipher(""))
            2 -> Color.parseColor(StringCipher.cipher(""))
            3 -> Color.parseColor(StringCipher.cipher(""))
            else -> Color.parseColor(StringCipher.cipher(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // The color is set on the same view the image is loaded into, so it shows behind or
        // instead of the image.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        ImageLoader2
            .with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
