/*
 * Shows a list of ThemeBean rows in a RecyclerView, where each row is drawn either as a theme card
 * or as an inline ad slot, depending on its itemType. Theme rows fill the cover, author avatar,
 * title, author name, use count and a VIP badge straight from the bean. Ad rows clear their
 * FrameLayout and hand it to an AdSlotController, which loads into it against the top activity.
 * When that controller reports a failed or closed ad, the row whose index is the controller's tag
 * is removed from the adapter data and the list is notified. The top activity is looked up lazily,
 * once, on first use.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AdContainer
import unnamed.AdContainerHelper
import unnamed.AdData2
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.BannerAdView
import unnamed.BannerHost
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter

/**
 * 主题列表适配器
 */
class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(),
    LoadMoreAdapter {

    /**
     * Both ad types share one layout; only the AdTag chosen later in bindAdItem tells them apart.
     */
    init {
        addItemType(ITEM_TYPE_THEME, R.layout.item_theme_list)
        addItemType(ITEM_TYPE_AD_33029, R.layout.item_theme_list_for_ad)
        addItemType(ITEM_TYPE_AD_33022, R.layout.item_theme_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        // Item types not registered in init fall into the empty else branch and bind nothing.
        when (item.itemType) {
            ITEM_TYPE_THEME -> bindThemeItem(holder, item)
            ITEM_TYPE_AD_33029 -> bindAdItem(ITEM_TYPE_AD_33029, holder)
            ITEM_TYPE_AD_33022 -> bindAdItem(ITEM_TYPE_AD_33022, holder)
            else -> {

            }
        }
    }

    private fun bindThemeItem(holder: BaseViewHolder, item: ThemeBean) {
        val itemView = holder.itemView
        ImageLoader2.with(context).load(item.coverImg).into(itemView.findViewById(R.id.imgCover))
        // The avatar is loaded only when both author and headUrl are non-null; otherwise the
        // avatar view is not touched.
        item.author?.headUrl?.let {
            ImageLoader2.with(context).load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(itemView.findViewById<CircleImageView>(R.id.imgAuthor))
        }
        // Null fields become empty strings, so a recycled row always gets its text overwritten.
        itemView.findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        itemView.findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
        // Only a vipFeatures value of exactly 1 shows the badge; 0, null or any other number hides
        // it.
        if (item.vipFeatures == 1) {
            itemView.findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    /**
     * Read once, on first access; later changes of the top activity are not seen by this adapter.
     */
    private val topActivity: Activity? by lazy { ActivityUtils.getTopActivity() }

    companion object {
        const val ITEM_TYPE_THEME = 0
        const val ITEM_TYPE_AD_33029 = 1
        const val ITEM_TYPE_AD_33022 = 2

        private fun removeItem(adapter: ThemeListAdapter, position: Int) {
            doRemoveItem(adapter, position)
        }

        /**
         * Removes from the backing list first and then notifies only that position. A position
         * outside the data makes removeAt throw, which both ad callers catch.
         */
        private fun doRemoveItem(adapter: ThemeListAdapter, position: Int) {
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)
        }

        /**
         * Item factory for an AdContainer: type 51 yields a BannerAdView and every other type
         * yields null.
         */
        private fun createItemHolder(
            type: Int,
            context: Context,
            parent: ViewGroup,
            data: AdData2<*>
        ): BannerHost? = when (type) {
            51 -> BannerAdView(context, parent)
            else -> null
        }
    }

    private fun bindAdItem(adType: Int, holder: BaseViewHolder) {
        val itemView = holder.itemView
        val bannerContainer = itemView.findViewById<FrameLayout>(R.id.flAd)
        // Clearing first keeps a recycled holder from showing the previous row's ad, even when the
        // early return below skips loading.
        bannerContainer.removeAllViews()
        // With no top activity the slot stays empty and no ad is requested.
        topActivity ?: return
        val adTag = when (adType) {
            ITEM_TYPE_AD_33029 -> AdTag.AD_33029
            ITEM_TYPE_AD_33022 -> AdTag.AD_33022
            else -> null
        }
        if (null != adTag) {
            val adContainer = AdContainerHelper.createAdContainer(bannerContainer)
            val adSlotController =
                AdSlotController.AdLoaderBuilder(adTag).setPosition(holder.layoutPosition)
                    .setAdContainer(adContainer).enableShowOnLoad()
                    .setListener(object : AdListener() {
                        // Failure and close are handled alike by dropping the row; a tag that is
                        // not an Int, or an index out of range, is caught and printed instead of
                        // crashing.
                        override fun onAdFailed(controller: AdSlotController) {
                            try {
                                removeItem(this@ThemeListAdapter, controller.tag as Int)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdClosed(controller: AdSlotController) {
                            try {
                                removeItem(this@ThemeListAdapter, controller.tag as Int)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }).build()
            // topActivity passed the null check above, and the lazy delegate returns that same
            // value.
            adSlotController.loadAd(topActivity!!)
        }
    }

    /**
     * Builds an AdContainer that creates its items through createItemHolder and attaches it to the
     * given group.
     */
    private fun createAdHelper(group: ViewGroup): AdContainer {
        val adContainerHelper = AdContainer()
        adContainerHelper.setItemFactory(::createItemHolder)
        adContainerHelper.attach(group)
        return adContainerHelper
    }
}
