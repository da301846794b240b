package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainerHelper
import unnamed.AdSlotController
import unnamed.ImageLoader2

/**
 * Two-column wallpaper grid. Item types (WallPaperBean.type): 0 wallpaper; 1 / 2 wallpaper cell covered by an ad
 * ([primaryAdTag] / [secondaryAdTag], see ListDataHelper); 9 / 10 full-width ad row; 5 day recommendation,
 * 6 topic, 8 theme, 11 touch wallpaper, 12 QR-code wallpaper entries. Ads only when [showAd].
 */
class WallPaperListAdapter(
    val activity: Activity,
    list: ArrayList<WallPaperBean>,
    var showAd: Boolean = true,
    var adType: Int = 0
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(list), LoadMoreModule {

    /** how the list is shown: plain, for text-lock backgrounds or for decorate wallpapers */
    enum class AdapterMode {
        COMMON,
        TEXT_LOCK,
        DECORATE
    }

    var adapterMode: AdapterMode = AdapterMode.COMMON

    var primaryAdTag: AdTag? = null
    var secondaryAdTag: AdTag? = null

    val headerCount: Int
        get() = headerLayoutCount

    init {
        addItemType(0, R.layout.item_wallpaper_list)
        addItemType(1, R.layout.item_wallpaper_list)
        addItemType(2, R.layout.item_wallpaper_list)
        addItemType(5, R.layout.item_wallpaper_list)
        addItemType(6, R.layout.item_wallpaper_list)
        addItemType(8, R.layout.item_wallpaper_list)
        addItemType(11, R.layout.item_wallpaper_list)
        addItemType(12, R.layout.item_wallpaper_list)
        addItemType(9, R.layout.item_wallpaper_list_ad_row)
        addItemType(10, R.layout.item_wallpaper_list_ad_row)
    }

    fun setMode(mode: AdapterMode) {
        adapterMode = mode
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // ad rows take the whole width of the grid
        val manager = recyclerView.layoutManager
        if (manager is androidx.recyclerview.widget.StaggeredGridLayoutManager) return
        if (manager is androidx.recyclerview.widget.GridLayoutManager) {
            manager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (type == 9 || type == 10 || isFixedViewType(type)) manager.spanCount else 1
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val type = holder.itemViewType
        if (type == 9 || type == 10) {
            val params = holder.itemView.layoutParams
            if (params is androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            9 -> bindAd(holder, primaryAdTag)
            10 -> bindAd(holder, secondaryAdTag)
            else -> {
                bindWallpaper(holder, item)
                val flAd = holder.getView<FrameLayout>(R.id.flAd)
                flAd.removeAllViews()
                flAd.visibility = View.GONE
                when (holder.itemViewType) {
                    1 -> bindAd(holder, primaryAdTag)
                    2 -> bindAd(holder, secondaryAdTag)
                }
            }
        }
    }

    private fun bindWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        ImageLoader2.with(context)
            .load(if (item.reSizeImg.isNotEmpty()) item.reSizeImg else item.wallpaperImg)
            .into(holder.getView<ImageView>(R.id.ivWallpaper))
        holder.getView<ImageView>(R.id.ivVipTag).visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
        // the video mark only where static and video wallpapers are mixed
        holder.getView<ImageView>(R.id.ivVideoTag).visibility =
            if (adapterMode == AdapterMode.COMMON && !item.videoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        val tvTitle = holder.getView<TextView>(R.id.tvWallpaperTitle)
        val title = when (holder.itemViewType) {
            5, 6 -> item.tagName
            else -> null
        }
        tvTitle.text = title ?: ""
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindAd(holder: BaseViewHolder, adTag: AdTag?) {
        val flAd = holder.getView<FrameLayout>(R.id.flAd)
        flAd.removeAllViews()
        if (!showAd || adTag == null) {
            flAd.visibility = View.GONE
            return
        }
        flAd.visibility = View.VISIBLE
        AdSlotController.AdLoaderBuilder(adTag)
            .tag(holder.layoutPosition - headerCount)
            .adContainer(AdContainerHelper.wrapContainer(flAd))
            .shouldShowOnLoad()
            .build()
            .loadAd(activity)
    }
}
