package com.dalritro.pipi.wallpaper.theme

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.ReportTracker
import unnamed.StringCipher

/**
 * 主页"主题"标签：按主题分类分页，每个分类一个 [ThemeItemFragment]（以 [ThemeTabBean.code] 拉取列表）。
 */
class ThemeFragment : BaseFragment() {

    private val tabs = ArrayList<ThemeTabBean>()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_theme

    override fun initView() {
        super.initView()
        val root = view ?: return
        val pager = root.findViewById<ViewPager2>(R.id.vpTheme)
        pager.adapter = pagerAdapter
        TabLayoutMediator(root.findViewById<TabLayout>(R.id.tabTheme), pager) { tab, position ->
            tab.text = tabs.getOrNull(position)?.name ?: ""
        }.attach()
    }

    override fun initData() {
        super.initData()
        loadTabs()
    }

    private fun loadTabs() {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), StringCipher.encode(""))
        }
        ReportTracker().request(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = json?.run {
                    GsonUtils.fromJson<ArrayList<ThemeTabBean>>(
                        optString(StringCipher.encode("")),
                        GsonUtils.getListType(ThemeTabBean::class.java)
                    )
                } ?: return
                if (!isAdded) return
                showTabs(list)
            }
        })
    }

    private fun showTabs(list: List<ThemeTabBean>) {
        tabs.clear()
        tabs.addAll(list)
        val fragments = list.map { bean ->
            ThemeItemFragment().apply { tab = bean } as Fragment
        }.toMutableList()
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
    }
}
