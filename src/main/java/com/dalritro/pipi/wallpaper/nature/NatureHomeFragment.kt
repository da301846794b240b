/*
 * Shows a ViewPager2 of category pages, each a NatureHomeItemFragment, with a TabLayout strip
 * whose tabs use a custom layout. initData creates the presenter and adapter, initView attaches
 * the adapter to the pager and builds the tab mediator, and loadData asks the presenter for
 * categories of the current fragmentType. setCategories then rebuilds the page list, re-attaches
 * the mediator so every tab is inflated again, and jumps to the default category. The tab listener
 * and updateTabStyle switch each tab between the selected and unselected looks.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategoryListView2

/**
 * 自然主页面
 */
class NatureHomeFragment : BaseFragment(), CategoryListView2 {

   /**
    * Created in initData and given to the pager in initView, so initData must run first.
    */
   lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Kept in step with fragments: the tab at index i shows categories[i].name and the page at i
     * is built from the same entry.
     */
    private val categories = arrayListOf<CategoryBean>() // 保存分类数据
    private val fragments = mutableListOf<Fragment>() // 保存Fragment实例
    /**
     * Only written by onTabSelected; it follows the tab that was last selected.
     */
    var selectedPosition: Int = 0
   lateinit var presenter: HomePresenter
    /**
     * Set before loading through withFragmentType; sent to requestCategoryList and passed to each
     * page's setTabPosition.
     */
    var fragmentType: Int = 0
   /**
    * Built in initView and used by setCategories, so categories must not arrive before initView
    * has run.
    */
   lateinit var tabMediator: TabLayoutMediator

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns this so that creation and configuration can be chained in one expression.
     */
    fun withFragmentType(fragmentType: Int): NatureHomeFragment {
        this.fragmentType = fragmentType
        return this
    }

    private fun isDefaultType(): Boolean {
        return fragmentType == 0
    }
    override fun loadData() {
        super.loadData()
        presenter.requestCategoryList(fragmentType)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive, so neighbouring categories are
        // not rebuilt on a short swipe.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2 // 缓存相邻页面

        tabMediator =
            TabLayoutMediator(requireView().findViewById(R.id.tbHome),requireView().findViewById(R.id.vpHome)) { tab, position ->
                setupTab(tab, position)
            }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    override fun setupListener() {
        super.setupListener()
    }

    override fun setupTabListener() {
        super.setupTabListener()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 没有自定义布局时直接返回
                tab.customView ?: return

                // 更新UI（选中态）
                updateTabStyle(tab, isSelected = true)
              // The style is updated before the position is recorded; tabs without a custom view
              // are skipped and not recorded.
              selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 没有自定义布局时直接返回
                tab.customView ?: return

                // 更新UI（未选中态）
                updateTabStyle(tab, isSelected = false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Called by the mediator for each page position when it is attached; returns early if the
     * index is outside categories or the fragment has no context.
     */
    private fun setupTab(tab: TabLayout.Tab,position: Int) {
        // 避免位置越界
        if (position >= categories.size) return
		// 确保上下文存在（防止Fragment已销毁）
        val context = context ?: return
        // 加载Tab布局
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.layout_homt_tab_item_nature, null)

        // 设置Tab文本
        val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
            tvTab.text = categories[position].name


		// 存储位置信息
        tabView.tag = position

        // 初始样式
        tab.customView = tabView
        // At creation only position 0 looks selected; when setCategories later moves to another
        // default page, the tab listener restyles the old and new tabs.
        updateTabStyle(tab, isSelected = position == 0)

    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabView = tab.customView ?: return

        // 选中指示器
        val indicator = tabView.findViewById<BLView>(R.id.vSelected)
        indicator.visibility = if (isSelected) View.VISIBLE else View.GONE

        // 文本样式
        tabView.findViewById<TextView>(R.id.tvTab).apply {
            textSize = if (isSelected) 16f else 14f
            setTypeface(Typeface.defaultFromStyle(
                if (isSelected) Typeface.BOLD else Typeface.NORMAL
            ))


        }
    }


    override fun onPageSelected(position: Int) {
    }

    /**
     * The first category flagged defaultShow becomes the start page, and 0 is used if none is
     * flagged. For flags [false, true, true] the start page is 1.
     */
    override fun setCategories(categories: ArrayList<CategoryBean>) {
        var defaultPosition = 0
        for ((index, categoryBean) in categories.withIndex()) {
            if (categoryBean.defaultShow){
                defaultPosition = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)

        // Detaching first lets attach below run again without failing, and it rebuilds every tab
        // for the new page count.
        tabMediator.detach()
        fragments.clear()
        // 创建Fragments
        for (i in categories.indices) {
            val fragment = NatureHomeItemFragment().setCategoryAndReturn(categories[i])
				.setTabPosition(fragmentType)

            fragments.add(fragment)
        }


        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        tabMediator.attach()

        //设置默认选中 在tab布局第一次完成后执行
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(defaultPosition, false)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
