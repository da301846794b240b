/*
 * Shows a paged, vertically scrolling list of daily recommendation groups, where pull-to-refresh
 * and load-more both go through loadData with the current pageIndex. initViews sets up the list
 * and refresh header, and initContent registers this activity with the presenter and hooks the
 * adapter's load-more to loadData. Results return through onDayRecommendLoaded or showError. Page
 * 1 replaces the list and later pages append to it, and pageIndex advances only after a non-empty
 * page. The companion starts the activity and reads a flag from an incoming intent's JSON payload.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.DayRecommendListView
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.StringCipher

class DayRecommendActivity : BaseActivity(), DayRecommendListView {

    /**
     * Serves both refresh and load-more; its first row on page 1 is switched to type 1 so it uses
     * the current-day layout.
     */
    private val timeAdapter = RecommendTimeAdapter()

    // 分页码
    private var pageIndex = 1
    /**
     * initContent registers this activity with it, so its responses can reach onDayRecommendLoaded
     * and showError.
     */
    private var presenter: HomePresenter = HomePresenter()
    override fun getLayoutId(): Int = R.layout.activity_day_recommend

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.timeRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Paired with the removeView calls made once the first page's result or error comes back.
        AppStateManager.addView(context = this)
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).apply {
            setRefreshHeader(ClassicsHeader(this@DayRecommendActivity))
            setOnRefreshListener {
                // Refresh restarts paging, so the response replaces the list instead of being
                // appended.
                pageIndex = 1
                loadData()
            }
        }
    }

    /**
     * Always asks for the page pageIndex currently points at; only onDayRecommendLoaded advances
     * it, so a failed page is requested again.
     */
    override fun loadData() {
        presenter.requestDayRecommendList(pageIndex)
    }

    override fun bindBackButton() {
        // Safe call, because the layout may not contain imgBack.
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initContent() {
        super.initContent()
        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(
            StringCipher.encode(""), StringCipher.encode(""), content = StringCipher.encode("")))
        presenter.attachDayRecommendListView(this)
        timeAdapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getPageLabel())
        // Load-more starts when the list is scrolled to within one item of its end.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    /**
     * Example: page 1 with 3 days marks the first day as type 1, replaces the list and moves
     * pageIndex to 2; a later empty page appends nothing, calls loadMoreEnd and leaves pageIndex
     * at 2.
     */
    override fun onDayRecommendLoaded(dayList: DayRecommendListBean) {
        // Adapter and view changes must run on the main thread, whatever thread the presenter
        // answers on.
        runOnUiThread {
            AppStateManager.removeView(this@DayRecommendActivity)
            // A null list leaves the adapter and pageIndex unchanged.
            if (dayList.list == null) return@runOnUiThread
            if (pageIndex == 1) {
                stopRefreshing()
                dayList.list?.run {
                    if (size > 0) get(0).type = 1
                }
                timeAdapter.setList(dayList.list)
            } else {
                timeAdapter.addData(dayList.list!!)
            }
            // An empty page is treated as the end of the data, so no more load-more requests
            // follow.
            if (dayList.list!!.size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                pageIndex++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun showError(code: Int) {
        // On the first page the error replaces the list with an empty view. On later pages the
        // load-more state resets and pageIndex stays as it is, so the next load-more retries the
        // same page.
        if (pageIndex == 1) {
            AppStateManager.removeView(this)
            stopRefreshing()
            val emptyLayout = LayoutInflater.from(this).inflate(
                R.layout.layout_empty_for_wallpaper_list, null)
            emptyLayout.findViewById<TextView>(R.id.tvEmptyForWallpaperList).apply {
                text = getEmptyText()
            }
            timeAdapter.setEmptyView(emptyLayout)
        } else {
            stopRefreshing()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun getPageLabel(): String {
        return StringCipher.encode("")
    }
    private fun getEmptyText(): String {
        return StringCipher.encode("")
    }

    private fun stopRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {
        }
    }

    companion object DayRecommendLauncher {
        /**
         * isStartMain is stored as a boolean extra under a key produced by StringCipher.
         */
        fun start(context: Context, isStartMain: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(StringCipher.encode(""), isStartMain)
            context.startActivity(intent)
        }

        /**
         * Reads the JSON from the intent's data string, or from a string extra if that is empty.
         * It returns true only when the JSON holds the nested object and that object's flag is
         * true. An empty payload returns false, and a non-JSON payload makes JSONObject throw to
         * the caller.
         */
        fun isFromRecommend(intent: Intent): Boolean {
            var valueDataStr: String? = intent.dataString
            if (TextUtils.isEmpty(valueDataStr)) {
                if (intent.extras != null) {
                    valueDataStr = intent.extras?.getString(StringCipher.encode(""))
                }
            }
            if (TextUtils.isEmpty(valueDataStr)) {
                return false
            }
            if (JSONObject(valueDataStr!!).has(StringCipher.encode("")) ) {
                val jsonBodyObject = JSONObject(valueDataStr).getJSONObject(StringCipher.encode(""))
                var isCall = false
                if (jsonBodyObject != null) {
                    isCall = jsonBodyObject.optBoolean(StringCipher.encode(""), false)
                }
                return isCall
            }
            return false
        }
    }
}
