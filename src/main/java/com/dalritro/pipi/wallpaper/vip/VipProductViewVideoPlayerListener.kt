package com.dalritro.pipi.wallpaper.vip

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag

/** Listener of the VIP page's looping background video: logs playback failures. */
class VipProductViewVideoPlayerListener : Player.Listener {
    override fun onPlayerError(error: ExoPlaybackException) {
        Tag.log(error.toString())
    }
}
