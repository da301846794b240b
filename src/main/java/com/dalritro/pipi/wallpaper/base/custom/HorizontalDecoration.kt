/*
 * Gives the first and last items of a horizontal RecyclerView extra outer space so that either can
 * sit in the middle of the list. For each item laid out, a task posted to the item view sets a
 * left margin on position 0, a right margin on the last position and no margin elsewhere. The
 * margin comes from one offset computed from the parent and item widths and cached in a field.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher

class HorizontalDecoration : RecyclerView.ItemDecoration() {
    private var offset = 0

    /**
     * The cached offset is reused only while it is positive; a result of zero or less is
     * recomputed on the next call.
     */
    private fun getOffset(parent: RecyclerView, itemView: View): Int {
        return if (offset > 0) offset else {
            offset = computeCenterOffset(parent, itemView)
            offset
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        Tag.log(StringCipher.decode("") + position + StringCipher.decode("") + parent.childCount)
        val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter!!
        val itemCount = adapter.itemCount
        // Posted so that the widths used by computeCenterOffset are read after the view has been
        // laid out.
        view.post {
            offset = getOffset(parent, view)
            if (position == 0) {
                params.setMargins(offset, 0, 0, 0)
            } else if (position == itemCount - 1) {
                params.setMargins(0, 0, offset, 0)
            } else {
                params.setMargins(0, 0, 0, 0)
            }
            view.layoutParams = params
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    /**
     * Half the parent width minus half the item width. For example, a 1080 parent and a 600 item
     * give 540 - 300 = 240.
     */
    fun computeCenterOffset(parent: RecyclerView, itemView: View): Int {
        //RecyclerView的宽为0时用测量宽度，否则用RecyclerView的宽
        val parentCenterX = if (parent.width != 0) parent.width else parent.measuredWidth
        //获取item的宽度
        itemView.measuredWidth
        val childWidth = itemView.width
        return parentCenterX / 2 - childWidth / 2
    }
}
