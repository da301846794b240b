/*
 * Shows a bottom popup with two pages for one theme: an icon fragment and a widget fragment, each
 * given the same ThemeBean. init runs initData, initViewPager and initListeners in that order.
 * initData fills tabTitles and fragments and hands them to the adapter. initViewPager binds a
 * ViewPager2 to a TabLayout through a TabLayoutMediator, whose callback builds each tab's custom
 * view in bindTabView. A tab-selection listener then restyles tabs as the user switches, and
 * onShow records a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.Executable
import unnamed.PageTagHelper
import unnamed.StringCipher

class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {
    /**
     * Kept index-aligned with tabTitles: position 0 is the icon page and position 1 is the widget
     * page.
     */
    private val fragments = mutableListOf<Fragment>()

    private val tabTitles = mutableListOf<String>()
    val adapter by lazy { ViewPagerFragmentAdapter(context) }
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_download

    override fun init() {
        super.init()
        // Must run before initViewPager, because attaching the mediator creates the tabs from the
        // adapter's current fragments.
        initData()
        initViewPager()
        initListeners()
        onDismiss()
    }

    override fun onDismiss() {
    }

    override fun onShow() {
        super.onShow()
        // Sends the theme id as subSource, along with the page tag of the hosting activity.
        EventTracker.track(StringCipher.decode(""),
            EventTracker.build(StringCipher.decode(""), StringCipher.decode(""), action = StringCipher.decode(""),
                subSource = themeBean.id.toString(), srePage = PageTagHelper.getPageTag(context).info))
    }

    override fun initData() {
        // The first title counts apps. The second adds widgets and wps, and a null list counts as
        // 0, so 3 widgets and null wps give 3.
        tabTitles.add("${themeBean.apps?.size ?: StringCipher.decode("")}" + StringCipher.decode(""))
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}" + StringCipher.decode(""))

        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            theme = themeBean
        })
        adapter.setFragments(fragments)
    }


    override fun initViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        // The limit of 3 is above the page count, so both fragments stay created once the pager is
        // laid out.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3
        // Assigns the lateinit mediator, so reading it before initViewPager has run throws.
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeDownloadDialog),
            findViewById(R.id.vpThemeDownloadDialog)
        ) { tab: TabLayout.Tab, position: Int ->
            bindTabView(
                this,
                tab,
                position
            )
        }
        mediator.attach()
        // Jumps to selPos without animation. The selection listener is only added later in
        // initListeners, so the initial highlight comes solely from the selPos check in
        // bindTabView.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)
    }

    lateinit var mediator: TabLayoutMediator

    companion object {
        // Inflates the custom tab view and highlights it when it is the initially selected tab.
        private fun bindTabView(
            rv: ThemeDownloadDialog,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // Positions without a title get no custom view, and the selection listener then skips
            // those tabs.
            if (position < rv.tabTitles.size) {
                val tabView = LayoutInflater.from(rv.context).inflate(R.layout.tab_theme_download, null)

                tabView.apply {
                    val tabItem = findViewById<TextView>(R.id.tvTabItem).apply {
                        text = rv.tabTitles[position]
                    }
                    // The tag records the tab's position on its custom view.
                    tag = position
                    tab.customView = tabView
                    if (position == rv.selPos) {
                        tabItem?.setTextColor(Color.parseColor(StringCipher.decode("")))
                        findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view keep their default styling.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        StringCipher.decode("")
                    )
                )
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
            }

            // Undoes the selected styling: it swaps the text colour and removes the underline with
            // GONE.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        StringCipher.decode("")
                    )
                )
                tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.GONE
            }

        })
    }

    /**
     * The clicked view is not needed; the handler only dismisses the popup.
     */
    private fun onCloseClick(view: View) {
        dismissPopup()
    }
}
