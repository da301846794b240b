package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Places ads in paged lists. Content items are counted across pages (from 0; [reset] on the first page).
 * With first = adConfig.showInterval (default 3) and interval = adConfig.slideInterval (default 7):
 * the item at index first gets [ListAdType.FIXED_AD], every item at first + k * interval (k ≥ 1) gets
 * [ListAdType.N21_AD], all others [ListAdType.NULL].
 *
 * Cover ads (process, wrapList, buildAdList, buildList, buildListData, addPlaceHolderData, fillData): the list is
 * returned unchanged and every item is passed to the callback with its type; the helper's own callbacks
 * ([bindItem] and its aliases) set [BaseBean.coverAdType] and turn a plain item (item type 0) into an ad
 * item (type 1 for FIXED_AD, 2 for N21_AD).
 *
 * Ad rows ([wrapWithAds], [buildListWithAds]): at an ad index a new row made by the factory is inserted before
 * the item (banner rows BANNER_FIXED_AD / BANNER_N21_AD with [wrapWithAds], FIXED_AD / N21_AD with
 * [buildListWithAds]); the items themselves stay as they are.
 */
class ListDataHelper {

    enum class ListAdType {
        NULL,
        FIXED_AD,
        N21_AD,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }

    /** Index of the next content item, counted across pages. */
    private var position = 0

    fun reset() {
        position = 0
    }

    fun clear() = reset()

    fun cleanCache() = reset()

    private fun nextAdType(): ListAdType {
        val config = AdManager.adConfig
        val first = config?.showInterval ?: 3
        val interval = config?.slideInterval ?: 7
        val index = position++
        return when {
            index == first -> ListAdType.FIXED_AD
            index > first && interval > 0 && (index - first) % interval == 0 -> ListAdType.N21_AD
            else -> ListAdType.NULL
        }
    }

    // ---------------- cover ads ----------------

    fun <T : BaseBean> process(list: List<T>, mark: (T, ListAdType) -> Unit): ArrayList<T> {
        val result = ArrayList<T>(list.size)
        for (item in list) {
            mark(item, nextAdType())
            result.add(item)
        }
        return result
    }

    fun <T : BaseBean> wrapList(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    fun <T : BaseBean> buildAdList(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    fun <T : BaseBean> buildList(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    fun <T : BaseBean> buildListData(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    fun <T : BaseBean> addPlaceHolderData(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    fun <T : BaseBean> fillData(list: List<T>, mark: (T, ListAdType) -> Unit) = process(list, mark)

    /** Marks [bean] with [type]: sets coverAdType and, for a plain item, its item type (1 FIXED_AD, 2 N21_AD). */
    fun bindItem(bean: BaseBean, type: ListAdType) {
        bean.coverAdType = type
        val itemType = when (type) {
            ListAdType.FIXED_AD -> 1
            ListAdType.N21_AD -> 2
            ListAdType.BANNER_FIXED_AD -> 9
            ListAdType.BANNER_N21_AD -> 10
            ListAdType.NULL -> return
        }
        when (bean) {
            is WallPaperBean -> if (bean.type == 0) bean.type = itemType
            is MagicBean -> if (bean.type == 0) bean.type = itemType
            is GravityBean -> if (bean.type == 0) bean.type = itemType
            is LandingBean -> if (bean.type == 0) bean.type = itemType
        }
    }

    fun attach(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    fun applyAdType(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    fun handleItem(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    fun bindAd(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    fun recordAdType(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    fun addPlaceHolder2Cache(bean: BaseBean, type: ListAdType) = bindItem(bean, type)

    // ---------------- ad rows ----------------

    /** Inserts a banner row made by [create] before each ad item; every element of the result is passed to [mark]. */
    fun <T : BaseBean> wrapWithAds(
        list: List<T>,
        mark: (T, ListAdType) -> Unit,
        create: (ListAdType) -> T
    ): ArrayList<T> {
        val result = ArrayList<T>(list.size + 2)
        for (item in list) {
            val bannerType = when (nextAdType()) {
                ListAdType.FIXED_AD -> ListAdType.BANNER_FIXED_AD
                ListAdType.N21_AD -> ListAdType.BANNER_N21_AD
                else -> ListAdType.NULL
            }
            if (bannerType != ListAdType.NULL) {
                val row = create(bannerType)
                mark(row, bannerType)
                result.add(row)
            }
            mark(item, ListAdType.NULL)
            result.add(item)
        }
        return result
    }

    /** Inserts an ad row made by [create] (FIXED_AD or N21_AD) before each ad item. */
    fun <T : BaseBean> buildListWithAds(list: List<T>, create: (ListAdType) -> T): ArrayList<T> {
        val result = ArrayList<T>(list.size + 2)
        for (item in list) {
            val type = nextAdType()
            if (type != ListAdType.NULL) {
                result.add(create(type))
            }
            result.add(item)
        }
        return result
    }

    /** A new ad row of the list's bean class (no-argument constructor), marked with [type]. */
    inline fun <reified T : BaseBean> createAdItem(type: ListAdType): T {
        val item = T::class.java.getDeclaredConstructor().newInstance()
        bindItem(item, type)
        return item
    }
}
