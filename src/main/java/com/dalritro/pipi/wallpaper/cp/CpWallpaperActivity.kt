/*
 * Shows wallpaper categories as tabs over a ViewPager2 with one list fragment per category.
 * loadData asks HomePresenter for categories, and the presenter reports back through
 * showCategories because this activity is attached as its category view. showCategories then fills
 * the shared categories and fragments lists, refreshes the pager adapter, rebuilds the tabs
 * through the TabLayoutMediator and moves to the default page. The tab listener records
 * selectedTabIndex, which the more button passes to the category pop layout, and choosing in that
 * pop layout selects the matching tab again.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import java.util.ArrayList

import unnamed.CategorySelectListener
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * CP壁纸分类页面
 */
class CpWallpaperActivity : BaseActivity(), CategoryListView {

    /**
     * onTabSelected writes this value and onMoreClick reads it, so the pop layout opens on the
     * current tab.
     */
    fun setSelectedTabIndex(num: Int) {
        this.selectedTabIndex = num
    }
    private var selectedTabIndex = 0
    fun getSelectedTabIndex(): Int {
        return this.selectedTabIndex
    }

    /**
     * Handed to pagerAdapter when the adapter is created and again in showCategories.
     */
    private var fragments = mutableListOf<Fragment>()

    /**
     * Created on first access, which setupViewPager triggers.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }

    /**
     * attachCategoryView(this) routes presenter results back into showCategories.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter().attachCategoryView(this) }

    private var categories = arrayListOf<CategoryBean>()
    /**
     * A tab gets the custom view only while its position is below categories.size, so pages
     * without a category keep the default tab and skip the styling in onTabSelected.
     */
    val tabLayoutMediator: TabLayoutMediator by lazy {
        TabLayoutMediator(findCachedViewById(R.id.tbHome) as MinAbleTabLayout,
            findCachedViewById(R.id.vpHome) as ViewPager2) { tab: TabLayout.Tab, position: Int ->
            if (position < categories.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.layout_homt_tab_item, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = categories[position].name
                // The tag keeps the tab's position on its view.
                tabView.tag = position
                tab.customView = tabView
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The first lookup of an id goes to findViewById and later lookups reuse the result; a null
     * result is not stored, so that id is searched again next time.
     */
    override fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * After clearing, every id is looked up through findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_wallpaper
    }

    override fun bindListeners() {
        super.bindListeners()

        val _this = this

        /*
        * 所有分类
        */
        (findCachedViewById(R.id.imgHomeMore) as ImageView).setOnClickListener(::onMoreClick)

        /*
        * 分类框选择回调，同步选中顶部分类 Tab
        */
        (findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout?)?.setSelectListener(object :
            CategorySelectListener {
            // The pop layout index is used directly as the tab index, because both are built from
            // the same categories list; for example, position 3 selects the fourth tab and fires
            // onTabSelected.
            override fun onSelect(position: Int) {
                (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).selectTab(
                    (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).getTabAt(position)
                )
            }
        })

        // tabs点击
        (findCachedViewById(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view get no styling and do not update selectedTabIndex.
                if (tab.customView == null) {
                    return
                }

                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(_this, R.color.text_color_sel_home_tab))
                }

                setSelectedTabIndex(tab.position)
            }

            // Undoes the highlight that onTabSelected applied.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(_this, R.color.text_color_no_sel_home_tab))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener(::onNoNetClick)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        (findCachedViewById(R.id.vpHome) as ViewPager2).setAdapter(pagerAdapter)
        (findCachedViewById(R.id.vpHome) as ViewPager2).setOffscreenPageLimit(2)
    }

    override fun loadData() {
        super.loadData()

        // The presenter's answer arrives later in showCategories, and a tap on the no-network view
        // repeats this request.
        homePresenter.requestCategories(0)
    }

    override fun refreshData() {
        super.refreshData()
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // 隐藏无网络白板
        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.GONE

        // 寻找是否有默认页索引
        var defaultShowIndex = 0
        // The first flagged category wins: with flags false, true, true the index is 1, and with
        // no flag the index stays 0.
        for (index in list.indices) {
            if (list[index].defaultShow) {
                defaultShowIndex = index
                break
            }
        }

        // The list is emptied and refilled rather than replaced, so the mediator's lambda reads
        // the new contents.
        categories.clear()

        categories.addAll(list)

        // 设置分类弹框数据
        (findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout?)?.setTabs(categories)

        // The mediator is detached before the adapter changes and attached again afterwards, so
        // its tabs are rebuilt from the new categories.
        tabLayoutMediator.detach()
        for (cateItem in list) {
            fragments.add(WallpaperListFragment().withCategory(cateItem))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        (findCachedViewById(R.id.vpHome) as ViewPager2?)?.post {
            setInitialPage(defaultShowIndex)
        }
    }

    private fun setInitialPage(index: Int) {
        (findCachedViewById(R.id.vpHome) as ViewPager2?)?.setCurrentItem(index, false)
    }



    //******************** 监听回调 ****************************************************************

    private fun onMoreClick(view: View) {
        (findCachedViewById(R.id.categoryPopLayout) as CategoryPopLayout).selectPosition(selectedTabIndex).setVisibility(View.VISIBLE)
    }

    /**
     * Retries the category request after a failed load.
     */
    private fun onNoNetClick(view: View) {
        loadData()
    }



    //******************** 统计埋点 ***************************************************************

    override fun onStart() {
        super.onStart()

        // Sends a tracking event every time the activity starts.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }



    //******************** 在此类中未被引用的方法 ***************************************************

    override fun onPageSelected(position: Int) {
        // 在此类中未使用
    }

}
