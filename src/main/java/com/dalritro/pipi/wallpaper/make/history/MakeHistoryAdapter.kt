/*
 * Binds each WallPaperBean of the make-history list to a row by loading its resized image into the
 * preview ImageView. A background color is set on that view first, and it cycles by row position
 * so neighbouring rows differ.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.StringCipher

class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreAdapter {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // layoutPosition is used, so the color follows the row's displayed position rather than
        // the bean.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        with(ImageLoader2.create(context)) {
            load(item.reSizeImg).into(holder.itemView.findViewById(R.id.makeHistoryPreviewImage))
        }
    }

    /**
     * 背景色
     */
    private fun pickBackgroundColor(position: Int) = when (position % 4) {
        // Position modulo 4 picks one of four colors; for example, position 6 gives 2. The else
        // branch is reached only for negative positions, since Kotlin's % keeps the dividend's
        // sign.
        0 -> Color.parseColor(StringCipher.encode(""))
        1 -> Color.parseColor(StringCipher.encode(""))
        2 -> Color.parseColor(StringCipher.encode(""))
        3 -> Color.parseColor(StringCipher.encode(""))
        else -> Color.parseColor(StringCipher.encode(""))
    }
}
