/*
 * Shows a two-column grid of wallpapers for one type, read from the launching intent, and pages
 * through them with pull-to-refresh and load-more. initData builds the adapter and repository and
 * registers for events; loadData asks the repository for the current page, which answers through
 * showWallPapers or showError. The page counter is the shared state: a refresh resets it to 1, and
 * it advances only after a full page arrives. Because presenter and adapter are lateinit and set
 * in initData, initViews, initListeners and loadData need initData to have run first.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailCallback
import unnamed.LoadMoreListener
import unnamed.StringCipher
import unnamed.WallPaperListView
import unnamed.WallPaperRepository
import unnamed.WallPaperStatusEvent

class WallPaperListAct : BaseActivity(), WallPaperListView {

    var pageTitle: String = ""
    var type: String = ""
    lateinit var presenter: WallPaperRepository
    lateinit var adapter: WallPaperListAdapter
    var wallPapers = arrayListOf<WallPaperBean>()
    /**
     * Next page to request; read by showWallPapers and showError to choose between replacing and
     * appending.
     */
    var page = 1
    /**
     * Set in initData to 50 or 10; it is both the request size and the full-page threshold for
     * paging.
     */
    var pageSize = 10

    // 根据类型返回页面标题
    private fun titleOf(type: String): String = when (type) {
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        else -> StringCipher.encode("")
    }

    // 根据类型返回空列表提示
    private fun emptyHint(type: String): String = when (type) {
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        StringCipher.encode("") -> StringCipher.encode("")
        else -> " "
    }

    /**
     * Collapses every type into one of two values for the load-more view.
     */
    private fun normalizeType(type: String): String = when (type) {
        StringCipher.encode("") -> StringCipher.encode("")
        else -> StringCipher.encode("")
    }

    /**
     * Resetting to 1 makes the next response replace the list instead of appending to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Updates only the first bean whose id matches. Only the first true flag in the when applies,
     * so an event with both isCollect and isLike set changes only the collect count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(t: WallPaperStatusEvent) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == t.id) {
                when {
                    t.isCollect -> {
                        bean.collectNum += 1
                        bean.collectStatus = true
                    }
                    t.isLike -> {
                        bean.likeNum += 1
                        bean.likeStatus = true
                    }
                    t.isUnCollect -> {
                        bean.collectNum -= 1
                        bean.collectStatus = false
                    }
                    t.isUnLike -> {
                        bean.likeNum -= 1
                        bean.likeStatus = false
                    }
                }
                Tag.logDefault(StringCipher.encode("") + bean)
                break
            }
        }
    }

    /**
     * For example, with pageSize 10, a first response of 10 items replaces the data, completes
     * loading and moves page to 2. A later response of 7 items is appended and ends load-more,
     * leaving page unchanged.
     */
    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            stopRefresh()
            adapter.setNewData(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint(type)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // A type equal to the compared constant never pages beyond the first response.
        if (list.size >= pageSize && type != StringCipher.encode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Leaves page unchanged, so the next load-more or refresh asks for the same page again.
     */
    override fun showError(index: Int) {
        try {
            stopRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint(type)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initViews() {
        super.initViews()

        findViewById<TextView>(R.id.tvTitle).text = pageTitle

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@WallPaperListAct))
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            adapter = this@WallPaperListAct.adapter
        }
    }

    override fun initListeners() {
        super.initListeners()

        // 刷新页面
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetPageAndLoad()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>

            // Passes the whole adapter list and the clicked position, not just the tapped item.
            DetailPresenter.openDetail(this, DetailCallback(list, position), pageTag = PageTag.MINE)
            WallPaperModuleHelper.reportWallpaperStatsAsync(4, list[position].id)
        }

        // Requests the current page, which showWallPapers has already advanced after a full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun initData() {
        super.initData()

        // A missing extra becomes an empty type.
        type = intent.getStringExtra(StringCipher.encode("")) ?: ""

        pageSize =
            if (type == StringCipher.encode("")) 50
            else 10
        pageTitle = titleOf(type)
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, normalizeType(type))
        // Load-more starts as soon as pageSize items remain unseen.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperRepository(this)
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Sends the current page, type and size; results come back through showWallPapers or
        // showError.
        presenter.requestWallPapersByType(page, type, pageSize)
    }

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    fun stopRefresh() {
        // Exceptions from finding or finishing the refresh layout are swallowed, so callers never
        // fail here.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }
}
