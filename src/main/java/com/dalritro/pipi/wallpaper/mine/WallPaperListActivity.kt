/*
 * Shows two pages of the same wallpaper list fragment for the user id passed in the launching
 * intent, one with list type 0 and one with list type 1, in a ViewPager2 with a matching tab
 * strip. loadIntentData builds the fragments and the adapter. initViews sets the title, binds the
 * pager and tabs through TabLayoutMediator, and inflates a custom view for each tab. initListeners
 * restyles those custom views as the selection changes. Because viewPagerAdapter is lateinit,
 * initViews throws if loadIntentData has not run first.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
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
import unnamed.StringCipher

class WallPaperListActivity : BaseActivity() {

    /**
     * Empty when the intent lacks the extra. It is passed as the user id to both fragments and
     * also picks the title.
     */
    var sourceTag = ""
    private val fragments = mutableListOf<Fragment>()
    /**
     * Read by tab position in the mediator callback, so it needs one entry per fragment (two
     * here), or a tab lookup goes out of bounds.
     */
    private val tabTitles =
        arrayOf(
            StringCipher.encode(""),
            StringCipher.encode("")
        )
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun loadIntentData() {
        super.loadIntentData()
        // The elvis fallback keeps sourceTag non-null even when the extra is missing.
        sourceTag = intent.getStringExtra(StringCipher.encode("")) ?: ""
        // Order of insertion is page order: position 0 holds list type 0 and position 1 holds list
        // type 1.
        fragments.add(
            WallpaperList4MineFragment()
                .withUserId(sourceTag)
                .withListType(0)
        )
        fragments.add(
            WallpaperList4MineFragment()
                .withUserId(sourceTag)
                .withListType(1)
        )
        viewPagerAdapter =
            ViewPagerFragmentAdapter(this)
                .setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()
        // The first branch whose value equals sourceTag supplies the title. A tag that matches
        // none of them falls through to else.
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle).text = when (sourceTag) {
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }
        findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpMine).adapter = viewPagerAdapter
        // With only two pages, this keeps the page not on screen alive instead of recreating its
        // fragment on each swipe.
        findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpMine).offscreenPageLimit = 2
        // The callback runs once per tab when attach() is called. It builds each tab's custom
        // view, which the selection listener later looks up by view id.
        tabMediator =
            TabLayoutMediator(findViewById(com.dalritro.pipi.wallpaper.R.id.tbMine), findViewById<ViewPager2>(
                com.dalritro.pipi.wallpaper.R.id.vpMine)) { tab, position ->
                val tabRootView: View = LayoutInflater.from(this).inflate(
                    com.dalritro.pipi.wallpaper.R.layout.layout_mine_tab_item,
                    null
                )
                tabRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem).text =
                    tabTitles[position]
                tabRootView.tag = position
                // Tab 0 is styled as selected when built, matching the pager's starting page. The
                // listener in initListeners handles later selection changes.
                if (position == 0) {
                    tabRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView)?.visibility =
                        View.VISIBLE
                    tabRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        .setTextColor(
                            Color.parseColor(StringCipher.encode(""))
                        )
                    tabRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        ?.typeface = Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                } else {
                    tabRootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        .setTextColor(
                            Color.parseColor(StringCipher.encode(""))
                        )
                }
                tab.customView = tabRootView
            }
        // Until attach() runs, the tab strip has no tabs and is not linked to the pager.
        tabMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TabLayout>(com.dalritro.pipi.wallpaper.R.id.tbMine).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are ignored, since the styling targets views
                    // inside it.
                    if (null == tab.customView) return
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView)?.visibility =
                        View.VISIBLE
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        ?.setTextColor(
                            Color.parseColor(StringCipher.encode(""))
                        )
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (null == tab.customView) return
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout
                    // does not shift when selection moves.
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView)?.visibility =
                        View.INVISIBLE
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        ?.setTextColor(
                            Color.parseColor(StringCipher.encode(""))
                        )
                    tab.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                // Tapping the current tab again changes nothing; styling is already in the
                // selected state.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

}
