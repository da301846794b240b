/*
 * Shows one category tab of a paged, two-column wallpaper grid. It asks HomePresenter for pages
 * and gets them back through the HomeItemsView callback onHomeItemsLoaded. The caller sets it up
 * with withCategory and withTabType before it is attached. initView builds the adapter and the
 * optional entry header, initRecyclerView installs the grid, and initAdapterListeners and
 * initListeners wire up clicks, load-more, pull-to-refresh and scrolling. pageIndex is the shared
 * paging cursor: refreshData resets it to 1, requestHomeData sends it, and onHomeItemsLoaded
 * either replaces the list on page 1 or appends and advances it.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountHolder
import unnamed.LoadMoreListener
import unnamed.EventTracker
import unnamed.AppStateManager
import unnamed.HomeItemsView
import unnamed.RecyclerViewHelper
import unnamed.StringCodec
import unnamed.WallpaperActionEvent
import unnamed.DetailCallback

class WallpaperListFragment : BaseFragment(), HomeItemsView {

    /**
     * lateinit, so it can only be used after initView has assigned it; the span lookup, load-more,
     * event handling and item clicks all go through it.
     */
    lateinit var adapter: WallPaperListAdapter

    var tabPosition = 0
    /**
     * Running sum of vertical scroll in pixels since the last jump to the top; onScrolled compares
     * it with twice rootHeight to toggle the back-to-top button.
     */
    var scrollOffset = 0
    /**
     * Set by withCategory; its id and name go with every page request, and while it is null
     * requestHomeData sends nothing.
     */
    var category: CategoryBean? = null
    /**
     * Accumulates the same dy values as scrollOffset, but the back-to-top button does not reset
     * it.
     */
    var scrollDistance = 0
    /**
     * Measured in a post after layout, so it stays 0 until the first layout pass; scrolls before
     * then are compared against 0.
     */
    var rootHeight = 0
    /**
     * Passed to the adapter as its ad type and used to pick tracking labels; only the values 0 and
     * 1 get a label, and any other value sends an empty one.
     */
    var tabType = 0
    /**
     * Replaced with a fresh instance in initView; onHomeItemsLoaded is called back on this
     * fragment.
     */
    var presenter: HomePresenter = HomePresenter(this)

    /**
     * Backing list given to the adapter when it is created; setNewData and addData later work on
     * the adapter's own data.
     */
    private val wallpapers = ArrayList<WallPaperBean>()
    /**
     * Next page to request, starting at 1; it only advances when a full page arrives, so a short
     * page keeps it where it is.
     */
    var pageIndex = 1
    /**
     * Overwritten by withCategory, which sets 10 for defaultShow categories and 26 for all others.
     */
    var pageSize = 26

    /**
     * Inserts ad placeholder beans into each loaded page; it is cleared on page 1 so ad placement
     * starts over with a fresh list.
     */
    val listDataHelper = ListDataHelper()

    val popSearchDialogDis: Int by lazy { 0 }

    /**
     * Built on first access and null if the fragment has no context at that moment; that null
     * result then stays cached.
     */
    val searchGuideDialog by lazy { context?.let { SearchGuideDialog(it) } }

    override fun getLayoutId() = R.layout.layout_fragment_home_tab


    /** 首次加载后是否还需延迟刷新一次列表 */
    private var autoRefresh = true

    /** 用于延迟刷新 */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Fluent setter meant to run before initView, because addDefaultHeader and the preload
     * threshold read category and pageSize there. For example, a defaultShow category gets 10-item
     * pages and the entry header.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        // defaultShow 的分类每页加载10条，其他26条
        this.pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Also meant to run before initView, because the adapter's ad type and its ad tags are taken
     * from tabType when the adapter is built.
     */
    fun withTabType(tabType: Int): WallpaperListFragment {
        this.tabType = tabType
        return this
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscription for the whole
     * fragment lifetime, even while its view is destroyed and recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops any pending delayed refresh so notifyAdapterAfterPost cannot run after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread. It finds the first item with the event's wallpaper id and
     * applies one change, checked in this order: collect, like, cancel collect, cancel like. Only
     * the model is changed; nothing is redrawn here, so the new counts show on the next bind or in
     * onResumeRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {

        val list = adapter.data as ArrayList<WallPaperBean>
        for (wallPaper in list) {

            if (wallPaper.id != event.wallPaperId) {
                continue
            }
            if (event.isCollect)  {
                wallPaper.collectNum = wallPaper.collectNum + 1
                wallPaper.collectStatus = true
            } else
                if (event.isLike) {
                    wallPaper.likeNum = wallPaper.likeNum + 1
                    wallPaper.likeStatus = true
                } else
                    if (event.isCancelCollect)  {
                        wallPaper.collectNum = wallPaper.collectNum - 1
                        wallPaper.collectStatus = false
                    } else
                        if (event.isCancelLike) {
                            wallPaper.likeNum = wallPaper.likeNum - 1
                            wallPaper.likeStatus = false
                        }

            // Logs the updated bean and stops, so any later item with the same id keeps its old
            // counts.
            Tag.logDefault(StringCodec.encode("") + wallPaper)
            break
        }

    }

    /**
     * Each time the tab becomes visible it reloads from page 1, and the reply replaces any pages
     * already appended.
     */
    override fun onVisible() {
        super.onVisible()
        refreshData()
    }

    override fun onPageSelected(position: Int) {
        // Tracking label for the tab type, 0 and 1 only.
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(
            StringCodec.encode(""),
            EventTracker.buildParams(
                StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""),
                category_name = category?.name.toString(),
                wpKind = sw
            )
        )

        // Ends any pull-to-refresh animation or load-more spinner left from the last time this tab
        // was shown. The catch also covers a call that comes before initView has assigned adapter.
        try {
            refreshFinishSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }


    override fun initView() {
        super.initView()

        // adType is tabType, so tab 1 gets the AD_33009 and AD_33010 tags and every other tab gets
        // AD_33001 and AD_33002.
        val listAdapter = WallPaperListAdapter(requireActivity(), wallpapers, adType = tabType)

        listAdapter.primaryAdTag = if (listAdapter.adType == 1) AdTag.AD_33009 else AdTag.AD_33001
        listAdapter.secondaryAdTag = if (listAdapter.adType == 1) AdTag.AD_33010 else AdTag.AD_33002

        adapter = listAdapter

        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), "")
        // The load-more listener fires once only this many items are left below the visible area,
        // so the next page is asked for about one page before the bottom.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Must come after adapter is assigned, because addDefaultHeader adds its view straight to
        // the adapter.
        addDefaultHeader()

        presenter = HomePresenter(this)

        // metrics — deferred to after layout so rootView gets correct measured height
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }

    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()

        // Routes a tap by the bean's type; types with no branch, including the ad placeholders 9
        // and 10, do nothing when tapped.
        adapter.setOnItemClickListener { _, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) {
                return@setOnItemClickListener
            }

            val list = adapter.data as ArrayList<WallPaperBean>
            val wallPaperBean = list[position]

            when (wallPaperBean.type) {
                11 -> {
                    // Copies the four fields the touch detail screen needs, turning the numeric id
                    // into a String.
                    val bean = TouchWallpaperBean().also {
                        it.id = wallPaperBean.id.toString()
                        it.wallpaperName = wallPaperBean.wallpaperName
                        it.previewImage = wallPaperBean.previewImage
                        it.imageGroup = wallPaperBean.imageGroup
                    }
                    TouchWallpaperDetailAct.start(
                        requireContext(),
                        bean,
                        true,
                        PageTag.HOME_DYNAMIC_TAB
                    )
                }
                // Type 12 does not open the tapped item; it always opens the full QR-code
                // wallpaper list.
                12 -> { // 二维码壁纸，跳转二维码壁纸列表
                    EventTracker.trackEvent(
                        StringCodec.encode(""),
                        EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""))
                    )
                    QRCodeWpListActivity.start(requireContext())
                }
                // Only these three types go into the detail pager, so ads, tag tiles and feature
                // tiles are skipped when paging through.
                0, 1, 2 -> {
                    // 类型 0/1/2 的壁纸组成一个播放列表进入详情
                    val playList = buildPlayList(list, position)

                    EventTracker.trackEvent(
                        StringCodec.encode(""),
                        EventTracker.buildParams(
                            StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""),
                            category_name = category?.name.orEmpty(),
                            wp_id = wallPaperBean.id.toString(),
                            wpKind = if (tabType == 0) StringCodec.encode("") else if (tabType == 1) StringCodec.encode("") else ""
                        )
                    )

                    // Opens detail on the filtered playlist at the clicked item's index, then
                    // reports stat code 4 for the clicked id.
                    DetailPresenter.openDetail(
                        requireContext(), playList, pageTag = PageTag.MAIN, category = category, tabType = tabType
                    )
                    WallPaperModuleHelper.reportWallpaperStats(4, list[position].id)


                }

                // Type 5 is a daily-recommendation tile and opens that screen whatever the bean
                // holds.
                5 -> {

                    EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode("")))
                    DayRecommendActivity.start(requireContext())

                }

                // Type 6 is a tag tile: the bean's id is sent as the tag id and tagName as the tag
                // name, and the tag name is also used as the tracked category.
                6 -> {
                    EventTracker.trackEvent(
                        StringCodec.encode(""), EventTracker.buildParams(
                            StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""),
                            category_name = wallPaperBean.tagName.toString(),
                            wpKind = if (tabType == 0) StringCodec.encode("") else if (tabType == 1) StringCodec.encode("") else ""
                        )
                    )

                    val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                    intent.putExtra(StringCodec.encode(""), wallPaperBean.id)//标签id
                    intent.putExtra(StringCodec.encode(""), wallPaperBean.tagName)//标签名字
                    startActivity(intent)
                }

            }

        }

        // Asks for pageIndex as it stands; onHomeItemsLoaded has already advanced it after the
        // last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestHomeData()
        }

    }

    override fun initListeners() {
        super.initListeners()

        // Pull-to-refresh restarts at page 1; the spinner stops in onHomeItemsLoaded when page 1
        // comes back.
        srlHomeTab.setOnRefreshListener {
            refreshData()
        }

        RecyclerViewHelper.bindRecyclerView(listHomeTab)

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Tracking runs once each time scrolling comes to rest, not on every scrolled
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //静止

                    EventTracker.trackEvent(
                        StringCodec.encode(""),
                        EventTracker.buildParams(
                            StringCodec.encode(""), StringCodec.encode(""), action = StringCodec.encode(""),
                            category_name = category?.name.orEmpty(),
                            wpKind = if (tabType == 0) StringCodec.encode("") else if (tabType == 1) StringCodec.encode("") else ""
                        )
                    )

                    // The synthetic view lookup gives null once the view is gone, so a late
                    // callback stops here.
                    if (listHomeTab == null) {
                        return
                    }
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager

                    val lastVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // Bottom check: with 30 items and item 29 fully visible, the end is reached,
                    // but the extra event is only tracked once load-more has reached End, that is
                    // after a short page.
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackEvent(
                                StringCodec.encode(""),
                                EventTracker.buildParams(
                                    StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""),
                                    category_name = category?.name.orEmpty(),
                                    wpKind = if (tabType == 0) StringCodec.encode("") else if (tabType == 1) StringCodec.encode("") else ""
                                )
                            )

                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // dy is positive when scrolling down, so both sums grow downward and shrink when
                // scrolling back up.
                scrollOffset += dy
                scrollDistance += dy

                // With a rootHeight of 1800 the button appears once the list is more than 3600 px
                // down and hides again when it is scrolled back above that.
                if (scrollOffset > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE

                } else {
                    imgHomeListTop?.visibility = View.GONE
                }

            }

        })

        // Jumps to the top with no animation and resets scrollOffset, so the button stays hidden
        // until the user scrolls two screens down again.
        imgHomeListTop.setOnClickListener {
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }

    }

    /**
     * Setting page 1 makes onHomeItemsLoaded replace the list and clear the ad helper instead of
     * appending.
     */
    override fun refreshData() {
        pageIndex = 1
        requestHomeData()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // The header needs context, so this has to run once the fragment is attached.
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))


        // 设置 GridLayoutManager 和 SpanSizeLookup
        val layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // Two columns; each item takes one column or, for ads, the full width.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Adapter positions include header rows, so the header count is taken off to
                    // index into data.
                    val localPosition = position - adapter.headerLayoutCount

                    // 如果超出数据范围，spanSize 设为 0
                    if (localPosition >= adapter.data.size) return 0

                    // Footer and load-more rows fall outside data and get span 0 from the check
                    // above; non-bean entries get 0 here.
                    val wallPaper = adapter.data[localPosition] as? WallPaperBean ?: return 0

                    // Types 9 and 10 are the placeholders onHomeItemsLoaded builds for
                    // BANNER_FIXED_AD and BANNER_N21_AD, so ads fill both columns.
                    return when (wallPaper.type) {
                        9,  // 横向大列表项
                        10 -> 2

                        else -> 1
                    }
                }
            }
        }

        listHomeTab.layoutManager = layoutManager
        listHomeTab.adapter = adapter

    }


    /**
     * Page 1 stops the refresh spinner, resets the ad helper, sets an empty view when nothing came
     * back, replaces the data and may schedule the delayed redraw. Later pages are only wrapped
     * with ads and appended.
     */
    override fun onHomeItemsLoaded(wallPapers: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            refreshFinishSafely()
            listDataHelper.clear()

            // The first lambda tags an existing bean with an ad type; the second makes a
            // placeholder bean for an ad slot, with type 9 for a fixed banner, type 10 for an N21
            // banner and a default bean for any other kind.
            val list = listDataHelper.wrapWithAds(
                wallPapers,
                { bean: WallPaperBean, adType: ListDataHelper.ListAdType ->
                    listDataHelper.attach(bean, adType)
                },
                { adType: ListDataHelper.ListAdType ->
                    when (adType) {
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD   -> WallPaperBean(10)
                        else            -> WallPaperBean()
                    }
                }
            )

            // The empty view is only set for an empty first page; inflation errors are ignored, so
            // the list is then just left blank.
            if(wallPapers.size == 0){
                try {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCodec.encode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }

            adapter.setNewData(list)

            // 默认展示tab：加载完数据后延迟 2 秒刷新一次列表
            if (isDefaultShowTab()) {
                // Only the tab-0 defaultShow tab gets the delayed redraw, and schedulePostRefresh
                // lets it run at most once.
                schedulePostRefresh()
            }
        } else {

            // Builds the same placeholders as page 1; listDataHelper is not cleared here, so ad
            // placement carries on from the pages already shown.
            adapter.addData(listDataHelper.wrapWithAds(
                wallPapers,
                { bean: WallPaperBean, adType: ListDataHelper.ListAdType ->
                    listDataHelper.attach(bean, adType)
                },
                { adType: ListDataHelper.ListAdType ->
                    when (adType) {
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD   -> WallPaperBean(10)
                        else            -> WallPaperBean()
                    }
                }
            ))

        }

        // Uses the count of server items before ads were added. With pageSize 26, getting 26
        // completes load-more and moves to page 2; getting 12 ends load-more and leaves pageIndex
        // unchanged.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Does nothing without a category. The reply comes back through onHomeItemsLoaded, which reads
     * pageIndex again to decide whether to replace or append.
     */
    private fun requestHomeData() {
        val category = this.category
        if (category != null) {
            presenter.requestHomeItems(
                pageIndex,
                pageSize,
                tabType,
                category.id,
                this.category?.name
            )
        }
    }

    /**
     * 取出可进入详情的壁纸（类型 0/1/2）组成播放列表，并定位被点击的那一项
     */
    private fun buildPlayList(list: ArrayList<WallPaperBean>, position: Int): DetailCallback {
        // Briefly marks the clicked bean so it can be found again after filtering, then clears the
        // mark. For example, types [0,5,1,2] with position 2 give a playlist of three beans with
        // index 1. If no marked bean is found, index stays 0.
        val clicked = list[position]
        clicked.isClick = true
        val playList = ArrayList<WallPaperBean>()
        for (i in 0 until list.size) {
            val bean = list[i]
            if (bean.type == 0 || bean.type == 1 || bean.type == 2) {
                playList.add(bean)
            }
        }
        var index = 0
        for (i in 0 until playList.size) {
            if (playList[i].isClick) {
                index = i
                break
            }
        }
        clicked.isClick = false
        return DetailCallback(playList, index)
    }

    /**
     * 是否默认展示tab
     */
    private fun isDefaultShowTab(): Boolean {
        // Both conditions are needed: a defaultShow category shown in a tab whose tabType is 0.
        return category?.defaultShow == true && tabType == 0
    }

    /**
     * 添加默认tab的 header（仅当 category 的 defaultShow = true 时）
     */
    private fun addDefaultHeader() {
        // Only defaultShow categories get the entry header; other tabs start straight with the
        // grid.
        if (category?.defaultShow != true){
            return
        }
        val header = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
        // The transparent-wallpaper entry is hidden while AppStateManager.shouldShowGate returns
        // true.
        header.findViewById<RelativeLayout>(R.id.rlHomeTransparent).visibility = if (AppStateManager.shouldShowGate()) View.GONE else View.VISIBLE
        bindHeaderClicks(header)
        adapter.addHeaderView(header)
    }

    /**
     * 绑定 header 内各入口的点击事件
     */
    private fun bindHeaderClicks(header: View) {
        header.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { openTextLock(it) }
        header.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { openDesktopIsland(it) }
        header.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { openWebView(it) }
        // The bell entry is hidden for two channel codes; its click listener is still set.
        if (AccountHolder.channelCode == StringCodec.encode("")|| AccountHolder.channelCode == StringCodec.encode("")) {
            header.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
        }
        header.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { openVideoCommunity(it) }
        header.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { openTransparent(it) }
        header.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { openDecorate(it) }
        header.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { openPet(it) }
        header.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { openHotSubject(it) }
        header.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { openAvatar(it) }
        header.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { openRecommend(it) }
        // Tracked each time the header is built, not when it is tapped.
        EventTracker.trackEvent(
            StringCodec.encode(""),
            EventTracker.buildParams(
                StringCodec.encode(""),
                StringCodec.encode(""),
                StringCodec.encode(""),
                StringCodec.encode(""),
            )
        )
        header.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener { openQRCode(it) }
    }

    /** 二维码壁纸入口，跳转二维码壁纸列表 */
    private fun openQRCode(view: View) {
        // Each header entry handler below logs a tracking event and then starts its screen.
        EventTracker.trackEvent(
            StringCodec.encode(""),
            EventTracker.buildParams(
                StringCodec.encode(""), StringCodec.encode(""),
                StringCodec.encode(""), StringCodec.encode("")
            )
        )
        QRCodeWpListActivity.start(requireContext())
    }

    private fun openAvatar(view: View) {
        // Tracking label for tabType 0 or 1; any other value sends an empty label. The same
        // pattern is used in the handlers below.
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    private fun openVideoCommunity(view: View) {
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode("")))
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    private fun openTransparent(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    private fun openWebView(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        WebViewActivity.launch(requireContext())
    }

    private fun openDesktopIsland(view: View) {
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode("")))
        DesktopIslandMainActivity.launchDefault(requireContext())
    }

    private fun openTextLock(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    private fun openPet(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openHotSubject(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openDecorate(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    private fun openRecommend(view: View) {
        val sw = when (tabType) { 0 -> StringCodec.encode(""); 1 -> StringCodec.encode(""); else -> "" }
        EventTracker.trackEvent(StringCodec.encode(""), EventTracker.buildParams(StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), StringCodec.encode(""), wpKind = sw))
        DayRecommendActivity.start(requireContext())
    }

    /**
     * Redraws every row so in-place changes, such as counts from onMessageEvent, become visible;
     * errors such as an adapter not yet built are ignored.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        try {
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    /**
     * Daily recommendation info is not used by this tab.
     */
    override fun showRecommendInfo(info: HomeDayRecommendInfo) {
    }

//region 延迟刷新

    /**
     * 2 秒后在列表上刷新一次适配器，只在首次加载后执行一次。
     */
    private fun schedulePostRefresh() {
        // Clears anything already pending before scheduling, so repeated first-page loads never
        // stack more than one redraw.
        handler.removeCallbacksAndMessages(null)
        // autoRefresh only turns false inside the posted block, so the 2000 ms redraw happens once
        // per fragment instance.
        if (autoRefresh) {
            handler.postDelayed({ notifyAdapterAfterPost() }, 2000)
        }
    }

    private fun notifyAdapterAfterPost() {
        val view = listHomeTab
        // If the list view is already gone nothing is posted and autoRefresh stays true, so the
        // next first-page load tries again.
        view?.post {
            autoRefresh = false
            adapter?.notifyDataSetChanged()
        }
    }

//endregion

//region Swipe refresh helpers

    private fun refreshFinishSafely() {
        // Errors from finishing the refresh are ignored, so this can be called whether or not the
        // refresh layout is ready or refreshing.
        try {
            srlHomeTab.finishRefresh()
        } catch (_: Exception) {
        }
    }

//endregion
}
