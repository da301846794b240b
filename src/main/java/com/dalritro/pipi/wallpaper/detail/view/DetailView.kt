/*
 * Runs a wallpaper detail screen that pages vertically through a list inside a host activity,
 * using a presenter, an adapter and one shared WallPaperVideoController. attach registers on
 * EventBus, stamps a session id and builds the list. initView, and later refreshData, take the
 * wallpapers and start position from the presenter's callback and hand them to an adapter picked
 * by page tag, wallpaper type, channel check and user id; the controller then prepares playback
 * for currentPosition. When a scroll comes to rest, the view updates currentPosition, reports
 * stats and loads an insert ad every slideInterval swipes. Most EventBus handlers act only while
 * this page's session id is the saved one and its activity is in front; onStart writes that id, so
 * the page started last receives those events.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PageTagHelper
import unnamed.AdSlotController
import unnamed.ABParamsEvent
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdResult
import unnamed.AdStrategy
import unnamed.AnalyticsHelper
import unnamed.AccountHolder
import unnamed.ChannelConfig
import unnamed.ChargeGuideEvent
import unnamed.ConfirmDialogBuilder
import unnamed.DetailContract
import unnamed.DetailItem
import unnamed.DeviceInfoHelper
import unnamed.EventParams
import unnamed.EventTracker
import unnamed.GravityEvent
import unnamed.LifecycleReceiverInterface
import unnamed.PausePlayEvent
import unnamed.PlayPositionEvent
import unnamed.ResumePlayEvent
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.TextLockGuideEvent
import unnamed.ThemeConfig
import unnamed.WallPaperStatusEvent
import unnamed.WallPaperVideoController
import unnamed.WallpaperTypeValue

/**
 * The presenter must be set before attach, because initView reads the wallpapers, the type and the
 * target scene from it. adapter and activity are lateinit, so any method that uses them before
 * attach throws UninitializedPropertyAccessException.
 */
class DetailView : DetailContract {
    private var presenter: DetailPresenter? = null
    /**
     * Type code for the list: 1 selects the static adapters and static success scene, and 0 is
     * reported as dynamic. createAdapter and getSuccessScene treat any value other than 1 as
     * dynamic.
     */
    private var wallpaperType = 0

    fun getWallpaperType(): Int {
        return wallpaperType
    }

    fun setWallpaperType(wallpaperType: Int) {
        this.wallpaperType = wallpaperType
    }

    override fun setPresenter(presenter: LifecycleReceiverInterface) {
        // A presenter of any other class fails here with ClassCastException, since the cast is
        // unchecked at the call site.
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Replaced by createAdapter on every initView and refreshData call. The RecyclerView,
     * itemHolder and the scroll logic must all point at the same instance.
     */
    private lateinit var adapter: BaseDetailAdapter
    /**
     * Shared with the adapter. Its holders map is keyed by adapter position and is the lookup used
     * by the status, download, multi-wallpaper and attribution paths.
     */
    private var itemHolder = WallPaperVideoController()
    /**
     * Number of idle scroll stops since the last insert ad attempt. The scroll listener resets it
     * to 0 when it reaches the configured interval.
     */
    private var slideCount = 0
    /**
     * Kept so setupScrollListener can remove the earlier listener before adding a new one. Without
     * this, each refresh would stack another listener and count each swipe more than once.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Index of the page that was last fully settled. ResumePlayEvent uses it to prepare playback
     * again.
     */
    private var currentPosition = 0

    fun getAdapter(): BaseDetailAdapter {
        return adapter
    }

    fun setAdapter(adapter: BaseDetailAdapter) {
        this.adapter = adapter
    }

    fun getItemHolder(): WallPaperVideoController {
        return itemHolder
    }

    fun setItemHolder(itemHolder: WallPaperVideoController) {
        this.itemHolder = itemHolder
    }

    fun getSlideCount(): Int {
        return slideCount
    }

    fun setSlideCount(slideCount: Int) {
        this.slideCount = slideCount
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    /** 会话ID */
    private var sessionId = ""

    // 列表还没有可用的项目时，延迟重试显示引导弹窗
    private val handler = object : Handler(Looper.getMainLooper()) {
        // msg.obj is the delay boxed by obtainMessage(4096, delay) in showAttributionDialog. The
        // retry repeats every 500 ms until the controller has at least one bound holder.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showAttributionDialog(msg.obj as Int)
        }
    }

    /**
     * Stays false until the first onStart. This lets onStart tell the initial start, where
     * playback is prepared elsewhere, apart from a return to the page.
     */
    private var resumed = false
    private lateinit var activity: AppCompatActivity


    override fun onResume() {
    }

    fun isResumed() = resumed
    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    /**
     * Rebuilds the list in place. presenter.refresh runs first so its callback returns fresh data.
     * The old adapter gets onRefresh before it is replaced. Layout manager and snap helper stay on
     * the RecyclerView, so unlike initView this does not set them again.
     */
    override fun refreshData() {
        presenter?.refresh()
        adapter.onRefresh()
        itemHolder.context = activity
        itemHolder.sourceTag = PageTagHelper.getPageTag(activity).info
        // Holder positions from the old list would point at the wrong beans in the new one, so
        // they are dropped before the new adapter binds.
        itemHolder.holders.clear()
        val newData = ArrayList<WallPaperBean>()
        val typeCallback = presenter?.getCallback()
        val wallpapers = typeCallback?.getWallpapers()
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + wallpapers)
        val position = typeCallback?.getPosition()
        newData.addAll(wallpapers ?: ArrayList())
        // The adapter is created only after wallpaperType has been read, because createAdapter
        // branches on it.
        setAdapter(createAdapter())
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        itemHolder.adapter = adapter
        adapter.setList(newData)
        // A null position from the callback falls back to the first item.
        currentPosition = position ?: 0
        // 滚动到当时选定的项目
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        // Resets the adapter's last-action timestamp for the freshly shown page.
        adapter.lastActionTime = System.currentTimeMillis()
        itemHolder.preparePage(currentPosition)
        // Called again because the list size may have crossed the one-item threshold that decides
        // whether a scroll listener is attached.
        setupScrollListener()
    }


    /**
     * 上报当前完整可见的壁纸
     */
    private fun reportItemSelected() {
        // Reads the first fully visible position. That is -1 while no item is fully shown, and the
        // bounds check then skips reporting. COMMON mode sends a tracking event plus an A/B params
        // report. TEXT_LOCK mode sends only a tracking event, with text-lock page info. Other
        // modes report nothing. Any exception, such as a layout manager that is not linear, ends
        // the method with no effect.
        try {
            val manager: LinearLayoutManager =
                activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val position: Int = manager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                val currentBean = adapter.data[position]
                if (adapter.mode == AdapterMode.COMMON) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            DetailPresenter.getCategory()?.name ?: "",
                            currentBean.id.toString(),
                            pageInfo = PageTagHelper.getPageTag(activity).info,
                            wallpaperType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        )
                    )
                    val category = DetailPresenter.getCategory()
                    AnalyticsHelper.report(
                        ABParamsEvent(
                            currentBean.id.toString(),
                            if (wallpaperType == 0) WallpaperTypeValue.dynamicValue() else WallpaperTypeValue.staticValue(),
                            EventParams.getSourceTag()
                        ).also {
                            // When no category is set, the safe call yields null and toString
                            // turns it into the text "null".
                            it.categoryId = category?.id.toString()
                            it.firstDay = ThemeConfig.getFirstDayFlag().toString()
                            it.launchCount = ThemeConfig.getLaunchCount().toString()
                        }
                    )
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            wallpaperId = currentBean.id.toString(),
                            pageInfo = TextLockManager.getTextLockInfo(PageTagHelper.getPageTag(activity).info)
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 显示[插屏广告]
     */
    private fun showInsertAdInternal() {
        // The ad slot string depends on wallpaperType. The video is paused only once an ad has
        // actually loaded. Failure and close both call play, so playback is not left stopped
        // whichever way the ad ends.
        val ad = AdSlotController.AdLoaderBuilder(
            StringDecoder.decode(if (wallpaperType == 0) "" else ""), StringDecoder.decode(""), AdType.INSERT
        ).setListener(object : AdListener() {
            override fun onAdLoaded(ad: AdResult) {
                itemHolder.pause()
                ad.showAd(activity)
            }

            override fun onAdFailed(ad: AdResult) {
                itemHolder.play()
            }

            override fun onAdShown(ad: AdResult) {
            }

            override fun onAdClosed(ad: AdResult) {
                itemHolder.play()
            }

            override fun onAdClicked(ad: AdResult) {
            }

            override fun onAdImpression(ad: AdResult) {
            }
        }).build()
        ad.load(activity)
    }

    private fun isNotTextLockScene(): Boolean {
        // Also true when presenter is null, because null compared with SET_TEXT_LOCK is unequal.
        return presenter?.getTargetScene() != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    private fun getSuccessScene(type: Int): SetSuccessScene {
        // Example: type 1 gives STATIC_WALLPAPER; 0, or any other value, gives DYNAMIC_WALLPAPER.
        return if (type == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    private fun trackTextLockClose(bean: WallPaperBean?) {
        // With no bean the id argument becomes the text "null", because of the safe call followed
        // by toString.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = bean?.id.toString()
            )
        )
    }

    /**
     * One-time setup called from attach. Context and source tag go onto the controller before the
     * adapter is created. The vertical LinearLayoutManager is set before the adapter, and the
     * casts elsewhere depend on it being a LinearLayoutManager.
     */
    private fun initView() {
        itemHolder.context = activity
        itemHolder.sourceTag = PageTagHelper.getPageTag(activity).info
        val newData = ArrayList<WallPaperBean>()
        val typeCallback = presenter?.getCallback()
        val wallpapers = typeCallback?.getWallpapers()
        wallpaperType = presenter?.getWallpaperType() ?: 0
        Tag.log(StringDecoder.decode("") + wallpapers)
        val position = typeCallback?.getPosition()
        newData.addAll(wallpapers ?: ArrayList())
        setAdapter(createAdapter())
        itemHolder.adapter = adapter
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
        // already has an OnFlingListener. This is why the snap helper is attached here only and
        // not in refreshData.
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        // 使用 PagerSnapHelper 来实现滑动后自动吸附到下一个项目的效果
        PagerSnapHelper().attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))

        adapter.setList(newData)
        currentPosition = position ?: 0
        // 滚动到当时选定的项目
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastActionTime = System.currentTimeMillis()
        // Prepares playback for the start page directly, since no scroll-idle event fires for the
        // initial scrollToPosition.
        itemHolder.preparePage(currentPosition)

        // A charge-animation scene is not a text-lock scene, so both guides can be shown for it.
        if (isNotTextLockScene()) {
            // 引导用户设置多屏动态
            showMultiWallpaperGuide()
        }
        // 引导用户设置充电动画
        if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * 显示多屏动态引导弹窗
     */
    private fun showMultiWallpaperGuide() {
        // Shows only for dynamic wallpapers, after at least one video wallpaper and at least one
        // wallpaper of any kind have been set, when the guide has not been shown before and the
        // channel is not verified. On confirm it applies multi-screen setup to the first fully
        // visible item.
        if (wallpaperType == 0) {
            if (WallPaperModuleHelper.getSetCount(WallpaperEnumType.VideoWallpaper) > 0
                && WallPaperModuleHelper.getTotalSetCount() > 0
            ) {
                if (!GuideSetMultiWallpaperDialog.hasShown() && !ThemeConfig.isChannelVerified()) {
                    GuideSetMultiWallpaperDialog.show(activity) { updateCurrentItem() }
                }
            }
        }
    }

    /**
     * 显示充电壁纸引导弹窗
     */
    private fun showChargeAnimGuide() {
        // Confirming the guide triggers the adapter's download action on the first fully visible
        // item. Index changes inside the dialog are ignored here.
        val builder = ConfirmDialogBuilder.DialogBuilder(activity)
            .setStyle(null)
            .setColor(Color.parseColor(StringDecoder.decode("")))
        builder.setDialog(GuideSetChargeAnim4VideoCommunityDialog(activity, object : GuideSetChargeAnim4VideoCommunityDialog.Listener2 {
            override fun onConfirm() {
                reportFirstVisibleItem()
            }

            override fun onChange(activeIndex: Int) {
            }
        })).show()
    }

    /**
     * Unregisters from EventBus before releasing the controller, so no event handler can drive a
     * released player. Removing all handler messages cancels a pending attribution-dialog retry,
     * which would otherwise run against a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        itemHolder.release()
        handler.removeCallbacksAndMessages(null)
        adapter.onRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Searches only holders that are currently bound, stopping at the first whose bean id
        // matches. Only one flag is applied, checked in the order collect, like, cancel collect,
        // cancel like. Example: collectNum 10 with isCollect becomes 11 and collectStatus becomes
        // true. If no bound holder matches, position stays -1 when notifyItemChanged is called.
        var position = -1
        for (key in itemHolder.holders.keys) {
            val holder = itemHolder.holders[key] ?: continue

            val bean = holder.bean
            if (bean.id != event.wallpaperId) continue
            position = key
            if (event.isCollect) {
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isLike) {
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isCancel) {
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isCancelLike) {
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            break
        }
        adapter.notifyItemChanged(position)
    }

    /**
     * Writing sessionId as the saved path makes this page the one that isSessionMatch accepts,
     * taking over from any detail page started earlier. The page-view event is sent only in COMMON
     * mode. setupRecyclerPost then counts the start and reports the visible item once layout is
     * done.
     */
    override fun onStart() {
        WallPaperModuleHelper.setSavedPath(sessionId)
        if (adapter.mode == AdapterMode.COMMON) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    categoryName = presenter?.getCategory()?.name ?: "",
                    pageInfo = PageTagHelper.getPageTag(activity).info,
                    wallpaperType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        setupRecyclerPost()
        // The first onStart only sets the flag. On later starts playback resumes unless an ad is
        // ready or the coupling preview dialog is open.
        if (resumed) {
            // 回到详情页时，预览弹框未弹起才继续播放
            if (!AdStrategy.isAdReady() && !PreView4CouplingDialog.isShowing) {
                itemHolder.play()
            }
        } else {
            resumed = true
        }
    }

    override fun onStop() {
        // Pauses on every stop. Playback resumes in onStart or when a scroll comes to rest.
        itemHolder.pause()
    }

    /**
     * Order matters: EventBus registration and the session id come first, and activity must be
     * assigned before initView and initClickListeners, because both call findViewById on it. The
     * session id is a decoded prefix followed by the current time in milliseconds.
     */
    override fun attach(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity
        initView()
        initClickListeners()
    }

    /**
     * Only a list with two or more items gets a listener. With zero or one item, every scroll
     * listener on the RecyclerView is cleared, including any added by other code, and the stored
     * field still holds the old one, so removing it later does nothing.
     */
    private fun setupScrollListener() {
        scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // 滑动停止，执行操作
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val manager: LinearLayoutManager = (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager)
                            val position: Int = manager.findFirstCompletelyVisibleItemPosition()

                            // While a snap is still settling, no item may be fully visible. The
                            // whole idle step is then skipped, with no counting and no reporting.
                            if (position == RecyclerView.NO_POSITION) {
                                return
                            }
                            adapter.lastActionTime = System.currentTimeMillis()
                            setCurrentPosition(position)
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    pageInfo = PageTagHelper.getPageTag(activity).info,
                                    wallpaperType = StringDecoder.decode(if (getWallpaperType() == 0) "" else "")
                                )
                            )
                            // Counts the stop and reports the newly settled item after the next
                            // layout pass.
                            setupRecyclerPost()
                            // 监测当前集合存在该项目
                            if (position >= 0 && position < adapter.data.size) {
                                val wallPaperBean = adapter.data[position]
                                // Sends stats type 4 for the wallpaper at the settled position,
                                // asynchronously.
                                WallPaperModuleHelper.reportWallpaperStatsAsync(4, wallPaperBean.id)
                            }

                            Tag.log(StringDecoder.decode("") + position)
                            // Re-prepares playback for the settled page. This is what restarts
                            // video after the pause on drag.
                            itemHolder.preparePage(position)

                            // 滑动次数达到间隔时展示插屏广告
                            val currentSlideCount = getSlideCount()
                            val customBanAdSlip = AdManager.adConfig?.slideInterval ?: Int.MAX_VALUE
                            if (currentSlideCount >= customBanAdSlip) {
                                setSlideCount(0)
                                showInsertAdInternal()
                            } else {
                                setSlideCount(getSlideCount() + 1)
                            }

                            // Shows the end-of-list toast whenever the last item is fully visible
                            // when scrolling stops, including repeat stops at the bottom.
                            if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                                // 到底了
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }

                        // 滑动中，执行操作
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Pausing as soon as the user drags keeps the outgoing video from
                            // playing during the swipe.
                            itemHolder.pause()
                        }
                    }
                }
            }.also { scrollListener = it })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).apply {
                this.clearOnScrollListeners()
            }
        }
    }

    /**
     * The close button reads the first fully visible bean, using null when there is none or the
     * lookup throws. Outside the text-lock list page, a non-COMMON adapter does not close the
     * screen. A dynamic adapter in TEXT_LOCK mode is switched back to COMMON, and any other mode
     * just returns. Otherwise the matching close event is tracked and the page goes back.
     */
    private fun initClickListeners() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val bean: WallPaperBean? = try {
                val manager: LinearLayoutManager =
                    activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                val position: Int = manager.findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position < adapter.data.size) adapter.data[position] else null
            } catch (e: Exception) {
                null
            }
            val pageTag = PageTagHelper.getPageTag(activity)
            if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
                // 文字锁屏模式下关闭时先退回普通模式
                if (adapter.mode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                    trackTextLockClose(bean)
                    adapter.mode = AdapterMode.COMMON
                }
                return@setOnClickListener
            }
            if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
                trackTextLockClose(bean)
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = bean?.id.toString()
                    )
                )
            }
            trackAndGoBack()
        }
        // initView does not attach the scroll listener, so on first attach this is where it is set
        // up.
        setupScrollListener()
    }



    /**
     * Uses the holder stored at key 0, the first list position, not the current page. If no holder
     * is bound yet, it retries through the handler after 500 ms, passing the same delay, until one
     * exists. If holders exist but none is at key 0, nothing is shown and no retry is queued.
     * Setting a wallpaper from the dialog goes through the adapter's onSetClick, and a skin change
     * rebinds that row.
     */
    fun showAttributionDialog(delay: Int = 0) {
        if (itemHolder.holders.size > 0) {
            itemHolder.holders[0]?.let { holder ->
                val viewHolder = holder.holder
                val bean = holder.bean
                AttributionNewbieBootstrapDialog.show(activity,
                        bean.id,
                        object : AttributionNewbieBootstrapDialog.DialogListener {
                            override fun onWallpaperSet() {
                                adapter.onSetClick(viewHolder, bean)
                            }

                            override fun onSkinSet() {
                                adapter.notifyItemChanged(viewHolder.layoutPosition)
                            }
                        }, delay)
            }
        } else {
            val message = handler.obtainMessage(4096, delay)
            handler.sendMessageDelayed(message, 500L)
        }
    }

    /**
     * Callers must set wallpaperType first, because the static or dynamic choice depends on it.
     * Guest and charge-animation pages ignore the type. The make-for-mine page uses type 1 for
     * static and anything else for dynamic. Other pages pick channel-specific adapters by user id
     * when the channel is verified, and the standard adapters otherwise.
     */
    private fun createAdapter(): BaseDetailAdapter {
        val pageTag = PageTagHelper.getPageTag(activity)
        when (pageTag) {
            PageTag.GUEST -> return Detail4GuestAdapter(activity, itemHolder)
            PageTag.CHARGE_ANIM -> return Detail4ChargeAdapter(activity, itemHolder)
            PageTag.MAKE_FOR_MINE -> if (wallpaperType == 1) {
                return Detail4StaticMakeAdapter(activity, pageTag.info, itemHolder)
            } else {
                return Detail4DynamicMakeAdapter(activity, pageTag.info, itemHolder)
            }
            else -> {
                if (wallpaperType == 1) {
                    if (ThemeConfig.isChannelVerified()) {
                        if (AccountHolder.getUserId() == StringDecoder.decode("")) {
                            return FingerTipDetail4StaticAdapter(activity, pageTag.info, itemHolder)

                        } else {
                            return NatureDetail4StaticAdapter(activity, pageTag.info, itemHolder)

                        }
                    } else {
                        return Detail4StaticAdapter(activity, pageTag.info, itemHolder)
                    }

                } else {
                    if (ThemeConfig.isChannelVerified()) {
                        // Branches are tested top to bottom, so an id found in the first group
                        // never reaches the second. If the channel's nature helper is absent or
                        // returns null, the plain dynamic nature adapter is used.
                        when (AccountHolder.getUserId()) {
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("") -> {
                                return ChannelConfig.getNatureHelper()?.getDynamicAdapter(activity, pageTag.info, itemHolder)
                                        ?: NatureDetail4DynamicAdapter(activity, pageTag.info, itemHolder)
                            }
                            StringDecoder.decode("") -> {
                                return FingerTipNatureDetail4DynamicAdapter(activity, pageTag.info, itemHolder)
                            }
                            else -> {
                                return NatureDetail4DynamicAdapter(activity, pageTag.info, itemHolder)
                            }
                        }
                    } else {
                        // Only this unverified dynamic adapter can start in TEXT_LOCK mode, and
                        // only when the presenter's target scene is SET_TEXT_LOCK.
                        val adapter = Detail4DynamicAdapter(activity, pageTag.info, itemHolder)
                        if (presenter?.getTargetScene() == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                            adapter.mode = AdapterMode.TEXT_LOCK
                        }
                        return adapter
                    }
                }
            }
        }
    }


    /**
     * 上报事件后返回上一个页面
     */
    private fun trackAndGoBack() {
        // The event is tracked before onBackPressed, while the activity is still running.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // 返回上一个页面
        activity.onBackPressed()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        // Ignored unless this page is the active one. Only a confirmed event acts, on the first
        // fully visible bean. The VIP detain flag is cleared before setWallpaperDirect, so that
        // path runs once. Otherwise type 2 uses the coupling success scene, and any other type
        // uses the static or dynamic scene from wallpaperType.
        if (!isActiveActivity()) return
        if (event.isConfirmed) {
            val bean: WallPaperBean? = try {
                val manager = adapter.recyclerView.layoutManager as LinearLayoutManager
                val position = manager.findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position < adapter.data.size) adapter.data[position] else null
            } catch (e: Exception) {
                null
            }
            Tag.log(StringDecoder.decode("") + bean?.toString())
            if (bean != null) {
                if (WallPaperModuleHelper.detain4DetailVip) {
                    WallPaperModuleHelper.detain4DetailVip = false
                    WallPaperModuleHelper.setWallpaperDirect(bean, activity, 1)
                } else if (event.type == 2) {
                    WallPaperModuleHelper.handleSetSuccess(
                        activity, SetSuccessScene.COUPING_WALLPAPER, bean, PageTagHelper.getPageTag(activity)
                    )
                } else {
                    WallPaperModuleHelper.handleSetSuccess(
                        activity, getSuccessScene(getWallpaperType()), bean, PageTagHelper.getPageTag(activity)
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayPositionEvent) {
        // Acts only when the event's bean matches the currently fully visible one, so an event
        // about another item does not move playback. Any exception, such as a failed cast, is
        // ignored.
        if (!isActiveActivity()) return
        try {
            val bean = event.bean
            val targetPosition = event.position
            val manager = adapter.recyclerView.layoutManager as LinearLayoutManager
            val position = manager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.data.size) {
                val currentBean = adapter.data[position]
                if (bean.id == currentBean.id) {
                    Tag.log(StringDecoder.decode("") + bean.designer)
                    itemHolder.preparePage(targetPosition)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ResumePlayEvent) {
        if (!isActiveActivity()) return
        // Calls preparePage rather than play, so the page at currentPosition is set up again
        // before it resumes.
        itemHolder.preparePage(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PausePlayEvent) {
        if (!isActiveActivity()) return
        itemHolder.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GravityEvent) {
        if (!isActiveActivity()) return
        // Type 1 and any unlisted type each map to a decoded ad tag, and type 2 uses the AD_22017
        // code. shouldShowOnLoad shows the insert ad as soon as it loads, inside the
        // flCloseSetCallDialogAd container.
        val adTag = if (event.type == 1) StringDecoder.decode("")
        else if (event.type == 2) AdTag.AD_22017.adCode else StringDecoder.decode("")
        val builder = AdSlotController.AdLoaderBuilder(adTag, StringDecoder.decode(""), AdType.INSERT).shouldShowOnLoad()
        val params = AdContainer()
        params.setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        builder.adContainer(params).build().loadAd(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChargeGuideEvent) {
        if (!isActiveActivity()) return
        // When the dialog switches to index 0, it posts GravityEvent(1). That reaches this view's
        // GravityEvent handler again if the page is still active. Confirming downloads the first
        // fully visible item.
        val builder = ConfirmDialogBuilder.DialogBuilder(activity)
            .setStyle(null)
            .setColor(Color.parseColor(StringDecoder.decode("")))

        val guide = GuideSetChargeAnimDialog(activity, object : GuideSetChargeAnimDialog.ChargeAnimCallback {
            override fun onStateChanged(activeIndex: Int) {
                if (activeIndex == 0) {
                    EventBus.getDefault().post(GravityEvent(1))
                }
            }
            override fun onConfirm() {
                reportFirstVisibleItem()
            }
        })
        builder.setDialog(guide).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextLockGuideEvent) {
        if (!isActiveActivity()) return
        // When the dialog switches to index 0, it posts a GravityEvent with the default type.
        // Confirming switches the adapter to TEXT_LOCK only if it is a Detail4DynamicAdapter;
        // other adapters are left unchanged.
        val builder = ConfirmDialogBuilder.DialogBuilder(activity)
            .setStyle(null)
            .setColor(Color.parseColor(StringDecoder.decode("")))

        val guide = GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.ErrorListener {
            override fun onStateChanged(activeIndex: Int) {
                if (activeIndex == 0) {
                    EventBus.getDefault().post(GravityEvent())
                }
            }
            override fun onConfirm() {
                if (adapter is Detail4DynamicAdapter) {
                    adapter.mode = AdapterMode.TEXT_LOCK
                }
            }
        })
        builder.setDialog(guide).show()
    }

    /**
     * 对第一个完整可见的项目执行下载操作
     */
    private fun reportFirstVisibleItem() {
        // Holders are looked up by adapter position. A -1 position, or a position with no bound
        // holder, gives null, and then no download is started.
        val position = (adapter.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val holder = itemHolder.holders[position]
        val itemView = holder?.holder
        val bean = holder?.bean
        if (itemView != null && bean != null) {
            adapter.onDownloadClick(itemView, bean)
        }
    }

    /**
     * 对第一个完整可见的壁纸应用多屏动态设置
     */
    private fun updateCurrentItem() {
        // Same lookup as reportFirstVisibleItem. If nothing fully visible is bound, the
        // multi-screen setup is skipped.
        val position = (adapter.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        itemHolder.holders[position]?.bean?.let {
            adapter.openMulticlassWallpaper(it)
        }
    }

    /**
     * 列表布局完成后上报当前可见的壁纸
     */
    fun setupRecyclerPost() {
        // Runs on every onStart and every settled scroll, incrementing the helper's count each
        // time. Posting to the RecyclerView delays reportItemSelected until pending layout has
        // run, so the first completely visible position reflects the latest scroll.
        WallPaperModuleHelper.incrementSetCount()

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post { reportItemSelected() }
    }

    private fun isSessionMatch(): Boolean {
        // Another detail page that starts later overwrites the saved path, and this page then
        // stops handling the session-checked events.
        return sessionId == WallPaperModuleHelper.getSavedPath()
    }
    /** 当前页面处于前台 */
    private fun isActiveActivity() = isSessionMatch() && activity == BaseActivity.getCurrentActivity()


}
