/*
 * Shows a two-column grid of wallpapers for one tag, taking the tag id and key from the launching
 * intent. initData builds the adapter and presenter, and loadData asks HomePresenter for the
 * current page. Results come back through onTopicLoaded into loadWallPaperList, which replaces the
 * list on page 1 or appends to it, and errors come back through showError. CoordinatorLayout
 * behaviors collapse the header, which switches the title and the small follow button on or off
 * and enables pull-to-refresh only while collapsed. EventBus is registered in initData and
 * unregistered in onDestroy, so onMessageEvent can adjust like and collect counts on loaded items.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag.*

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AppStateManager
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LoadMoreListener
import unnamed.RefreshableView
import unnamed.ScrollCallback
import unnamed.StringCipher
import unnamed.TopicView
import unnamed.TransformOptions
import unnamed.WallPaperStatusEvent

/**
 * Implements TopicView so the attached HomePresenter can hand topic data and errors back here, and
 * RefreshableView so refresh() can re-apply the follow-button state.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView, RefreshableView {

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    /**
     * Created in initData; loadData, concernClickEvent and the listeners all use it, so initData
     * must run before any of them.
     */
    lateinit var presenter: HomePresenter
    /**
     * Stays -1 when the intent has no EXTRA_TAG_ID. It is sent as the category of every page
     * request and as the tag of follow requests.
     */
    var tagId: Int = 0
    var tagKey: String? = null
    lateinit var adapter: WallPaperListAdapter
    /**
     * 1-based page to request next. It advances only after a full page arrives, and
     * reloadFirstPage resets it. Its value of 1 is what makes loadWallPaperList and showError
     * replace the list instead of appending.
     */
    var page = 1
    /**
     * Limits the progress bar to the first page-1 load, so later pull-to-refresh reloads of page 1
     * do not show it.
     */
    var firstLoad = true

    /**
     * Zero until the first follow click. concernClickEvent compares it with the clock to throttle
     * clicks.
     */
    var lastClickTime: Long = 0
    /**
     * Serves both as the request size and as the full-page test. A response with fewer than 26
     * items ends load-more.
     */
    var pageSize:Int = 26
    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()

    override fun initData() {
        super.initData()

        tagId = intent.getIntExtra(EXTRA_TAG_ID, -1)
        tagKey = intent.getStringExtra(EXTRA_TAG_KEY)

        // Analytics hit for opening the tag page. tagKey.toString() gives the text "null" when the
        // extra is missing.
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                value = tagKey.toString()
            )
        )

        adapter = WallPaperListAdapter(
            this,
            this.wallPaperList,
            true
        )

        adapter.primaryAdTag = AdTag.AD_33025
        adapter.secondaryAdTag = AdTag.AD_33018

        // Assigning pageSize to preLoadNumber makes load-more fire once the list is within 26
        // items of its end, so the next page is requested before the user reaches the bottom.
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(this, getEmptyHint())
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Attaching this activity as the topic view is what routes onTopicLoaded and showError
        // back here.
        presenter = HomePresenter(this@WallPaperListByTagActivity)
        presenter.attachTopicView(this@WallPaperListByTagActivity)

        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()

        findViewById<TextView>(R.id.tvTitle).text = tagKey

        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))

        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter

        setupBehaviors()
    }

    private fun setupBehaviors() {

        // Refresh starts off. Only onCollapsed turns it on, and onExpanded turns it off again, so
        // pull-to-refresh works only while the header is collapsed.
        srlWallPaperList.setEnableRefresh(false)

        val headerBehavior =
            (findViewById<FrameLayout>(R.id.details_head).layoutParams as CoordinatorLayout.LayoutParams).behavior as HeaderBehavior
        val contentBehavior =
            (findViewById<LinearLayout>(R.id.behavior_content).layoutParams as CoordinatorLayout.LayoutParams).behavior as ContentBehavior

        val resources: Resources = applicationContext.resources

        // The header may move up by the full pipi_dp_192 dimension. toInt truncates any fractional
        // pixels.
        val topOffset = -resources.getDimension(R.dimen.pipi_dp_192)

        headerBehavior.setTopOffset(topOffset.toInt())
        headerBehavior.setSnapEnabled(true)
        contentBehavior.setHeaderId(R.id.details_head)
        contentBehavior.setHeaderHeight(this.resources.getDimension(R.dimen.pipi_dp_80).toInt())
        headerBehavior.setOnHeaderStateListener(object : HeaderBehavior.Callback {
            override fun onExpanded() {
                tvTitle.visibility = View.VISIBLE
                simple_follow_state.visibility = View.VISIBLE
                srlWallPaperList.setEnableRefresh(false)
            }

            // Hides the title and the small follow button while the header moves with third false.
            // Offsets with third true leave the views unchanged.
            override fun onOffsetChanged(third: Boolean, range: Int, offset: Int) {
                if (!third) {

                    simple_title.setBackgroundColor(Color.TRANSPARENT)
                    tvTitle.visibility = View.GONE
                    simple_follow_state.visibility = View.GONE
                }
            }

            override fun onCollapsed() {
                simple_title.setBackgroundColor(Color.TRANSPARENT)
                tvTitle.visibility = View.GONE
                simple_follow_state.visibility = View.GONE
                srlWallPaperList.setEnableRefresh(true)
            }
        })

        headerBehavior.setOnDragListener(object : ScrollCallback.ErrorListener {
            override fun onReset() {
            }

            override fun onDragEnd() {
            }

            override fun onDragStart() {
            }

            override fun onDragChanged(
                header: View?,
                content: View?,
                offset: Float,
                curType: Float
            ) {
                // A negative curType scrolls the grid down by its magnitude. For example, -40.7
                // becomes smoothScrollBy(0, 40) because abs gives 40.7 and toInt truncates it.
                if (curType < 0) listWallPaperListAct.smoothScrollBy(
                    0,
                    abs(curType).toInt(),
                    AccelerateDecelerateInterpolator()
                )
            }
        })
    }

    /**
     * Fills the list first, then the header. A null wallpaperList skips loadWallPaperList, so the
     * page number and load-more state stay unchanged.
     */
    override fun onTopicLoaded(bean: TopicWallPaperBean) {
        if (bean.wallpaperList != null) {
            loadWallPaperList(bean.wallpaperList!!)
        }

        tvTitleName.text = bean.tagName
        follow_people.text = bean.concernCount + StringCipher.encode("")
        details_info.text = bean.tagDes
        postFollowState(bean.alreadyConcern)

        runOnUiThread {
            try {
                // Blurs the background image with radius 25 and sampling 3. Any exception from the
                // loader is swallowed, so the header text set above stays in place.
                ImageLoader2.with(this)
                    .load(bean.bgImgUrl)
                    .transform(TransformOptions.of(BlurTransformation(25, 3)))
                    .into(paper_tag_background)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Treats the follow state as "followed" when the detailed button's label differs from the
     * fixed encoded string. It then re-applies that state so both buttons match.
     */
    override fun refresh() {
        val follow =
            !(StringCipher.encode("") == findViewById<TextView>(R.id.detailed_follow_state).text)
        postFollowState(follow)
    }

    override fun loadData() {
        super.loadData()
        // The progress bar is shown only once. loadWallPaperList or showError dismisses it when
        // page 1 returns.
        if (page == 1 && firstLoad) {
            firstLoad = false
            AppStateManager.showProgressBar(activity = this)
        }
        presenter.requestTopicWallpapers(page, pageSize, category = tagId)
    }

    override fun initListeners() {
        super.initListeners()
        // Pull-to-refresh restarts from page 1. Because firstLoad is already false by then, no
        // progress bar appears.
        srlWallPaperList.setOnRefreshListener { reloadFirstPage() }
        adapter.setOnItemClickListener { adapter, _, position ->
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    tagKey.toString()
                )
            )

            // Hands the adapter's whole current list and the tapped position to the detail screen,
            // rather than just the tapped item.
            val wallpaperList = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.openDetail(
                this,
                DetailCallback(wallpaperList, position),
                pageTag = PageTag.SUBJECT_DETAIL_LIST
            )

            // Reports stat type 4 with the id of the tapped wallpaper.
            WallPaperModuleHelper.reportWallpaperStatsAsync(4, wallpaperList[position].id)
        }

        // Requests whatever page holds at that moment, which loadWallPaperList has already
        // advanced after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Logs each time scrolling stops. A second event fires only when the last item
                    // is fully visible and load-more has already reached End, meaning no further
                    // pages.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker.trackEvent(
                            StringCipher.encode(""),
                            EventTracker.buildParams(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                action = StringCipher.encode(""),
                                value = tagKey.toString()
                            )
                        )
                        val layoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                        val lastVisibleItemPosition = layoutManager
                            .findLastCompletelyVisibleItemPosition()
                        if (((lastVisibleItemPosition == layoutManager
                                .itemCount - 1
                                    ) && adapter.loadMoreModule
                                .loadMoreStatus == LoadMoreStatus.End)
                        ) {
                            //当底部可见时
                            EventTracker.trackEvent(
                                StringCipher.encode(""),
                                EventTracker.buildParams(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    tagKey.toString()
                                )
                            )
                        }
                    }

                }
            }
        })
    }

    /**
     * Both follow buttons always get the same text and background: bg_e6e6e6_c16 when followed,
     * bg_fae14d_c16 otherwise. The work is posted through runOnUiThread.
     */
    private fun postFollowState(follow: Boolean) {
        runOnUiThread {
            if (follow) {
                detailed_follow_state.text = StringCipher.encode("")
                detailed_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)

                simple_follow_state.text = StringCipher.encode("")
                simple_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                detailed_follow_state.text = StringCipher.encode("")
                detailed_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
                simple_follow_state.text = StringCipher.encode("")
                simple_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    /**
     * On page 1 it dismisses the progress bar, stops refreshing, resets the helper and replaces
     * the adapter data. On later pages it appends.
     */
    fun loadWallPaperList(wallPaperList: ArrayList<WallPaperBean>) {

        if (page == 1) {

            AppStateManager.dismissProgressBar(this@WallPaperListByTagActivity)
            finishRefreshing()

            // Reset happens only on page 1, so appended pages continue from whatever state the
            // helper kept from earlier pages.
            listDataHelper.reset()

            val filledList = listDataHelper.fillData(wallPaperList) { bean, adPosition ->
                listDataHelper.bindItem(bean, adPosition)
            }
            adapter.setNewData(filledList)

            // The empty view is installed only when the filled first page has no items.
            if (filledList.isEmpty()) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }

        } else {
            val filledList = listDataHelper.fillData(wallPaperList) { bean, adPosition ->
                listDataHelper.bindItem(bean, adPosition)
            }
            adapter.addData(filledList)
        }

        // The test uses the raw response size, not the filled list. With 26 items, load-more
        // completes and page goes from 1 to 2. With 10 items, loadMoreEnd stops further requests
        // and page stays put.
        if (wallPaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }


    }

    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    private fun getEmptyHint(): String = StringCipher.encode("")

    private fun getEmptyText(): String = StringCipher.encode("")

    /**
     * Stops the refresh spinner and marks load-more complete without changing page, so the next
     * trigger retries the same page. On page 1 it also shows the empty view.
     */
    override fun showError(errorCode: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        if (page == 1) {
            AppStateManager.dismissProgressBar(this@WallPaperListByTagActivity)
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    private fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Ignores a click that comes less than 2000 ms after the previous accepted one and shows a
     * toast instead. For example, clicks at t=1000 and t=2500 reject the second. The lastClickTime
     * > 0 check always lets the first click through. The request type is 2 when the label equals
     * the fixed encoded string, otherwise 1.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        if (System.currentTimeMillis() - lastClickTime < 2000 && lastClickTime > 0) {
            Toast.makeText(this, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        val type: Int =
            if (StringCipher.encode("") == detailed_follow_state.text) {
                2
            } else {
                1
            }
        presenter.requestRecommendRefresh(tagId, type)
    }

    /**
     * Runs on the main thread. It scans the adapter's items for the event's wallpaper id and
     * adjusts the matching bean's counters and flags in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {

        val dataList = adapter.data as ArrayList<WallPaperBean>
        for (i in 0 until dataList.size) {
            val bean = dataList[i]
            if (bean.id == event.wallpaperId) {
                if (event.isCollect()) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true

                } else if (event.isLike()) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect()) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike()) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }

                Tag.logDefault(StringCipher.encode("") + bean)
                // Only the first item with a matching id is updated.
                break

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Intent extra names that initData reads for the tag id and key.
     */
    companion object {
        @JvmField
        val EXTRA_TAG_ID: String = StringCipher.encode("")

        @JvmField
        val EXTRA_TAG_KEY: String = StringCipher.encode("")
    }

    /**
     * Although declared last, this initializer runs at construction, before initData or
     * loadWallPaperList can use the helper.
     */
    private val listDataHelper = ListDataHelper()

}
