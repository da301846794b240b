/*
 * Draws a numbered step list for the free-VIP task. Each row's look depends on its position
 * compared with completedCount, so rows that are already bound change only when they are bound
 * again after that counter changes.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

class NewPeopleVipSetAdapter() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    var completedCount = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)

        // The first row hides its connector, so each line joins a step only to the step before it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE

        // Steps are numbered from 1. With completedCount 2, positions 0 and 1 get the completed
        // circle with no text, and position 2 gets the uncompleted circle labelled 3.
        if ((position + 1) > completedCount) {//未完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = (position + 1).toString()
            vLine.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
        } else {//已完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
        }
    }

}
