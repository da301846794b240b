/*
 * Builds a new VideoPlayer on each invocation. It sets the repeat mode, attaches a fresh listener
 * and mutes the player before returning it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import unnamed.VideoPlayer

class VipProductViewVideoPlayer(private val context: Context):()->VideoPlayer {
    override fun invoke(): VideoPlayer {
        val mediaPlayer = VideoPlayer.Builder(context).build()
        // 循环播放
        mediaPlayer.setRepeatMode(1)
        mediaPlayer.addListener(VipProductViewVideoPlayerListener())
        //设置静音
        // 设置静音
        val mediaVolume = 0.toFloat()
        mediaPlayer.setVolume(mediaVolume)
        return mediaPlayer
    }

}
