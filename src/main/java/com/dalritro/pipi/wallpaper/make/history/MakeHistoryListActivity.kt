/*
 * Shows creation history as a tabbed pager with two or three pages; the third page is added only
 * for users who are not logged in. initFragments builds the fragment list and the adapter.
 * initViews must run after it, because it reads the lateinit viewPagerAdapter and trims the title
 * list under the same login check. The mediator callback indexes titles by the same position as
 * the pages and inflates a custom view per tab. The listener added in bindListeners then moves the
 * indicator and text color as the selection changes.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.AppStateManager
import unnamed.StringCipher

/**
 * 制作历史
 */
class MakeHistoryListActivity : BaseActivity() {
    /**
     * Filled in initFragments; its order (video, picture, then landing) fixes the page positions.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Read by tab position in the mediator callback, so it needs at least as many entries as there
     * are pages.
     */
    private val tabTitles = mutableListOf(
        StringCipher.encode(""),
        StringCipher.encode(""),
        StringCipher.encode("")
    )

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId() = R.layout.activity_wall_paper_list_mine

    override fun initViews() {
        super.initViews()
        // Mirrors the login check in initFragments; remove drops only the first entry equal to the
        // given value.
        if (AppStateManager.instance.isLoggedIn()) {
            tabTitles.remove(StringCipher.encode(""))
        }
        vpMine.adapter = viewPagerAdapter

        // With at most three pages, a limit of 2 keeps every page alive once created.
        vpMine.offscreenPageLimit = 2

        tabMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val item =
                LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            item.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            item.tag = position
            // Position 0 gets the selected look up front because it is the page shown first; later
            // changes go through the listener in bindListeners.
            if (position == 0) {
                item.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val selectTitleColor: Int = Color.parseColor(StringCipher.encode(""))
                item.findViewById<TextView>(R.id.tvTabItem).setTextColor(selectTitleColor)
            }
            tab.customView = item
        }
        tabMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgBack.setOnClickListener { finish() }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.VISIBLE
                val selectTitleColor: Int = Color.parseColor(StringCipher.encode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(selectTitleColor)
            }

            // Same steps as onTabSelected, but the indicator is hidden with INVISIBLE, so the tab
            // keeps its size.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.INVISIBLE
                val selectTitleColor: Int = Color.parseColor(StringCipher.encode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(selectTitleColor)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppStateManager.instance.isLoggedIn()) {
            fragments.add(MakeHistoryLandingFragment())
        }

        // Assigned here because initViews reads this lateinit field and would throw if it were
        // unset.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
}
