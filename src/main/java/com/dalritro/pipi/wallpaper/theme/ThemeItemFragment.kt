/*
 * Shows one theme tab as a two-column grid with pull-to-refresh and load-more paging. A refresh
 * sets page back to 1 and a load-more calls loadData directly. Both ask the presenter for the
 * tab's themes, and the presenter answers through onListLoaded, which replaces or appends the
 * adapter data and advances page. The tab must be set before loading, because nothing is requested
 * without its code. Tapping an entry records an event, and entries of type 0 also open the detail
 * screen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureFlags
import unnamed.ListPageView
import unnamed.NewUserGiftHelper
import unnamed.StringCipher
import unnamed.WidgetPresenter3

class ThemeItemFragment : BaseFragment(), ListPageView {
    var tab: ThemeTabBean? = null

    /**
     * One-based page to request next. onListLoaded increments it after a full response, and
     * resetAndLoad sets it back to 1.
     */
    var page: Int = 1

    /**
     * Threshold used in onListLoaded: a response with at least this many items keeps load-more
     * open, and a shorter one ends it.
     */
    var pageSize = 10

    val dataHelper = ListDataHelper()

    private var adapter = ThemeListAdapter()
    /**
     * Created on first use and attached to this fragment, so results come back through the
     * ListPageView callbacks.
     */
    private val presenter: WidgetPresenter3 by lazy { WidgetPresenter3().attach(this) }

    override fun getLayoutId(): Int = R.layout.fragment_theme_item

    override fun onIndexChanged(index: Int) {
    }

    override fun initViews() {
        super.initViews()
        srlTheme.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvThemeList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvThemeList.adapter = adapter
    }

    override fun initViewEvent() {
        super.initViewEvent()
        srlTheme.setOnRefreshListener { resetAndLoad() }
        NewUserGiftHelper.bindRecyclerView(rcvThemeList)
        rcvThemeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringCipher.decode(""), EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""),
                        actionName = StringCipher.decode("")))
                }
            }
        })
    }

    override fun initAdapterEvents() {
        super.initAdapterEvents()

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as ThemeBean
            EventTracker.track(StringCipher.decode(""), EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode(""),
                    idParamValue = item.id.toString()))
            // Only type 0 entries open the detail screen; other types are tracked and nothing else
            // happens.
            if (item.itemType == 0) {
                val intent = Intent(requireContext(), ThemeDetailAct::class.java).apply {
                    putExtra(ThemeDetailAct.idExtraKey, item.id.toString())
                }
                startActivity(intent)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        // With no tab or a null code this returns without a request, so neither the refresh
        // indicator nor load-more is finished.
        tab?.apply {
            code?.let { classId ->
                presenter.loadThemes(page, 20, classId)
            }
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    override fun onListLoaded(list: ArrayList<ThemeBean>) {
        // Page 1 means a first load or a refresh, so the helper is reset before the list is
        // rebuilt and the adapter data is replaced rather than appended.
        if (page == 1) {
            stopRefresh()
            dataHelper.reset()
            val listWithAds = dataHelper.buildListWithAds(list) {
                dataHelper.createAdItem(it)
            }
            adapter.setNewData(listWithAds)

            // The empty view is installed only when the first page builds an empty list and the
            // fragment still has a context.
            if (listWithAds.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(dataHelper.buildListWithAds(list) {
                dataHelper.createAdItem(it)
            })
        }
        // With pageSize 10, a response of 10 items moves page from 1 to 2 and keeps load-more
        // enabled, while 7 items marks the end.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    fun stopRefresh() {
        // Any exception from finishing the refresh is swallowed, so a late callback cannot crash
        // here.
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示弹窗提示
     */
    fun showHintDialog() {
        // The dialog appears only when the grid has data and the flag is on, and it is built from
        // the first entry.
        if(adapter.data.size>0  && FeatureFlags.isEnabled()) {
            DialogHelper.DialogBuilder(activity).setCancelable(false)
                    .setView(ThemeListHintDialog(requireContext(),
                            adapter.data[0] as ThemeBean)).show()
        }
    }
}
