/*
 * Shows a theme's downloadable items in a two-page ViewPager2 with tabs: one page for the theme's
 * apps and one for its widgets. The theme arrives in the launching intent as a serialized
 * ThemeBean. It sets the tab titles from the app and widget counts and is passed to both page
 * fragments. The TabLayoutMediator built in initViews is attached only in loadFragments, so
 * initViews must run first. The titles must also be final before attaching.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.EventTracker
import unnamed.StringCipher

class ThemeDownloadAct : BaseActivity() {

    /**
     * Order matches tabTitles: index 0 is the icon page and index 1 the widget page.
     */
    private var fragments = mutableListOf<Fragment>()
    var themeBean: ThemeBean? = null
    /**
     * Default titles that stay in place if the theme extra cannot be read; two entries, one per
     * tab.
     */
    private var tabTitles = mutableListOf(StringCipher.encode(""), StringCipher.encode(""))
    val adapter by lazy { ViewPagerFragmentAdapter(this) }
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringCipher.encode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // A limit of three covers both pages, so neither fragment is torn down when the user
        // swipes between them.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        // Each tab gets a custom view; the first one starts out highlighted
        tabLayoutMediator =
            TabLayoutMediator(findViewById(R.id.tbThemeSet), findViewById(R.id.vpThemeSet)) { tab, position ->
                if (position < tabTitles.size) {
                    // The tag records the tab index on its custom view.
                    val customView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                    customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    customView.tag = position
                    tab.customView = customView

                    if (position == 0) {
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                        customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }
    }

    override fun isTitleBarEnabled(): Boolean {
        return false
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view keep TabLayout's default look.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun loadThemeFromIntent() {
        super.loadThemeFromIntent()
        try {
            // A missing extra throws here, and a wrong type throws on the cast; both land in the
            // catch, leaving themeBean null and the default titles in place.
            val serializableExtra = intent.getSerializableExtra(ThemeDetailAct.beanExtraKey)
                ?: throw NullPointerException(StringCipher.encode(""))
            themeBean = serializableExtra as ThemeBean
            tabTitles.clear()
            // Each title is the item count followed by a suffix, for example 3 apps gives "3" plus
            // the suffix; a null list uses the fallback string instead of a count.
            tabTitles.add("${themeBean?.apps?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
        } catch (e: Exception) {

        }
    }

    override fun loadFragments() {
        super.loadFragments()

        // Both fragments receive the same themeBean, which is null if reading the extra failed.
        val iconFragment = ThemeDownloadIconItemFragment().apply { theme = themeBean }
        fragments.add(iconFragment)
        val widgetFragment = ThemeDownloadWidgetItemFragment().apply { theme = themeBean }
        fragments.add(widgetFragment)

        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attaching creates the tabs and runs the configuration lambda for each position, so
        // tabTitles must already hold its final values.
        tabLayoutMediator.attach()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, including on return from the background, so
        // the event can be logged more than once per launch.
        EventTracker.track(StringCipher.encode(""),
            EventTracker.createEvent(StringCipher.encode(""), StringCipher.encode(""), null, StringCipher.encode("")))
    }
}
