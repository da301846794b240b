/*
 * Binds AirPods style items to a list: each row shows the style's image, marks the cover at
 * selectedPosition as selected, and shows the used label only when a non-empty stored widgetCode
 * equals the item's widget code. Both setters redraw every row, and getSelectedItem reads the item
 * at the stored position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItem

/**
 * Airpods样式Adapter
 */
class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {
    
    /**
     * Defaults to the first row, and getSelectedItem indexes data with it, so it must stay below
     * the list size whenever data is non-empty.
     */
    private var selectedPosition = 0
    private var widgetCode: String = ""
    
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }
    
    override fun convert(helper: BaseViewHolder, item: AirpodsItem) {
        val style = item.style
        val position = helper.layoutPosition
        
        helper.itemView.findViewById<SelectedImageView>(R.id.ivCover).apply {
            setImageResource(style.resId)
            isSelected = selectedPosition == position
        }
        
        helper.itemView.findViewById<TextView>(R.id.tvUsed).apply {
            visibility = if (widgetCode.isNotEmpty() && widgetCode == item.widgetInfo.widgetCode) View.VISIBLE else View.GONE
        }
    }
    
    fun setWidgetCode(code: String) {
        widgetCode = code
        notifyDataSetChanged()
    }
    
    fun getSelectedItem(): AirpodsItem? {
        return if (data.isEmpty()) null else data[selectedPosition]
    }
}
