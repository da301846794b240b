package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ImageLoader2

/**
 * 小组件分类列表：缩略图、名称，VIP 小组件带角标
 */
class WidgetCategoryListAdapter(data: ArrayList<WidgetInfoBean>) :
    BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list, data) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        ImageLoader2.with(context).load(item.widgetThumbUrl ?: "")
            .into(holder.getView<ImageView>(R.id.ivWidgetThumb))
        holder.setText(R.id.tvWidgetName, item.widgetName ?: "")
        val vipIcon = holder.getView<ImageView>(R.id.ivWidgetVip)
        if (item.vipStatus == VIP_STATUS_NORMAL) {
            vipIcon.visibility = View.GONE
        } else {
            vipIcon.visibility = View.VISIBLE
            vipIcon.setImageResource(R.mipmap.icon_vip_widget_detail)
        }
    }

    private companion object {
        const val VIP_STATUS_NORMAL = 0
    }
}
