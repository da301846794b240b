/*
 * Shows a tab strip above a ViewPager2 of per-category fragments, with a more-options panel and a
 * no-network view that retries loading when tapped. Subclasses build the tab views and the
 * fragments. setCategoryTabs rebuilds pages and tabs from a category list, detaching the mediator
 * while the adapter's list changes and reattaching it afterwards. The tab listener stores the
 * selected index in position, which the panel uses to highlight the current category. Picks made
 * in the panel go back through the tab layout.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.fragment_base_tab.*

import unnamed.CategorySelectListener

abstract class BaseTabFragment : BaseFragment() {
    /**
     * Index of the last selected tab that has a custom view; tabs without one never change it.
     */
    var position = 0
    var fragments: MutableList<Fragment> = ArrayList()
    val categories = ArrayList<CategoryBean>()
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)
    abstract fun createDefaultFragment(categoryBean: CategoryBean): BaseFragment
    abstract fun createFragment(categoryBean: CategoryBean): BaseFragment

    fun setCategoryTabs(categories: ArrayList<CategoryBean>) {
        // Falls back to the first tab when no category is marked as default
        val defaultFragmentIndex: Int = categories.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        this.categories.clear()
        this.categories.addAll(categories)
        baseTabMoreOptionsLayout?.setTabs(this.categories)
        // Detaching first means the tab strip is not built from a half-rebuilt list; attach below
        // recreates every tab and calls configureTab once per index.
        mediator.detach()
        fragments.clear()
        this.categories.forEachIndexed { index, categoryBean ->
            if (index == defaultFragmentIndex) {
                fragments.add(createDefaultFragment(categoryBean))
            } else {
                fragments.add(createFragment(categoryBean))
            }
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posting waits until the pager has handled the data change, then jumps to the default
        // page without animation.
        baseTabViewPager?.post {
            baseTabViewPager?.setCurrentItem(defaultFragmentIndex, false)
        }
        baseTabNoNetRoot.visibility = View.GONE
    }

    fun showNoNet() {
        baseTabNoNetRoot.visibility = View.VISIBLE
    }

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(this.fragments)
    }

    /**
     * Built on first use, so it needs the views to exist, and attach needs the pager to already
     * have its adapter from initView.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(
            baseTabOptions,
            baseTabViewPager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
    }

    override fun initView() {
        super.initView()
        baseTabViewPager.adapter = adapter
        // Keeps two pages on each side of the current one alive.
        baseTabViewPager.offscreenPageLimit = 2
    }

    override fun initListener() {
        super.initListener()
        baseTabMoreOptionsIcon.setOnClickListener {
            // The panel opens with the current tab's category highlighted.
            baseTabMoreOptionsLayout.selectPosition(position).visibility = View.VISIBLE
        }
        baseTabMoreOptionsLayout?.setSelectListener(object : CategorySelectListener {
            override fun onSelect(index: Int) {
                // Selecting through the tab layout lets the mediator move the pager and the
                // listener below update position.
                baseTabOptions.selectTab(baseTabOptions.getTabAt(index))
            }
        })
        baseTabOptions.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored, so neither the subclass hook runs nor
                // position changes.
                if (tab.customView == null) {
                    return
                }
                onCustomTabSelected(tab)
                position = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                onCustomTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        baseTabNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
