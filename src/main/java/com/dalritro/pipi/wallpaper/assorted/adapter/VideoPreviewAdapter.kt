/*
 * Shows a preview list in which each row has a cover image and a TextureView, and all rows share
 * one muted, looping player. convert loads the cover and starts playback for row 0. playVideo
 * points the player at a row's TextureView, loads that row's video and records playingPosition.
 * When the video size becomes known, the player's listener uses playingPosition to find the row
 * again and rescales its texture. releasePlayer frees the lazily built player, and the lazy value
 * is not rebuilt afterwards.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.TextureScaleUtils
import unnamed.VideoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreAdapter {

    private var playingPosition: Int = 0

    /**
     * Does nothing if no holder is passed and the row at that position is not laid out. The
     * position must index data, or data[position] throws.
     */
    fun playVideo(position: Int, holder: BaseViewHolder? = null) {
        val viewHolder = holder ?: this.recyclerViewOrNull?.findViewHolderForLayoutPosition(position)
        if (viewHolder != null) {
            playingPosition = position
            val bean = data[position]
            val item = MediaItem.Builder()
                .setUri(bean.videoUrl)
                .setMediaId(position.toString()).build()
            exoPlayer.setVideoTextureView(viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView))
            exoPlayer.setMediaItem(item)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader2.with(context).load(item.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Each rebind of row 0 restarts its video, so the first item plays without any scroll.
        if (holder.layoutPosition == 0) {
            playVideo(0, holder)
        }
    }

    // 初始化Player
    private val exoPlayer: VideoPlayer by lazy {
        // Built on first access, whether that comes from playVideo or from releasePlayer.
        val player = VideoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            setVolume(0f)
        }
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // The row is looked up by playingPosition when the event arrives. If that row is
                // off screen, no scaling happens.
                val holder = recyclerViewOrNull?.findViewHolderForLayoutPosition(playingPosition)
                if (holder != null) {
                    val height =
                        holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight
                            .toFloat()
                    val width =
                        holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth
                            .toFloat()
                    // The view's measured width and height are passed first, then the video's
                    // width and height.
                    TextureScaleUtils.fitTexture(
                        holder.itemView.findViewById<TextureView>(R.id.surfaceView),
                        width, height, videoSize.width.toFloat(), videoSize.height.toFloat()
                    )
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Calls play again on reaching READY, in addition to setPlayWhenReady(true).
                if (playbackState == Player.STATE_READY) {
                    exoPlayer.play()
                }
            }
        })
        player
    }

    fun releasePlayer() {
        exoPlayer.release()
    }

}
