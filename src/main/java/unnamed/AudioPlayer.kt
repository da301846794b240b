/*
 * Plays audio from a file path or a package resource through one held VideoPlayer. Each request
 * releases the previous player and builds a new one with repeat off and full volume. It then
 * queues the media, prepares, attaches the listener and starts playback. release() frees the held
 * player when playback is no longer wanted.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class AudioPlayer {
    private var mediaPlayer: VideoPlayer? = null

    private fun initPlayer(context: Context) {
        val player = VideoPlayer.Builder(context).build()
        player.setRepeatMode(Player.REPEAT_MODE_OFF)
        player.setVolume(1f)
        mediaPlayer = player
    }

    private fun play(
        context: Context,
        path: String,
        listener: Player.Listener
    ) {
        // Releasing first drops any earlier player, so only one is held at a time.
        release()
        initPlayer(context)
        mediaPlayer?.let {
            it.addMediaItem(MediaItem.fromUri(path))
            it.prepare()
            it.addListener(listener)
            it.play()
        }
    }

    fun playFile(
        context: Context,
        path: String,
        listener: Player.Listener
    ) {
        play(context, path, listener)
    }

    /**
     * Plays a resource of this package, given by its resource id.
     */
    fun playRawResource(
        context: Context,
        resId: Int,
        listener: Player.Listener
    ) {
        // The URI is a prefix, then the package name, a slash and the numeric resource id.
        val uriSource = StringCipher.encode("") + context.packageName + "/" + resId
        play(context, uriSource, listener)
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
