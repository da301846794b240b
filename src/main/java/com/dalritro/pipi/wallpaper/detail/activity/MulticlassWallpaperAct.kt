/*
 * Runs a screen where the user builds a list of video wallpapers in a horizontal snapping gallery,
 * previews them, and applies them together as one multi-style wallpaper. The centred item plays
 * muted and looping. initData fills beans from the intent, ending with a placeholder item marked
 * isOccupy, and bindAdapterData hands beans to the gallery adapter. Each scroll stop or page
 * change goes through scheduleAutoPlay, which waits 500 ms on the handler before playItem binds
 * the player to that item's TextureView. Setting runs checkAndSetWallpaper, then runWithAd, then
 * resumeSetWallpaper, and completion is recorded by saveWallpaperSet. The companion's startIndex
 * tracks the real wallpaper count against a cap of 10, shared with callers such as canAdd.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.CountEvent
import unnamed.ActivityNavigator
import unnamed.DetailItem
import unnamed.DialogHelper
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.PageTagHelper
import unnamed.RefreshEvent
import unnamed.ResultCallback
import unnamed.StringCipher
import unnamed.VideoPlayer
import com.google.android.exoplayer2.video.VideoSize
import unnamed.WallPaperState
import unnamed.WallpaperListEvent

/**
 * Holds the gallery list, the single preview player, and the index and dirty flag that are read
 * when the user sets or leaves.
 */
class MulticlassWallpaperAct : BaseActivity() {

    /**
     * Gallery adapter. Its data, not beans, is the live list after wallpapers are appended, and
     * its viewHolderMap supplies the items that get played.
     */
    var adapter: MulticlassAdapter = MulticlassAdapter()

    /**
     * Lists the auto-switch intervals. Its selectedPosition is read when the wallpaper is set.
     */
    var modeAdapter = AutoModeListAdapter()

    /**
     * Created lazily on first use. Repeat-one and volume 0 make the preview loop silently whatever
     * the sound checkbox says.
     */
    val player: VideoPlayer by lazy {
        VideoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }
    }

    /**
     * Working list built by initSingleBean or initBeanList. Its last element is a placeholder with
     * isOccupy set, and appended wallpapers are inserted before it.
     */
    var beans: ArrayList<WallPaperBean> = ArrayList()

    /**
     * Item whose TextureView the player renders into. The player callbacks use its holder to hide
     * the cover and to scale the video.
     */
    private var currentItem: DetailItem? = null

    /**
     * Position of the last played item, taken from msg.arg1. The placeholder is always last, so
     * this index also points to the same wallpaper in the filtered list saved as the selected
     * index.
     */
    var pageIndex = 0

    /**
     * Set by the option toggles and by appended wallpapers. onBackPressed asks for confirmation
     * while it is true, and saveWallpaperSet clears it.
     */
    private var changed = false

    /**
     * Runs on the main looper. Messages carry a DetailItem in obj and its position in arg1. A null
     * obj or a failing playItem throws inside the try and the message is dropped.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val detailItem = msg.obj as DetailItem
                pageIndex = msg.arg1
                playItem(detailItem)
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_multiclass_wallpaper
    /**
     * Shows beans in the gallery, so beans must already be filled by initData for the items to
     * appear.
     */
    override fun bindAdapterData() {
        super.bindAdapterData()
        adapter.setList(beans)
    }

    override fun setupViews() {
        super.setupViews()
        //横向滑动布局
        rcvList.layoutManager = GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Adds spacing between gallery pages.
        rcvList.addItemDecoration(HorizontalDecoration())
        //磁性滑动
        val snapHelper = PagerSnapHelper()
        // Snaps one page per fling so a single item ends up centred, which the scroll listener
        // then plays.
        snapHelper.attachToRecyclerView(rcvList)
        rcvList.adapter = adapter

        //初始化自动切换
        rcvMultiModeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = modeAdapter
        // The order matters because selectedPosition starts at 0, so DOUBLE_CLICK is the initial
        // choice.
        modeAdapter.setList(
            mutableListOf(
                AutoMode.DOUBLE_CLICK,
                AutoMode.ONE_HOUR,
                AutoMode.SIX_HOUR,
                AutoMode.TEN_HOUR
            )
        )

        // The checkbox stores the inverse of the preference, and resumeSetWallpaper writes it back
        // inverted. Both sides must stay symmetric.
        cbVoice.setCheck(!WallPaperModuleHelper.isEnabledByPref())

        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSwitchEnabled)

        // Shows the interval list only while auto-switch is on.
        setMultiModeListVisible(cbAutoMode.isChecked())

        // Scrolls to the last real wallpaper, for example 3 wallpapers plus the placeholder gives
        // index 2. A list with only the placeholder gives 0.
        val targetIndex = (beans.size - 2).coerceAtLeast(0)
        rcvList.smoothScrollToPosition(targetIndex)
    }

    private fun setMultiModeListVisible(visible: Boolean) {
        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads adapter.data so wallpapers appended by events are included, and drops the placeholder.
     * The result is a new list.
     */
    private fun getNonOccupiedBeans(): ArrayList<WallPaperBean> =
        ArrayList(adapter.data.filter { !it.isOccupy })

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initData.
        EventBus.getDefault().unregister(this)
        player.release()
        // Drops pending play messages and delayed runnables so playItem cannot run on the released
        // player.
        handler.removeCallbacksAndMessages(null)
        destroyCallback.invoke()
        // The callback runs once per destroy and is then reset, so a later destroy does not repeat
        // it.
        destroyCallback = {}
    }

    override fun initData() {
        super.initData()
        // Subscribes to WallpaperListEvent and RefreshEvent for this screen's lifetime.
        EventBus.getDefault().register(this)
        // VIDEO_COMMUNITY, the default tag of startWithList, takes the list extra. Any other tag,
        // including startWithBean's UNKNOWN default, loads the saved set plus one bean.
        when (getPageTag()) {
            PageTag.VIDEO_COMMUNITY -> {
                initBeanList()
            }

            else -> {
                initSingleBean()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Records a tracking event on every start.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode("")
            )
        )
    }


    override fun onBackPressed() {
        // With unsaved changes, the dialog's first callback closes the page and the second runs
        // the same set flow as the set button.
        if (changed) {
            MakeSure4UseMulticlassWallpaperDialog.show(this,
                { super.onBackPressed() },
                { checkAndSetWallpaper() })
        } else {
            super.onBackPressed()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        tvCourse.setOnClickListener { onCourseClick() }

        imgCol.setOnClickListener { onCollectClick() }

        imgDown.setOnClickListener { onDownloadClick() }

        imgHistory.setOnClickListener { onHistoryClick() }

        adapter.setOnItemClickListener { adapter, view, i ->
            onAdapterItemClick(adapter, view, i)
        }

        // Page changes reported by the adapter update the selection and queue playback.
        adapter.onPageSelected = object : ResultCallback<Int> {
            override fun call(pos: Int) {
                onPageChanged(pos)
            }
        }

        tvSet.setOnClickListener { onSetClick() }

        imgBack.setOnClickListener { onBackButtonClick() }

        // RecyclerView 的滑动监听
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 判断滑动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Skips scheduling when the synthetic view lookup yields no list.
                    if (rcvList == null) return
                    // 启动一个延时任务
                    scheduleAutoPlay(
                        (rcvList.layoutManager as LinearLayoutManager)
                            .findLastCompletelyVisibleItemPosition()
                    )
                }
            }
        })

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Once frames are ready, hides the cover of the bound item so the video shows.
                // playItem shows it again when the player moves on.
                if (playbackState == Player.STATE_READY) {
                    Tag.log(StringCipher.encode(""))
                    currentItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // Errors are only logged, so the cover stays visible.
                Tag.log(StringCipher.encode("") + error.message.orEmpty())
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringCipher.encode(""))
            }

            // Fits each new video size to the bound view's measured size, and does nothing when no
            // item is bound.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                val playerView =
                    currentItem?.holder?.itemView?.findViewById<TextureView?>(R.id.playerView) ?: return
                applyVideoSize(
                    playerView,
                    playerView.measuredWidth.toFloat(),
                    playerView.measuredHeight.toFloat(),
                    videoSize.width.toFloat(),
                    videoSize.height.toFloat()
                )
            }
        })

        // Selecting an interval only marks the choice. It is saved by resumeSetWallpaper.
        modeAdapter.setOnItemClickListener { adapter, view, position ->
            onAutoModeSelected(adapter, view, position)
        }

        cbVoice.setOnClickListener { onVoiceClick() }

        cbAutoMode.setOnClickListener { onAutoModeClick() }
    }

    private fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast holds because this listener is attached only to the gallery adapter.
        showRecommendDialog(adapter as MulticlassAdapter, view, i)
    }

    private fun onPageChanged(pos: Int) {
        adapter.selectedIndex = pos
        // The 500 ms delay lets the snap finish before scheduleAutoPlay picks the holder at pos.
        handler.postDelayed({ scheduleAutoPlay(pos) }, 500)
    }


    private fun showRecommendDialog(
        adapter: MulticlassAdapter,
        view: View?,
        index: Int
    ) {
        // Tapping a real wallpaper does nothing. Only the placeholder records an event and opens
        // the recommendation dialog.
        val bean = adapter.data[index]
        if (bean.isOccupy) {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            DialogHelper.DialogBuilder(this)
                .setCancelable(true)
                .setContent(RecommendWallpaperDialog(this))
                .show()
        }
    }

    private fun isAdFree(): Boolean {
        // True when ads are switched off or the user has any VIP status.
        return !AdManager.shouldShowAd() || AppStateManager.hasAnyVip()
    }

    /**
     * Runs action immediately when ad-free. Otherwise it shows the support dialog and, on confirm,
     * loads AD_44027. action runs on load, on reward and also on failure, so a failed ad does not
     * block setting. A click only ends the logged action.
     */
    private fun runWithAd(action: () -> Unit) {
        if (isAdFree()) {
            action()
            return
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                bean = PetDetailAct.getCurrent()
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                fromPage = StringCipher.encode("")
            },
            object : ActionCallback {
                override fun onAction() {
                    AppStateManager.logAction(StringCipher.encode(""), 1)
                    AdSlotController.AdLoaderBuilder(AdTag.AD_44027).withDefaults()
                        .adContainer(AdContainer())
                        .setListener(object : AdListener() {
                            override fun onAdLoaded(controller: AdSlotController) {
                                action()
                            }

                            override fun onAdFailed(controller: AdSlotController) {
                                AppStateManager.endAction()
                                action()
                            }

                            override fun onAdClicked(controller: AdSlotController) {
                                AppStateManager.endAction()
                            }

                            override fun onAdRewarded(controller: AdSlotController) {
                                action()
                            }
                        }).build()
                        .loadAd(this@MulticlassWallpaperAct)
                }
            }
        )
    }

    private fun checkAndSetWallpaper() {
        //至少选择了两个壁纸才能设置多样式壁纸
        if (getNonOccupiedBeans().size < 2) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }
        runWithAd { resumeSetWallpaper() }
    }

    /**
     * Pauses, unbinds the previous item's TextureView and restores its cover, then binds the new
     * one and starts it. Every DetailItem must carry a holder, since holder!! throws otherwise,
     * and that exception ends up in the handler's catch.
     */
    private fun playItem(item: DetailItem) { // 停止播放
        if (player.isPlaying) {
            player.pause()
        }
        //解绑
        currentItem?.let {
            player.clearVideoTextureView(it.holder!!.itemView.findViewById(R.id.playerView))
            it.holder!!.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        currentItem = item
        //绑定播放器
        player.setVideoTextureView(item.holder!!.itemView.findViewById(R.id.playerView))

        // Loads the best available source for this bean and starts it. Repeat mode and zero volume
        // come from the player's setup.
        getPlayUri(item.bean)?.let { uri ->
            player.apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
                play()
            }
        }
        currentItem = item
    }

    /**
     * 根据视频尺寸和控件尺寸，动态调整视频画面大小适配
     */
    private fun applyVideoSize(
        playerView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float,
    ) {
        // TextureView stretches video to fill the view. The postScale undoes that stretch, and
        // preScale by the larger ratio gives a centre-crop. For a 1080x1920 view and 1920x1080
        // video, ratioWidth 0.5625 is below ratioHeight 1.778, so the content becomes 3413x1920
        // shifted by (1080-3413)/2 = -1167 px. Float division does not throw, so zero sizes give
        // infinite or NaN factors rather than reaching the catch.
        try {
            val matrix = Matrix()
            // 计算长宽比
            val ratioWidth = viewWidth / videoWidth
            val ratioHeight = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            // 设置缩放比例
            when {
                ratioWidth < ratioHeight -> {
                    matrix.preScale(ratioHeight, ratioHeight)
                    // Centres the overflow horizontally when height limits the scale.
                    matrix.postTranslate((viewWidth - videoWidth * ratioHeight) / 2, 0f)
                }

                else -> {
                    matrix.preScale(ratioWidth, ratioWidth)
                    // Centres the overflow vertically when width limits the scale.
                    matrix.postTranslate(0f, (viewHeight - videoHeight * ratioWidth) / 2)
                }
            }
            playerView.setTransform(matrix)
            // Requests a redraw so the new transform takes effect.
            playerView.postInvalidate()
        } catch (e: Exception) {

        }
    }

    /**
     * Builds the saved wallpapers, then the intent's bean if it parses, then the placeholder.
     * startIndex is the saved count taken before the new bean is added: 3 saved gives startIndex 3
     * and beans of [s1, s2, s3, new, placeholder].
     */
    private fun initSingleBean() {
        beans.clear()
        //获取已经设置过的
        MulticlassWallpaperSetHelper.loadMulticlassBean()?.run {
            this.getWallPapers()?.run {
                beans.addAll(this)
            }
        }
        // A missing extra or a JSON error leaves bean null, and the screen then shows only the
        // saved set.
        val bean: WallPaperBean? = try {
            GsonUtils.fromJson<WallPaperBean>(intent.getStringExtra(beanExtraKey), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }

        startIndex = beans.size

        bean?.let { wallPaperBean ->
            beans.add(wallPaperBean)
        }

        beans.add(WallPaperBean().apply {
            isOccupy = true
        })
    }

    /**
     * Sources are tried in order: cached file, then downloaded file, then videoUrl, then
     * downloadUrl. A local file wins over any remote address.
     */
    private fun getPlayUri(bean: WallPaperBean): Uri? {
        var uri: Uri? = null
        //本地缓存
        WallPaperModuleHelper.getWallpaperCachePath(this, bean).let { path ->
            with(File(path)) {
                if (exists()) {
                    uri = Uri.fromFile(this)
                }
            }
        }

        // 已下载
        if (uri == null) {
            WallPaperModuleHelper.getWallpaperFilePath(this, bean).let { path ->
                with(File(path)) {
                    if (exists()) {
                        uri = Uri.fromFile(this)
                    }
                }
            }
        }

        if (uri == null) {
            //优先使用videoUrl
            val videoUrl = bean.videoUrl
            // videoUrl is used when present, and downloadUrl otherwise.
            uri = if (!TextUtils.isEmpty(videoUrl)) {
                Uri.parse(videoUrl)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }
        return uri
    }

    /**
     * Opens a picker list of the given type. It passes the current count of real wallpapers, which
     * is adapter size minus the placeholder: 3 wallpapers plus the placeholder gives 3, and an
     * empty adapter gives 0.
     */
    private fun openListWithType(type: MulticlassWallpaperListAct.PostType) {
        val startIndex = (adapter.data.size - 1).takeIf { it >= 0 } ?: 0
        val intent = Intent(this, MulticlassWallpaperListAct::class.java)
        intent.putExtra(MulticlassWallpaperListAct.listKey, type.code)
        intent.putExtra(StringCipher.encode(""), startIndex)
        startActivity(intent)
    }

    /**
     * Fills beans from the intent's JSON list and appends the placeholder. startIndex is taken
     * right after clear, so it is 0 on this path.
     */
    private fun initBeanList() {
        beans.clear()

        // A missing extra or a JSON error leaves only the placeholder.
        val list: ArrayList<WallPaperBean>? = try {
            GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                intent.getStringExtra(listExtraKey),
                GsonUtils.getListType(WallPaperBean::class.java)
            )
        } catch (e: Exception) {
            null
        }

        startIndex = beans.size

        list?.let {
            beans.addAll(it)
        }

        //占位
        beans.add(WallPaperBean().apply {
            this.isOccupy = true
        })
    }

    /**
     * Repeats the two-wallpaper check because the ad path can run this later, then persists the
     * sound and auto-switch choices before applying. The interval is stored only when auto-switch
     * is on. Completion is handled by onActivityResult or RefreshEvent.
     */
    private fun resumeSetWallpaper() {
        val beanList = getNonOccupiedBeans()
        //至少选择了两个壁纸才能设置多样式壁纸
        if (beanList.size < 2) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }

        //设置是否静音
        WallPaperModuleHelper.setEnabledByPref(!cbVoice.isChecked())
        //设置是否开启定时切换
        MulticlassWallpaperSetHelper.isAutoSwitchEnabled = cbAutoMode.isChecked()
        if (cbAutoMode.isChecked()) {
            val mode = modeAdapter.getSelectedMode()
            MulticlassWallpaperSetHelper.autoMode = mode
        }
        Tag.log(StringCipher.encode(""))
        val state = WallPaperState()
        // pageIndex marks which wallpaper in beanList starts out selected.
        state.setSelectedIndex(pageIndex)
        state.setWallPapers(beanList)
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, state)
    }

    private fun onSetClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        // Records the tap, then runs the same checked set flow that the back dialog uses.
        checkAndSetWallpaper()
    }

    private fun onBackButtonClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        // Goes through onBackPressed so unsaved changes still trigger the confirmation.
        onBackPressed()
    }

    private fun onCourseClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        // Records the tap and opens the guide screen.
        ActivityNavigator.openGuide(this)
    }

    private fun onCollectClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                content = StringCipher.encode("")
            )
        )
        // Opens the collection list for choosing wallpapers to append.
        openListWithType(MulticlassWallpaperListAct.PostType.COL)
    }

    private fun onDownloadClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                content = StringCipher.encode("")
            )
        )
        // Opens the downloads list for choosing wallpapers to append.
        openListWithType(MulticlassWallpaperListAct.PostType.DOWNLOAD)
    }

    private fun onHistoryClick() {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                content = StringCipher.encode("")
            )
        )
        // Opens the history list for choosing wallpapers to append.
        openListWithType(MulticlassWallpaperListAct.PostType.HISTORY)
    }

    private fun onAutoModeClick() {
        changed = true

        // Tracks the currently highlighted interval. An index out of range falls back to an empty
        // description instead of failing.
        val wallpaperMode = try {
            modeAdapter.data[modeAdapter.selectedPosition].des
        } catch (e: Exception) {
            ""
        }
        // The new state is computed from the current one and applied explicitly with setCheck
        // after tracking.
        val newCheckedState = !cbAutoMode.isChecked()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(if (newCheckedState) "" else ""),
                wallpaperMode
            )
        )
        cbAutoMode.setCheck(newCheckedState)
        setMultiModeListVisible(cbAutoMode.isChecked())
    }

    private fun onVoiceClick() {
        changed = true
        // Like onAutoModeClick, the toggled state is computed first, tracked, then applied.
        val checked = !cbVoice.isChecked()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(if (checked) "" else "")
            )
        )
        cbVoice.setCheck(checked)
    }

    private fun onAutoModeSelected(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        changed = true
        modeAdapter.selectedPosition = position
        // Rebinds every row so convert moves the highlight to the new selectedPosition.
        modeAdapter.notifyDataSetChanged()
    }

    /**
     * Queues playback of the holder at index after 500 ms. Clearing all pending messages and
     * runnables first means that after rapid scrolling only the latest request plays. An index
     * outside viewHolderMap's size is ignored, and a null item reaches the handler and is dropped
     * there.
     */
    private fun scheduleAutoPlay(index: Int) {
        if (index < 0 || index >= adapter.viewHolderMap.size) return
        (adapter.viewHolderMap[index] as DetailItem?).also {
            Tag.log(StringCipher.encode("") + index + StringCipher.encode("") + it?.bean?.wallpaperName)
            handler.removeCallbacksAndMessages(null)
            handler.sendMessageDelayed(handler.obtainMessage(4096, index, 0, it), 500)
        }
    }

    private fun saveWallpaperSet() {
        // Clears the dirty flag so leaving no longer asks for confirmation, then reports a
        // successful multi-style set.
        changed = false
        WallPaperModuleHelper.handleSetSuccess(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER, null,
            getPageTag()
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Records success only for request code 50005 when the video wallpaper service is actually
        // active.
        if (requestCode == 50005 && WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            saveWallpaperSet()
        }
    }

    /**
     * Renders the interval choices and highlights the row at selectedPosition.
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {

        var selectedPosition = 0

        override fun convert(
            helper: BaseViewHolder,
            item: AutoMode
        ) {
            val textView: TextView = helper.itemView.findViewById(R.id.tvDes)
            textView.text = item.des
            // layoutPosition is compared with selectedPosition, so a row is restyled only when
            // notifyDataSetChanged rebinds it.
            if (helper.layoutPosition == selectedPosition) {
                textView.setBackgroundResource(R.drawable.bg_common_button_c24)
                textView.setTextColor(Color.parseColor(StringCipher.encode("")))
            } else {
                textView.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                textView.setTextColor(Color.parseColor(StringCipher.encode("")))
            }
        }

        fun getSelectedMode(): AutoMode {
            // Throws if selectedPosition is outside the data, which holds 4 modes here.
            return data[selectedPosition]
        }
    }

    /**
     * Appends wallpapers chosen elsewhere. Already on the main thread, runOnUiThread runs the
     * block immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperListEvent) {
        runOnUiThread {
            try {
                changed = true
                //追加
                Tag.log(StringCipher.encode("") + event)

                val beans = event.wallpapers
                // Inserts only while real wallpapers stay within 10. With 3 wallpapers plus the
                // placeholder and 5 incoming, 5+4-1 = 8, so they go in at index 3, startIndex
                // becomes 8, and CountEvent(8) is posted. Larger batches are ignored without a
                // message.
                if (beans.size + adapter.data.size - 1 <= 10) {
                    val pos = adapter.data.size - 1
                    adapter.data.addAll(adapter.data.size - 1, beans)
                    startIndex = adapter.data.size - 1
                    adapter.notifyDataSetChanged()
                    rcvList.smoothScrollToPosition(pos)
                    EventBus.getDefault().post(CountEvent(startIndex))
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A refresh request counts as a completed set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        if (event.isRefresh) {
            saveWallpaperSet()
        }
    }

    companion object {

        /**
         * Count of real wallpapers shared with other screens through canAdd. It is set by
         * initSingleBean, initBeanList and appended events.
         */
        var startIndex = 0

        /**
         * Set by other screens and invoked once when this activity is destroyed.
         */
        var destroyCallback: () -> Unit = {}

        var beanExtraKey: String = StringCipher.encode("")

        var listExtraKey: String = StringCipher.encode("")

        /**
         * Rejects adding count wallpapers past 10, showing a toast. For example, startIndex 8 and
         * count 3 gives 11, so it returns false.
         */
        fun canAdd(count: Int): Boolean {
            if (startIndex + count > 10) {
                ToastUtils.showShort(StringCipher.encode(""))
                return false
            }
            return true
        }

        /**
         * When the saved set already holds 10 or more, it shows a toast and opens the screen
         * without the new bean.
         */
        fun startWithBean(context: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            val wallPapers = MulticlassWallpaperSetHelper.loadMulticlassBean()?.getWallPapers()
            var startBean = bean
            if ((wallPapers ?: ArrayList()).size >= 10) {
                ToastUtils.showShort(StringCipher.encode(""))
                startBean = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            if (startBean != null) {
                intent.putExtra(beanExtraKey, GsonUtils.toJson(startBean))
            }
            context.startActivity(intent)
        }

        /**
         * Keep the VIDEO_COMMUNITY default, since only that tag makes initData read the list
         * extra.
         */
        fun startWithList(
            context: Context,
            list: ArrayList<WallPaperBean>,
            pageTag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(listExtraKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }
    }

}
