/*
 * Hosts a two-page home screen in which a tab strip and a view pager show two HomeFragment
 * instances, created with tab types 0 and 1. initFragments fills the fragment list and the
 * adapter, and setupViewPager then binds them to the pager and gives each tab a custom view. Tab
 * selection restyles the titles and records the position in a companion field. It also forwards
 * hide and load calls to whichever child the tab strip reports as selected. Those calls are
 * ignored unless MainActivity reports tab 0.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.layout_fragment_main.*
import kotlinx.android.synthetic.main.tab_item_main.view.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class MainFragment : BaseFragment() {
    /**
     * Holds one title per tab, and the tab configuration callback uses the list size as its bound,
     * so a page beyond this list gets no custom view.
     */
    private val titles = arrayListOf(StringCipher.encode(""), StringCipher.encode(""))
    /**
     * The list index equals the tab and pager position, which lets the current child be found from
     * the tab strip's selected position.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * Returns null when no child can be resolved. When no tab is selected the position is -1, so
     * the list access throws and the catch turns that into null.
     */
    private fun getCurrentBaseFragment(): BaseFragment? {
        return try {
            val currentIndex = tbHome.selectedTabPosition
            if (currentIndex >= fragments.size) {
                null
            } else {
                val fragment = fragments[currentIndex]
                if (fragment is BaseFragment) {
                    fragment
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(HomeFragment().withTabType(0))
        fragments.add(HomeFragment().withTabType(1))
        // Because pagerAdapter is lateinit, this must run before setupViewPager reads it, or
        // Kotlin throws UninitializedPropertyAccessException.
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun loadCurrentPage() {
        // Only reacts while MainActivity's own tab index is 0, so the children load nothing while
        // another main tab is showing.
        if (MainActivity.getCurrentTabIndex() != 0) {
            return
        }
        getCurrentBaseFragment()?.loadCurrentPage()
    }

    fun selectHomeTab() {
        // Jumps to the first page without a scroll animation.
        vpHome.setCurrentItem(0, false)
        val fragment = fragments[0] as HomeFragment?
        if (fragment != null && fragment.tabType == 0) {
            fragment.selectDefaultCategory()
        }
    }

    override fun onPageHidden() {
        getCurrentBaseFragment()?.onPageHidden()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpHome.adapter = pagerAdapter
        // With two pages, a limit of 2 keeps both children alive, so they are not rebuilt while
        // the user swipes between them.
        vpHome.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < titles.size && context != null) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
                val titleView = tabView.findViewById<TextView>(R.id.tvTabItem)
                titleView.text = titles[position]
                tabView.tag = position
                tab.customView = tabView
                // Position 0 is selected when the mediator first attaches and gets no selection
                // callback, so its selected style (bold, 22f) is applied here by hand. Other tabs
                // get the unselected style (normal, 18f), matching onTabUnselected.
                if (position == 0) {
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    titleView.textSize = 22f
                } else {
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    titleView.setTextColor(Color.parseColor(StringCipher.encode("")))
                    titleView.textSize = 18f
                }
            }
        }
        tabLayoutMediator.attach()
    }

    override fun setListeners() {
        super.setListeners()
        imgAdd.setOnClickListener {
            DialogHelper.DialogBuilder(requireContext()).showDialog(MakeWallpaperDialog(requireActivity())).show()
        }
        tbHome.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Tabs built without a custom view have no title view to restyle, so they are
                    // skipped.
                    if (tab.customView == null) return
                    val tabView = tab.customView
                    tabView?.let {
                        it.tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        it.tvTabItem.setTextColor(Color.parseColor(StringCipher.encode("")))
                        it.tvTabItem.textSize = 18f
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    // Stores the position in the companion object, so it can be read from outside
                    // without a reference to this fragment.
                    setSelectedTab(tab.position)
                    val tabView = tab.customView
                    tabView?.let {
                        it.tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        it.tvTabItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                        it.tvTabItem.textSize = 22f
                    }
                    // Both calls resolve their target through getCurrentBaseFragment, which reads
                    // the tab strip's current selection at the moment each call runs.
                    onPageHidden()
                    loadCurrentPage()
                }
            })
        clNoNetRoot.setOnClickListener { refreshCurrentPage() }
        flSearch.setOnClickListener {
            EventTracker.trackClick(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // Must follow startActivity, so that the custom enter and exit animations apply to
            // this transition.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    companion object {
        /**
         * Static and shared by every instance of this fragment, so the value outlives fragment
         * recreation within the process. It starts at 0.
         */
        private var selectedTab = 0
        public fun getSelectedTab(): Int {
            return selectedTab;
        }

        public fun setSelectedTab(tab: Int) {
            selectedTab = tab;
        }
    }
}
