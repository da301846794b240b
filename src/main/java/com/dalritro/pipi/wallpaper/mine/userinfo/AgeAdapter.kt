/*
 * Binds age label strings into a grid item layout and moves a single highlight between items. The
 * previously highlighted position loses its check icon and background before the new position
 * gains them.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * Position that the next updateCheckedState call clears; it starts at 0.
     */
    private var selectedPosition=0

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateCheckedState(position: Int) {
        // 取消上一个选中项的图标和背景
        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag) ?.visibility = View.GONE
        getViewByPosition(selectedPosition, R.id.age) ?. background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        // 设置新选中项的图标和背景
        getViewByPosition(position, R.id.item_gender_checked_imag) ?.visibility = View.VISIBLE
        getViewByPosition(position, R.id.age) ?. background = context.getDrawable(R.drawable.bg_1afae14d_c16)
        // Recorded only after repainting, so the next call knows which item to clear.
        selectedPosition = position
    }

    public override fun convert(holder: BaseViewHolder, item: String) {
        val iconFront = holder.itemView.findViewById<TextView>(R.id.age)
        // Only the text is set during binding; the highlight is applied directly to views by
        // updateCheckedState.
        iconFront.text = item
    }
}
