/*
 * Binds each AppInfoBean to a grid cell with its icon loaded from url, its label and a selection
 * mark. Enabled beans show the mark and toggle `select` on tap. Disabled beans hide the mark, are
 * dimmed and cannot be clicked. Selection lives on the bean itself, so the fragment reads it
 * straight from the adapter's data.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*
import unnamed.ImageLoader2
import unnamed.StringCipher

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {


    private fun updateSelectState(helper: BaseViewHolder, bean: AppInfoBean) {
        helper.itemView.imgSelect.setBackgroundResource(
            if (bean.select) R.mipmap.ic_decorate_choose_yes
            else R.mipmap.ic_decorate_choose_no
        )
    }

    override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
        Tag.logDefault(StringCipher.encryptString("") + item.url)
        // A null url skips the load, so the ImageView keeps whatever it last showed.
        if (item.url != null) ImageLoader2.with(context).load(item.url).into(helper.itemView.imgIcon)
        helper.itemView.tvLabel.text = item.label

        val contentView = helper.itemView.rootView
        if (item.enable2Set == true) {
            helper.itemView.imgSelect.visibility = View.VISIBLE
            updateSelectState(helper, item)
            contentView.setOnClickListener {
                // Only the bean and its mark change; there is no notify call, since the fragment
                // reads `select` from data when needed.
                item.select = !item.select
                helper.itemView.imgSelect.setBackgroundResource(
                    if (item.select) R.mipmap.ic_decorate_choose_yes
                    else R.mipmap.ic_decorate_choose_no )
            }
            contentView.isClickable = true
            contentView.alpha = 1f
        } else {
            helper.itemView.imgSelect.visibility = View.GONE
            contentView.isClickable = false
            // At 0.4 alpha the cell reads as unavailable.
            contentView.alpha = 0.4f
        }
    }
}
