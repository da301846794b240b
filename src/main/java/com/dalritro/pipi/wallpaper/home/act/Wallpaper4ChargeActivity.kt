/*
 * Shows a paged, two-column grid of wallpapers with pull-to-refresh and load-more, acting as the
 * PageFragmentView that HomePresenter fills. loadData asks the presenter for the current page, and
 * the presenter answers through showWallpapers or showError. Page 1 replaces the list and later
 * pages append to it. Before items reach the adapter, markAdItems flags ad slots using slideCount,
 * which carries across pages and resets only when page 1 arrives. EventBus status events, received
 * between initData and onDestroy, patch like and collect counts on listed items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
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
import unnamed.LoadMoreListener
import unnamed.PageFragmentView
import unnamed.StringCipher
import unnamed.WallPaperStatusEvent

class Wallpaper4ChargeActivity : BaseActivity(), PageFragmentView {
    var channelName: String = ""
    lateinit var adapter: WallPaperListAdapter
    lateinit var homePresenter: HomePresenter
    /**
     * Backing list handed to the adapter at construction; later updates go through setList and
     * addData instead.
     */
    var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Next page to request; refresh sets it back to 1, and it advances only after a full page
     * arrives.
     */
    var page = 1
    var pageSize = 10
    /**
     * Cleared after the first page-1 load, so the interstitial shows at most once per activity
     * instance, refreshes included.
     */
    var adPending = true
    var shownCount = 0
    /**
     * Running item position across all loaded pages, used for ad spacing; reset only when page 1
     * is shown.
     */
    var slideCount = 0

    // Past the first showInterval items, every slideInterval-th item becomes an ad slot (type 2)
    private fun markAdItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConf = AdManager.adConfig
        val slideInterval = adConf?.slideInterval ?: 7
        val showInterval = adConf?.showInterval ?: 3
        val result = ArrayList<WallPaperBean>()
        for (item in list) {
            // With the defaults 3 and 7, items reached at slideCount 10, 17, 24 and so on are
            // marked. The flag is set on the bean itself, so the caller's list sees the change
            // too.
            if (slideCount != showInterval &&
                (slideCount - showInterval > 0) &&
                (slideCount - showInterval) % slideInterval == 0
            ) {
                item.type = 2
            }
            result.add(item)
            slideCount++
            shownCount++
        }
        return result
    }

    override fun getLayoutId() = R.layout.activity_wallpaper4_charge

    /**
     * Both lateinit fields are set here, so this must run before initView or initListener touch
     * them. The EventBus registration pairs with the unregister in onDestroy.
     */
    override fun initData() {
        super.initData()
        channelName = intent.getStringExtra(StringCipher.encode("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPapers, true, 2)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, emptyTag())
        // The load-more preload threshold is tied to the page size.
        adapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        homePresenter.attachWallpaperListView(this)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ha: WallPaperStatusEvent) {
        // Scans the adapter's current items and updates only the first one whose id matches, then
        // stops. If several flags are set, the first true one wins, in the order collect, like,
        // cancel collect, cancel like.
        for (w in adapter.data as ArrayList<WallPaperBean>) {
            if (w.id == ha.id) {
                when {
                    ha.isCollect -> {
                        w.collectNum++
                        w.collectStatus = true
                    }
                    ha.isLike -> {
                        w.likeNum++
                        w.likeStatus = true
                    }
                    ha.isCancelCollect -> {
                        w.collectNum--
                        w.collectStatus = false
                    }
                    ha.isCancelLike -> {
                        w.likeNum--
                        w.likeStatus = false
                    }
                }
                Tag.log(StringCipher.encode("") + w)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.encode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        // Two-column grid; the adapter must already exist from initData.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // A refresh restarts from page 1, so showWallpapers replaces the list and resets the ad
        // counters.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            page = 1
            loadData()
        }

        // Opens the detail screen with the whole loaded list and the tapped position, then reports
        // the tapped item's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            DetailPresenter.openDetail(
                this@Wallpaper4ChargeActivity,
                DetailCallback(
                    adapter.data as ArrayList<WallPaperBean>,
                    position
                ),
                0,
                PageTag.CHARGE_ANIM
            )
            WallPaperModuleHelper
                .reportWallpaperStats(4, (adapter.data as ArrayList<WallPaperBean>)[position].id)
        }

        // Requests whatever page is current; the last full response has already advanced it.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                    val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastPos == layoutManager.itemCount - 1) {
                        adapter.loadMoreModule.loadMoreStatus
                        val endStatus = LoadMoreStatus.End
                    }
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Only the first page-1 load of this activity triggers the interstitial; later refreshes
        // skip it because adPending stays false.
        if (page == 1 && adPending) {
            AppStateManager.showInterstitialAd(activity = this)
            adPending = false
        }
        homePresenter.requestWallpaperBatch(page,
            pageSize,
            0
        )
    }

    private fun emptyText() = StringCipher.encode("")

    private fun emptyTag() = StringCipher.encode("")

    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        // On the first page the counters restart, so ad slots are counted from the top again. The
        // spinner stops and the list is replaced.
        if (page == 1) {
            shownCount = 0
            slideCount = 0
            AppStateManager.dismissProgressBar(this)
            stopRefreshing()
            adapter.setList(markAdItems(list))
            // The empty view is set only when the first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(markAdItems(list))
        }
        // A full page means more may follow. With pageSize 10, a 10-item reply moves page from 1
        // to 2, while a 7-item reply ends load-more and leaves page unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Ends the pull-to-refresh animation; any exception from the lookup or the call is swallowed.
     */
    private fun stopRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Page is not advanced on error, so the next load-more or refresh retries the same page.
     * Load-more is marked complete rather than ended, so it can fire again. The empty view is
     * shown only when the first page fails.
     */
    override fun showError(code: Int) {
        AppStateManager.dismissProgressBar(this)
        try {
            stopRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun isSwipeBackEnabled() = false
}
