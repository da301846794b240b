/*
 * Plays one sound resource at a time. Each play call releases the previous player and builds a new
 * one with repeat off and full volume. It then loads a URI made from the package name and the
 * sound's resource id.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishPlayer {

    private var player: VideoPlayer? = null

    private fun initPlayer(context: Context) {
        player = VideoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setVolume(1f)
        }
    }

    fun play(context: Context, sound: WoodenFishSound) {
        release()
        initPlayer(context)
        val player = player ?: return
        val mediaItem = MediaClip.fromUri(StringCipher.decode("") + context.getPackageName() + "/${sound.resId}")
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    fun release() {
        // Calling release when there is no player does nothing.
        player?.release()
        player = null
    }
}
