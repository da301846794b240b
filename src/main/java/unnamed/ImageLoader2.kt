package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * A thin layer over Glide: `ImageLoader2.with(context).load(model).into(imageView)`. The model, the options
 * and the resource type are collected first; `into` starts the Glide request.
 */
class ImageLoader2 private constructor(private val manager: RequestManager) {

    private var model: Any? = null
    private var options = RequestOptions()
    private var resourceClass: Class<*> = Drawable::class.java

    fun asBitmap(): ImageLoader2 {
        resourceClass = Bitmap::class.java
        return this
    }

    fun options() = this

    fun load(model: Any?): ImageLoader2 {
        this.model = model
        return this
    }

    fun loadUri(uri: Uri?) = load(uri)

    fun loadResource(resId: Int) = load(resId)

    /** Shown while loading; with no model loaded, it is the image itself. */
    fun placeholder(resId: Int) = apply(RequestOptions.placeholderOf(resId))

    fun placeholderRes(resId: Int) = placeholder(resId)

    fun transform(transformation: Transformation<Bitmap>) = apply(RequestOptions.bitmapTransform(transformation))

    fun apply(options: BaseRequestOptions<*>): ImageLoader2 {
        this.options = this.options.apply(options)
        return this
    }

    fun applyOptions(options: BaseRequestOptions<*>) = apply(options)

    /** A view that was not found gets nothing loaded. */
    fun into(view: ImageView?) = view?.let { request(resourceClass).into(it) }

    fun display(view: ImageView?) = into(view)

    fun bindTo(view: ImageView?) = into(view)

    /** Loads the type the target takes (Bitmap or Drawable), whatever [asBitmap] said. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> into(target: BitmapTarget<out T?>) = request(T::class.java).into(target as Target<T>)

    @PublishedApi
    internal fun <T> request(type: Class<T>): RequestBuilder<T> = manager.`as`(type).load(model).apply(options)

    companion object {
        /** As Glide, a null context is refused. */
        @JvmStatic
        fun with(context: Context?) = ImageLoader2(Glide.with(checkNotNull(context)))

        @JvmStatic
        fun with(fragment: Fragment) = ImageLoader2(Glide.with(fragment))

        fun withContext(context: Context?) = with(context)

        fun withFragment(fragment: Fragment) = with(fragment)

        fun create(context: Context?) = with(context)

        fun requestBuilder(context: Context?) = with(context)

        fun load(context: Context?) = with(context)
    }
}

/** Glide's Transition, under the two names the targets' callbacks use. */
typealias ImageTarget<R> = com.bumptech.glide.request.transition.Transition<R>

typealias Transition<R> = com.bumptech.glide.request.transition.Transition<R>

typealias AvatarOptions = RequestOptions

typealias RoundedTransform = RoundedCorners

object RequestOptionsFactory {
    fun transformOf(transformation: Transformation<Bitmap>) = RequestOptions.bitmapTransform(transformation)
}

object TransformOptions {
    fun of(vararg transformations: Transformation<Bitmap>) = MultiTransformation(*transformations)
}

/** Options for the round user icons. */
class IconTransform {
    fun createOptions() = RequestOptions.circleCropTransform()
}

/** Options that load the image at a fixed size. */
class SizedTarget : BaseRequestOptions<SizedTarget>() {
    fun size(width: Int, height: Int) = override(width, height)
}
