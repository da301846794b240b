/*
 * Shows a tab bar of wallpaper categories, each tab hosting a LandingItemFragment built from its
 * category bean. loadData asks HomePresenter for the category list, and the presenter answers
 * through showCategories, which hands the list to the base class to build the tabs, or through
 * onError, which shows the no-network state. For each tab, configureTab inflates a custom label,
 * and the selected and unselected callbacks switch that label between a highlighted and a plain
 * style. Views that have been looked up are cached by id until the view is destroyed.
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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryListView2

class LandingWallpaperFragment : BaseTabFragment(), CategoryListView2 {
    private val presenter by lazy {
        HomePresenter(this)
    }
    override fun createDefaultFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, index: Int) {
        // An index past the end of the category list leaves the tab with its default view and no
        // custom label.
        if (index < categories.size) {
            val code = categories[index].name
            val tabView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_new_homt_tab_item, null)
            tabView?.let {
                it.findViewById<TextView?>(R.id.tvTabItem)?.let { view ->
                    view.text = code
                }
                it.tag = index
                // The first tab starts in the same highlighted style that onCustomTabSelected
                // applies.
                if (index == 0) {
                    it.findViewById<TextView?>(R.id.tvTabItem)?.let { view ->
                        view.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    }
                    it.findViewById<TextView?>(R.id.tvTabItem)?.let { view ->
                        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
            }
            tab.customView = tabView
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.let {
                it.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            }
            tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.let {
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.let {
                it.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            }
            tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.let {
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    override fun loadData() {
        presenter.requestCategoryList(4)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        setCategoryTabs(categories)
        // With four or fewer categories the more-options icon is hidden; the cast requires the
        // icon to exist, and it throws if the lookup returns null.
        if (categories.size <= 4) {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun onError(code: Int) {
        showNoNet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new
        // view is created.
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        // getOrPut stores only a successful lookup; with no view or no such id, the non-local
        // return yields null and nothing is cached.
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }
}
