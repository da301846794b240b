/*
 * Binds WidgetInfoBean rows by item type. Type 0 shows a thumbnail and a name, while types 1 and 2
 * share an ad layout and load an ad into its FrameLayout. The two ad types differ only in the ad
 * tag they use.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdContainerHelper
import unnamed.AdSlotController
import unnamed.ImageLoader2

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean,BaseViewHolder>(){
    init {
        // Maps each item type to its layout, with both ad types inflating the same layout.
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1,R.layout.item_super_widget_list_for_ad)
        addItemType(2,R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                // 广告 item：清理复用并按需加载
                val container = holder.getView<FrameLayout>(com.aldara.aestheticism.R.id.flAd)
                // Holders are recycled, so the container is emptied before a new ad is loaded into
                // it.
                container.removeAllViews()

                // If the item's context is not an Activity, binding stops and the container stays
                // empty.
                val activity = holder.itemView.context as? Activity ?: return
                val adTag = if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                val controller = AdSlotController.AdLoaderBuilder(adTag)
                    .tag(holder.layoutPosition)
                    .adContainer(AdContainerHelper.wrap(container))
                    .build()
                controller.loadAd(activity)
            }
            else -> {
                ImageLoader2.create(context)
                    .load(item.widgetThumbUrl ?: "")
                    .into(holder.getView<ImageView>(com.aldara.aestheticism.R.id.imgCover))
                val tvName = holder.getView<TextView>(com.aldara.aestheticism.R.id.tvName)
                tvName.text = item.widgetName ?: ""
            }
        }
    }
}
