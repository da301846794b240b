/*
 * Binds rows like the download list, but each row is gated by bean.enable2Set. Disabled rows hide
 * the check mark, fade to 40% alpha and are not clickable. Enabled rows show the mark and toggle
 * bean.select on tap. Both branches set visibility, clickability and alpha, so a recycled holder
 * is reset whichever row it held before.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ImageLoader2
import unnamed.StringCipher

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean){
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (bean.select) R.mipmap.ic_decorate_choose_yes
            else R.mipmap.ic_decorate_choose_no
        )
    }

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.logDefault(StringCipher.decode("") + bean.url)
        // With a null url nothing is loaded, so the ImageView is left as this code last set it.
        bean.url?.let {
            ImageLoader2.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label

        val root = holder.itemView
        if (!bean.enable2Set){
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            // A listener set in an earlier enabled bind stays attached; setting isClickable to
            // false is what keeps taps from triggering it.
            root.isClickable = false
            root.alpha = 0.4f
        }else{
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectIcon(holder,bean)
            root.setOnClickListener {
                // The mark is chosen from the pre-tap value before the flag is flipped: select
                // true shows the no mark, then becomes false.
                val select = bean.select
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                    if (select) R.mipmap.ic_decorate_choose_no
                    else R.mipmap.ic_decorate_choose_yes
                )

                bean.select = !select
            }
            // This undoes a disabled bind that a recycled holder may still carry.
            root.isClickable = true
            root.alpha = 1f
        }
    }

}
