/*
 * Binds GravityBean items into three view types that init registers. Type 0 uses the plain list
 * layout, and types 1 and 2 share the ad layout. Every type binds the preview image, tag image and
 * debug info. Ad types then clear and refill the flAd container, using an AdTag chosen by the item
 * type.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdContainerHelper
import unnamed.AdResult
import unnamed.AdSlotController
import unnamed.DebugInfoBinder
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreAdapter {

    /**
     * Lazy because the adapter's context can only be read once it is attached. loadAd needs it as
     * an Activity.
     */
    private val activity: Activity by lazy {
        context as Activity
    }

    private fun bindPreview(helper: BaseViewHolder, bean: GravityBean) {
        ImageLoader2.with(context)
            .load(bean.previewImage)
            .into(helper.itemView.findViewById(R.id.gravityPreviewImage))
        // The tag image shows the VIP marker when vipFeatures is 1, and bg_3d for any other value.
        ImageLoader2.with(context)
            .placeholder(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(helper.itemView.findViewById(R.id.imgTag))

        val llDebugRoot = helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
        DebugInfoBinder.bindDebugInfo(llDebugRoot, bean)
    }
    private fun bindAd(type: Int, helper: BaseViewHolder, bean: GravityBean) {
        bindPreview(helper, bean)
        // View holders are recycled, so the container is emptied first. Without this, an ad from a
        // previously bound item could stay visible.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Type 1 and type 2 map to different ad tags. Any other value gives null, and then no ad
        // is loaded.
        val adTag = when (type) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> {
                null
            }
        }
        adTag?.let {
            // The ad loader receives the holder's layout position and the wrapped flAd container,
            // and loads into this adapter's activity.
            AdSlotController.AdLoaderBuilder(it)
                .position(helper.layoutPosition)
                .setContainer(AdContainerHelper.wrapContainer(helper.itemView.findViewById(R.id.flAd)))
                .prepare()
                .build().loadAd(activity)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // Items whose type is not 0, 1 or 2 are left unbound.
        when (item.type) {
            0 -> {
                bindPreview(helper, item)
            }
            1 -> {
                bindAd(1, helper, item)
            }
            2 -> {
                bindAd(2, helper, item)
            }
        }
    }

    init {
        // Each item type must be registered to a layout here before convert can bind it. Types 1
        // and 2 reuse one layout and differ only in their ad tag.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

}
