/*
 * Plays local video files as a live wallpaper, with each wallpaper instance driven by a
 * PlaybackEngine that owns a VideoPlayer. Surface, visibility, mute and load requests are posted
 * through a Handler onto the player's application looper, so every player call runs on that
 * looper's thread. The engine either replays one saved wallpaper or steps through a list loaded
 * from MulticlassWallpaperSetHelper, advancing on a double tap or on a repeating Timer depending
 * on the auto mode. The companion object holds the process-wide mode and builds intents that reach
 * onStartCommand to reload, mute or unmute the running engine.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer
import unnamed.WallPaperState
import unnamed.WallpaperStateEvent

/**
 * 通过这个类，实现动态壁纸
 *
 */
class VideoWallpaperService : WallpaperService() {
    /**
     * Holds the most recently created engine; onStartCommand and onDestroy reach the player only
     * through it, so with several live engines only the last one is addressed.
     */
    private var engine: PlaybackEngine? = null
    /**
     * Set by applyWallpaper each time a file is handed to the player, and read by the player error
     * listener to report which wallpaper failed.
     */
    private var currentWallpaper: WallPaperBean? = null
    override fun onCreateEngine(): Engine {
        Log.e(logTag, StringCipher.encode(""))
        engine = PlaybackEngine()
        return engine!!
    }

    override fun onDestroy() {
        // The super call is posted to the player's looper, so it runs only after the player tasks
        // already queued there; when there is no engine or player, getLooper returns null and
        // nothing is posted.
        val looper = engine?.getLooper()
        if (looper != null) {
            val handler = Handler(looper)
            handler.post { super.onDestroy() }
        }
        val broadCastThread = engine
        // Posts the player's release onto the same looper behind the posted super call, and clears
        // the engine's player reference at once.
        broadCastThread?.stopPlayer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents that arrive before any engine exists are ignored; TextUtils.equals tolerates a
        // missing extra, and any unrecognised action falls through to the default handling.
        if (intent != null && engine != null) {
            val action = intent.getStringExtra(EXTRA_ACTION)
            if (TextUtils.equals(action, ACTION_START_MULTICLASS)) {
                // Passing true makes applyWallpaper post a WallpaperStateEvent after the new file
                // is applied.
                engine!!.updateWallpaper(true)
            } else if (TextUtils.equals(action, ACTION_MUTE)) {
                engine!!.mute()
            } else if (TextUtils.equals(action, ACTION_UNMUTE)) {
                engine!!.unmute()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PlaybackEngine : Engine() {
        private var player: VideoPlayer? = null
        /**
         * Position in the multiclass list; nextWallpaper plays index modulo the list size and then
         * increments it, e.g. index 5 with 3 wallpapers plays item 2 and leaves 6.
         */
        var index = -1
        /**
         * Replaced on every startAutoSwitchTimer call and cancelled by restartAutoSwitch, so at
         * most one schedule started here stays active.
         */
        var timer: Timer? = null
        var playlist: ArrayList<WallPaperBean>? = null

        private fun unmuteVolume(s: VideoPlayer) {
            s.volume = 1f
        }

        private fun muteVolume(s: VideoPlayer) {
            s.volume = 0f
        }

        private fun stopPlayer(s: VideoPlayer) {
            s.stop()
        }

        /**
         * Errors during release are only printed, so the posted stopPlayer task does not throw on
         * the looper thread.
         */
        private fun releasePlayer(s: VideoPlayer) {
            try {
                s.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Runs on the player looper. On becoming visible it re-reads the mute preference, so a
         * change made while hidden takes effect (true gives volume 0), and it resumes only if not
         * already playing; on hiding it pauses.
         */
        private fun applyVisibility(visible: Boolean, s: VideoPlayer) {
            if (visible) {
                val isMute = WallPaperModuleHelper.isEnabledByPref()
                Tag.log(StringCipher.encode("") + isMute)
                if (isMute) {
                    s.volume = 0f
                } else {
                    s.volume = 1f
                }
                if (!s.isPlaying) {
                    Tag.log(StringCipher.encode(""))
                    s.play()
                }
            } else {
                if (s.isPlaying) {
                    Tag.log(StringCipher.encode(""))
                    s.pause()
                }
            }
        }

        private fun setupGestureDetector() {
            // The detector is fed only by onTouchEvent, and only in MULTICLASS mode. A double tap
            // advances only when auto switching is enabled and the auto mode is DOUBLE_CLICK; the
            // super result is returned, so the tap is not reported as consumed.
            gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    val helper = MulticlassWallpaperSetHelper
                    if (helper.isAutoSwitchEnabled) {
                        val mode = helper.autoMode
                        val isDoubleMode = mode === AutoMode.DOUBLE_CLICK
                        if (isDoubleMode) {
                            Tag.log(StringCipher.encode(""))
                            nextWallpaper(false)
                        }
                    }
                    return super.onDoubleTap(e)
                }
            })
        }

        /**
         * Starts from the selection saved in the multiclass bean, or 0 when nothing is saved, so
         * the next nextWallpaper call plays that item first.
         */
        fun restoreIndex() {
            val helper = MulticlassWallpaperSetHelper
            val vo = helper.loadMulticlassBean()
            index = if (vo != null) {
                vo.getSelectedIndex()
            } else {
                0
            }
        }

        /**
         * Cancels the previous Timer first so two schedules never run together. ONE_HOUR gives
         * 3,600,000 ms, SIX_HOUR 21,600,000 and TEN_HOUR 36,000,000; any other mode, such as
         * DOUBLE_CLICK, gives 0 and returns with nothing scheduled. Because nextWallpaper calls
         * this after every switch, each switch, tapped or timed, restarts the full countdown.
         */
        private fun startAutoSwitchTimer() {
            timer?.cancel()
            timer = Timer()
            val helper = MulticlassWallpaperSetHelper
            val mode = helper.autoMode
            var delay: Long = 0
            delay = when (mode) {
                AutoMode.ONE_HOUR -> {
                    3600000
                }

                AutoMode.SIX_HOUR -> {
                    6 * 3600000L
                }

                AutoMode.TEN_HOUR -> {
                    10 * 3600000L
                }

                else -> {
                    0
                }
            }
            if (delay == 0L) {
                return
            }
            Tag.log(StringCipher.encode("") + delay)
            // The first run comes after one delay and then repeats every delay; the task runs on
            // the Timer's own thread, and loadWallpaper moves the actual player work onto the
            // player looper.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper(false)
                }
            }, delay, delay)
        }

        /**
         * Runs on the player looper, posted from createPlayerThread. REPEAT_MODE_ONE loops the
         * current video indefinitely. On an error the player is stopped and, when a wallpaper has
         * been applied, a tracking event is sent with the category name from DetailPresenter and
         * the wallpaper id; on STATE_READY playback starts only if the engine is visible.
         */
        private fun initPlayer(broadCastThread: PlaybackEngine, service: VideoWallpaperService) {
            broadCastThread.player?.repeatMode = Player.REPEAT_MODE_ONE
            broadCastThread.player?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringCipher.encode(""), StringCipher.encode(""))
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    Log.d(
                        StringCipher.encode(""),
                        StringCipher.encode("")
                                + error.message.orEmpty()
                    )
                    val exoPlayer = broadCastThread.player
                    exoPlayer?.stop()
                    val wallpaper = service.currentWallpaper
                    if (wallpaper != null) {
                        val eb = EventTracker
                        val tag = StringCipher.encode("")
                        eb.track(
                            tag,
                            eb.copy(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                action = StringCipher.encode(""),
                                category = DetailPresenter.getCategory()?.name ?: "",
                                name = wallpaper.id.toString(),
                                errorMsg = error.message.orEmpty()
                            )
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_IDLE) {
                        Log.d(StringCipher.encode(""), StringCipher.encode(""))
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        Log.d(StringCipher.encode(""), StringCipher.encode(""))
                    } else if (playbackState == Player.STATE_READY) {
                        Log.d(StringCipher.encode(""), StringCipher.encode(""))
                        if (isVisible) {
                            val exoPlayer = broadCastThread.player
                            exoPlayer?.play()
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.d(StringCipher.encode(""), StringCipher.encode(""))
                    }
                }
            })
            Tag.log(StringCipher.encode(""))
            broadCastThread.player?.prepare()
        }

        /**
         * Runs on the player looper. The media item is set before prepare, the volume follows the
         * mute preference, and play or pause follows visibility at this moment. currentWallpaper
         * is updated only after the player has been given the file, and the state event is posted
         * only for requests flagged fromEvent.
         */
        private fun applyWallpaper(
            path: String,
            s: VideoPlayer,
            broadCastThread: PlaybackEngine,
            service: VideoWallpaperService,
            wallpaperBean: WallPaperBean,
            fromEvent: Boolean
        ) {
            s.setMediaItem(MediaItem.fromUri(path))
            s.setVideoScalingMode(2)
            val isMute = WallPaperModuleHelper.isEnabledByPref()
            if (isMute) {
                s.volume = 0f
            } else {
                s.volume = 1f
            }
            s.prepare()
            val visible = broadCastThread.isVisible
            if (visible) {
                s.play()
            } else {
                s.pause()
            }
            service.currentWallpaper = wallpaperBean
            if (fromEvent) {
                EventBus.getDefault().post(WallpaperStateEvent())
            }
        }

        /**
         * Every surface creation binds the new holder and then reloads the wallpaper for the
         * current mode; fromEvent is false, so no state event is posted.
         */
        private fun attachSurface(s: VideoPlayer, holder: SurfaceHolder?, broadCastThread: PlaybackEngine) {
            s.setVideoSurfaceHolder(holder)
            broadCastThread.updateWallpaper(false)
        }

        private fun releaseOnHandler(s: VideoPlayer) {
            s.release()
        }

        /**
         * A missing localPathBean or null path gives an empty string, which ends the call with
         * playback unchanged; a null player does the same. The player reference is captured now
         * and used in the posted task.
         */
        private fun loadWallpaper(wallpaperBean: WallPaperBean, fromEvent: Boolean = false) {
            val localPathBean = wallpaperBean.localPathBean
            var fileLocalPath = ""
            if (localPathBean != null) {
                fileLocalPath = localPathBean.path ?: ""
            }
            Tag.log(StringCipher.encode("") + fileLocalPath)
            if (fileLocalPath.isEmpty()) return
            val s = player
            if (s == null) return
            val handler = Handler(s.applicationLooper)
            handler.post { applyWallpaper(fileLocalPath, s, this, this@VideoWallpaperService, wallpaperBean, fromEvent) }
        }

        /**
         * The player is bound to the calling thread's looper, falling back to the main looper, and
         * initPlayer is posted onto that looper, so listener setup runs after the current message
         * finishes.
         */
        private fun createPlayerThread() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            player = VideoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build()
            val s = player
            if (s != null) {
                val looper = s.applicationLooper
                if (looper != null) {
                    val handler = Handler(looper)
                    handler.post(Runnable {
                        initPlayer(this, this@VideoWallpaperService)
                    })
                }
            }
        }

        /**
         * The player is created here, before any surface or visibility callback needs it; those
         * callbacks skip their work while player is null.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.log(StringCipher.encode("") + Thread.currentThread().name)
            createPlayerThread()
            setupGestureDetector()
        }

        /**
         * Release is posted with its own captured reference while the field is cleared at once, so
         * later mute, load or visibility calls find null and do nothing.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.log(StringCipher.encode("") + Thread.currentThread().name)
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { releaseOnHandler(s) }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
        }

        /**
         * Size changes are only logged; the player keeps its attached holder.
         */
        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.log(
                StringCipher.encode("")
                        + Thread.currentThread().name
            )
        }

        /**
         * Attaching is posted so it runs on the player looper after any initPlayer task already
         * queued.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.log(StringCipher.encode("") + Thread.currentThread().name)
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { attachSurface(s, holder, this) }
            }
        }

        /**
         * The player is stopped but kept, so a later onSurfaceCreated can reattach it and reload
         * the wallpaper through attachSurface.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.log(StringCipher.encode("") + Thread.currentThread().name)
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { stopPlayer(s) }
            }
        }

        private var gestureDetector: GestureDetector? = null
        /**
         * In any mode other than MULTICLASS touches are ignored, so double taps never switch a
         * single wallpaper.
         */
        override fun onTouchEvent(event: MotionEvent?) {
            val isMulticlassMode = VideoWallpaperService.mode === WallpaperMode.MULTICLASS
            if (!isMulticlassMode) return
            gestureDetector?.onTouchEvent(event)
        }

        /**
         * The visible argument is captured into the posted task, so each queued task applies the
         * state that was reported for it.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.log(StringCipher.encode("") + Thread.currentThread().name)
            Tag.log(StringCipher.encode("") + isVisible)
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { applyVisibility(visible, s) }
            }
        }

        ///////////////////////////// 以下为业务分界线 /////////////////////////////
        fun mute() {
            // Only sets the volume; the next time the engine becomes visible, applyVisibility
            // overwrites it with the value from the mute preference.
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { muteVolume(s) }
            }
        }

        fun unmute() {
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { unmuteVolume(s) }
            }
        }

        /**
         * Used for single mode: any auto-switch timer is cancelled and the saved wallpaper is
         * reloaded; with no saved wallpaper or no player it returns after cancelling.
         */
        fun restartAutoSwitch(fromEvent: Boolean = false) {
            timer?.cancel()
            val wallpaperBean = WallPaperModuleHelper.getSavedWallpaperBean()
            if (wallpaperBean == null) return
            if (player == null) return
            loadWallpaper(wallpaperBean, fromEvent)
        }

        /**
         * Reloads the saved multiclass state on each call, so edits to the list apply at the next
         * switch. A missing or empty list or a null player returns without touching index.
         * Example: 3 wallpapers and index 4 play item 1, then index becomes 5.
         */
        fun nextWallpaper(fromEvent: Boolean = false) {
            var wallPaperState: WallPaperState? = null
            Tag.log(StringCipher.encode(""))
            val helper = MulticlassWallpaperSetHelper
            val vo = helper.loadMulticlassBean()
            if (vo != null) {
                wallPaperState = vo
            }
            val wallPapers = wallPaperState?.getWallPapers()
            if (wallPapers == null) return
            if (wallPapers.size == 0) return
            if (player == null) return
            val wallpaperBean = wallPapers[index % wallPapers.size]
            loadWallpaper(wallpaperBean, fromEvent)
            index++
            if (helper.isAutoSwitchEnabled) {
                startAutoSwitchTimer()
            }
        }

        /**
         * In MULTICLASS mode the index is reset to the saved selection before advancing, e.g.
         * selection 2 plays item 2 and leaves index 3; every other mode goes through
         * restartAutoSwitch.
         */
        fun updateWallpaper(fromEvent: Boolean) {
            when (VideoWallpaperService.mode) {
                WallpaperMode.MULTICLASS -> {
                    restoreIndex()
                    nextWallpaper(fromEvent)
                }

                else -> restartAutoSwitch(fromEvent)
            }
        }

        /**
         * Called from the service's onDestroy; release is posted to the player looper and the
         * reference is cleared immediately, so getLooper returns null afterwards.
         */
        fun stopPlayer() {
            val s = player
            if (s != null) {
                val handler = Handler(s.applicationLooper)
                handler.post { releasePlayer(s) }
            }
            player = null
        }

        /**
         * Returns null once the player has been cleared by onDestroy or stopPlayer.
         */
        fun getLooper(): Looper? {
            return player?.applicationLooper
        }
    } ///////////////////////////// 以下为静态方法 /////////////////////////////

    companion object {
        private val logTag = StringCipher.encode("")
        @JvmField
        val EXTRA_ACTION = StringCipher.encode("")
        @JvmField
        val ACTION_START_MULTICLASS = StringCipher.encode("")
        @JvmField
        val ACTION_MUTE = StringCipher.encode("")
        @JvmField
        val ACTION_UNMUTE = StringCipher.encode("")
        /**
         * Shared by every engine in the process and starts as SINGLE on each load of the class,
         * until enableMultiClassMode is called.
         */
        private var mode = WallpaperMode.SINGLE

        fun requestNext(context: Context) {
            // Nothing is sent unless the active system wallpaper is this service, so calls made
            // while another wallpaper is set have no effect.
            val isOwner = isOwnWallpaper(context)
            if (!isOwner) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startService(intent)
        }

        fun requestStart(context: Context) {
            // Unlike requestNext and requestPlayback, this sends its intent without checking that
            // this service is the active wallpaper.
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startService(intent)
        }

        fun requestPlayback(context: Context) {
            val isOwner = isOwnWallpaper(context)
            if (!isOwner) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startService(intent)
        }

        /**
         * 单个轮播模式
         */
        fun enableSingleMode() {
            mode = WallpaperMode.SINGLE
        }

        /**
         * 多个轮播模式
         */
        fun enableMultiClassMode() {
            mode = WallpaperMode.MULTICLASS
        }

        fun currentMode(): WallpaperMode {
            return mode
        }

        /** sound of the video wallpaper on */
        fun start(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            // Reaches onStartCommand, which calls PlaybackEngine.unmute; the request is dropped
            // when no engine exists yet.
            intent.putExtra(EXTRA_ACTION, ACTION_UNMUTE)
            context.startService(intent)
        }

        /** sound of the video wallpaper off */
        fun stop(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            // Reaches onStartCommand, which calls PlaybackEngine.mute; the request is dropped when
            // no engine exists yet.
            intent.putExtra(EXTRA_ACTION, ACTION_MUTE)
            context.startService(intent)
        }

        private fun isOwnWallpaper(context: Context): Boolean {
            // 检测当前系统壁纸是否属于本程序
            val wpi = WallpaperManager.getInstance(context)?.wallpaperInfo
            // A static wallpaper has no wallpaperInfo, which gives false; otherwise both the
            // service class name and the package name must match, ignoring case.
            val isOwn = wpi != null && context != null &&
                    VideoWallpaperService::class.java.name.equals(wpi.serviceName, ignoreCase = true) &&
                    context.packageName.equals(wpi.packageName, ignoreCase = true)
            return isOwn
        }
    }
}
