/*
 * Lays out a horizontal RecyclerView so that the first and last items can sit centred on screen.
 * The first item gets a leading margin and the last a trailing margin, each equal to half the
 * screen width minus half the item width. Every other gap is 20dp on each side. Margins are
 * written straight into each child's layout params, and outRect keeps the default offsets.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.ConfigItemEntity
import unnamed.StringCipher

class WidgetDetailListHorizontalDecoration(context: Context, startPo: ConfigItemEntity, endPo: ConfigItemEntity) : RecyclerView.ItemDecoration() {
    var context: Context = context
    private var itemSpacing: Int = ConvertUtils.dp2px(20f)
    private val startDis by lazy { computeDistance(startPo) }
    private val endDis by lazy { computeDistance(endPo) }

    // Margin that centres an item of the given kind horizontally on the screen
    private fun computeDistance(po: ConfigItemEntity): Int
    {
        return if (po.category == StringCipher.encode("") || po.category == StringCipher.encode("")) {
            // Half the screen minus half the item: on a 1080px screen with a 420px item, this is
            // 540 - 210 = 330px.
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        val lps = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        when (pos) {
            0 -> {
                lps.setMargins(startDis, 0, itemSpacing, 0)
            }

            // With only one item, the branch for position 0 matches first, so that item gets the
            // start margin and a 20dp end margin.
            itemCount - 1 -> {
                lps.setMargins(itemSpacing, 0, endDis, 0)
            }

            else -> {
                lps.setMargins(itemSpacing, 0, itemSpacing, 0)
            }
        }
        view.layoutParams = lps
        super.getItemOffsets(outRect, view, parent, state)
    }
}
