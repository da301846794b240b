/*
 * Builds a two-tab pager for one ThemeBean, with a ThemeBgItemFragment at position 0 and another
 * at position 1, and forwards any picked ThemeWallpaperBean to the caller's callback. When one
 * page reports a pick, the other page is reset before the pick is passed on. Tabs use custom views
 * that the selection listener restyles. Swiping is turned off, so pages change only through the
 * tabs.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseTabView
import unnamed.Callback2
import unnamed.StringCipher

class ThemeBgView (
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean,
    var callback: Callback2<ThemeWallpaperBean>
) : BaseTabView() {

    /**
     * Both pages are kept as fields so each is built once and each page's callback can reach the
     * other page.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    /**
     * Its size limits which pager positions get a custom tab view.
     */
    var tabTitles: List<String> = listOf(
        StringCipher.encode(""),
        StringCipher.encode("")
    )

    var pagerAdapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)

    /**
     * Builds the first page only on the first call and returns the cached one after that. Its
     * callback resets secondFragment, and the safe call skips the reset if that page has not been
     * created yet.
     */
    private fun createFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()
            firstFragment?.setPosition(0)
            firstFragment?.setThemeBean(themeBean)
            firstFragment?.setCallback(object : Callback2<ThemeWallpaperBean> {
                override fun call(t: ThemeWallpaperBean) {
                    secondFragment?.reset()
                    callback.call(t)
                }
            })
        }
        // This is non-null because the branch above assigns it whenever it was null.
        return firstFragment!!
    }

    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment()
            secondFragment?.setPosition(1)
            secondFragment?.setThemeBean(themeBean)
            secondFragment?.setCallback(object : Callback2<ThemeWallpaperBean> {
                override fun call(t: ThemeWallpaperBean) {
                    firstFragment?.reset()
                    callback.call(t)
                }
            })
        }
        return secondFragment!!
    }

    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf()
    }

    /**
     * Kotlin runs initializers in declaration order, so tabTitles and pagerAdapter are already set
     * when execute() runs. The fragments list is lazy, so its position does not matter.
     */
    init {
        execute()
    }

    override fun initTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view, meaning any position beyond tabTitles, are left
                // unstyled.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager)
            .setAdapter(
                pagerAdapter
            )
        // With swiping disabled, tab taps relayed by the mediator are the only way to change
        // pages.
        rootView.findViewById<ViewPager2>(R.id.viewPager)
            .setUserInputEnabled(false)
        TabLayoutMediator(
            rootView.findViewById(R.id.tabLayout),
            rootView.findViewById(R.id.viewPager)
        ) { tab, position ->
            if (position < tabTitles.size) {
                // The view is inflated without a parent, so the root's layout params from the XML
                // are not applied.
                val tabView = LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null)
                val title = tabTitles[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = title
                tabView.tag = position
                // Gives tab 0 the same look the listener gives a selected tab, matching
                // ViewPager2's default start page 0.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                }
                tab.customView = tabView
            }
        }.attach()
    }

    /**
     * Pages are added in position order, first then second, so they line up with tabs 0 and 1.
     */
    override fun loadFragments() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        pagerAdapter.setFragments(fragments)
    }

    override fun onRelease() {}
}
