package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarListPresenter
import unnamed.BaseView
import unnamed.CategoryListView2
import unnamed.EventTracker
import unnamed.StringCipher

class AvatarFragment : BaseFragment(), CategoryListView2, BaseView {

    private val homePresenter by lazy { HomePresenter(this) }
    private val selectionState: AvatarListPresenter = AvatarListPresenter()
    private val viewPagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private val activityObserver: LifecycleObserver by lazy {
        object : LifecycleObserver {
            // 宿主 Activity 恢复时刷新当前页
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                refreshCurrentPage()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized

    override fun loadData() {
        super.loadData()
        homePresenter.requestCategoryList(7)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpCategory).apply {
            adapter = viewPagerAdapter
            offscreenPageLimit = 3
        }
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory), requireView().findViewById<ViewPager2>(R.id.vpCategory)) { tab: TabLayout.Tab, position: Int ->

            val categoryBean: CategoryBean = categories[position]
            val customView: View? = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            customView?.findViewById<TextView>(R.id.tvTabItem)?.run {
                text = categoryBean.name ?: ""
            }
            tab.customView = customView
            updateTabStyle(tab, 0 == position)
        }.attach()

        val fragmentList = arrayListOf<Fragment>()
        categories.forEach { category ->
            fragmentList.add(AvatarListFragment().apply {
                this.category = category
                avatarPresenter = selectionState
            })
        }
        viewPagerAdapter.setFragments(fragmentList).notifyDataSetChanged()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener {
            val tvSwitch = requireView().findViewById<TextView>(R.id.tvSwitch)
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = if (tvSwitch.isSelected) StringCipher.decode("") else StringCipher.decode("")
            // 通知 Presenter 状态变更
            selectionState.updateState(if (tvSwitch.isSelected) 1 else 0)
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
                    StringCipher.decode(""),
                    if (tvSwitch.isSelected) StringCipher.decode("") else StringCipher.decode(""),
                    )
            )
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
                refreshCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onPageSelected(position: Int) {
    }

    override fun initObserver() {
        super.initObserver()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 通知当前选中页的 Fragment
    override fun refreshCurrentPage() {
        try {
            val viewPager = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            if (viewPager.currentItem >= viewPagerAdapter.itemCount) return
            val currentFragment = viewPagerAdapter.createFragment(viewPager.currentItem)
            (currentFragment as? BaseFragment)?.trackPageView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val customeView = tab.customView ?: return
        customeView.findViewById<TextView>(R.id.tvTabItem).run {
            setTextColor(if (selected) Color.BLACK else Color.parseColor(StringCipher.decode("")))
        }
        customeView.findViewById<ImageView>(R.id.imgTabItem).run {
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
