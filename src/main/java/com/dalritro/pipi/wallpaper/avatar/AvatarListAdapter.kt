/*
 * Binds AvatarBean items to avatar rows, loading each previewImage into ivAvatar and setting the
 * corner radius of cdAvatar from styleMode.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), LoadMoreAdapter {

    /**
     * 0 -> 小圆角（12dp）
     * 其他 -> 大圆角（178dp）
     */
    var styleMode = 0
        set(value) {
            // Setting the field first and then notifying rebinds every row, so the new radius
            // reaches rows already on screen.
            field = value
            this.notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).run {
            // styleMode 0 gives the pipi_dp_12 radius, and any other value, e.g. 1, gives
            // pipi_dp_178, both converted to pixels.
            radius = (if (styleMode == 0) this@AvatarListAdapter.context.getDimensionPixelSize2(R.dimen.pipi_dp_12) else this@AvatarListAdapter.context.getDimensionPixelSize2(R.dimen.pipi_dp_178)).toFloat()
        }
        // The textGray colour is shown as a placeholder until the bitmap is loaded into the row.
        ImageLoader2.with(context)
                .asBitmap()
                .load(item.previewImage ?: "")
                .placeholderRes(R.color.textGray)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
