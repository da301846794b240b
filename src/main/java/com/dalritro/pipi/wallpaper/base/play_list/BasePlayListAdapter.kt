/*
 * Provides a list adapter whose rows share one lazily built video player, attached to whichever
 * row is current. convert records a VideoPlayItem for each bound layout position. playCurrentItem
 * looks up the entry for the current position, prefers its local video file, and otherwise queues
 * a download while streaming the remote URL. The last attached view is held weakly so it can be
 * detached before the player moves, and releasePlayer frees the player and the download manager.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import androidx.core.net.toUri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.DownloadManager2
import unnamed.MediaItem
import unnamed.PlayListHost
import unnamed.VideoPlayItem
import unnamed.VideoPlayer

abstract class BasePlayListAdapter<T>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId), PlayListHost {

    abstract fun createHolder(holder: BaseViewHolder, item: T): VideoPlayItem

    /**
     * Keyed by layout position. Rebinding a position overwrites its entry, and nothing here
     * removes entries.
     */
    private val itemHolders = hashMapOf<Int, VideoPlayItem>()
    private val downloadManager = DownloadManager2()
    /**
     * Built on first getPlayer call, so even pausePlayback or releasePlayer on a fresh adapter
     * creates the player first.
     */
    private val playerLazy: Lazy<VideoPlayer> = lazy {
        VideoPlayer.Builder(context)
            .build()
            .apply {
                // 单曲循环
                repeatMode = 1
                addListener(object : Player.Listener {})
            }
    }
    /**
     * Weak so the adapter does not keep a scrolled-away row's view alive.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    private var playUrl: String? = ""
    private var currentWallpaper: WallPaperBean? = null

    /**
     * 播放器启动播放
     */
    fun startPlayback() = getPlayer().play()


    /**
     * 播放器暂停播放
     */
    fun pausePlayback() = getPlayer().pause()

    /**
     * 播放器释放
     */
    fun releasePlayer() {
        // An exception in any step skips the later ones; if release throws, playerViewRef stays
        // set and downloads are not released.
        try {
            getPlayer().release()
            playerViewRef = null
            downloadManager.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放器静音
     */
    fun mute() = getPlayer().setVolume(0f)

    /**
     * 播放器取消静音
     */
    fun unmute() = getPlayer().setVolume(1f)


    fun setPlayUrl(playUrl: String?) {
        this.playUrl = playUrl
    }

    fun getPlayUrl(): String? =
        playUrl

    fun getCurrentWallpaper(): WallPaperBean? = currentWallpaper

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    /**
     * 列表位置对应的播放项
     */
    override fun getHolderMap(): HashMap<Int, VideoPlayItem> =
        itemHolders

    fun getDownloadManager() = downloadManager

    fun getPlayer() = playerLazy.value
    override fun convert(holder: BaseViewHolder, item: T) {
        // Rebinding the same position replaces the earlier item.
        getHolderMap()[holder.layoutPosition] = createHolder(holder, item)
    }

    /**
     * 播放当前选中的壁纸
     */
    fun playCurrentItem() {
        getPlayer().pause()
        resetPlayer()

        val currentPosition = getCurrentPosition()
        // With no item recorded for the current position, nothing plays and the player stays
        // paused.
        val item = getHolderMap()[currentPosition] ?: return
        val localPath = item.videoLocalPath
        val remotePath = item.playUrl
        val type = item.holder
        val file = File(localPath)
        // An existing file plays directly. A missing file with a non-empty path queues a download
        // to that path and streams the remote URL meanwhile. An empty path returns without loading
        // anything.
        val uri = when {
            file.exists() -> file.toUri()
            !TextUtils.isEmpty(localPath) -> {
                downloadManager.enqueue(DownloadTask(localPath, remotePath))
                Uri.parse(remotePath)
            }

            else -> return
        }
        getPlayer().prepare()
        // Detach the previous view so only the newly selected row renders the shared player.
        playerViewRef?.get()?.let { it.player = null }
        val selectedHolder = type.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        playerViewRef = WeakReference(selectedHolder)
        selectedHolder.player = getPlayer()
        getPlayer().setMediaItem(MediaItem.fromUri(uri))
    }
}
