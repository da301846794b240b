/*
 * Shows a paged, two-column grid of wallpapers with pull-to-refresh and load-more, requesting
 * pages through HomePresenter and receiving the results through the WallPaperListener callbacks
 * onWallPapersLoaded and showError. The page field holds the page number the next request asks
 * for. It resets to 1 on refresh and advances only after a full page arrives. initView and
 * initListener use the adapter that initData creates, so initData has to run first. Wallpaper
 * status events from EventBus update the collect and like counters of the matching bean in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.StringCipher
import unnamed.WallPaperListener
import unnamed.WallPaperStatusEvent

class WallPaperList44KActivity : BaseActivity(), WallPaperListener {

    /**
     * Filled from an intent extra in initData; when it matches a particular value, load-more ends
     * after the first page whatever its size.
     */
    var source = ""
    lateinit var adapter: WallPaperListAdapter
    /**
     * Cleared after the first progress bar, so later refreshes of page 1 never show the progress
     * bar again.
     */
    var firstLoad = true
    var wallPaperList = ArrayList<WallPaperBean>()

    lateinit var presenter: HomePresenter
    /**
     * When 1, loaded results replace the list; otherwise they are appended.
     */
    var page = 1
    /**
     * Also used as the load-more preload distance and as the threshold that decides whether more
     * pages exist.
     */
    var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decrypt("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).let {
            // Span count 2 lays the items out two per row.
            it.layoutManager = GridLayoutManager(this, 2)
            it.adapter = adapter
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            refreshData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            openDetail(adapter, position)
        }

        // Fires with the current page value, which onWallPapersLoaded has already advanced after
        // the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView, newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only once scrolling settles, not on every drag or fling state
                // change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            actionType = StringCipher.decrypt("")
                        )
                    )

                    val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                    val manager = layoutManager as GridLayoutManager
                    // Reached the bottom and nothing more to load
                    if ((manager.findLastCompletelyVisibleItemPosition() ==
                                manager.itemCount - 1) &&
                        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Show the progress bar only for the very first page load
        if (page == 1 && firstLoad) {
            AppStateManager.showProgressBar(activity = this)
            firstLoad = false
        }
        presenter.requestThemeList(page, pageSize, 0)
    }

    override fun refreshData() {
        // Resetting before loading makes onWallPapersLoaded take the page-1 branch and replace the
        // whole list.
        page = 1
        loadData()
    }

    override fun initData() {
        super.initData()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                actionType = StringCipher.decrypt("")
            )
        )
        // A missing extra becomes an empty string, so source is never null.
        source = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        // The footer view is given this screen's page label.
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getPageLabel())
        // With pageSize 10, load-more triggers when the list scrolls within 10 items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.attachThemeView(this)
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Beans are changed in place in the adapter's own list, not replaced.
        val list = adapter.data as ArrayList<WallPaperBean>
        // Stops at the first bean whose id matches, so duplicate ids beyond the first are left
        // untouched.
        for (i in 0 until list.size) {
            val bean = list[i]
            if (bean.id == event.wallPaperId()) {
                // Only one branch runs per event, checked in the order collect, like, uncollect,
                // unlike.
                if (event.isCollect()) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (event.isLike()) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (event.isUncollect()) {
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (event.isUnlike()) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.log(StringCipher.decrypt("") + bean)
                break
            }
        }
    }

    override fun showError(isEmpty: Int) {
        AppStateManager.dismissProgressBar(this)
        // Exceptions from finishing the refresh or the load-more footer are ignored so the empty
        // view below is still set.
        try {
            stopRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // Only a failed first page shows the empty view; a failed later page keeps the items
        // already shown.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppStateManager.dismissProgressBar(this)
            stopRefresh()
            // Replaces any earlier data, including the results of a previous refresh.
            adapter.setList(wallPapers)
            if (wallPapers.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPapers)
        }
        // Example with pageSize 10: 7 items end load-more and leave page unchanged; 10 items
        // complete it and move page from 1 to 2.
        if (wallPapers.size < pageSize || source == StringCipher.decrypt("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            // Advancing only here means a failed load leaves page unchanged, so the next attempt
            // asks for the same page again.
            ++page
        }
    }

    private fun stopRefresh() {
        try {
            // Also called on load-more and error paths, where no refresh may be running; any
            // exception is ignored.
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, position: Int) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        val list = adapter.data as ArrayList<WallPaperBean>
        // The detail screen gets the whole loaded list plus the tapped position, not just the one
        // item.
        val callback = DetailCallback(list, position)
        DetailPresenter.openDetail(this, callback, pageTag = PageTag.UNKNOWN)
        // Reports stats for the tapped wallpaper's id after the detail screen is opened.
        WallPaperModuleHelper.reportWallpaperStats(4, list[position].id)
    }

    private fun getEmptyText(): String {
        return StringCipher.decrypt("")
    }

    private fun getPageLabel(): String {
        return StringCipher.decrypt("")
    }
}
