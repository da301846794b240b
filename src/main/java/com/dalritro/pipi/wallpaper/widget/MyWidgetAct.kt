/*
 * Shows a paged list of widget beans in a RecyclerView, with pull-to-refresh, load-more and
 * exposure tracking. Intent extras set widgetId, tabType and sourceType. loadData asks the
 * presenter for page pageIndex of size pageSize, and the presenter answers through showWidgetList.
 * That method replaces the list on page 1, appends on later pages, and advances pageIndex only
 * when a full page arrives. The scroll listener reports a tracking event for each exposed row by
 * its position, and onNewIntent clears the list, re-reads the extras and restarts from page 1.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.ActivityHelper
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.StringCipher
import unnamed.WidgetListView
import unnamed.WidgetPresenter3

class MyWidgetAct : BaseActivity(), WidgetListView {

    /**
     * Created lazily as the single adapter shared by the RecyclerView, the load-more module, the
     * exposure listener and the adapter callback.
     */
    val adapter: WidgetListAdapter by lazy { WidgetListAdapter() }

    private fun getTitleText(): String = StringCipher.decode("")

    //页码
    var pageIndex = 1     //页码
    /**
     * A response of exactly this many rows means another page may exist. With 20, a 20-row reply
     * moves pageIndex from 1 to 2, while a 7-row reply ends loading.
     */
    var pageSize = 20      //每页展示数据
    /**
     * Stays -1 when the intent lacks the extra, and is handed to the adapter as its selected
     * position.
     */
    var widgetId: Int = -1
    var tabType: Int = 2
    var sourceType: Int = 2

    private val presenter = WidgetPresenter3()

    /** 列表项曝光监听 */
    private val exposureListener: ItemExposureOnScrollListener<Int> =
        object : ItemExposureOnScrollListener<Int>() {

            override fun getExposureLimit(): Int = adapter.data.size

            // The exposed item is the index itself, so onItemExposed receives the same number as
            // both position and item.
            override fun getExposureItem(index: Int): Pair<Boolean, Int?> {
                return if (index in 0 until adapter.data.size) {
                    Pair(true, index)
                } else Pair(false, null)
            }

            override fun onItemExposed(position: Int, item: Int) {
                reportExposure(position, item)
            }

            private fun reportExposure(position: Int, itemId: Int) {
                // Checked again because the data can be replaced by setList between the scroll
                // check and this call.
                if (position !in 0 until adapter.data.size) return
                val bean = adapter.data[position]
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.buildEvent(
                        pageName = StringCipher.decode(""),
                        eventName = StringCipher.decode(""),
                        targetId = StringCipher.decode(""),
                        targetDesc = StringCipher.decode(""),
                        willId = "${bean.colNum}*${bean.rowNum}",
                        targetName = bean.code ?: ""
                    )
                )
            }
        }

    override fun onTabChanged(selectedTab: Int) {

    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreateInit() {
        super.onCreateInit()
        ActivityHelper.registerActivity(this)
        parseIntent(intent)
        presenter.attach(this)
    }

    private fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to the defaults -1, 2 and 2.
        widgetId =
            intent?.getIntExtra(StringCipher.decode(""), -1) ?: -1
        tabType = intent?.getIntExtra(StringCipher.decode(""), 2) ?: 2
        sourceType = intent?.getIntExtra(StringCipher.decode(""), 2) ?: 2
        Tag.logDefault(StringCipher.decode("") + tabType + StringCipher.decode("") + sourceType + StringCipher.decode("") + widgetId)
        adapter.selectedPosition = widgetId
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                pageName = StringCipher.decode(""),
                eventName = StringCipher.decode(""),
                targetId = StringCipher.decode(""),
                targetDesc = StringCipher.decode("")
            )
        )
        // Queues an exposure pass over the list so rows already on screen are reported without any
        // scrolling.
        exposureListener.scheduleRefresh(findViewById(R.id.rcvList))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                pageName = StringCipher.decode(""),
                eventName = StringCipher.decode(""),
                targetId = StringCipher.decode(""),
                targetDesc = StringCipher.decode("")
            )
        )
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Clearing first keeps rows from the previous extras off screen while page 1 is fetched
        // again for the new ones.
        adapter.setList(ArrayList())
        parseIntent(intent)
        resetPaging()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun initViews() {
        super.initViews()
        // Footer view the load-more module shows while later pages load.
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getTitleText())
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    private fun hideRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
    }

    private fun resetPaging() {
        pageIndex = 1
        loadData()
    }

    override fun showWidgetList(list: java.util.ArrayList<WidgetBean>) {
        // Page 1 comes from the first load, a refresh or a new intent, so it replaces the data
        // instead of appending.
        if (pageIndex == 1) {

            hideRefresh()
            adapter.setList(list)

            if (list.size == 0) {
                // The empty view is set only when page 1 is empty. If building it fails, the
                // exception is swallowed and the list stays blank.
                try {
                    val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringCipher.decode("")
                    adapter.setEmptyView(empty)
                } catch (e: Exception) {

                }
            }


            // Row positions start over after a replace, so exposure is checked again from the top.
            exposureListener.scheduleRefresh(findViewById(R.id.rcvList))
        } else {
            adapter.addData(list)
        }
        // pageIndex moves forward only on a full page. The next load-more then asks for the
        // following page, while a short page marks the end.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // Resets the listener's exposure record before page 1 is reloaded.
            exposureListener.resetExposure()
            resetPaging()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current pageIndex, which showWidgetList has already advanced.
            loadData()
        }
        adapter.callback = object : Callback2<Int> {
            override fun call(type: Int) {
                when (type) {
                    // Code 300 from the adapter shows a toast and closes the screen. Any other
                    // code is ignored.
                    300 -> {
                        ToastUtils.showShort(StringCipher.decode(""))
                        finish()
                    }
                }

            }
        }
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)
    }

    override fun loadData() {
        super.loadData()
        // Every paging argument is passed to the presenter as a string.
        presenter.report(tabType.toString(), sourceType.toString(), pageIndex.toString(), pageSize.toString())
    }
}
