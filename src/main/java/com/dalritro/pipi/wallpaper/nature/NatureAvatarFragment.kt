/*
 * Shows avatar categories as tabs over a ViewPager2. loadData asks the HomePresenter for category
 * list 7. showCategories then links the tab layout to the pager with a TabLayoutMediator and fills
 * the adapter with one AvatarListFragment per category. Every child receives the same
 * AvatarListPresenter instance, so one tap on the switch updates all pages. Selecting a tab shows
 * a marker in that tab's custom view, hides the marker on the tab being left, and asks the page at
 * the pager's current position to refresh. An observer is added to the host activity's lifecycle
 * in onInit and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarListPresenter
import unnamed.CategoryListView2
import unnamed.StringCipher

/**
 * 大自然头像页面
 */
class NatureAvatarFragment : BaseFragment(), CategoryListView2 {

    /**
     * 页面适配器
     */
    private val viewPagerAdapterLazy by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * 观察者
     */
    private val activityObserverLazy by lazy {
        ActivityObserver(this)
    }

    /**
     * 头像切换状态，传给每个子页面
     */
    private val selectionState = AvatarListPresenter()

    /**
     * 请求分类列表的 P 层
     */
    private val homePresenterLazy by lazy {
        HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    override fun onPageSelected(position: Int) {

    }

    override fun loadData() {
        super.loadData()

        // The argument 7 is passed unchanged. showCategories is the view callback that consumes a
        // category list.
        this.getHomePresenter().requestCategoryList(7)
    }

    /**
     * 初始化 ViewPager
     */
    override fun setupViewPager() {
        super.setupViewPager()

        // TabLayoutMediator.attach in showCategories requires the pager to already have an
        // adapter, so this must run before categories are shown.
        this.requireView().findViewById<ViewPager2>(R.id.vpCategory)!!.adapter =
            this.getViewPagerAdapter()
        // Keeps up to three pages on each side of the current one, so moving between nearby tabs
        // does not rebuild their fragments' views.
        this.requireView().findViewById<ViewPager2>(R.id.vpCategory)!!.offscreenPageLimit =
            3
    }

    /**
     * 分类展示
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The mediator calls bindTabView for each tab position, and that position indexes
        // categories directly. The tabs therefore line up with the fragments added below only
        // because both come from the same list in the same order.
        TabLayoutMediator(
            this.requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)!!,
            this.requireView().findViewById<ViewPager2>(R.id.vpCategory)!!
        ) { tab, position ->
            bindTabView(categories, this, tab, position)
        }.attach()

        // One child per category, in list order. Each child shares selectionState, so a single
        // updateState call reaches every page.
        val mFragments = ArrayList<Fragment>()
        categories.forEach {
            val child = AvatarListFragment()
            child.category = it
            child.avatarPresenter = selectionState
            mFragments.add(child)
        }
        // The mediator was attached first with its default auto-refresh, so this data change also
        // regenerates the tabs, one per fragment.
        getViewPagerAdapter().setFragments(mFragments).notifyDataSetChanged()
    }

    /**
     * 绑定监听
     */
    override fun bindListeners() {
        super.bindListeners()

        // Each click flips the switch; see onSwitchClicked.
        this.requireView().findViewById<LinearLayout>(R.id.llSwitch)!!.setOnClickListener {
            onSwitchClicked(
                this
            )
        }

        this.requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)!!
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab == null) {
                        return
                    }
                    // Clears the marker on the tab being left.
                    onTabStateChanged(this@NatureAvatarFragment, tab, false)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab == null) {
                        return
                    }
                    // Shows the marker on the new tab first, then refreshes the page at the
                    // pager's current item.
                    onTabStateChanged(this@NatureAvatarFragment, tab, true)
                    refreshFragment(this@NatureAvatarFragment)
                }
            })
    }

    /**
     * 刷新 Fragment
     */
    override fun refreshCurrentFragment() {
        try {
            // Uses the null-safe view because a refresh can arrive when the fragment has no view;
            // in that case it simply returns.
            if (this.view?.findViewById<ViewPager2>(R.id.vpCategory) == null) {
                return
            }
            // Skips an index outside the adapter's range. For example, before categories arrive
            // itemCount is 0 and currentItem is 0, so 0 >= 0 returns.
            if (this.requireView()
                    .findViewById<ViewPager2>(R.id.vpCategory)?.currentItem!! >= this.getViewPagerAdapter()
                    .itemCount
            ) {
                return
            }
            // Refresh runs only when the adapter's fragment for that position is a BaseFragment.
            // Any exception in this method is printed and swallowed.
            val currentFragment = this.getViewPagerAdapter().createFragment(
                this.requireView()
                    .findViewById<ViewPager2>(R.id.vpCategory)?.currentItem!!
            )
            (currentFragment as? BaseFragment)?.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取 HomePresenter
     */
    private fun getHomePresenter(): HomePresenter = homePresenterLazy

    /**
     * 获取 ViewPagerAdapter
     */
    private fun getViewPagerAdapter() = viewPagerAdapterLazy


    /**
     * 获取 ActivityObserver
     */
    private fun getActivityObserver(): LifecycleObserver = activityObserverLazy

    override fun onInit() {
        super.onInit()
        // Registration happens only when the host is an AppCompatActivity. The same lazy instance
        // is passed to removeObserver in onDestroy, so both calls refer to one observer.
        this.activity?.let {
            (it as? AppCompatActivity)?.lifecycle?.addObserver(getActivityObserver())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.activity?.let {
            (it as? AppCompatActivity)?.lifecycle?.removeObserver(getActivityObserver())
        }
    }

    companion object {

        /**
         * 切换按钮
         */
        private fun onSwitchClicked(fragment: NatureAvatarFragment) {
            // Flips tvSwitch's selected state. The label and the value sent below are both chosen
            // from this new state.
            fragment.requireView().findViewById<TextView>(R.id.tvSwitch)!!.isSelected =
                !fragment.requireView().findViewById<TextView>(R.id.tvSwitch)!!.isSelected
            fragment.requireView().findViewById<TextView>(R.id.tvSwitch)!!.text =
                StringCipher.decode(
                    if (fragment.requireView().findViewById<TextView>(R.id.tvSwitch)!!.isSelected
                    ) "" else ""
                )
            // Selected maps to 1 and unselected to 0. The value goes to the shared state that
            // every AvatarListFragment holds.
            fragment.selectionState.updateState(if (fragment.requireView()
                    .findViewById<TextView>(R.id.tvSwitch)!!.isSelected
            ) 1 else 0)
        }

        /**
         * 刷新Fragment
         */
        private fun refreshFragment(fragment: NatureAvatarFragment) {
            fragment.refreshCurrentFragment()
        }

        /**
         * 绑定Tab View
         */
        private fun bindTabView(
            categories: ArrayList<CategoryBean>,
            fragment: NatureAvatarFragment,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A missing category name shows as empty text.
            val categoryBean = categories[position]
            // Inflated without a parent; the view becomes the tab's custom view below.
            val view = LayoutInflater.from(fragment.context).inflate(R.layout.layout_homt_tab_item_nature, null)
            val tvTab = view?.findViewById<TextView>(R.id.tvTab)
            tvTab?.text = categoryBean.name ?: ""
            tab.customView = view
            // Only position 0 starts with its marker visible, matching the tab that is selected
            // first.
            fragment.setTabSelected(tab, position == 0)
        }

        /**
         * 设置选中
         */
        fun onTabStateChanged(fragment: NatureAvatarFragment, tab: TabLayout.Tab, select: Boolean) {
            fragment.setTabSelected(tab, select)
        }

    }

    /**
     * 设置 Tab 选中状态
     */
    private fun setTabSelected(tab: TabLayout.Tab, select: Boolean) {
        // Tabs without a custom view are ignored.
        val view = tab.customView
        if (view == null) {
            return
        }
        // GONE, rather than INVISIBLE, means a hidden marker takes no space in the tab.
        view.findViewById<BLView>(R.id.vSelected).visibility =
            if (select) View.VISIBLE else View.GONE
    }

}
