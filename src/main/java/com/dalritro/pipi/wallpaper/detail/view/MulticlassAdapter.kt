/*
 * Lists wallpapers as pages, showing the clAdd group for occupied entries and a loaded cover for
 * the rest. It reports two events to callers: a close tap, with the page's position, and the page
 * the list settles on after scrolling. Each bind stores a DetailItem in viewHolderMap under its
 * layout position, replacing the previous entry there.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import androidx.recyclerview.widget.RecyclerView
import unnamed.Callback2
import unnamed.ResultCallback
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringCipher

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
    private var clickListener: Callback2<Int>? = null

    var viewHolderMap =HashMap<Int,DetailItem>()

    /** the page the list rests on; [onPageSelected] hears when it changes */
    var selectedIndex = 0
    var onPageSelected: ResultCallback<Int>? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // This only acts once scrolling settles, so pages passed mid-fling are not
                // reported.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // the page whose centre is nearest the list's centre
                val center = recyclerView.width / 2
                var best: View? = null
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    // Horizontal centres use integer division. For example, width 1080 gives a
                    // centre of 540, and a child spanning 1000..2080 has centre 1540, a distance
                    // of 1000. On a tie the earlier child stays chosen because the test is strict.
                    if (best == null || Math.abs((child.left + child.right) / 2 - center) <
                        Math.abs((best.left + best.right) / 2 - center)) best = child
                }
                val position = best?.let { recyclerView.getChildAdapterPosition(it) } ?: return
                // selectedIndex is only read here. Until it is set to the new position, each later
                // idle stop on that page reports it again.
                if (position != RecyclerView.NO_POSITION && position != selectedIndex) {
                    onPageSelected?.call(position)
                }
            }
        })
    }
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.log(StringCipher.decrypt("") + holder.layoutPosition + StringCipher.decrypt("") + item.wallpaperName)
        val viewGroup: ConstraintLayout = holder.itemView.findViewById(R.id.clAdd)
        if (item.isOccupy) {
            viewGroup.visibility = View.VISIBLE
        } else {
            viewGroup.visibility = View.GONE
            ImageLoader2.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }

        viewHolderMap[holder.layoutPosition] = DetailItem(holder, item)

        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // layoutPosition is read at tap time, not bind time, so the reported position reflects
            // any moves made since the bind.
            Tag.log(StringCipher.decrypt("") + holder.layoutPosition)
            clickListener?.call(holder.layoutPosition)
        }
    }

    fun setOnCloseClickListener(listener: Callback2<Int>) {
        clickListener = listener
    }
}
