/*
 * Shows a two-column grid of video community items that are fetched page by page, with
 * pull-to-refresh and load-more both going through postData. The fields page and pageSize are
 * shared state: refresh resets page to 1, and onDataLoaded replaces the list on page 1 and appends
 * on later pages. It then advances page only after a full page arrives. Back presses, scroll
 * stops, item clicks, screen starts and item exposures are each reported through EventTracker. The
 * exposure reports come from dataHelper, which passes each item id to trackEvent.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper

import unnamed.EventTracker
import unnamed.StringCipher

class VideoCommunityListAct : BaseActivity() {

    /**
     * Next page to request. Only onDataLoaded increments it, and refresh sets it back to 1.
     */
    var page = 1
    /**
     * Used both as the request size and as the threshold in onDataLoaded that decides whether
     * another page may exist.
     */
    var pageSize = 10

    /**
     * Tracks which items have already been reported as shown. refresh clears it so the same items
     * can be reported again.
     */
    var dataHelper = ListDataEventHelper()

    var adapter = VideoCommunityListAdapter()


    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Load-more requests whatever page currently holds. onDataLoaded has already advanced it
        // after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(StringCipher.decode(""),
                EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                    StringCipher.decode(""), StringCipher.decode(""))
            )
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            refresh()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringCipher.decode(""),
                        EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                            action = StringCipher.decode("")))
                }
            }
        })
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val dataList = ArrayList(adapter.data)
            // The bounds check covers only the tracking call. The detail screen is started with i
            // and the copied list either way.
            if (i < dataList.size) {
                val data = dataList[i]
                EventTracker.track(StringCipher.decode(""),
                    EventTracker.buildParams(StringCipher.decode(""),
                        StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""),
                        data.videoId ?: ""))
            }
            VideoCommunityDetailAct.start(this, VideoCommunityDetailAct.DataBean(i, dataList))
        }
        // The callback receives each item the helper reports, and its beanId becomes the tracked
        // video id.
        dataHelper.attach(adapter) {
            trackEvent(it.beanId)
        }
    }

    override fun postData() {
        super.postData()
        // The callback gets either a list or null. Null is routed to onEmpty, and the list is not
        // touched.
        VideoCommunityPresenter.loadVideoList(page, pageSize) { list ->
            if (list == null) {
                onEmpty()
            } else {
                onDataLoaded(list)
            }
        }
    }

    private fun onDataLoaded(dataList: ArrayList<VideoCommunityBean>) {
        // Page 1 means a first load or a refresh, so the new items replace the list instead of
        // being appended.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setList(dataList)
            // report the items shown once the first page has been laid out
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                dataHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(dataList)
        }
        // With pageSize 10, a response of 10 items completes load-more and moves page from 1 to 2.
        // A response of 7 calls loadMoreEnd, and page is left unchanged.
        if (dataList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun refresh() {
        // The exposure ids are cleared before page is reset, so items shown again after the
        // refresh are reported once more.
        dataHelper.clearExposedIds()
        page = 1
        postData()
    }

    private fun onEmpty() {

    }

    fun trackEvent(videoId: String) {
        EventTracker.track(StringCipher.decode(""),
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode(""), videoId))
    }

    /**
     * onStart runs each time the screen becomes visible, including on return from the detail
     * screen, so this event can fire repeatedly.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCipher.decode(""),
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                action = StringCipher.decode("")))
    }

    override fun initData() {
        super.initData()
    }
}
