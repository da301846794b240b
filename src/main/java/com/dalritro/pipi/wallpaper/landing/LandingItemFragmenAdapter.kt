/*
 * Binds landing list items by type. Type 0 shows a preview row, and types 1 and 2 show the same
 * row plus an ad. The preview image comes from a file in the app cache when one exists for the
 * item, and from item.previewImage otherwise. Row backgrounds cycle through four colours by
 * position, and the label image depends on vipFeatures. Ad rows clear their inner container and
 * hand it to AdSlotController with an AdTag chosen by type.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdContainerHelper
import unnamed.AdSlotController
import unnamed.DebugInfoBinder
import unnamed.ImageLoader2
import unnamed.d32
import unnamed.LoadMoreAdapter

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(),
    LoadMoreAdapter {
    /**
     * Read once when the adapter is created; every cached preview path starts with it.
     */
    private  var  basePath = WallPaperModuleHelper.getAppCachePath()
    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        // Types 1 and 2 use the same layout and differ only in the AdTag that bindAd picks.
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Resolved at the first ad load, and that same activity is reused for all later ad loads.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }


    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Types other than 0, 1 and 2 bind nothing.
        when (item.type) {
            0 -> bindItemContent(holder, item)
            1 -> bindAd(1, holder, item)
            2 -> bindAd(2, holder, item)
        }
    }

    private fun bindItemContent(helper: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.showEffect(helper.itemView.findViewById(R.id.lottieAnimView),item)

        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(backgroundColorFor(helper.layoutPosition))
        // The path is basePath, then the id, then an extra segment only for made items, then a
        // fixed suffix. For example, a non-made item with id 7 gives basePath + "7" + suffix.
        val  filePath = StringBuffer(basePath)
        filePath.append(item.id)

        if (item.make){
            filePath.append(d32.想想想想畅转转玩玩转(""))

        }
        filePath.append(d32.想想想想畅转转玩玩转(""))
        val file = File(filePath.toString())
        // A cached file takes priority, so a row only loads previewImage when nothing is stored on
        // disk for it.
        if (file.exists()){
            ImageLoader2.with(context).load(file).into(helper.itemView.findViewById(R.id.landingPreviewImage))
        }else{
            ImageLoader2.with(context).load(item.previewImage)
                .into(helper.itemView.findViewById(R.id.landingPreviewImage))
        }

        // Only a value of exactly 1 gets the VIP tag; any other value, 0 included, shows
        // bg_landing.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById(R.id.landingTypeLabel))
        } else {
            ImageLoader2.with(context).load(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById(R.id.landingTypeLabel))
        }
        DebugInfoBinder.bindDebugInfo(helper.itemView.findViewById(R.id.llDebugRoot), item)
    }

    private fun bindAd(type: Int, helper: BaseViewHolder, item: LandingBean) {
        // 先填充内容层
        bindItemContent(helper, item)
        // 清空内部广告容器
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // 根据类型选择广告位 Tag
        val tag: AdTag? = when (type) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        // bindAd is only called with 1 or 2, so the null branch does not occur from convert.
        tag?.let {
            AdSlotController.AdLoaderBuilder(it)
                .setPosition(helper.layoutPosition)
                .setAdContainer(AdContainerHelper.createAdContainer(helper.itemView.findViewById(R.id.flAd)))
                .autoShow()
                .build()
                .loadAd(activity)
        }
    }

    private fun backgroundColorFor(index: Int): Int {
        // Colours repeat every four rows: position 5 gives 1 and position 8 gives 0. A
        // layoutPosition of -1 gives -1 and falls to else.
        return when (index % 4) {
            0 -> Color.parseColor(d32.想想想想畅转转玩玩转(""))
            1 -> Color.parseColor(d32.想想想想畅转转玩玩转(""))
            2 -> Color.parseColor(d32.想想想想畅转转玩玩转(""))
            3 -> Color.parseColor(d32.想想想想畅转转玩玩转(""))
            else -> Color.parseColor(d32.想想想想畅转转玩玩转(""))
        }
    }
}
