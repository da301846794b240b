/*
 * Binds each wallpaper row by showing its like count, loading its preview image and then building
 * a looping video player for its video URL. The player starts loading at bind time, and once it
 * reports ready the listener attaches it to the row's player view, starts playback and hides the
 * preview image. The adapter keeps one player field, which each bind overwrites with a new player.
 * releasePlayer pauses, releases and clears that field.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import unnamed.VideoPlayer

class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    private val logTag = StringCipher.createString("")

    /**
     * Most recently built player; null before the first bind and after releasePlayer.
     */
    private var player: VideoPlayer? = null

    private fun setupVideoPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        // 创建 ExoPlayer 实例
        player = VideoPlayer.Builder(context).build()
        // Loops the single media item indefinitely.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringCipher.createString(""))
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // 处理错误情况
                Tag.log(StringCipher.createString("") + error.message.orEmpty())
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_BUFFERING -> {
                        Tag.log(StringCipher.createString(""))
                    }

                    Player.STATE_READY -> {
                        Tag.log(StringCipher.createString(""))
                        // Uses the holder captured when this player was built, so the video goes
                        // into that row's views.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).also {
                            // Hides playback controls; zoom mode fills the view, cropping the
                            // video if needed.
                            it.useController = false
                            it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            it.visibility = View.VISIBLE
                            // 绑定播放器到 SurfaceView
                            it.player = this@PopularRecommendAdapter.player
                            // Playback only begins here, after prepare has brought the player to
                            // the ready state.
                            player?.play()
                            // The preview image stays visible while buffering and disappears only
                            // once video can play.
                            holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                        }
                    }

                    Player.STATE_ENDED -> {
                        Tag.log(StringCipher.createString(""))
                    }

                    Player.STATE_IDLE -> {
                        Tag.log(StringCipher.createString(""))
                    }
                }
            }
        })

        // Throws if the item has no video URL, before any media is set.
        Tag.log(StringCipher.createString("") + item.videoUrl!!)
        val mediaItem = MediaItem.fromUri(item.videoUrl!!)
        player?.setMediaItem(mediaItem)
        player?.setVideoScalingMode(2)
        val isEnable = WallPaperModuleHelper.isEnabledByPref()
        Log.d(logTag, StringCipher.createString("") + isEnable)
        // A true preference mutes the video; otherwise it plays at full volume.
        if (isEnable) {
            player?.volume = 0f
        } else {
            player?.volume = 1f
        }
        player?.prepare()
    }

    fun releasePlayer() {
        player?.pause()
        // Setting the field to null afterwards turns later safe-call uses into no-ops.
        player?.release()
        player = null
    }

    /**
     * The image loads before the player is built, so the preview shows while the video buffers.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr + StringCipher.createString("")

        ImageLoader2.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))

        setupVideoPlayer(holder, item)

        Tag.log(StringCipher.createString("") + holder.itemId)

    }
}
