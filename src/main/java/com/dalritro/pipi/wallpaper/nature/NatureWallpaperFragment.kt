/*
 * Hosts two NatureHomeFragment pages, types 0 and 1, in a ViewPager2 linked to a TabLayout.
 * initViewPager attaches the lazily built adapter, turns off swiping and gives each tab a custom
 * view. initTabListener then shows or hides the indicator image on that custom view as tabs are
 * selected and unselected. Tab 0 starts with its indicator visible, which matches the pager's
 * first page.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

/**
 * @ Description：壁纸的fragment
 */
class NatureWallpaperFragment : BaseFragment() {


    /**
     * The adapter is built on first access to pagerAdapter and then kept, so the same adapter and
     * child fragments are reused for the life of this fragment.
     */
    private val adapterLazy: Lazy<ViewPagerFragmentAdapter> = lazy { ViewPagerFragmentAdapter(this).apply {
        addFragment(NatureHomeFragment().withFragmentType(0))
        addFragment(NatureHomeFragment().withFragmentType(1))
    } }
    private val pagerAdapter: ViewPagerFragmentAdapter by adapterLazy

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_nature
    }

    override fun initViewPager() {
        super.initViewPager()

        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // With swiping turned off, pages change only through the tabs.
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            val tabText = if (position == 0) StringDecoder.decode("") else StringDecoder.decode("")
            // Each tab gets a freshly inflated view that holds its label and the vTabItem
            // indicator toggled by updateTabIcon. The view is also tagged with its position.
            tab.customView = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_tab_item_nature, null).apply {
                findViewById<TextView>(R.id.tvTabItem).setText(tabText)
                tag = position
            }
            if (position == 0) {
                updateTabIcon(tab, true)
            } else {
                updateTabIcon(tab, false)
            }
        }.attach()
    }

    override fun initTabListener() {
        super.initTabListener()
        requireView().findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabIcon(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabIcon(tab, false)
            }

            // Reselecting a tab needs no change because its indicator is already showing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }


    /**
     * Returns early for a tab with no custom view. The chosen value is written straight to
     * visibility: 0 is View.VISIBLE and 4 is View.INVISIBLE, so an unselected tab hides the icon
     * but keeps its space.
     */
    private fun updateTabIcon(tab: TabLayout.Tab, isSelected: Boolean) {
        // 获取 Tab 中的自定义视图
        val customView = tab.customView ?: return
        // 获取操作ImageView
        val imageView: ImageView = customView.findViewById(R.id.vTabItem)
        // 根据选中状态显示或隐藏图标
        val iconRes = if (isSelected) 0 else 4
        imageView.visibility = iconRes

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
