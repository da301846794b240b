/*
 * Hosts the interact section: a tab strip above a ViewPager2, with one child fragment per
 * supported wallpaper category. Categories arrive through the CategoryListView callback
 * showCategories, after onLazyLoad or a no-network retry asks the presenter for them. That
 * callback builds the parallel categories and fragments lists, hands the fragments to the adapter
 * and attaches the tab mediator. The mediator styles each tab, and the tab listener moves the
 * selected style, refreshes the visible child and sends a tracking event. Views are found once
 * through findCachedView and cached until the view hierarchy is destroyed.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.CategoryListView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class InteractFragment : BaseFragment(), CategoryListView {
    // 已查找过的视图缓存
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    
    // 按 id 查找视图并缓存
    override fun findCachedView(id: Int): View? {
        // A cached view is returned directly. A miss falls back to findViewById, and only non-null
        // results are stored, so a lookup made before the view exists is tried again on the next
        // call.
        var view = cachedViews[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    /**
     * Assigned in setupAdapter, which must run before setupViewPager reads it, or the lateinit
     * access throws.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    private val categories: MutableList<CategoryBean> = mutableListOf()
    private val fragments : MutableList<Fragment> = mutableListOf()

    //当前选中的下标位置
    var selectedTabIndex = 0

    /**
     * Created with the fragment, so the category callbacks below can reach this instance as soon
     * as loading starts.
     */
    private val presenter = HomePresenter(this).attachCategoryView(this)
    override fun setupViewPager() {
        super.setupViewPager()
        (findCachedView(R.id.vpHome) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
        // The mediator is only built here. It is attached in showCategories once the tab titles
        // exist. TabLayoutMediator allows attach only once per instance.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView(R.id.tbHome) as MinAbleTabLayout,
            findCachedView(R.id.vpHome) as ViewPager2
        ) { tab, position ->
            configureTab(tab, position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupAdapter() {
        super.setupAdapter()
        adapter = ViewPagerFragmentAdapter(this)
    }

    override fun refreshCurrentFragment() {
        try {
            // The tab index is used directly as an index into fragments, which relies on both
            // lists being in the same order. If no tab is selected, the position is -1 and the
            // indexing throws, which the catch absorbs.
            val selectedPosition = (findCachedView(R.id.tbHome) as MinAbleTabLayout)
                .selectedTabPosition
            
            if (selectedPosition >= fragments.size) {
                return
            }
            
            val currentFragment = fragments[selectedPosition]
            if (currentFragment is BaseFragment) {
                currentFragment.refreshData()
            }
        } catch (e: Exception) {
        }
    }

    override fun onLazyLoad() {
        // Both the first lazy load and the retry tap issue the same request, so a retry simply
        // repeats the initial load.
        presenter.requestCategories(10)
    }

    override fun onNoNetRetry() {
        presenter.requestCategories(10)
    }

    fun reportPageShow(position: Int) {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
    }

    /**
     * Called by the mediator for each adapter position during attach. It replaces the default tab
     * view with a custom layout whose tag holds the position.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position < categories.size) {
            // Without a context nothing can be inflated, so the tab keeps its default view.
            if (context == null) return
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_common, null)
            val category = categories[position].name ?: ""
            tabView.findViewById<TextView>(R.id.tvTabItem).text = category
            tabView.tag = position
            tab.customView = tabView
            // The first tab is drawn in the selected style up front, with black text and a visible
            // indicator image, because it is the one shown right after attach.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
                tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }
        }
    }

    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.GONE
        categories.clear()
        // Only wallpaper types 2, 3, 4, 6 and 10 are kept, and each kept bean adds exactly one
        // fragment in the same order. For example, types [2, 5, 10] give the categories [type 2,
        // type 10] with the fragments [Gravity, InteractSelection], and type 5 is dropped.
        categoryList.forEach { bean ->
            when (bean.wallpaperType) {
                2 -> {
                    categories.add(bean)
                    fragments.add(GravityWallpaperFragment())
                }
                3 -> {
                    categories.add(bean)
                    fragments.add(MagicItemFragment())
                }
                4 -> {
                    categories.add(bean)
                    fragments.add(LandingItemFragment())
                }
                6 -> {
                    categories.add(bean)
                    fragments.add(TouchWallpaperListFragment())
                }
                10 -> {
                    categories.add(bean)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()  // 关联 TabLayout 和 ViewPager
    }

    override fun setupListeners() {
        super.setupListeners()
        (findCachedView(R.id.imgAdd) as ImageView).setOnClickListener {
            showMakeWallpaperDialog()
        }
        (findCachedView(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Tabs without a custom view, such as those left unstyled when the context was
                    // missing, are skipped.
                    val tabCustomView = tab.customView ?: return
                    tabCustomView.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    // INVISIBLE rather than GONE keeps the image's space, so the tab width does
                    // not change between states.
                    tabCustomView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tabCustomView = tab.customView ?: return
                    //展示选中样式
                    tabCustomView.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    tabCustomView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                    // Recorded before refresh and reporting, so the stored index already matches
                    // the tab being handled.
                    selectedTabIndex = tab.position
                    
                    // 刷新当前选中的Fragment
                    refreshCurrentFragment()
                    
                    // 上报
                    reportSelectedCategory()
                }
            }
        )

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener { view ->
            onNoNetRetry()
        }
        (findCachedView(R.id.flSearch) as FrameLayout).setOnClickListener { view ->
            openSearch()
        }
    }

    private fun openSearch() {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        // overridePendingTransition is called right after startActivity, so the custom animation
        // applies to this transition.
        startActivity(Intent(requireContext(), SearchActivity::class.java))
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    private fun showMakeWallpaperDialog() {
        EventTracker.trackEvent(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        // The dialog is built with the host activity, not this fragment's context alone.
        DialogHelper.DialogBuilder(requireContext()).setDialog(MakeWallpaperDialog(requireActivity())).show()
    }

    fun reportSelectedCategory() {
        // Reports nothing unless MainActivity's current tab index is 1.
        if (MainActivity.getCurrentTabIndex() != 1) {
            return
        }
        val selectedTabPosition = (findCachedView(R.id.tbHome) as MinAbleTabLayout).selectedTabPosition
        // The name is converted with toString, so a null name is sent as the text "null".
        if (selectedTabPosition < categories.size && categories.size != 0) {
            val wallpaperBean = categories[selectedTabPosition]
            EventTracker.trackEvent(
                category = StringCipher.decrypt(""),
                parameters = EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    label = StringCipher.decrypt(""),
                    name = wallpaperBean.name.toString()
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Clearing the cache forces fresh
        // lookups once a new view is created.
        cachedViews.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }
}
