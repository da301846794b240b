/*
 * Shows gravity wallpaper items in a three-column grid that pages through results from
 * HomePresenter. Results and failures come back to this activity through the GravityDataListener
 * callbacks onGravityListLoaded and showError. The shared `page` counter decides what is requested
 * next: pull-to-refresh sets it to 1, and load-more or a tap on the no-network view reuses its
 * current value. `gravityBeans` is kept in step with the adapter's list, so a tapped grid position
 * can be passed straight to GravityPreviewActivity.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityDataListener
import unnamed.LoadMoreListener
import unnamed.StringCipher

class GravityActivity : BaseActivity(), GravityDataListener {

    /**
     * Next page to request. It rises only after a non-empty page arrives, so a failed or empty
     * load asks for the same page again.
     */
    private var page = 1;
    /**
     * Every loaded item, in adapter order. It is passed as the preview screen's list, so adapter
     * positions index into it directly.
     */
    private val gravityBeans: ArrayList<GravityBean> = arrayListOf()

    private fun getSourceTag(): String {
        return StringCipher.decrypt("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    private fun getListTag(): String {
        return StringCipher.decrypt("")
    }

    private val adapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()

    override fun bindListeners() {
        // `position` matches an index in gravityBeans because onGravityListLoaded always updates
        // both lists with the same data in the same order.
        adapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.launch(this, GravityBeanList().apply {
                this.position = position
                this.listData = gravityBeans
            })
        }


        findViewById<SmartRefreshLayout>(R.id.refresh4D).apply {
            setRefreshHeader(ClassicsHeader(this@GravityActivity))
            setOnRefreshListener {
                // Resetting to 1 makes the next result replace the grid instead of being appended
                // to it.
                page = 1
                requestData()
            }
        }
    }

    /**
     * Called on both success and error so the refresh header stops animating. Any exception here
     * is ignored.
     */
    private fun finishRefresh3() {
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D)?.finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun requestData() {

        presenter.requestGravityList(page)

    }

    override fun onGravityListLoaded(gravityData: ArrayList<GravityBean>) {
        finishRefresh3()
        // On page 1 the old contents are replaced. For example, with 30 items shown, a refresh
        // that returns 10 leaves exactly 10.
        if (page == 1) {
            gravityBeans.clear()
            gravityBeans.addAll(gravityData)
            adapter.setList(gravityData)

        } else {
            gravityBeans.addAll(gravityData)
            adapter.addData(gravityData)

        }
        // An empty page marks the end of loading more. Otherwise page advances, so after page 1
        // loads the next load-more request asks for page 2.
        if (gravityData.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful load hides the no-network view, including one shown by an earlier
        // first-page error.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(code: Int) {
        finishRefresh3()
        // A first-page failure shows the no-network view, which retries when tapped. A later-page
        // failure only completes load-more, so scrolling can trigger the same page again.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initRecyclerView() {
        presenter.attachHomeView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            layoutManager = GridLayoutManager(this@GravityActivity, 3)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Events are tracked only when a scroll comes to rest, not for every scroll
                    // frame.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            actionType = StringCipher.decrypt("")
                        )
                    )

                    val manager = this@GravityActivity.findViewById<RecyclerView>(R.id.recyclerView4D)
                        .layoutManager as GridLayoutManager
                    // `total` is the last adapter index. For example, with itemCount 31 the end
                    // event fires only when item 30 is fully visible and load-more has ended.
                    val ll = manager.findLastCompletelyVisibleItemPosition()
                    val total = manager.itemCount - 1

                    if (ll == total && this@GravityActivity.adapter.loadMoreModule
                            .loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(StringCipher.decrypt(""),
                            EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")))
                    }
                }
            })
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getListTag())
        // Load-more starts while 3 items remain before the end, instead of waiting for the user to
        // reach the last row.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter

        // Tapping the no-network view re-requests the current page, which is still 1 after a
        // first-page failure.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            requestData()
        }
    }
}
