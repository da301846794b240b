/*
 * Binds MagicBean rows of three view types. Type 0 is a plain preview, while types 1 and 2 draw
 * the same preview and then load an ad, with a different AdTag each, into the row's flAd
 * container. A preview row applies the list effect to its Lottie view, picks a background colour
 * from the row position, and loads the image from a local cache file when one exists, otherwise
 * from the remote previewImage. A label image depends on vipFeatures. Load-more support comes from
 * the base adapter.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import unnamed.AdContainerHelper
import unnamed.AdSlotController
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreModule
import unnamed.StringCipher

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null),
    LoadMoreAdapter {

    private var cacheDir = WallPaperModuleHelper.getAppCachePath3()

    /**
     * Ad types 1 and 2 share one layout and differ only in the AdTag chosen in bindAdItem.
     */
    init {
        addItemType(0, R.layout.item_magic_list);
        addItemType(1, R.layout.item_magic_list_for_ad);
        addItemType(2, R.layout.item_magic_list_for_ad);
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // An item type other than 0, 1 or 2 is left unbound.
        when (item.type) {
            0 -> bindPreviewItem(holder, item)
            1 -> bindAdItem(1, holder, item)
            2 -> bindAdItem(2, holder, item)
        }
    }

    private fun bindPreviewItem(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.getItemEffectConfig(
            holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),
            item
        )

        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(getBackgroundColor(holder.layoutPosition))

        // A locally cached preview is preferred over the remote image
        val tempStringBuffer = StringBuffer(cacheDir).append(item.id).append(StringCipher.decrypt(""))
        val tempFile = File(tempStringBuffer.toString())
        if (tempFile.exists()) {
            ImageLoader2.with(context)
                .load(tempFile).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        } else {
            ImageLoader2.with(context)
                .load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }

        // Only vipFeatures equal to 1 gets the VIP tag. Every other value shows bg_magic.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context)
                .placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
        else {
            ImageLoader2.with(context)
                .placeholder(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }

    }

    private fun bindAdItem(adType: Int, holder: BaseViewHolder, item: MagicBean) {
        bindPreviewItem(holder, item)

        // Recycled holders may still carry a previous ad, so the container is emptied before a new
        // ad loads into it.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        var adTag: AdTag? = null
        // adTag stays null only for types other than 1 and 2, and convert never passes those.
        when (adType) {
            1 -> adTag = AdTag.AD_33026
            2 -> adTag = AdTag.AD_33019
        }
        adTag?.let {
            // The adapter position is used as both the ad position and its slot.
            AdSlotController.AdLoaderBuilder(it)
                .setPosition(holder.layoutPosition)
                .setContainer(AdContainerHelper.wrap(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .setSlot(holder.layoutPosition)
                .build().loadAd(findActivity())
        }
    }

    private fun findActivity(): Activity {
        return activity
    }

    /**
     * The top activity is captured on the first ad load and reused for the rest of this adapter's
     * life.
     */
    private val activity: Activity by lazy { ActivityUtils.getTopActivity() }


    private fun getBackgroundColor(position: Int): Int {
        // The colours cycle every four rows, so position 6 gives 2, the third colour. A position
        // of -1 gives -1 and falls to the else colour.
        val colorPosition = position % 4
        return when (colorPosition) {
            0 -> Color.parseColor(StringCipher.decrypt(""))
            1 -> Color.parseColor(StringCipher.decrypt(""))
            2 -> Color.parseColor(StringCipher.decrypt(""))
            3 -> Color.parseColor(StringCipher.decrypt(""))
            else -> Color.parseColor(StringCipher.decrypt(""))
        }
    }

    /**
     * 创建加载更多模块
     */
    override fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        // Uses the base adapter's load-more module unchanged.
        return super.createLoadMoreModule(baseQuickAdapter)
    }

}
