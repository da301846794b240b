package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringCipher

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
    private var clickListener: Callback2<Int>? = null

    var viewHolderMap =HashMap<Int,DetailItem>()
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.log(StringCipher.decrypt("") + holder.layoutPosition + StringCipher.decrypt("") + item.wallpaperName)
        val viewGroup: ConstraintLayout = holder.itemView.findViewById(R.id.clAdd)
        if (item.isOccupy) {
            viewGroup.visibility = View.VISIBLE
        } else {
            viewGroup.visibility = View.GONE
            ImageLoader2.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }

        viewHolderMap[holder.layoutPosition] = DetailItem(holder, item)

        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.log(StringCipher.decrypt("") + holder.layoutPosition)
            clickListener?.call(holder.layoutPosition)
        }
    }

    fun setOnCloseClickListener(listener: Callback2<Int>) {
        clickListener = listener
    }
}
