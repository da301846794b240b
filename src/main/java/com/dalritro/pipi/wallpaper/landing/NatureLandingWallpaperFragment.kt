/*
 * Shows a tabbed landing screen of wallpaper categories. The categories come from a lazily built
 * HomePresenter, and each tab is backed by a NatureLandingItemFragment. After loading, the number
 * of categories decides whether the tab strip and the more-options icon stay visible. Each tab has
 * a custom view whose indicator image and text colour change as tabs are selected and unselected.
 * View lookups go through an id-keyed cache that is emptied when the fragment's view is destroyed.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import unnamed.AdReporter
import unnamed.AppStateManager
import unnamed.CategoryView2
import unnamed.EventTracker
import unnamed.StringCipher

class NatureLandingWallpaperFragment : BaseTabFragment(), CategoryView2 {
    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    /**
     * The first call here creates homePresenter, which is bound to this fragment as its callback
     * view.
     */
    override fun loadCategories() {
        homePresenter.requestCategoryList(4)
    }

    /**
     * The VIP icon is hidden for a verified channel and shown otherwise. Tapping it sends one
     * report through AdReporter and one tracked event through EventTracker.
     */
    override fun initView() {
        super.initView()

        (findCachedView(R.id.tabNatureTitle) as TextView).text = StringCipher.encode("")

        (findCachedView(R.id.tabNatureVip) as ImageView).visibility =
            if (AppStateManager.instance.isChannelVerified()) View.GONE else View.VISIBLE

        (findCachedView(R.id.tabNatureVip) as ImageView).setOnClickListener { v ->
            AdReporter.report(requireContext(), EventHelper().apply {
                fromPage = StringCipher.encode("")
            })
            EventTracker.instance.track(
                StringCipher.encode(""),
                EventTracker.instance.createEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
        }
    }

    /**
     * The checks below read the inherited categories list after setCategoryTabs has run.
     */
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setCategoryTabs(categories)

        // With four or fewer categories the more-options icon is hidden, so 3 hides it while 5
        // leaves it as it was.
        if (this.categories.size <= 4) {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }

        // A single category hides the whole tab strip as well as the icon.
        if(this.categories.size == 1){
            (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).visibility = View.GONE
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    private val homePresenter by lazy {
        HomePresenter(this)
    }
    /**
     * Positions past the end of categories get no custom view. A null name shows as empty text,
     * and the tag stores the position.
     */
    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position < categories.size) {
            val layout =
                LayoutInflater.from(activity?.applicationContext).inflate(R.layout.layout_homt_tab_item, null)
            val text: String = categories[position].name ?: ""
            layout.findViewById<TextView>(R.id.tvTabItem).text = text
            layout.tag = position
            tab.customView = layout
        }
    }

    /**
     * The default and the regular factory both build the same item fragment type.
     */
    override fun createDefaultFragment(categoryId: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryId)
    }

    override fun createFragment(categoryId: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryId)
    }

    /**
     * The position is ignored and the base selectPage decides what to do.
     */
    override fun onPageSelected(position: Int) {
        selectPage()
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the tab width does not change on
     * deselection.
     */
    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!, R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    /**
     * Maps a view id to a view that has already been found, so repeated lookups skip the
     * view-hierarchy search.
     */
    private val tabViewCache = mutableMapOf<Int, View>()

    /**
     * Clearing the cache after the view is destroyed stops references to the old hierarchy being
     * returned once the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        tabViewCache.clear()
    }

    /**
     * On a miss the method searches the current view and stores only a non-null hit. A missing id
     * is searched again on every call, and the method returns null while there is no view.
     */
    override fun findCachedView(viewId: Int): View? {
        return tabViewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            tabViewCache[viewId] = it
        }
    }

}
