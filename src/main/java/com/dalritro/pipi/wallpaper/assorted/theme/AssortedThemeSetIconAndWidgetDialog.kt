/*
 * Shows a bottom popup with a tab strip over a ViewPager2 of theme icon pages for the given
 * ThemeBean. initialize drives the setup in a fixed order: loadData fills the parallel titles and
 * fragments lists and hands the fragments to the adapter, setupViewPager attaches the adapter and
 * a TabLayoutMediator that inflates a custom view for each tab, and setupListeners wires the close
 * button and tab restyling. View lookups go through a per-id cache that clearViews empties.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.Executable
import unnamed.StringCipher

/**
 * 主题设置图标与小组件的底部弹窗
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {
    /**
     * Lazy, so the adapter is built with the activity on first access, which is the setFragments
     * call in loadData.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * fragments and titles are parallel: the entry at index i of titles labels page i.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun onShow() {
        super.onShow()
        onSelectionChanged(selPos)
    }

    override fun onPostShow() {
    }

    override fun execute() {
        super.execute()
    }
    /**
     * Builds the tab title from the number of apps, or an encoded fallback when apps is null,
     * followed by an encoded suffix. The lists are appended to and never cleared, so each extra
     * call adds another tab and page.
     */
    override fun loadData() {
        titles.add("${themeBean.apps?.size ?: StringCipher.encode("")}${StringCipher.encode("")}")
        fragments.add(AssortedThemeSetIconItemFragment().apply { theme = themeBean })
        adapter.setFragments(fragments)
    }

    /**
     * loadData must run before setupViewPager, because configureTab reads titles while the
     * mediator attaches.
     */
    override fun initialize() {
        super.initialize()
        loadData()
        setupViewPager()
        setupListeners()
        onPostShow()
    }

    override fun setupViewPager() {
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).adapter =
            adapter
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).offscreenPageLimit =
            1
        // mediator is lateinit and is assigned only here, so reading it before setupViewPager
        // throws UninitializedPropertyAccessException.
        mediator = TabLayoutMediator(
            (findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout),
            (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2)
        ) { tab, position ->
            configureTab(this, tab, position)
        }
        // attach creates one tab per adapter page through configureTab; the ViewPager2 then jumps
        // to selPos without a scroll animation.
        mediator.attach()
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).setCurrentItem(selPos,false)
    }

    override fun setupListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // A tab with no custom view was skipped by configureTab, because its position had
                // no title, so there is nothing to restyle.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onSelectionChanged(tab.position)
                    if (tab.customView == null) return
                    tab.customView?.let { view ->
                        (view.findViewById(R.id.tvTabItem) as? TextView)?.apply {
                            setTextColor(
                                Color.parseColor(StringCipher.encode(""))
                            )
                        }
                    }
                    tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // Reverses the selected styling by swapping the text colour and hiding the
                // underline view.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.let { view ->
                        (view.findViewById(R.id.tvTabItem) as? TextView)?.apply {
                            setTextColor(
                                Color.parseColor(StringCipher.encode(""))
                            )
                        }
                    }
                    tab.customView?.findViewById<View?>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
    }
    private fun onSelectionChanged(position: Int){

    }
    private var views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only successful lookups are cached, so an id that is not in the layout is searched again on
     * every call.
     */
    override fun findCachedView(resId: Int): View? {
        var view = views[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                views[resId] = view
            }
        }
        return view
    }

    /**
     * After this, the next findCachedView call for each id queries the layout again.
     */
    override fun clearViews() {
        views.clear()
    }
    lateinit var mediator: TabLayoutMediator

    companion object {
        /**
         * The dialog is passed in explicitly; being in the companion lets this reach the private
         * titles list.
         */
        private fun configureTab(
            dialog: AssortedThemeSetIconAndWidgetDialog,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // Guards against the adapter having more pages than titles.
            if (position < dialog.titles.size) {
                val tabView = LayoutInflater.from(dialog.context).inflate(
                    R.layout.tab_theme_download,
                    null
                )
                tabView.findViewById<TextView>(R.id.tvTabItem).text = dialog.titles[position]
                tabView.tag = position
                tab.customView = tabView

                // The tab listener is added only after attach, so it never styles the first
                // selection; this marks the selPos tab up front instead.
                if (position == dialog.selPos) {
                    (tabView.findViewById(R.id.tvTabItem) as? TextView)?.apply {
                        setTextColor(
                            Color.parseColor(StringCipher.encode(""))
                        )
                    }
                    tabView.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }
}
