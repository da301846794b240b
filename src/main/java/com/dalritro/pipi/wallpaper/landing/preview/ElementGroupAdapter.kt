package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ImageLoader2

/** The element groups of a landing wallpaper to choose from; the selected one is framed. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    private var selectedIndex = 0

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun setData(list: ArrayList<LandingElementGroupBean>) = setList(list)

    fun getGroups(): List<LandingElementGroupBean> = data

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        ImageLoader2.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        val selected = holder.layoutPosition == selectedIndex
        holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.setBackgroundResource(
            if (selected) R.drawable.bg_ff000000_c8_s1 else R.drawable.bg_b3ffffff_c8
        )
    }
}
