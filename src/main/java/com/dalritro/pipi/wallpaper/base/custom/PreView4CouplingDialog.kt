/*
 * A full-screen popup that previews a wallpaper's video in a looping player behind a lock view,
 * and pauses the shared wallpaper controller while it is shown. onShow pauses the controller and
 * raises the shared isShowing flag, and onDismiss resumes the controller and clears the flag.
 * onCreate attaches the player and wires up three views: unlocking the lock view starts playback,
 * the close button dismisses, and clSetCp dismisses and then reports 1 to the dismiss callback.
 * The lifecycle handlers pause playback on stop and resume it on start only if the preview is
 * unlocked, and onDestroy releases the player.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.dialog_layout_preview_for_cp.view.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer
import unnamed.WallPaperVideoController

class PreView4CouplingDialog(
    mContext: Context,
    wallPaperBean: WallPaperBean,
    mediaPlayerHelper: WallPaperVideoController
) : BaseFullScreenPopupView(mContext) {
    var wallPaperBean: WallPaperBean = wallPaperBean
    var mContext: Context = mContext
    private var locked = true
    private var dismissCallback: Callback2<Int>? = null
    /**
     * The player is built on first access, loops its single item and is prepared but left paused,
     * so nothing plays until the lock view reports an unlock.
     */
    private val exoPlayer by lazy {
        VideoPlayer
            .Builder(context).build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                val bean = this@PreView4CouplingDialog.wallPaperBean
                // Prefer the locally cached video, fall back to the remote URLs
                with(File(WallPaperModuleHelper.getWallpaperCachePath(this@PreView4CouplingDialog.mContext, bean))) {
                    // TextUtils.isEmpty treats null and "" alike, so a bean with no cached file
                    // and a null or empty videoUrl plays downloadUrl instead.
                    setMediaItem(
                        if (exists()) MediaItem.fromUri(Uri.fromFile(this@with))
                        else
                            MediaItem.fromUri(
                                if (!TextUtils.isEmpty(bean.videoUrl)) Uri.parse(bean.videoUrl)
                                else Uri.parse(bean.downloadUrl)
                            )
                    )
                }
                prepare()
                pause()
            }
    }
    var mediaPlayerHelper: WallPaperVideoController = mediaPlayerHelper


    /**
     * Pauses the controller again on resume, so the preview stays the only thing playing while
     * this popup is resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // While locked is still true (its initial value), a lifecycle start leaves the preview
        // paused.
        if (!locked) exoPlayer.play()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    fun setLock(boolean: Boolean) {
        locked = boolean
    }

    /**
     * Returns this so it can be chained onto construction.
     */
    fun setDismissCallback(callback: Callback2<Int>?): PreView4CouplingDialog {
        dismissCallback = callback
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // Posting delays the setup until playerView has been laid out; clearing the player first
        // detaches any earlier one before resizeMode and useController change.
        playerView?.post {
            playerView?.run {
                setPlayer(null)
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                setPlayer(exoPlayer)
            }
        }
        lockView.setWallPaperBean(wallPaperBean)
        // The Int passed in is ignored; any unlock clears the lock and starts the preview.
        lockView.setDismissListener(object : Callback2<Int> {
            override fun call(t: Int) {
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        pageCode = StringCipher.encode(""),
                        actionType = StringCipher.encode(""),
                        id = StringCipher.encode(""),
                        resType = StringCipher.encode("")
                    )
                )
                setLock(false)
                exoPlayer.play()
            }
        })
        imgClose.setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    pageCode = StringCipher.encode(""),
                    actionType = StringCipher.encode(""),
                    resType = StringCipher.encode("")
                )
            )
            dismiss()
        }
        clSetCp.setOnClickListener {

            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    pageCode = StringCipher.encode(""),
                    actionType = StringCipher.encode(""),
                    id = StringCipher.encode(""),
                    resType = StringCipher.encode("")
                )
            )

            dismiss()
            // The dismiss request comes before the callback, and 1 is the only value this popup
            // passes to it.
            dismissCallback?.call(1)
        }
    }

    fun isLocked(): Boolean = locked

    override fun onShow() {
        super.onShow()
        mediaPlayerHelper.pause()
        // isShowing lives in the companion object, so it is shared by all instances and reflects
        // the most recent show or dismiss.
        isShowing = true
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                pageCode = StringCipher.encode(""),
                actionType = StringCipher.encode(""),
                resType = StringCipher.encode("")
            )
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released before the view lets go of it; after release this
        // instance cannot play again.
        exoPlayer.stop()
        exoPlayer.release()
        playerView.setPlayer(null)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resumes the controller that onShow and onResumeEvent paused.
        mediaPlayerHelper.play()
        isShowing = false
    }


    override fun getImplLayoutId(): Int =
        R.layout.dialog_layout_preview_for_cp

    companion object {
        var isShowing = false
    }

}
