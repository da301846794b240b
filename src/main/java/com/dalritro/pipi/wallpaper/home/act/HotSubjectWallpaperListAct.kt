/*
 * Shows a paged, pull-to-refresh list of tag groups, each holding its wallpapers, fetched through
 * HomePresenter four groups at a time. initData registers with EventBus and attaches the
 * presenter. onLazyLoad and the load-more listener request the current page. onTagGroupsPageLoaded
 * then replaces or appends the adapter data and moves page forward. WallPaperStatusEvent messages
 * change like and collect state on matching wallpapers in place, and the screen reports entry,
 * scroll stops and header tag clicks through EventTracker.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.TagGroupView
import unnamed.WallPaperStatusEvent

class HotSubjectWallpaperListAct : BaseActivity(), 
    TagGroupView {

    /**
     * Set in initData. Requests made through the safe call are skipped while it is still null.
     */
    var homePresenter: HomePresenter? = null

    /***************************[成员变量]***********************************/

    var subjectAdapter: HotSubjectAdapter = HotSubjectAdapter(this) //adapter

    private val headerAdapter = HotListHeaderAdapter()

    /**
     * Next page to request. Refresh sets it back to 1, and it goes up only after a full page
     * arrives.
     */
    var page = 1

    /**
     * A reply with fewer groups than this ends load-more.
     */
    var pageSize = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        // The adapter's first header is an empty View.
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    /**
     * 顶部热门标签
     */
    private fun setupHeader(){
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_wallpaper_list_for_hot_list, null)

        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            this.flexDirection = FlexDirection.ROW
            this.flexWrap = FlexWrap.WRAP
            this.justifyContent = JustifyContent.FLEX_START
        }

        headerView.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager=flexboxLayoutManager
        headerView.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter
        subjectAdapter.addHeaderView(headerView)

    }

    /***
     * 初始化View的事件
     */
    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener { onBackPressed() }
        // Resetting page to 1 makes the reply replace the list instead of appending to it.
        srl.setOnRefreshListener {
            page = 1
            onLazyLoad()
        }
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            homePresenter?.requestTagGroupsPage(
                page, pageSize
            )
        }

        // Reports the tapped tag's name, then opens WallPaperListByTagActivity with the tag id and
        // name as extras.
        headerAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as TagGroupBean
            EventTracker.report(
                StringCipher.decrypt(""), EventTracker.buildEvent(
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt(""), data.name.toString()
                )
            )
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), data.id)
            intent.putExtra(StringCipher.decrypt(""), data.name)
            startActivity(intent)
        }
        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.report(
                        StringCipher.decrypt(""), EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""), action = StringCipher.decrypt("")
                        )
                    )
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the destroyed activity stops getting
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the adapter data can be changed and redrawn here. Every group is
     * searched, so the same wallpaper is updated in each group that holds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // 逐级查找本地列表中对应的壁纸并更新其收藏、点赞状态
        for (tagGroup in subjectAdapter.data as ArrayList<TagGroupBean>) {
            // Groups with a null list are skipped.
            val list = tagGroup.list ?: continue
            for (wallPaper in list) {
                if (wallPaper.id == event.id) {
                    // Only one change is applied per event, checked in the order collect, like,
                    // cancel collect, cancel like.
                    if (event.isCollect) {
                        wallPaper.collectNum++
                        wallPaper.collectStatus = true
                    } else if (event.isLike) {
                        wallPaper.likeNum++
                        wallPaper.likeStatus = true
                    } else if (event.isCancelCollect) {
                        wallPaper.collectNum--
                        wallPaper.collectStatus = false
                    } else if (event.isCancelLike) {
                        wallPaper.likeNum--
                        wallPaper.likeStatus = false;
                    }
                    // Stops at the first match within this group, then goes on to the next group.
                    break
                }
            }
        }
        // 更新adapter
        subjectAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        super.initData()
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )

        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        homePresenter = HomePresenter().also { it.attachTagGroupView(this) }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        homePresenter?.requestTagGroupsPage(
            page, pageSize
        )
    }

    override fun isBaseOptionEnabled(): Boolean {
        return false
    }

    override fun onTagGroupsLoaded(tagGroups: ArrayList<TagGroupBean>?) {
    }

    /**
     * 获取标签分组热门壁纸数据成功回调
     */
    override fun onTagGroupsPageLoaded(tagGroups: ArrayList<TagGroupBean>) {
        // Adds a type-4 WallPaperBean to the end of each non-null group list before display.
        tagGroups.forEach {
            it.list?.add(WallPaperBean(4))
        }

        // Example: page 1 with 4 groups calls setList and page becomes 2. If the next reply has 3
        // groups, addData appends them, loadMoreEnd is called and page stays 2.
        if (page == 1) {
            srl?.finishRefresh()
            subjectAdapter.setList(insertPlaceholder(tagGroups))
        } else {
            subjectAdapter.addData(tagGroups)
        }

        if (tagGroups.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * On error only the refresh spinner is stopped. Page and data are left as they were.
     */
    override fun showError(code: Int) {
        srl?.finishRefresh()
    }

    /**
     * 非VIP 时插入一个类型为 1 的 TagGroupBean：不足 3 个时追加到末尾，否则插入到第 3 个位置
     */
    private fun insertPlaceholder(tagGroups: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // Example: with 5 groups the new bean goes to index 2 and the rest shift down. With 2
        // groups it is appended, also at index 2. With 1 group it goes to index 1, where add(2, …)
        // would throw.
        if (!AppStateManager.hasAnyVip() && tagGroups.size != 0) {
            if (tagGroups.size < 3) {
                tagGroups.add(TagGroupBean(1))
            }else{
                tagGroups.add(2,TagGroupBean(1))
            }
        }
        return tagGroups
    }
}
