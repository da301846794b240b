package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseView
import unnamed.CategoryListView2
import unnamed.CategorySelectListener
import unnamed.EventTracker
import unnamed.MessageEvent2
import unnamed.StringCipher

class HomeFragment : BaseFragment(),CategoryListView2, BaseView {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val categories = ArrayList<CategoryBean>()
    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    var tabType = 0
    //当前选中的分类
    var selectedCategory:CategoryBean ?= null
    var selectedTabPosition = 0
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this);
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun trackPageShow() {
        super.trackPageShow()
        if (MainFragment.getSelectedTab() == 0 && tabType == 0) {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    elementName = StringCipher.decode(""),
                    contentName = selectedCategory?.name ?: "",
                    source = StringCipher.decode("")
                )
            )
        }else if (MainFragment.getSelectedTab() == 1 && tabType == 1) {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    elementName = StringCipher.decode(""),
                    contentName = selectedCategory?.name ?: "",
                    source = StringCipher.decode("")
                )
            )
        }
    }

    override fun bindMoreButton() {
        super.bindMoreButton()
        //点击了更多
        imgHomeMore.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    source = StringCipher.decode(if (tabType == 0) "" else "")
                )
            )
            categoryPopLayout.selectPosition(selectedTabPosition)
                .visibility = View.VISIBLE
        }
    }

    /**
     * 是否为默认的Tab类型
     */
    private fun isDefaultTab(): Boolean {
        return tabType == 0
    }

    /**
     * 强制设置tab类型
     */
    fun withTabType(type:Int):HomeFragment{
        this.tabType = type
        return this
    }

    /**
     * 切换到指定名称的分类
     */
    fun selectDefaultCategory() {
        for (i in 0 until this.categories.size) {
            val category = categories[i]
            if (StringCipher.decode("") == category.name) {
                vpHome?.setCurrentItem(i, false)
                return
            }
        }
    }
    override fun refreshCurrentPage() {
        getCurrentFragment()?.refreshData()
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
        //请求分类列表
        presenter.requestCategoryList(tabType)
    }

    override fun initViewPager() {
        super.initViewPager()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(
            tbHome,
            vpHome)
            { tab, position ->
                configureTab(tab, position)
            }
    }

    override fun showNetError(code: Int) {
        //打点无网络
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                source = when (tabType) {
                    0 -> StringCipher.decode("")
                    1 -> StringCipher.decode("")
                    else -> ""
                }
            )
        )

        clNoNetRoot?.visibility = View.VISIBLE
    }

    /**
     * 显示分类列表
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        //隐藏无网络页面
        clNoNetRoot?.visibility = View.GONE
        //默认选中的Tab的Position
        var defaultPosition = 0
        for (i in 0 until categories.size) {
            val categoryBean = categories[i]
            if (!categoryBean.defaultShow) {
                continue
            }
            defaultPosition = i
            break
        }
        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()){
            selectedCategory = categories[0]
        }
        categoryPopLayout?.setTabs(categories)
        for (i in 0 until categories.size) {
            fragments.add(
                WallpaperListFragment()
                    .withCategory(categories[i])
                    .withTabType(tabType)
            )
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        //放在最后
        tabMediator.attach()
        //切换到默认展示的页面
        vpHome?.post {
            restoreCurrentItem(defaultPosition)
        }
    }

    /**
     * 绑定分类弹窗与Tab的监听
     */
    override fun bindTabListeners() {
        super.bindTabListeners()
        categoryPopLayout?.setSelectListener(object : CategorySelectListener {
            override fun onSelect(position: Int) {
                //选中
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView ?: return
                val textView = view.findViewById<TextView>(R.id.tvTabItem)
                textView?.setTextColor(Color.parseColor(StringCipher.decode("")))
                val imageView = view.findViewById<ImageView>(R.id.imgTabItem)
                imageView.visibility = View.INVISIBLE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = tab.customView ?: return
                try {
                    val index = view.tag as Int
                    selectedCategory = if (index < categories.size) {
                        categories[index]
                    } else {
                        null
                    }
                }catch (e:Exception){

                }
                trackPageShow()

                val textView = view.findViewById<TextView>(R.id.tvTabItem)
                textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                val imageView = view.findViewById<ImageView>(R.id.imgTabItem)
                imageView.visibility = View.VISIBLE
                selectedTabPosition = tab.position
                refreshCurrentPage()
            }
        })
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    /**
     * 获取当前选中的页面
     */
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            val position = tbHome.selectedTabPosition
            if (position >= fragments.size) {
                return null
            }
            val fragment = fragments[position]
            if (fragment is BaseFragment) {
                return fragment
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 切换到默认展示的分类页
     */
    private fun restoreCurrentItem(defaultPosition: Int) {
        vpHome?.setCurrentItem(defaultPosition, false)
    }

    /**
     * 配置TabItem
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position >= categories.size) {
            return
        }
        if (context == null) {
            return
        }
        val category = categories[position]
        val name = category.name

        val view = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
        if (view != null) {
            view.findViewById<TextView>(R.id.tvTabItem)?.text = name
            view.tag = position
            if (position == 0) {
                //第一个自动选中
                view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }
        }
        tab.customView = view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(even: MessageEvent2) {

    }
}
