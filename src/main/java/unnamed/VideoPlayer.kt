package unnamed

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The app's video player: ExoPlayer's SimpleExoPlayer under the app's own name,
 * built through [Builder] (`VideoPlayer.Builder(context).build()`).
 */
open class VideoPlayer protected constructor(builder: SimpleExoPlayer.Builder) : SimpleExoPlayer(builder) {

    class Builder(context: Context) {
        private val builder = SimpleExoPlayer.Builder(context)

        fun setLooper(looper: Looper): Builder {
            builder.setLooper(looper)
            return this
        }

        fun build(): VideoPlayer = VideoPlayer(builder)
    }
}
