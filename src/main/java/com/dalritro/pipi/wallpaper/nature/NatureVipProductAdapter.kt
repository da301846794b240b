/*
 * Binds VIP product rows in the product list and draws the selected row with the select
 * backgrounds. Only products whose type is 0 are bound. The tag is shown only when the selected
 * row is the first one. For example, with selected index 2, row 2 gets the select backgrounds with
 * its tag hidden, and row 0 gets the unselect backgrounds.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.item_vip_list_nature.view.*

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    private fun updateItemView(holder: BaseViewHolder, bean: VipProductBean) {
        val itemView = holder.itemView
        val position = holder.layoutPosition

        holder.itemView.tvVipListItemTime.text = bean.showGoodsName.toString()
        holder.itemView.tvVipListItemPrice.text = bean.showAmount.toString()
        // The discount line is visible only when showDayAmountStr is non-empty.
        holder.itemView.tvDiscountDes.visibility = if (!TextUtils.isEmpty(bean.showDayAmountStr)) VISIBLE else GONE
        holder.itemView.tvDiscountDes.text = bean.showDayAmountStr.toString()
        // The tag is reset to hidden on every bind, so a recycled holder does not keep the tag of
        // an earlier selected first row.
        itemView.tvTag.visibility = GONE
        if (getSelectedIndex() == position) {
            if (getSelectedIndex() == 0) {
                itemView.tvTag.visibility = VISIBLE
            }
            itemView.findViewById<android.view.View>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            itemView.tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            itemView.findViewById<android.view.View>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            itemView.tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }

    override fun convert(holder: BaseViewHolder, bean: VipProductBean) {
        // Rows whose bean type is not 0 are passed over by this adapter and get none of the
        // bindings above.
        if (bean.type == 0 ) {
            updateItemView(holder, bean)
        }
    }
}
