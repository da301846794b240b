/*
 * Shows category pages in a pager under a tab strip whose tabs use a custom view. The
 * HomePresenter built in initPresenterAndAdapter requests the category list with initialPosition,
 * and the result comes back through showCategories. showCategories stores the categories, appends
 * one NatureHomeItemFragment per category, hands the list to the adapter and rebuilds the tabs
 * through the mediator. initPresenterAndAdapter must run before setupViewPager and
 * loadInitialData, and setupViewPager before showCategories, because each relies on lateinit
 * fields set by the step before it.
 */
package com.aldara.aestheticism.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import kotlinx.android.synthetic.main.qumei_fragment_home_nature.*
import unnamed.CategoryListView2

@Route(path = "/nature/NatureHomeFragment")
class QuMeiNatureHomeFragment : BaseFragment(), CategoryListView2 {

    /**
     * Passed both to the category request and to each item fragment, so withInitialPosition has to
     * be called before loadInitialData, otherwise 0 is used.
     */
    var initialPosition: Int = 0
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator

    private val categories: ArrayList<CategoryBean> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()

    lateinit var presenter: HomePresenter
    var selectedPosition: Int = 0

    override fun getLayoutId(): Int = com.aldara.aestheticism.R.layout.qumei_fragment_home_nature

    override fun initPresenterAndAdapter() {
        super.initPresenterAndAdapter()
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    fun withInitialPosition(position: Int): QuMeiNatureHomeFragment {
        initialPosition = position
        return this
    }

    override fun loadInitialData() {
        super.loadInitialData()
        presenter.requestCategoryList(initialPosition)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            bindTabView(tab, position)
        }
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Takes the first category flagged defaultShow and falls back to index 0 when none is
        // flagged; for example, flags false, true, true give index 1.
        var defaultSelectedIndex = 0
        for ((index, item) in categories.withIndex()) {
            if (item.defaultShow) {
                defaultSelectedIndex = index
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)

        // Detaching before the adapter changes and attaching afterwards makes the mediator rebuild
        // the tab strip from the new page count, calling bindTabView once per position.
        mediator.detach()
        for (position in categories.indices) {
            fragments.add(
                NatureHomeItemFragment()
                    .setCategoryAndReturn(categories[position])
                    .setTabPosition(initialPosition)
            )
        }
        pagerAdapter
            .setFragments(fragments)
            .notifyDataSetChanged()
        mediator.attach()

        // Jump to the default category once the pager has laid out its pages
        vpHome?.post {
            vpHome?.setCurrentItem(defaultSelectedIndex, false)
        }
    }

    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        // Skips positions past the stored categories and fragments with no context, so those tabs
        // keep their default view.
        if (position < categories.size && context != null) {
            val tabView = LayoutInflater.from(context)
                .inflate(com.aldara.aestheticism.R.layout.qumei_layout_tab_item_nature, null)
            tabView.findViewById<TextView>(R.id.tvTab).text = categories[position].name
            tabView.tag = position
            tab.customView = tabView
            // Only the first tab starts with its indicator visible; the selection listener moves
            // it after that.
            setTabIndicatorVisible(tab, position == 0)
        }
    }

    override fun bindTabListener() {
        super.bindTabListener()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no custom view was not built by bindTabView, so it has no indicator
                // to toggle.
                if (tab.customView == null) return
                setTabIndicatorVisible(tab, true)
                // Records the selected tab index for later use by this fragment.
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabIndicatorVisible(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun releaseTabs() {
        super.releaseTabs()
    }

    override fun onTabScrolled(position: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setTabIndicatorVisible(tab: TabLayout.Tab, isVisible: Boolean) {
        // Returns without doing anything for a tab that has no custom view.
        val tabView = tab.customView ?: return
        val indicator = tabView.findViewById<BLView>(R.id.vSelected)
        indicator.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun isInitialAtZero(): Boolean = initialPosition == 0

    override fun onDestroy() {
        super.onDestroy()
    }
}
