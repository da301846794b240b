/*
 * Shows a list of widget previews, picking one of three row layouts from each item's category.
 * Each bind sets the card's side margins so the first and last cards are centred on screen. It
 * then lets the BaseEditProvider item build its view, in the order initView, updateStyle, getView,
 * and moves that view into a WidgetScaleLayout. A window-visibility listener on the container
 * makes the item refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout

import unnamed.BaseEditProvider
import unnamed.StringCipher

/**
 * The 0 default layout is not used for inflation. getDefItemViewType returns a layout resource id
 * as the view type, and onCreateDefViewHolder hands that id to createBaseViewHolder.
 */
class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseEditProvider, BaseViewHolder>(0) {

    /**
     * 设置卡片边距
     *
     * @param holder BaseViewHolder
     * @param cardView CardView
     * @param item BaseEditProvider
     */
    private fun setCardMargins(holder: BaseViewHolder, cardView: CardView, item: BaseEditProvider) {
        // Cards whose params carry no margins are left unchanged.
        val layoutParams = cardView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.let {
            // Position 0 is tested first, so a list of one item gets the centring margin only on
            // its left and the normal 20dp gap on its right.
            when (holder.layoutPosition) {
                0 -> {
                    // First card: the left margin centres it from the screen edge, and the right
                    // margin is the normal gap between cards.
                    it.setMargins(getCardMargin(item), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
                }
                (data.size - 1) -> {
                    it.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, getCardMargin(item), 0)
                }
                else -> {
                    it.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
                }
            }
        }
        // Assigning the params back makes the card lay out again with the new margins.
        cardView.layoutParams = layoutParams
    }

    /**
     * 获取该小组件边距 两边展示剩余的 等于{(屏幕宽度 - cardWidth) / 2}
     *
     * @param item 小组件item
     */
    private fun getCardMargin(item: BaseEditProvider): Int {
        // The category branches here mirror those in getDefItemViewType. For example, with a 1080
        // px screen and a dimension that resolves to 822 px, the margin is (1080 - 822) / 2 = 129
        // px. Categories that match neither encoded value fall to the pipi_dp_130 width.
        return when (item.getWidgetBean().category) {
            StringCipher.encode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }
            StringCipher.encode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }
            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }

    /**
     * Passes the view type straight through as the layout id.
     */
    public override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    public override fun getDefItemViewType(position: Int): Int {
        // The first branch whose encoded category equals this item's category decides the layout;
        // any other category gets the _22 layout.
        val baseEdit = data[position]
        return when (baseEdit.getWidgetBean().category) {
            StringCipher.encode("") -> R.layout.item_widget_detail_list_42
            StringCipher.encode("") -> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
    }

    public override fun convert(holder: BaseViewHolder, item: BaseEditProvider) {
        // All three item layouts need both cdRootView and container, or these lookups fail.
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        //设置卡片之间边距
        setCardMargins(holder, cardView, item)

        val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.container)
        val context = this.context
        // initView and updateStyle must run before getView, so the view is built and styled when
        // it is taken.
        item.initView(context, container)
        item.updateStyle(this.context)
        val view = item.getView()
        container.setCategory(item.getWidgetBean().category)
        // Clearing the container drops the view left by this holder's earlier binding. The item's
        // view is also removed from any other parent, because addView throws IllegalStateException
        // for a view that already has one.
        container.removeAllViews()
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeAllViews()
        }
        container.addView(view)
        // The listener is replaced on each bind, so it always refreshes the item currently shown.
        container.setOnWindowVisibilityChangedListener(object :
            WidgetScaleLayout.OnWindowVisibilityChangedListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.refresh()
            }
        })
    }
}
