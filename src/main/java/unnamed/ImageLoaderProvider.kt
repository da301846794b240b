package unnamed

import com.luck.picture.lib.engine.ImageEngine

/** The image engine the media picker draws its thumbnails with (Glide). */
object ImageLoaderProvider {

    @JvmStatic
    fun getEngine(): ImageEngine = GlideEngine.createGlideEngine()

    @JvmStatic
    fun get(): ImageEngine = getEngine()
}
