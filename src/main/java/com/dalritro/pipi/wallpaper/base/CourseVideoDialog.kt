/*
 * Full-screen popup that plays the video at the given CourseType's url. onCreate wires the close
 * button and attaches a lazily built player to the layout's player view. That first access builds
 * the player, loads the item and starts buffering. onDismiss pauses and releases it. The url is
 * read only when the player is built, so changing type afterwards does not change the loaded item.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.MediaItem
import unnamed.VideoPlayer

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        val playerView = findViewById<StyledPlayerView>(R.id.playerView)
        //设置视频播放器是否使用播放控制器
        playerView.useController = true
        //视频的大小显示模式
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // This first access runs the lazy block, so the player is built only once the layout
        // exists.
        playerView.player = videoPlayer
    }

    //创建播放器
    private val videoPlayer by lazy {
        val videoPlayer = VideoPlayer.Builder(mContext).build()
        videoPlayer.apply {
            //单个视频循环播放
            repeatMode = 1
            //资源准备好后自动播放
            playWhenReady = true
            //创建对应的媒体资源，可以是网络资源也可以是本地资源
            val mediaItem = MediaItem.fromUri(type.url)
            //设置mediaItem
            setMediaItem(mediaItem)
            volume = 1.0f
            //告诉播放器开始缓冲
            prepare()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // lazy keeps this same instance, so after release it is not rebuilt for later use.
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
