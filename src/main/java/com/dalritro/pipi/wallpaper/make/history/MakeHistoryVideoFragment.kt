/*
 * Keeps the picture history screen's behaviour but opens details tagged MAKE_FOR_MINE with source
 * type 0, loads each page through the home presenter's featured request, and caches looked-up
 * views until the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailCallback

/**
 * 「视频」制作历史Fragment（继承自图片Fragment）
 */
class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    // 视图缓存
    private val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 视频Fragment打开详情时，使用「MAKE_FOR_MINE」标记
     * @param list 视频作品集合
     * @param position 用户点击的视频索引
     */
    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            DetailCallback(list, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            sourceType = 0
        )
    }

    /**
     * 视频Fragment加载数据
     */
    override fun loadData() {
        getHomePresenter().requestFeaturedWallpapers(currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops views of the destroyed hierarchy, so later lookups find fresh
        // ones.
        clearViewCache()
    }

    override fun clearViewCache() { cachedViews.clear() }
    /**
     * A cache miss searches the current view and stores only non-null results, so lookups with no
     * view return null and cache nothing.
     */
    override fun findCachedView(resId: Int): View? = cachedViews[resId] ?: view?.findViewById<View>(resId)?.also { cachedViews[resId] = it }
}
