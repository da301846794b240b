/*
 * Shows a two-column, paged list of wallpapers in decorate mode, loaded through HomePresenter and
 * fed back via the DecorateView callbacks showWallPapers and onLoadFailed. currentPage is the
 * shared state: pull-to-refresh resets it to 1, and each full page moves it forward. Before items
 * reach the adapter, insertAds marks some of them as ad slots using a position counter that runs
 * across pages. Collect and like events from EventBus update the matching bean in place. A
 * back-to-top button appears once the list has scrolled far enough.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_decorate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DecorateView
import unnamed.LoadMoreFooter
import unnamed.StringCipher
import unnamed.WallPaperStatusEvent

/**
 * 装扮列表页
 */
class DecorateActivity : BaseActivity(), DecorateView {

    private val wallPapers = ArrayList<WallPaperBean>() // 列表数据
    lateinit var adapter: WallPaperListAdapter // 列表适配器
    var currentPage = 1 // 当前页码
    var pageSize: Int = 26 // 分页的条数
    lateinit var presenter: HomePresenter // 壁纸列表请求

    var scrollDistance = 0 // 滑动高度

    var rootHeight: Int = 0 // 根视图高度

    /**
     * Running index across every page loaded since the last first-page load. insertAds reads it to
     * place ad slots; showWallPapers resets it on page 1.
     */
    var adPosition = 0 // 用于插入广告时计算
    var wallPaperCount = 0 // 用于插入广告时计算

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Only the first bean with a matching id is changed, because of the break below. The count
        // moves by exactly one and the status flag is set, so an event is assumed to arrive once
        // per user action.
        val iterator = (adapter.data as ArrayList<WallPaperBean>).iterator()
        while (iterator.hasNext()) {
            val wallPaper = iterator.next()
            if (wallPaper.id == event.wallPaperId()) {
                when {
                    event.isCollect() -> {
                        wallPaper.collectNum++
                        wallPaper.collectStatus = true
                    }
                    event.isLike() -> {
                        wallPaper.likeNum++
                        wallPaper.likeStatus = true
                    }
                    event.isUncollect() -> {
                        wallPaper.collectNum--
                        wallPaper.collectStatus = false
                    }
                    event.isUnlike() -> {
                        wallPaper.likeNum--
                        wallPaper.likeStatus = false
                    }
                }
                Tag.logDefault(StringCipher.decrypt("") + wallPaper)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration here is paired with unregister in onDestroy, so events stop once the
        // activity is gone.
        super.onCreate(savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))
        val gridlayoutManager = GridLayoutManager(this@DecorateActivity, 2)
        listHomeTab.layoutManager = gridlayoutManager
        listHomeTab.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        imgClose.setOnClickListener {
            finish()
        }
        // 下拉刷新
        srlHomeTab.setOnRefreshListener {
            reloadFirstPage()
        }
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is summed into a running offset; the button click resets it to 0 along with
                // the scroll.
                scrollDistance += dy
                // 滑动超过两倍根视图高度后显示快速滚动到顶部按钮
                if (scrollDistance > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            scrollDistance = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { adapter, view, position ->  onItemClicked(adapter,view, position)}
        adapter.loadMoreModule.setOnLoadMoreListener { loadWallPapers() }
    }

    override fun initData() {
        super.initData()
        loadWallPapers()
    }

    override fun initComponents() {
        super.initComponents()
        // adapter and presenter are lateinit, so they must be assigned here before initView,
        // bindListeners or initData use them, or access throws.
        adapter = WallPaperListAdapter(this@DecorateActivity, wallPapers, false)
        adapter.setMode(WallPaperListAdapter.AdapterMode.DECORATE) // 列表显示的内容不一样
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this@DecorateActivity)
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.attachTagWallpaperView(this)
        // The view's height is only known after layout, hence the post.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun showWallPapers(allWallPapers: ArrayList<WallPaperBean>) {
        // Page 1, from first load or refresh, replaces the list and resets the ad counters; later
        // pages append.
        if (currentPage == 1) {
            hideRefreshing()
            wallPaperCount = 0
            adPosition = 0
            // 清空后重新加入数据
            adapter.setNewData(insertAds(allWallPapers))
            // 判断是否显示空状态页面逻辑
            if (allWallPapers.size == 0) {
                try {
                    val v: View = LayoutInflater.from(this@DecorateActivity).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyReason = v.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyReason.text = StringCipher.decrypt("")
                    adapter.setEmptyView(v)
                } catch (ignored: Exception) {
                }
            }
        } else {
            adapter.addData(insertAds(allWallPapers))
        }
        // A full page, such as 26 of 26, means more may exist, so the next request asks for the
        // next page. A short page, such as 10, ends load-more.
        if (allWallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(errorCode: Int) {
        // currentPage is left unchanged, so the next load-more or refresh requests the same page
        // again.
        try {
            hideRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
    }

    // ---------------------------------------- 以下为私有方法 ----------------------------------------

    private fun loadWallPapers() {
        presenter.requestWallpaperList(currentPage, pageSize)
    }

    /**
     * Setting page 1 makes showWallPapers take its replace branch.
     */
    private fun reloadFirstPage() {
        currentPage = 1 // 重置为第一页
        loadWallPapers()
    }

    /**
     * Adds no new items; it relabels the given beans in place by setting type, and only beans
     * whose type is 0. For example, with defaults 3 and 7, adPosition 3 becomes type 1, and 10,
     * 17, 24 and so on become type 2. Because adPosition carries across pages, a 26-item page 1
     * leaves it at 26, so page 2 starts at 26.
     */
    private fun insertAds(allWallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfigModelBean = AdManager.adConfig
        val intervalPush = adConfigModelBean?.slideInterval ?: 7 // 间隔条数
        val firstAdShowPosition = adConfigModelBean?.showInterval ?: 3 // 第一个广告插入的位置
        val finalWallPapers = ArrayList<WallPaperBean>()
        for (w in allWallPapers) {
            var nextWallPaper = w
            if (firstAdShowPosition == adPosition && nextWallPaper.type == 0) {
                nextWallPaper.type = 1 // 插第一个广告
            } else if (adPosition - firstAdShowPosition > 0 && (adPosition - firstAdShowPosition) % intervalPush == 0 && nextWallPaper.type == 0) {
                nextWallPaper.type = 2 // 插第N个广告
            }
            finalWallPapers.add(nextWallPaper)
            adPosition++
            wallPaperCount++
        }
        return finalWallPapers
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on the same view within 1000 ms of the last accepted one are dropped.
        if (!DebouncingUtils.isValid(view, 1000L)) return // 限制点击间隔

        // position indexes the adapter's own data list, so it includes the beans marked as ad
        // slots.
        val wallPaper = (adapter.data as ArrayList<WallPaperBean>)[position]
        DecorateDetailActivity.start(this@DecorateActivity, wallPaper)
    }

    private fun hideRefreshing() {
        try {
            // Errors thrown while finishing the refresh animation are swallowed, so callers can
            // use this in any state.
            srlHomeTab.finishRefresh()
        } catch (ignored: Exception) {
        }
    }
}
