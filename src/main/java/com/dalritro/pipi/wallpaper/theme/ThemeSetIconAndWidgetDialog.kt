/*
 * Bottom popup with two tabs, the first for a theme's app icons and the second for its widgets,
 * each shown by a fragment in a ViewPager2 that is linked to a TabLayout. initData builds the
 * titles and fragments that initViews then relies on, so the order of the hooks in onCreate
 * matters. selPos picks the starting tab: initViews styles that tab as highlighted and jumps the
 * pager to it without animation. Later tab changes restyle the custom tab views and record a
 * tracking event, and showing the popup records one for the starting tab.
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
import unnamed.StringCipher

/**
 * 皮肤设置图标和小组件弹窗
 */
class ThemeSetIconAndWidgetDialog(context: AppCompatActivity, bean: ThemeBean, selPos: Int = 0) :
    BaseBottomPopupView(context), Executable {

    var themeBean: ThemeBean = bean
    /**
     * Starting tab index, where 0 is icons and 1 is widgets, matching the order of fragments and
     * tabTitles.
     */
    var selPos: Int = selPos
    /**
     * fragments and tabTitles are parallel lists, so index n of each describes the same tab.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private var tabTitles: MutableList<String> = ArrayList()

    /**
     * Lazy, so it is created on first use in initData, and initViews attaches that same instance
     * to the pager.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * Assigned in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun onCreate() {
        super.onCreate()
        initData()
        initViews()
        bindListeners()
        onInitExtras()
    }

    override fun initData() {
        // Title is the app count followed by a fixed suffix. For example, 12 apps gives "12" plus
        // the suffix. When apps is null, a fallback string replaces the count.
        tabTitles.add("${themeBean.apps?.size ?: StringCipher.decrypt("")}${StringCipher.decrypt("")}")
        tabTitles.add("${themeBean.widgets?.size ?: StringCipher.decrypt("")}${StringCipher.decrypt("")}")

        // Fragment order must match the title order and the 0/1 mapping in reportTabSelected.
        fragments.add(ThemeSetIconItemFragment().apply {
            setTheme(themeBean)
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        })
        // The list is handed over before initViews sets the adapter on the pager.
        adapter.setFragments(fragments)
    }

    override fun onInitExtras() {
    }

    override fun initViews() {
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).run {
            adapter = this@ThemeSetIconAndWidgetDialog.adapter
            // A limit of 2 covers both pages, so neither fragment is dropped when switching tabs.
            offscreenPageLimit = 2
        }

        //初始化 TabLayout 作用：关联 TabLayout 和 ViewPager2
        mediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout,
            findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2
        ) { tab, position ->
            //自定义设置tab样式
            if (position < tabTitles.size) {
                // Each tab gets its own custom view, tagged with its position.
                val tabView =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // The selection listener is added later in bindListeners, so the starting tab gets
                // its highlight here rather than from onTabSelected.
                if (position == selPos) {
                    val textView: TextView? = tabView.findViewById(R.id.tvTabItem)
                    textView?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    val view: View? = tabView.findViewById(R.id.vLine)
                    view?.visibility = View.VISIBLE
                }
            }
        }
        // Attaching runs the configuration block for each adapter page, so the adapter must
        // already be set.
        mediator.attach()

        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).setCurrentItem(selPos, false)
    }

    override fun bindListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { view ->
            dismiss()
        }

        // TabLayout 切换监听
        (findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Reported before restyling, with the same position mapping as the popup's
                    // show event.
                    reportTabSelected(tab.position)
                    tab.customView?.run {
                        findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                        findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.run {
                        findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                        // Hiding the underline with GONE and resetting the color undoes the
                        // starting-tab highlight once another tab is chosen.
                        findViewById<View?>(R.id.vLine)?.visibility = View.GONE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            })
    }

    private fun reportTabSelected(position: Int) {
        // Positions 0 and 1 get their own page_type; any other position gets an empty string.
        val pageName: String = when (position) {
            0 -> StringCipher.decrypt("")
            1 -> StringCipher.decrypt("")
            else -> ""
        }
        val eventInfo =
            EventTracker.createEventInfo(
                page_name = StringCipher.decrypt(""),
                page_type = pageName,// 当前页面
                page_from = StringCipher.decrypt(""),
                content_id = "${themeBean.id}"// 当前内容id
            )
        EventTracker.track(
            StringCipher.decrypt(""), eventInfo
        )
    }

    override fun trackPopupShow() {
        super.trackPopupShow()
        // Stands in for a selection event on the starting tab, which the listener never sees.
        reportTabSelected(selPos)
    }
}
