/*
 * Shows touch wallpapers in a two-column paged grid with pull-to-refresh and load-more. loadData
 * asks HomePresenter for a page of 20 results and keeps only TouchWallpaperBean items. It then
 * passes them to onDataLoaded, or calls onLoadError on failure. The page counter is the shared
 * state: pull-to-refresh resets it to 1, and only a non-empty result advances it. Its value
 * decides whether results replace or extend the list, and whether a failure shows the no-network
 * view or just ends the load-more spinner. Page starts, scroll stops and item taps are reported to
 * EventTracker, and a tap opens TouchWallpaperDetailAct.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.PageTagHelper
import unnamed.StringCipher

class TouchWallpaperListAct : BaseActivity {

    private val presenter = HomePresenter()
    /**
     * Next page to request; starts at 1 and grows only after a page returns items, so a failed or
     * empty load leaves the same page to be requested again.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()
    private var categoryBean: CategoryBean? = null

    constructor()

    constructor(categoryBean: CategoryBean) {
        this.categoryBean = categoryBean
    }

    companion object {
        /**
         * 启动触控壁纸列表页
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            // Attaches the tag, PageTag.UNKNOWN unless the caller gives one, to the intent before
            // launching.
            PageTagHelper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    private fun pageName(): String {
        return StringCipher.encode("")
    }

    override fun onStart() {
        super.onStart()
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.createEvent(
                pageEvent = StringCipher.encode(""),
                eventType = StringCipher.encode(""),
                frontendTag = StringCipher.encode(""),
                secondTag = pageTag.info
            )
        )
    }

    /**
     * 获取数据成功
     */
    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        // Page 1 means a first load or a pull-to-refresh, so the list is replaced; e.g. after a
        // refresh page is 1 and setList runs, then page becomes 2 and the next load-more appends.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and keeps page unchanged; a non-empty page advances it and
        // re-arms load-more.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    /**
     * 获取数据失败
     */
    fun onLoadError() {
        finishRefresh()
        // A failed first page shows the no-network view, which reloads on tap; a failed later page
        // only stops the spinner, so the same page is requested on the next load-more.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 下拉刷新完成
     */
    private fun finishRefresh() {
        // Called on both success and failure so the refresh header stops in either case.
        refreshView?.finishRefresh()
    }

    override fun initListener() {
        super.initListener()
        imgBack.setOnClickListener {
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports once the scroll comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.report(
                        StringCipher.encode(""),
                        EventTracker.createEvent(
                            pageEvent = StringCipher.encode(""),
                            eventType = StringCipher.encode(""),
                            frontendTag = StringCipher.encode(""),
                            secondTag = pageTag.info
                        )
                    )
                }
            }
        })
        clNoNetRoot.setOnClickListener {
            loadData()
        }
        refreshView.setOnRefreshListener {
            // Back to the first page so onDataLoaded replaces the list instead of appending to it.
            page = 1
            loadData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val touchWallpaperBean = adapter.data[position] as TouchWallpaperBean
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.createEvent(
                    pageEvent = StringCipher.encode(""),
                    eventType = StringCipher.encode(""),
                    actionName = StringCipher.encode(""),
                    frontendTag = StringCipher.encode(""),
                    contentId = touchWallpaperBean.id,
                    secondTag = pageTag.info,
                    thirdTag = StringCipher.encode(if (touchWallpaperBean.execVipFeatures == 1) "" else "")
                )
            )
            TouchWallpaperDetailAct.start(this, touchWallpaperBean, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() {
        // Asks for the current page with a page size of 20; the first lambda handles failure, the
        // second success.
        presenter.requestSearchResults(page, 20, StringCipher.encode(""), StringCipher.encode(""),
            {
                onLoadError()
            },
            {
                val list = arrayListOf<TouchWallpaperBean>()
                // Results of other types are dropped; if none remain, the empty list ends
                // load-more.
                it.forEach { wallpaperBean ->
                    if (wallpaperBean is TouchWallpaperBean) {
                        list.add(wallpaperBean)
                    }
                }
                onDataLoaded(list)
            })
    }

    override fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, pageName())
        // Load-more fires when the list is scrolled to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }
}
