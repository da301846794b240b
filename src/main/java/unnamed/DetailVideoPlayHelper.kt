package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

class DetailVideoPlayHelper {

    private val MESSAGE_SHOW_ENGINE = 65537
    var context: Context? = null
    var player: VideoPlayer? = null
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    var currentBean: WallPaperBean? = null
        private set
    var adapter: BaseDetailAdapter? = null
    var holders = hashMapOf<Int, DetailItem>()
        private set
    var sourceTag: String? = ""

    // 等待对应位置的 holder 就绪后再准备页面
    private val handler =
        object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MESSAGE_SHOW_ENGINE) {
                    val pos = msg.arg1
                    if (!holders.containsKey(pos)) {
                        val msg2 = obtainMessage(MESSAGE_SHOW_ENGINE, pos, 0)
                        sendMessageDelayed(msg2, 10L)
                    } else {
                        onPageSelected()
                    }
                }
            }
        }

    // 播放视频
    private fun playVideo(
        videoUri: Uri,
        holder: BaseViewHolder
    ) {
        try {
            // 每次播放前确保Player状态正确
            initPlayer()
            player?.prepare()

            // 安全获取PlayerView并更新引用
            val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            playerViewRef?.get()?.setPlayer(null)
            playerViewRef = WeakReference(playerView)
            playerView.player = player

            // 设置媒体源
            val mediaItem = MediaItem.fromUri(videoUri)
            player?.setMediaItem(mediaItem)

        } catch (_: Exception) {
        }
    }

    private fun initPlayer() {
        if (context == null) return
        // 防止重复初始化
        if (player != null) return
        player = VideoPlayer.Builder(context!!).build()
        // 设置重复播放模式
        player?.repeatMode = Player.REPEAT_MODE_ONE

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringCipher.encode(""))
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.log(StringCipher.encode("") + videoSize.height + StringCipher.encode("") + videoSize.width)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringCipher.encode("") + error.type)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.log(StringCipher.encode(""))
                    Player.STATE_BUFFERING -> Tag.log(StringCipher.encode(""))
                    Player.STATE_READY -> {
                        Tag.log(StringCipher.encode(""))
                        // 视频准备完成，隐藏进度条和默认封面图
                        try {
                            val layoutManager =
                                adapter?.recyclerView?.layoutManager
                                    ?: throw NullPointerException(StringCipher.encode(""))
                            val firstShowPosition =
                                (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            if (!holders.containsKey(firstShowPosition)) {
                                return
                            }
                            val item = holders[firstShowPosition]
                            val holder = item?.holder
                            val rlProgress =
                                holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                            rlProgress?.visibility = View.GONE
                            val ivDetail =
                                holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                            ivDetail?.visibility = View.GONE

                            val tmpBean = item?.bean
                            if (tmpBean != null) {
                                if (currentBean == null || currentBean!!.id != tmpBean.id) {
                                    val now = System.currentTimeMillis()
                                    // 刚滑到的当前视频
                                    tmpBean.startPlayTime = now
                                    currentBean = tmpBean
                                    Tag.log(
                                        StringCipher.encode("") + currentBean?.id + StringCipher.encode(
                                            ""
                                        ) + now, StringCipher.encode("")
                                    )
                                }

                                // 埋点上报
                                EventTracker.report(
                                    StringCipher.encode(""),
                                    EventTracker.buildEvent(
                                        eventName = StringCipher.encode(""),
                                        pageName = StringCipher.encode(""),
                                        entrance = StringCipher.encode(""),
                                        wallpaperId = tmpBean.id.toString()
                                    )
                                )
                            }
                        } catch (_: Exception) {
                        }

                        // Player准备完成，没有在播放，进行播放！
                        if (player?.isPlaying != true) {
                            player?.play()
                        }
                    }

                    Player.STATE_ENDED -> Tag.log(StringCipher.encode(""))
                }
            }
        })
        player?.prepare()
    }

    private fun loadDetailAd(
        activity: Activity,
        item: BaseViewHolder
    ) {
        val showAdDetail =
            AppStateManager.matchesConfigKey(212)
        if (!showAdDetail) {
            return
        }
        val flLoadDetailAd =
            item.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
        AdSlotController.AdLoaderBuilder(
            StringCipher.encode(""),
            StringCipher.encode(""),
            AdType.FLOW
        )
            .adContainer(flLoadDetailAd)
            .listener(object : AdListener() {
                override fun onAdLoaded(slot: AdSlotController) {
                    val tag = slot.tag
                    if (tag is ViewGroup) {
                        val adContainer = tag as ViewGroup
                        adContainer.removeAllViews()
                        val adFrameLayout =
                            FrameLayout(activity)
                        adFrameLayout.background =
                            activity.resources?.getDrawable(com.aldara.aestheticism.R.drawable.bg_white_c16)
                        adFrameLayout.setPadding(
                            ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f), 0
                        )
                        adContainer.addView(
                            adFrameLayout,
                            FrameLayout.LayoutParams(
                                ConvertUtils.dp2px(296f),
                                ConvertUtils.dp2px(286f)
                            )
                        )

                        val ad = AdContainer()
                        ad.setView(adFrameLayout)
                        slot.showAd(activity, ad)
                    }
                }
            })
            .build()
            .loadAd(activity)
    }

    fun reportPlayDuration() {
        if (currentBean == null) return
        val now = System.currentTimeMillis()
        val startPlayTime = currentBean?.startPlayTime ?: 0L
        if (startPlayTime != 0L && now > startPlayTime) {
            val durationMillis = now - startPlayTime

            Tag.log(
                StringCipher.encode("") + currentBean?.id + StringCipher.encode(
                    ""
                ) + durationMillis, StringCipher.encode("")
            )

            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    eventName = StringCipher.encode(""),
                    pageName = StringCipher.encode(""),
                    functionName = StringCipher.encode(""),
                    entrance = StringCipher.encode(""),
                    duration = durationMillis.toString(),
                    wallpaperId = currentBean?.id.toString(),
                    userGender = AppStateManager.getSex(),
                    referrer = sourceTag.orEmpty()
                )
            )
        }
        currentBean = null
    }

    fun setHoldersMap(holdersMap: HashMap<Int, DetailItem>) {
        this.holders = holdersMap
    }

    fun clearCurrentBean() {
        currentBean = null
    }

    fun mute() {
        // 设置音量为0
        player?.volume = 0f
    }

    fun unmute() {
        // 恢复音量
        player?.volume = 1f
    }

    fun preparePage(firstShowPosition: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) {
            return
        }

        if (!holders.containsKey(firstShowPosition)) {
            val msg2 = handler.obtainMessage(MESSAGE_SHOW_ENGINE, firstShowPosition, 0)
            handler.sendMessageDelayed(msg2, 10L)
        } else {
            onPageSelected()
        }
    }

    // 资源释放
    fun release() {
        try {
            Tag.log(StringCipher.encode(""))

            handler.removeCallbacksAndMessages(null)

            // 释放播放器
            player?.release()
            player = null

            // 清理PlayerView 引用
            playerViewRef = null

            // 上报播放时长
            reportPlayDuration()
        } catch (_: Exception) {
        }
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    // 为当前完整可见的页准备布局并播放
    fun onPageSelected() {
        if (context == null) return
        player?.pause()

        if (adapter == null) {
            return
        }
        val layoutManager =
            adapter?.recyclerView?.layoutManager
                ?: throw NullPointerException(StringCipher.encode(""))
        val firstShowPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

        if (holders.containsKey(firstShowPosition - 1)) {
            holders[firstShowPosition - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holders[firstShowPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holders[firstShowPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }
        if (holders.containsKey(firstShowPosition + 1)) {
            holders[firstShowPosition + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holders[firstShowPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holders[firstShowPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }

        Tag.log(StringCipher.encode(""))
        if (!holders.containsKey(firstShowPosition)) {
            return
        }

        val detailItem = holders[firstShowPosition]
        val holder = detailItem?.holder
        val bean = detailItem?.bean
        if (holder == null) {
            return
        }
        if (bean == null) {
            return
        }

        val showSetButton = AppStateManager.matchesConfigKey(227)
        if (showSetButton) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility =
            View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()

        // 获取缓存文件路径
        val cacheFilePath = WallPaperModuleHelper.getWallpaperCachePath(context!!, bean)
        val f = File(cacheFilePath)

        val videoUri: Uri? =
            if (f.exists()) {
                Tag.log(StringCipher.encode("") + bean.designer)
                Uri.fromFile(f)
            } else {
                Tag.log(StringCipher.encode("") + bean.designer)
                // 先展示缩略图及进度框
                if (holders.containsKey(firstShowPosition)) {
                    holders[firstShowPosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
                        .visibility = View.VISIBLE
                    // 展示广告
                    loadDetailAd(adapter!!.activity, holder)
                }
                // 缓存
                DownloadHelper.download(bean)
                // 直接播放
                if (!TextUtils.isEmpty(bean.videoUrl)) Uri.parse(bean.videoUrl) else Uri.parse(bean.downloadUrl)
            }
        playVideo(videoUri!!, holder)
    }
}
