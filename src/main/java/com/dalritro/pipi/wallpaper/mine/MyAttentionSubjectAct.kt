/*
 * Shows a paged, pull-to-refresh list of tag groups. A refresh or load-more request calls
 * loadData, which asks the repository for the current page. Results come back through the
 * TagGroupView2 callbacks showTagGroups and showError. The shared page counter decides whether a
 * result replaces the list or is appended to it. The counter goes back to 1 on refresh and moves
 * forward only after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.LoadMoreListener
import unnamed.StringCipher
import unnamed.TagGroupView2
import unnamed.WallPaperRepository

/**
 *  我关注的专题
 */
class MyAttentionSubjectAct : BaseActivity() , TagGroupView2 {

    /**
     * Created on first use, with this activity passed in as the receiver of its TagGroupView2
     * callbacks.
     */
    private val minePresenter by lazy {
        WallPaperRepository(this)
    }

    /**
     * Next page to request, starting at 1.
     */
    var page = 1
    /**
     * Number of groups per request, and also the threshold showTagGroups uses to decide whether
     * more pages may exist.
     */
    var pageSize = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    override fun initView() {
        super.initView()

        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Reading the lazy adapter here creates it before its load-more module is configured.
        findViewById<RecyclerView>(R.id.rcvList).adapter = hotSubjectAdapter
        hotSubjectAdapter.loadMoreModule
            .loadMoreView = LoadMoreListener(this, StringCipher.encode(""))
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // Starts again from page 1, so showTagGroups replaces the list instead of appending to it.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { resetAndLoad() }

        hotSubjectAdapter.loadMoreModule
            .setOnLoadMoreListener {
                loadData()
            }
    }

    override fun loadData() {
        super.loadData()
        minePresenter.requestTagGroups(page, pageSize)
    }

    private val hotSubjectAdapter by lazy {
        HotSubjectAdapter(this)
    }

    override fun showTagGroups(list: ArrayList<TagGroupBean>?) {
        list?.forEach {
            // Each group with a non-null inner list gets an extra WallPaperBean(4) appended; null
            // inner lists are skipped.
            it.list?.add(
                WallPaperBean(4)
            )
        }
        // Page 1 means a first load or a refresh, so the list is replaced and the refresh header
        // is closed.
        if (page == 1) {
            finishRefreshing()
            hotSubjectAdapter.setList(list)
            // Only a non-null empty list installs the empty view; a null list does not.
            if (list != null && list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringCipher.encode("")
                hotSubjectAdapter.setEmptyView(emptyView)
            }
        } else {
            list?.let {
                hotSubjectAdapter.addData(it)
            }
        }
        // With pageSize 4, a list of 4 completes the load and page becomes 2. A list of 3, or a
        // null list, ends load-more and leaves page unchanged.
        if ((list?.size?:0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule
                .loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule
                .loadMoreEnd()
        }

    }

    override fun showError(code: Int) {
        finishRefreshing()
        // A failure on page 1 clears the list. A later failure marks load-more as failed, and
        // because page was not advanced, a retry requests the same page.
        if (page == 1) hotSubjectAdapter.setList(null) else hotSubjectAdapter.loadMoreModule.loadMoreFail()
    }

    private fun finishRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun initData() {
        super.initData()
    }
}
