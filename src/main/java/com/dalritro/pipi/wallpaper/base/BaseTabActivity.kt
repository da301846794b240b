package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.CategorySelectListener

/**
 * Activity with category tabs over a ViewPager2 (the activity counterpart of BaseTabFragment; layout ids baseTab*).
 * [loadCategories] requests the categories; the subclass hands them to [setCategoryTabs].
 * The category marked defaultShow gets [createItemFragment], the others [createFragment].
 */
abstract class BaseTabActivity : BaseActivity() {

    val categoryTabs = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList()
    private var position = 0

    private val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    private val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(findViewById(R.id.baseTabOptions), findViewById(R.id.baseTabViewPager)) { tab, index ->
            tab.text = categoryTabs[index].name
        }
    }

    abstract fun loadCategories()

    /** Fragment of the default category. */
    abstract fun createItemFragment(bean: CategoryBean): BaseFragment

    abstract fun createFragment(bean: CategoryBean): BaseFragment

    open fun initTitle() {}

    override fun initView() {
        super.initView()
        initTitle()
        findViewById<ViewPager2>(R.id.baseTabViewPager).apply {
            adapter = pagerAdapter
            offscreenPageLimit = 2
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout).selectPosition(position).visibility = View.VISIBLE
        }
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout).setSelectListener(object : CategorySelectListener {
            override fun onSelect(index: Int) {
                val tabs = findViewById<TabLayout>(R.id.baseTabOptions)
                tabs.selectTab(tabs.getTabAt(index))
            }
        })
        findViewById<TabLayout>(R.id.baseTabOptions).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                position = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            loadCategories()
        }
    }

    override fun loadData() {
        super.loadData()
        loadCategories()
    }

    /** Shows [list] as the tabs (replacing any earlier ones) and opens the default category. */
    fun setCategoryTabs(list: ArrayList<CategoryBean>) {
        val defaultIndex = list.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        categoryTabs.clear()
        categoryTabs.addAll(list)
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout).setTabs(categoryTabs)
        mediator.detach()
        fragments.clear()
        categoryTabs.forEachIndexed { index, bean ->
            fragments.add(if (index == defaultIndex) createItemFragment(bean) else createFragment(bean))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        val pager = findViewById<ViewPager2>(R.id.baseTabViewPager)
        pager.post { pager.setCurrentItem(defaultIndex, false) }
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    /** Shows the no-network view; tapping it loads the categories again. */
    fun showLoadError() {
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }
}
