/*
 * Loads a category list through a HomePresenter and shows one MagicItemFragment page per category
 * in a ViewPager2, with tabs linked to the pages by a TabLayoutMediator. initData creates the
 * presenter and adapter, initViews builds the mediator without attaching it, and showCategories
 * fills the shared categories and fragments lists before attaching it, so that order must hold.
 * Selecting a tab gives its label a highlighted background and white text, and deselecting reverts
 * it. A failed request shows a no-network overlay, and clicking the overlay requests the
 * categories again.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryListView2
import unnamed.MessageEvent2

class MagicFragment : BaseFragment(), CategoryListView2 {
    /**
     * Index of the most recently selected tab, written in onTabSelected.
     */
    var selectedPosition: Int = 0
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var presenter: HomePresenter
    /**
     * Read by the mediator's tab callback to label each tab, so it must be filled before the
     * mediator is attached.
     */
    private val categories = arrayListOf<CategoryBean>()
    /**
     * Handed to the adapter through setFragments in initData and again in showCategories, where it
     * is rebuilt.
     */
    private val fragments = mutableListOf<Fragment>()


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun initData() {
        super.initData()
        // Registers this fragment so onMessageEvent receives MessageEvent2 events.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)

    }

    override fun requestCategories() {
        super.requestCategories()
        // Also called from the no-network overlay's click listener as a retry.
        presenter.requestCategoryList(3)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome)!!
            .apply { adapter = viewPagerAdapter }
            .apply { offscreenPageLimit = 2 }

        // The mediator is attached only in showCategories, once categories holds the new list.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome),
        ) { tab, position ->
            context?.let {
                // Positions with no matching category get no custom view, and the tab listeners
                // then skip those tabs.
                if (position < categories.size) {
                    val categoryBean = categories[position]
                    val name = categoryBean.name
                    val creativityTab = LayoutInflater.from(it).inflate(
                        R.layout.layout_new_homt_tab_item, null
                    )
                    creativityTab?.let {itc->
                        itc.findViewById<TextView>(R.id.tvTabItem)?.text = name
                        itc.tag = position
                        // The first tab is given the selected style when it is created, matching
                        // the style onTabSelected applies.
                        if (position == 0) {
                            itc.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                            itc.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white
                                )
                            )
                        }
                    }

                    tab.customView = creativityTab
                }
            }
        }

    }

    override fun showNoNetwork(errorCode: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // With a single category the tab bar is hidden, and it is not shown again for longer
        // lists.
        if (list.size == 1) requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        // Stays 0 if no category has defaultShow; for [A, B(default), C(default)] the loop stops
        // at B, giving 1.
        var findIndex = 0
        // 取第一个默认显示的分类
        for (index in list.indices) {
            if (list[index].defaultShow) {
                findIndex = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)

        // Detaching first and attaching after the adapter update makes the mediator rebuild every
        // tab from the new categories and page count.
        tabLayoutMediator.detach()
        fragments.clear()
        list.forEach {
            fragments.add(MagicItemFragment(it))
        }
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posted so the jump to the default page runs after the pager has processed the adapter
        // change; false switches pages without scrolling.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post { view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(findIndex, false) }
    }

    /**
     * Tab 选中样式切换，无网时点击重新请求分类
     */
    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view have no label to restyle.
                    if (tab.customView == null) return
                    /**
                     * 覆盖设置选中样式
                     */
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(
                            R.drawable.bg_28d4cf_c16
                        )
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                    // Recorded after styling, including for tabs restored by reselection.
                    selectedPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    if (tab.customView != null) {
                        // Restores the unselected look, the counterpart of onTabSelected.
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(
                            R.drawable.bg_f6f7f9_c16
                        )
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            }
        )

        // Tapping the no-network overlay repeats the category request.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            requestCategories()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Events are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent2) {
    }

}
