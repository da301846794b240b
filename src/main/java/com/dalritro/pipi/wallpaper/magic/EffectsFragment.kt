/*
 * Shows a two-page swipeable screen, with MagicFragment first and LandingWallpaperFragment second,
 * linked to a custom tab strip through TabLayoutMediator. initFragments builds the page list and
 * adapter. setupViewPager then gives that adapter to the pager and attaches the mediator, which
 * inflates each tab's custom view through setupTabView. setupListeners restyles tabs as selection
 * changes: the selected tab shows its image in 24sp text with the selected colour, and the others
 * hide it in 18sp text. It also wires the add button and the no-network retry area.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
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
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity

import unnamed.StringCipher

class EffectsFragment : BaseFragment() {

    /**
     * Index of the tab last selected through onTabSelected. It starts at 0, the page the pager
     * opens on.
     */
    var selectedTabPosition = 0

    /**
     * Page fragments in tab order. initFragments fills this list and hands it to the adapter.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var adapter: ViewPagerFragmentAdapter

    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * One title per page, looked up by tab position, so its order must match the page order in
     * fragments.
     */
    private val tabTitles = arrayListOf(
        StringCipher.decrypt("")
        ,StringCipher.decrypt("")
    )

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun initFragments() {
        super.initFragments()

        // Index 0 is MagicFragment and index 1 is LandingWallpaperFragment. These indices are the
        // tab positions setupTabView receives.
        val numberFragment = MagicFragment()
        fragments.add(numberFragment)
        fragments.add(LandingWallpaperFragment())

        // The adapter must exist before setupViewPager reads this lateinit property.
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun setupViewPager() {
        super.setupViewPager()

        val view = requireView()

        view.findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With two pages, a limit of 2 keeps both page fragments alive rather than recreating them
        // on swipe.
        view.findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator creates one tab per adapter page and calls setupTabView for each one.
        // attach needs the pager's adapter to be set first.
        tabLayoutMediator = TabLayoutMediator(
            view.findViewById<MinAbleTabLayout>(R.id.tbHome),
            view.findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            setupTabView(tab, position)
        }
        tabLayoutMediator.attach()
    }

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // A position with no title, or a fragment with no context, keeps the default tab and gets
        // none of the styling below.
        if (position < tabTitles.size && context != null) {
            val tabView =
                LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)

            val title = tabTitles[position]
            val tvTitle = tabView.findViewById<TextView>(R.id.tvTabItem)
            tvTitle.text = title
            tabView.tag = position
            tab.customView = tabView

            // Tab 0 gets the selected style here because it is the initial page. Later selection
            // changes are restyled by the listener in setupListeners.
            if (position == 0) {
                tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                tabView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_sel_home_tab
                    )
                )
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()

        val view = requireView()
        view.findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            openMakeSelector()
        }

        view.findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab without a custom view returns early, so it is neither styled nor
                    // recorded in selectedTabPosition.
                    if (tab?.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }

                    selectedTabPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        // Reverses the selected styling. The image is hidden but still takes up
                        // space, and the text goes back to 18sp with the unselected colour.
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.textSize = 18f
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

        // Tapping the no-network area retries loading through BaseFragment's refreshData.
        view.findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            refreshData()
        }
    }

    private fun openMakeSelector() {
        startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
