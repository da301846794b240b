/*
 * Shows a paged two-column grid of wallpapers for the text lock screen, with pull-to-refresh,
 * load-more paging, a retry view and event reporting. loadData asks HomePresenter for the page
 * held in pageIndex. Results come back through the TextLockView callbacks showWallPapers and
 * showLoadError, which decide whether to replace or append the list and whether paging continues.
 * The adapter is lateinit, so initAdapter must run before initRecycler and bindListeners read it.
 * A tapped item is turned into a filtered playlist and opened in the detail screen.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import kotlinx.android.synthetic.main.activity_text_lock_main.*
import unnamed.ActivityNavigator
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.StringCipher
import unnamed.TextLockView

/**
 * 文字锁屏-主页面
 */
class TextLockMainActivity : BaseActivity(), TextLockView {

    //页码
    private var pageIndex: Int = 1

    /**
     * Kept across pages and reset only when page 1 arrives, so whatever it tracks while building
     * ad lists carries over between appended pages.
     */
    private val dataHelper = ListDataHelper()

    /**
     * Only the starting backing list handed to the adapter; later reads go through adapter.data.
     */
    private var wallPapers = ArrayList<WallPaperBean>()

    private lateinit var adapter: WallPaperListAdapter

    override fun onStart() {
        super.onStart()
        //首次加载页面的曝光埋点接口
        reportEvent("", StringCipher.encode(""))
    }

    /**
     * 初始化RecyclerView
     */
    override fun initRecycler() {
        //设置Recycler
        textLockRecycler.layoutManager = GridLayoutManager(applicationContext, 2)
        textLockRecycler.adapter = adapter

        //设置刷新控件
        textLockRefresh.setRefreshHeader(ClassicsHeader(applicationContext))
    }

    /**
     * 初始化监听
     */
    override fun bindListeners() {
        close.setOnClickListener {
            reportEvent(StringCipher.encode(""))
            finish()
        }

        // Resetting to 1 makes showWallPapers replace the list and reset dataHelper instead of
        // appending.
        textLockRefresh.setOnRefreshListener {
            pageIndex = 1
            loadData()
        }

        textLockSetting.setGroupOnClickListener {
            reportEvent(StringCipher.encode(""))
            //显示参数设置Activity
            TextLockParameterActivity.start(this)
        }

        tutorial.setGroupOnClickListener {
            reportEvent(StringCipher.encode(""))
            //展示教程页面
            ActivityNavigator.navigate(this)
        }

        // Retries with the current pageIndex, which is 1 whenever this view is visible, because
        // showLoadError only shows it for page 1.
        clNoNetRoot.setOnClickListener {
            //点击加载数据
            loadData()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adaapter, view, position ->
            //壁纸埋点
            val wallPapers: List<WallPaperBean> = adapter.data
            // adapter.data is the full list including ad entries; buildPlaylist filters it by type
            // below.
            val pos: Int = position;
            reportEvent(StringCipher.encode(""), id = (adapter.data[pos] as WallPaperBean?)?.id.toString())
            DetailPresenter.openDetail(
                this,
                buildPlaylist(
                    ArrayList(wallPapers),
                    position
                ),
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                type = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            //上报壁纸统计
            val wallPaperModuleHelper = WallPaperModuleHelper
            val downloadItem: Any = wallPapers[position]
            // The item is read again by the same position after the detail screen has been opened.
            wallPaperModuleHelper.reportWallpaperStatsAsync(4, (downloadItem as WallPaperBean).id)
        }

        //监听滚动
        textLockRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported only when scrolling comes to rest, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //曝光埋点
                    reportEvent("", StringCipher.encode(""))
                }
            }
        })
    }

    override fun loadData() {
        HomePresenter(this).loadPage(pageIndex)
    }

    override fun showWallPapers(wallPaper: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Page 1, from the first load or a refresh, replaces the whole list; any later page is
        // appended.
        if (pageIndex == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.buildAdList(wallPaper) { wallPaperBean, position ->
                dataHelper.handleItem(wallPaperBean, position)
            })
        } else {
            adapter.addData(dataHelper.buildAdList(wallPaper) { wallPaperBean, position ->
                dataHelper.handleItem(wallPaperBean, position)
            })
        }

        //是否加载更多
        if (wallPaper.size < 20) {
            // A page with fewer than 20 items is the last one, so paging stops. With exactly 20
            // items, pageIndex goes from 1 to 2 for the next loadData.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }

        clNoNetRoot.visibility = View.GONE
    }

    override fun showLoadError(errorType: Int) {
        finishRefreshing()
        // A failure on the first page shows the full retry view. On later pages only the load-more
        // state is released, and pageIndex is unchanged, so the next load-more asks for the same
        // page again.
        if (pageIndex == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 初始化适配器相关属性
     */
    override fun initAdapter() {
        adapter = WallPaperListAdapter(
            this,
            wallPapers,
            adType = 0
        )
        adapter.primaryAdTag = AdTag.AD_33030
        adapter.secondaryAdTag = AdTag.AD_33031
        adapter.adapterMode = WallPaperListAdapter.AdapterMode.TEXT_LOCK
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(
            applicationContext,
            getAdPlacementId()
        )
        // Load-more fires once the list is within 10 items of its end.
        adapter.loadMoreModule.preLoadNumber = 10
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    private fun getAdPlacementId() = StringCipher.encode("")

    /**
     * Any exception from finishRefresh is swallowed, so the list update that follows still runs.
     */
    private fun finishRefreshing() {
        try {
            textLockRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds one event with eventId as modelId, extra_id as subId and id as relId, then passes it
     * to track.
     */
    private fun reportEvent(
        eventId: String,
        extra_id: String = StringCipher.encode(""),
        id: String = ""
    ) {
        //埋点上报
        EventTracker.run {
            val reportEvent = buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                modelId = eventId,
                subId = extra_id,
                relId = id
            )
            track(StringCipher.encode(""), reportEvent)
        }
    }

    /**
     * 数据扁平化
     * @param position 点击位置
     */
    private fun buildPlaylist(list: ArrayList<WallPaperBean>, position: Int): DetailCallback {

        // The clicked bean is flagged so it can be found again after filtering, because its index
        // may shift once other items are dropped.
        val clickItem: WallPaperBean = list[position]

        clickItem.isClick = true

        //处理集合
        val playlist: ArrayList<WallPaperBean> = ArrayList()
        // Only types 0, 1 and 2 go into the playlist. For example, [A, X, B] with X of another
        // type and B clicked at position 2 gives playlist [A, B] and startPos 1.
        for (item in list) {
            if (item.type == 0
                || item.type == 1
                || item.type == 2
            ) {
                playlist.add(item)
            }
        }

        //默认也是放入标识位置
        var startPos = 0

        //处理标识位置
        for ((index, item: WallPaperBean) in playlist.withIndex()) {
            if (item.isClick) {
                startPos = index
                break
            }
        }

        // The copied list holds the same bean objects as the adapter, so the flag is cleared to
        // keep the next click's search from matching this bean. If the clicked item was filtered
        // out, startPos stays 0.
        clickItem.isClick = false

        return DetailCallback(playlist, startPos)
    }
}
