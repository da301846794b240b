package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * How the image cropper draws pictures: a path into a view, and a bitmap of a uri at most maxWidth x maxHeight.
 * The companion has the app's one-line loaders (rounded corners, circle).
 */
interface ImageLoader {

    fun loadInto(context: Context?, path: String?, targetView: ImageView?)

    fun loadBitmap(context: Context?, source: Uri?, maxWidth: Int, maxHeight: Int, callback: BitmapCallback<Bitmap>?)

    interface BitmapCallback<T> {
        fun onBitmapLoaded(bitmap: T)
        fun onFailed()
    }

    companion object {
        /** Loads [url] into [view] with corners rounded by [radius] px. */
        @JvmStatic
        fun load(view: ImageView, url: String?, radius: Int) {
            ImageLoader2.with(view.context).load(url)
                .transform(TransformOptions.of(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))))
                .into(view)
        }

        /** Loads [url] into [view] cropped to a circle ([size] px across). */
        @JvmStatic
        fun loadCircle(view: ImageView, url: String?, size: Int) {
            ImageLoader2.with(view.context).load(url)
                .apply(RequestOptions.circleCropTransform().override(size, size))
                .into(view)
        }
    }
}
