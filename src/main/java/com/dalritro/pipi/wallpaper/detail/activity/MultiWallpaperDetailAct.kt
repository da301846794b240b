/*
 * Plays one wallpaper's video full-screen and lets the user add that wallpaper elsewhere.
 * parseIntentExtras fills wallpaper and postType, initData attaches the player to the view and
 * starts the clip, and the lifecycle methods pause, resume and release one lazily built player.
 * The add button posts the wallpaper on the default EventBus, shows loading for one second, then
 * toasts and closes. Each user step also sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.WallpaperListEvent
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher
import com.google.android.exoplayer2.MediaItem
import unnamed.VideoPlayer

class MultiWallpaperDetailAct : BaseActivity() {

    companion object {
        // Intent extra key carrying the wallpaper as JSON
        var extraKey: String = StringCipher.decode("")
    }

    /**
     * Null until parseIntentExtras parses the intent; while null, initData plays nothing and the
     * add button only tracks.
     */
    var wallpaper: WallPaperBean? = null

    var postType = MulticlassWallpaperListAct.PostType.COL.code

    /**
     * Held as a Lazy, so the player is built on the first use of exoPlayer, whichever lifecycle
     * method reaches it first.
     */
    private val exoPlayerLazy = lazy {
        VideoPlayer.Builder(this).build().apply {
            repeatMode = 1
            setVolume(1.0f)
        }
    }

    val exoPlayer: VideoPlayer by exoPlayerLazy

    override fun getLayoutId() = R.layout.activity_multi_wallpaper_detail

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun onStop() {
        super.onStop()
        // Pausing here and playing again in onStart stops video while the page is hidden and
        // resumes it on return.
        exoPlayer.pause()
    }

    override fun onStart() {
        super.onStart()
        exoPlayer.play()
        // Sent on every start, including returns from the background, with an empty id when no
        // wallpaper was parsed.
        EventTracker.track(
            StringCipher.decode(""), EventTracker.buildParams(
                PageName = StringCipher.decode(""),
                ModuleName = StringCipher.decode(""),
                ItemType = StringCipher.decode(""),
                ItemId = wallpaper?.id?.toString() ?: "",
                ItemName = MulticlassWallpaperListAct.postTypeName(postType)
            )
        )
    }

    override fun initData() {
        super.initData()
        wallpaper?.let { wallpaperBean ->
            val playerView = findViewById<StyledPlayerView>(R.id.playerView)
            // Controls are hidden, and ZOOM fills the view by cropping rather than leaving bars.
            playerView?.let {
                it.useController = false
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                it.player = exoPlayer
            }
            playVideo(wallpaperBean)

        }
    }

    private fun playVideo(bean: WallPaperBean) {
        val playUrl = bean.videoUrl
        // Without a video URL the player is never prepared and shows nothing.
        playUrl?.let {
            val mediaItem = MediaItem.fromUri(playUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(StringCipher.decode(""), EventTracker.buildParams(
                PageName = StringCipher.decode(""),
                ModuleName = StringCipher.decode(""),
                ItemTitle = StringCipher.decode(""),
                ItemType = StringCipher.decode("")
            ))
            finish()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // Tracking runs before the canAdd check, so a refused add is still logged.
            EventTracker.track(StringCipher.decode(""), EventTracker.buildParams(
                PageName = StringCipher.decode(""),
                ModuleName = StringCipher.decode(""),
                ItemTitle = StringCipher.decode(""),
                ItemType = StringCipher.decode(""),
                ItemId = wallpaper?.id?.toString() ?: "",
                ItemName = MulticlassWallpaperListAct.postTypeName(postType)
            ))
            wallpaper?.let {
                if (!MulticlassWallpaperAct.canAdd(1)) return@setOnClickListener
                EventBus.getDefault().post(WallpaperListEvent(arrayListOf(it)))
                AppStateManager.showLoading(
                    StringCipher.decode(""), activity = this
                )
                // Posted to the main looper so dismissing, toasting and finishing run on the UI
                // thread 1000 ms after the click.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppStateManager.dismissLoading(this)
                    ToastUtils.showShort(StringCipher.decode(""))
                    finish()
                }, 1000)
            }
        }
    }

    override fun parseIntentExtras() {
        super.parseIntentExtras()
        try {
            val jsonStr = intent.getStringExtra(extraKey)
            // If this throws, the catch skips the postType read, so postType keeps its starting
            // COL code; an intent without the extra gives 1.
            wallpaper = GsonUtils.fromJson(jsonStr, WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.postTypeKey, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
