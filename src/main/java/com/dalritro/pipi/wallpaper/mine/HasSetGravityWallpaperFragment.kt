/*
 * Shows the user's gravity wallpapers in a two-column grid that loads page by page, with
 * pull-to-refresh and load-more. initData creates the adapter and subscribes to EventBus, and the
 * lazily built repository requests pages for this fragment. The repository answers through
 * showGravityWallPapers or showError, which replace or append items, show the empty view and
 * decide whether more pages remain. Collect and like status events update the matching item's
 * counts in place, and the subscription ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.LoadMoreListener
import unnamed.StringDecoder
import unnamed.WallPaperRepository
import unnamed.WallPaperStatusEvent

class HasSetGravityWallpaperFragment : BaseFragment(),
    GravityListView {

    /**
     * Assigned in initData; initViews and setListeners read it, so any access before initData
     * throws.
     */
    lateinit var listAdapter: GravityWallpaperListAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the subscription lasts as long as the
        // fragment instance, not just its view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Built on the first loadData call and given this fragment as the view that receives its
     * result callbacks.
     */
    private val minePresenter: WallPaperRepository by lazy { WallPaperRepository(this) }

    // 壁纸列表
    var wallPaperList = ArrayList<WallPaperBean>()

    // 页数
    var page = 1

    // 每页展示数据大小
    private var pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    /**
     * 处理eventBus 数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ha: WallPaperStatusEvent) {
        // Stops at the first item whose id matches, and each event applies at most one change,
        // checked in the order collect added, like added, collect removed, like removed. For
        // example, a matching item with collectNum 3 and isCollectAdded becomes 4 with
        // collectStatus true. An event whose id matches no item changes nothing.
        for (it in this@HasSetGravityWallpaperFragment.listAdapter.data as ArrayList<WallPaperBean>) {
            if (it.id == ha.id) {
                if (ha.isCollectAdded) {// 添加收藏
                    it.collectNum += 1
                    it.collectStatus = true
                } else if (ha.isLikeAdded) {// 添加喜欢
                    it.likeNum += 1
                    it.likeStatus = true
                } else if (ha.isCollectRemoved) { // 移除收藏
                    it.collectNum += -1
                    it.collectStatus = false
                } else if (ha.isLikeRemoved) { // 移除喜欢
                    it.likeNum += -1
                    it.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + it)
                break
            }
        }

    }

    /**
     * 初始化数据
     *
     */
    override fun initData() {
        super.initData()
        listAdapter = GravityWallpaperListAdapter()
        listAdapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getListTag())
        // Load-more fires once the list scrolls within pageSize (10) items of its end.
        listAdapter.loadMoreModule.preLoadNumber = pageSize

        // 注册订阅者
        EventBus.getDefault().register(this)
    }

    private fun getListTag(): String {
        return StringDecoder.decode("")
    }

    /**
     * 重新加载数据
     */
    private fun reloadData() {
        // Resetting to 1 makes the next result replace the list instead of appending to it.
        page = 1
        loadData()
    }

    /**
     * 停止刷新
     */
    fun stopRefreshing() {
        // requireView throws once the view is gone, so a result that arrives late is ignored.
        try {
            var layout = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            layout.finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    /**
     *  加载数据
     */
    override fun loadData() {
        super.loadData()
        this.minePresenter.requestGravityWallPapers(this.page, this.pageSize)
    }

    /**
     * controls init
     */
    override fun initViews() {
        super.initViews()
        val layout = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        val refreshHeader = ClassicsHeader(requireContext())
        layout.setRefreshHeader(refreshHeader)

        val wallpaperList = requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        wallpaperList.layoutManager = GridLayoutManager(requireContext(), 2)
        wallpaperList.adapter = this.listAdapter
    }

    override fun showError(type: Int) {
        try {
            // Ends both the refresh and the load-more indicators, whichever page failed.
            this.stopRefreshing()
            this.listAdapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {

        }
        // Only a failed first page shows the empty view, so items already loaded stay visible when
        // a later page fails.
        if (this.page == 1 && this.context != null) {
            val emptyView =
                LayoutInflater.from(this.context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text = getEmptyMessage()
            this.listAdapter.setEmptyView(emptyView)
        }
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }


    override fun showGravityWallPapers(list: ArrayList<GravityBean>) {
        // Page 1 replaces the whole list, and any later page is appended.
        if (this.page == 1) {
            this.stopRefreshing()
            this.listAdapter.setList(list)
            if (list.size == 0 && this.context != null) {
                val emptyView =
                    LayoutInflater.from(this.context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = getEmptyMessage()
                this.listAdapter.setEmptyView(emptyView)
            }
        } else
            this.listAdapter.addData(list!!)

        // With pageSize 10, a batch of 10 calls loadMoreComplete and moves page from 1 to 2, while
        // a batch of 7 calls loadMoreEnd and leaves page unchanged.
        if (list!!.size >= pageSize) {
            this.listAdapter.loadMoreModule.loadMoreComplete()
            this.page++
        } else
            this.listAdapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * set listeners
     */
    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            reloadData()
        }
        // Opens the preview with every item in the adapter and the tapped position.
        this.listAdapter?.setOnItemClickListener { adapter, view, position ->
            // 点击item事件
            GravityPreviewActivity.launcher.navigation(
                requireContext(), GravityBeanList().apply {
                    this.position = position
                    listData = adapter.data as ArrayList<GravityBean>
                }
            )
        }

        this.listAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Requests the value page already holds, which the last full batch advanced.
            this.loadData()
        }
    }

}
