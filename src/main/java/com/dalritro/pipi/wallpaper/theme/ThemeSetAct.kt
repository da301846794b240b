/*
 * Activity that shows one theme's content as three swipeable pages under a tab bar. parseIntent
 * reads the ThemeBean and rebuilds the tab titles from its item counts. initView wires the
 * ViewPager2 adapter and builds the TabLayoutMediator. initFragments creates the three fragments,
 * hands each the same themeBean and then attaches the mediator. The mediator is lateinit, so
 * initView must run before initFragments. A tab listener then swaps text colour and underline as
 * the selection moves.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WallpaperEvent

/**
 * 主题设置页
 */
class ThemeSetAct : BaseActivity() {

    /**
     * One title per tab, by position. parseIntent replaces them with counts. configureTab only
     * labels positions below this list's size.
     */
    private var tabTitles = mutableListOf(
        StringCipher.encode(""),
        StringCipher.encode(""),
        StringCipher.encode("")
    )
    private var fragments = mutableListOf<Fragment>()
    /**
     * Built in initView and attached in initFragments. Using it before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Stays null when the intent extra is missing or of another type. The fragments then receive
     * null.
     */
    var themeBean: ThemeBean? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun isEventBusEnabled(): Boolean = false

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringCipher.encode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // A limit of 3 with three pages keeps every page alive, so swiping never recreates a
        // fragment.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        // Not attached here. Attaching before the adapter holds its fragments would create no
        // tabs.
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet),
            findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeAct(it)
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, such as positions beyond tabTitles, keep default
                // styling.
                if (tab.customView == null) {
                    return
                }
                // Selected style: the highlight colour plus a visible underline. onTabUnselected
                // reverts both.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    override fun initFragments() {
        super.initFragments()
        val whiteImgItemWallpaperFragment = ThemeSetImgWallpaperItemFragment()
        whiteImgItemWallpaperFragment.theme = themeBean
        fragments.add(whiteImgItemWallpaperFragment)
        val whiteIconItemFragment = ThemeSetIconItemFragment()
        whiteIconItemFragment.setTheme(themeBean)
        fragments.add(whiteIconItemFragment)
        val widgetItemFragment = ThemeSetWidgetItemFragment()
        widgetItemFragment.theme = themeBean
        fragments.add(widgetItemFragment)
        // The adapter is refreshed before attach. attach then creates one tab per item and calls
        // configureTab for positions 0, 1 and 2.
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        mediator.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, i: Int) {
        // Positions past the title list get a plain tab with no custom view.
        if (i < tabTitles.size) {
            val tvInflate =
                LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
            tvInflate.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[i]
            tvInflate.tag = i
            tab.customView = tvInflate
            // Position 0 starts selected, so it gets the selected styling when the tab is created.
            if (i == 0) {
                tvInflate.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tvInflate.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 posts a WallpaperEvent on the default EventBus. Other results are
        // ignored.
        if (requestCode == 100) {
            EventBus.getDefault().post(WallpaperEvent())
        }
    }


    override fun parseIntent() {
        super.parseIntent()
        try {
            // A null or mismatched extra throws here and is caught. themeBean then stays null and
            // tabTitles keeps its defaults.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.beanExtraKey) as ThemeBean
            tabTitles.clear()
            // Each title is a count followed by an encoded suffix. For example, twelve wps entries
            // give "12" plus that suffix. A null list uses the encoded fallback instead of a
            // count.
            tabTitles.add("${themeBean?.wps?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
        } catch (e: java.lang.Exception) {

        }
    }

    private fun closeAct(view: View) {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen logs the event again.
        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(
            StringCipher.encode(""),
            StringCipher.encode(""),
            action = StringCipher.encode("")))
    }
}
