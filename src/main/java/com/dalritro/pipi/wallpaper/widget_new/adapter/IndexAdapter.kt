/*
 * Drives a horizontal row of page-indicator dots. The factory fills the list with 0 until size,
 * installs a horizontal LinearLayoutManager and this adapter on the given RecyclerView, and
 * returns the adapter. Each dot is drawn black when its layout position equals selectedIndex and
 * gray otherwise. updateSelection redraws all dots, while setSelectedIndex only stores the value
 * until the next bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    // 当前选中的索引
    private var selectedIndex: Int = 0

    /**
     * 伴生对象，相当于Java的static成员
     */
    companion object Factory {
        /**
         * size 指示器的个数
         */
        fun create(
            context: Context,
            recyclerView: RecyclerView,
            size: Int
        ): IndexAdapter {
            // For size 3 the list is [0, 1, 2]; a size of 0 or less gives an empty list and no
            // dots.
            val indexList = mutableListOf<Int>()
            for (i in 0 until size) {
                indexList.add(i)
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            recyclerView.adapter = adapter
            adapter.setNewInstance(indexList)
            return adapter
        }
    }


    /**
     * Does not notify the adapter; use updateSelection when the change must show at once.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindIndex(holder, item)
    }

    /**
     * 按选中状态设置指示器图标
     */
    fun bindIndex(holder: BaseViewHolder, index: Int) {
        val imgView = holder.itemView.findViewById<ImageView>(R.id.imgIndex)
        // 设置图标
        if (selectedIndex == holder.layoutPosition) {
            imgView.setImageResource(R.drawable.bg_circle_black)
        } else {
            imgView.setImageResource(R.drawable.bg_circle_gray)
        }
    }

    /**
     * 更新选中状态
     */
    fun updateSelection(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    /**
     * 获取当前选中的索引
     */
    fun getSelectedIndex(): Int = selectedIndex
}
