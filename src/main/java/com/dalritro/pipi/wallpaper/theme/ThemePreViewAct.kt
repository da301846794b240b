/*
 * Shows a full-screen preview of a theme: the wallpaper from a ThemeWallpaperBean plays as a muted
 * video or appears as an image, and the first carousel image of a ThemeBean is drawn on top. Both
 * beans arrive as Serializable intent extras in parseIntent. renderWallpaper reads the fields that
 * parseIntent fills, so nothing is shown until parseIntent has run. The player is created lazily
 * and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.ImageLoader2
import unnamed.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer

class ThemePreViewAct : BaseActivity() {

    /**
     * Built on first access. Volume 0 keeps playback silent, and playWhenReady makes it start as
     * soon as prepare completes.
     */
    val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(this@ThemePreViewAct).build().apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }
    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null

    override fun parseIntent() {
        super.parseIntent()
        // Extras of any other type are ignored and the field stays null.
        intent.getSerializableExtra(EXTRA_WALLPAPER_BEAN)?.let {
            if (it is ThemeWallpaperBean) {
                wallpaperBean = it
            }
        }
        intent.getSerializableExtra(ThemeDetailAct.beanExtraKey)?.let {
            if (it is ThemeBean) {
                themeBean = it
            }
        }
    }

    /**
     * Nothing else starts playback; it begins only because playWhenReady was set when the player
     * was built.
     */
    private fun playVideo(bean: ThemeWallpaperBean) {
        val mediaItem = MediaItem.fromUri(bean.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_theme_pre_view
    }

    override fun renderWallpaper() {
        super.renderWallpaper()
        val bean = wallpaperBean
        if (null != bean) {
            // wpType 0 selects video and 1 selects image; any other value leaves both views as the
            // layout defines them.
            if (bean.wpType == 0) {
                val playView = findViewById<StyledPlayerView>(R.id.playerView)
                playView?.let {
                    it.visibility = View.VISIBLE
                    // Hides the playback controls and zooms the video to fill the view, cropping
                    // edges instead of letterboxing.
                    it.useController = false
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    it.player = exoPlayer
                }
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                playVideo(bean)
            } else if (bean.wpType == 1) {
                // 图片壁纸
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                findViewById<StyledPlayerView>(R.id.playerView)?.visibility = View.GONE
                showWallpaperImage(bean)
            }
        }

        // Only the first carousel entry is used; a null or empty list leaves imgThemePre
        // unchanged.
        themeBean?.carousels?.let {
            if (it.size > 0) {
                val bean2 = it[0]
                ImageLoader2.with(this).load(bean2.url)
                    .into(findViewById(R.id.imgThemePre))
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    private fun showWallpaperImage(bean: ThemeWallpaperBean) {
        // Custom wallpapers keep wpUrl as a URI string, so it is parsed and passed to loadUri;
        // others go to load as a plain string.
        if (bean.isCustom) {
            ImageLoader2.with(this).loadUri(Uri.parse(bean.wpUrl))
                .into(findViewById(R.id.imgThemeBg))
        } else {
            ImageLoader2.with(this).load(bean.wpUrl).into(findViewById(R.id.imgThemeBg))
        }
    }

    companion object {
        @JvmField
        val EXTRA_WALLPAPER_BEAN: String = StringCipher.encode("")
    }
}
