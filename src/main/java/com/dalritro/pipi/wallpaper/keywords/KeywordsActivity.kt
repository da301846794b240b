/*
 * Shows a two-column grid of wallpapers for one keyword. The keyword reaches the activity through
 * a companion field that start() sets before launching, so the Intent carries no extras.
 * HomePresenter is asked for the keyword's first page and calls back showWallpapers or showError,
 * and both of these end the pull-to-refresh. Pull-to-refresh and load-more both go through
 * loadData, and showWallpapers replaces the list and then marks load-more as ended, so the grid
 * holds one page at a time.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.PageFragmentView
import unnamed.StringCipher
import java.util.ArrayList

class KeywordsActivity : BaseActivity(), PageFragmentView {

    /**
     * Created on first use through getPresenter; initLoadMore registers this activity as the
     * presenter's wallpaper list view.
     */
    private val homePresenterLazy by lazy {
        HomePresenter(this)
    }

    private val historyAdapter = MakeHistoryAdapter()

    companion object Launcher {
        // Holds one keyword shared by every instance, so each call to start() replaces the keyword
        // that any open instance reads on its next reload.
        private var currentBean: KeyWordsBean? = null
        // The click event is recorded and the bean stored before startActivity, so setupViews and
        // loadData can read it when the activity starts.
        fun start(context: Context, bean: KeyWordsBean) {
            trackKeywordClick(bean)
            currentBean = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }
        
        private fun trackKeywordClick(bean: KeyWordsBean) {
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    bean.wd
                )
            )
        }
    }

    fun getPresenter(): HomePresenter {
        return homePresenterLazy
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.tvTitle).text = currentBean?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = historyAdapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindListeners() {
        super.bindListeners()
        // The adapter's data is cast to a wallpaper list, and the whole list and the tapped
        // position go to the detail screen, tagged as the keywords view.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>?
            if (list != null) {
                DetailPresenter.openDetail(
                    context = this@KeywordsActivity,
                    data = DetailCallback(
                        list,
                        position
                    ),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    type = 0
                )
            }
        }

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            loadData()
        }
    }

    override fun loadData() {
        // Does nothing when no keyword is stored; otherwise it requests page 1 with the keyword
        // text, so every refresh and load-more asks for the same first page.
        currentBean?.let {
            getPresenter().requestTagWallpapers(1, it.wd, 0)
        }
    }

    private fun finishRefreshing() {
        // Any exception thrown while ending the refresh is ignored, so the list update after it
        // still runs.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * setList replaces the adapter contents rather than appending, and loadMoreEnd then stops
     * further load-more requests.
     */
    override fun showWallpapers(dataList: ArrayList<WallPaperBean>) {
        finishRefreshing()
        historyAdapter.setList(dataList)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * Only stops the refresh indicator; the current list stays and isLoadMore is not read.
     */
    override fun showError(isLoadMore: Int) {
        finishRefreshing()
    }

    override fun initLoadMore() {
        getPresenter().attachWallpaperListView(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        historyAdapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getSourceKey())
        // Load-more fires once the user scrolls within two items of the end of the list.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getSourceKey(): String {
        return StringCipher.encode("")
    }
}
