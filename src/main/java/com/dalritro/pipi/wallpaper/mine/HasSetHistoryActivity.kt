/*
 * Shows a three-page pager of set wallpapers, with a tab strip above it that uses custom tab
 * views. setupViews builds the fragment list, hands it to the adapter, and attaches tbHasSet to
 * vpHasSet through TabLayoutMediator, which uses configureStrategy to fill in each tab.
 * setupListeners recolours a tab's label and shows or hides its underline whenever the selection
 * changes. readIntentExtras stores the page to open, and restorePage applies it in a block posted
 * from setupViews.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.StringCipher

class HasSetHistoryActivity : BaseActivity() {
    /**
     * Built in setupViews from fragments, so it is null until then.
     */
    var pagerAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Index of the page to show first; stays 0 when the intent does not carry the extra.
     */
    var initialPage: Int = 0
    /**
     * Indexed by tab position; configureStrategy only builds a view for positions below this size,
     * so it needs one entry per fragment.
     */
    var tabTitles: List<String> = listOf(StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""))

    /**
     * Insertion order sets page order, so index 0 is list type 0, index 1 is list type 1 and index
     * 2 is the gravity page.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    override fun setupViews() {
        super.setupViews()
        tvTitle.text = StringCipher.encode("")

        fragments.add(HasSetWallpaperFragment().withListType(0))
        fragments.add(HasSetWallpaperFragment().withListType(1))
        fragments.add(HasSetGravityWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments);
        vpHasSet.adapter = pagerAdapter
        // With the limit equal to the page count (3), every page stays alive, so switching tabs
        // does not recreate fragments.
        vpHasSet.offscreenPageLimit = fragments.size

        TabLayoutMediator(tbHasSet, vpHasSet, configureStrategy(this)).attach()
        //恢复指定选择页
        vpHasSet.post {
            // Posting waits until the pager has laid out with its adapter, so the jump happens
            // after the mediator has added the tabs.
            restorePage(this)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        tbHasSet.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view (positions beyond tabTitles) are skipped, because there
                // is no label or line to restyle.
                if (tab.customView == null) return
                tab.customView?.let {
                    val tvTabItem = it.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(Color.parseColor(StringCipher.encode("")))
                }
                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                vLine?.setVisibility(View.VISIBLE)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    val tvTabItem = it.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(Color.parseColor(StringCipher.encode("")))
                }
                val vLine = tab.customView?.findViewById<View>(R.id.vLine)
                vLine?.setVisibility(View.GONE)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        super.initData()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        initialPage = intent.getIntExtra(StringCipher.encode(""), 0)
    }

    override fun getLayoutId() = R.layout.activity_has_set_history

    private fun restorePage(activity: HasSetHistoryActivity) {
        // Passing false jumps straight to the page instead of scrolling through the ones between.
        activity.vpHasSet.setCurrentItem(activity.initialPage, false)
    }

    companion object {
        //布局Tab选项
        private fun configureStrategy(activity: HasSetHistoryActivity) = TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            if (position < activity.tabTitles.size) {
                // Inflated with no parent, because TabLayout supplies the layout params when the
                // view becomes the tab's custom view.
                val view = LayoutInflater.from(activity).inflate(R.layout.tab_has_set, null)
                view.findViewById<TextView>(R.id.tvTabItem)!!.text = activity.tabTitles[position]
                view.tag = position
                // Only the first tab gets the selected colour and visible line at creation; later
                // changes go through the listener.
                if (position == 0){
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                    view.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
                }
                tab.customView = view
            }
        }
    }
}
