package com.dalritro.pipi.wallpaper.make.video

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import unnamed.StringCipher

/**
 * Makes a video wallpaper from the picked video: plays it as a preview, uploads it (MakeBaseActivity), then keeps a
 * local copy under the user-made name and sets it with the video wallpaper service.
 */
open class MakeVideoActivity : MakeBaseActivity() {

    /** The preview player, shown in whichever player view the page attaches. */
    class PreviewPlayer(context: Context) {
        val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()

        fun attachView(view: StyledPlayerView) {
            view.useController = false
            view.player = player
        }

        fun release() = player.release()
    }

    private var exoPlayer: PreviewPlayer? = null

    fun getExoPlayer(): PreviewPlayer = exoPlayer ?: PreviewPlayer(this).also { exoPlayer = it }

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun initViews() {
        super.initViews()
        preparePlayer()
    }

    /** Loads the picked video into the preview player (looping). */
    open fun preparePlayer() {
        val path = getWallpaperParameters()?.path ?: return
        val player = getExoPlayer().player
        player.setMediaItem(MediaItem.fromUri(path))
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0f
        player.prepare()
        player.playWhenReady = isPlayerEnabled()
        findViewById<StyledPlayerView?>(R.id.makeVideoPlayerView)?.let { getExoPlayer().attachView(it) }
    }

    open fun isPlayerEnabled(): Boolean = true

    open fun setPlayerEnabled(setPlay: Boolean) {
        exoPlayer?.player?.playWhenReady = setPlay
    }

    /** Name of the made wallpaper file: prefix + picked file name. */
    fun getFileName(): String = getFilePrefix() + (getWallpaperParameters()?.name ?: "")

    override fun onUploadFinished() {
        val bean = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = getFileName()
        }
        val source = getWallpaperParameters()?.path ?: return
        FileUtils.copy(source, WallPaperModuleHelper.getWallpaperFilePath(this, bean))
        runOnUiThread { WallPaperModuleHelper.setUserMakeWallpaper(this, getFileName(), REQUEST_SET_WALLPAPER) }
    }

    override fun getMaxSizeBytes(): Long = 10 * 1024 * 1024L

    override fun getFilePrefix(): String = StringCipher.encode("")

    override fun getSaveDir(): String = StringCipher.encode("")

    override fun getEventName(): String = StringCipher.encode("")

    override fun getWallpaperType(): Int = 0

    override fun getPageSource(): String = StringCipher.encode("")

    override fun getPageId(): String = StringCipher.encode("")

    override fun onPause() {
        super.onPause()
        exoPlayer?.player?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (isPlayerEnabled()) exoPlayer?.player?.play()
    }

    override fun onDestroy() {
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroy()
    }

    companion object {
        const val REQUEST_SET_WALLPAPER = 100
    }
}
