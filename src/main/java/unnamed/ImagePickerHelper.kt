/*
 * Opens a media selector from an Activity so the user can pick an item, and hands the picked items
 * to a callback. selectWithCallback and selectImages log an event tagged with key before opening
 * the selector. They wrap a non-empty result in PickResult along with the requested media type and
 * the caller's target class. chooseMedia skips logging and passes the caller's callback straight
 * through. It also registers a PickerStarter that routes into startPicker. startPicker configures
 * a square crop limited to 156dp on each side and loads previews through ImageLoader2.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia

@Suppress("MemberVisibilityCanBePrivate")
object ImagePickerHelper {
    /**
     * Both URIs must be non-null, because the !! throws a NullPointerException before the crop
     * screen opens. The 1:1 ratio forces a square crop, and 156dp is converted to pixels for the
     * current display density.
     */
    private fun startPicker(
        fragment: Fragment,
        sourceUri: Uri?,
        outputUri: Uri?,
        medias: ArrayList<LocalMedia?>?,
        requestCode: Int
    ) {
        val widget = CropOptions.create(sourceUri!!, outputUri!!, medias)
        widget.setAspectRatio(1f, 1f)
        widget.setMaxSize(
            ConvertUtils.dp2px(156f),
            ConvertUtils.dp2px(156f)
        )
        widget.setImageLoader(object : ImageLoader {
            override fun loadInto(context: Context?, url: String?, view: ImageView?) {
                // Uses the fragment's context rather than the context argument, so the fragment
                // must still be attached when a load runs, or requireContext throws.
                ImageLoader2.with(fragment.requireContext())
                    .load(url)
                    .into(view!!)
            }

            override fun loadBitmap(
                context: Context?,
                uri: Uri?,
                width: Int,
                height: Int,
                callback: ImageLoader.BitmapCallback<Bitmap>?
            ) {
            }
        })
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        widget.start(fragment.requireActivity(), fragment, requestCode)
    }

    private fun createStarter(): PickerStarter {
        // Adapts startPicker to the PickerStarter functional interface, so the selector can call
        // it with its own arguments.
        return PickerStarter { fragment, sourceUri, outputUri, medias, requestCode ->
            startPicker(fragment, sourceUri, outputUri, medias, requestCode)
        }
    }

    fun selectWithCallback(
        key: String,
        activity: Activity,
        target: Class<*>,
        callback: Callback2<PickResult>
    ) {
        // Logging runs before the selector opens, so the event is recorded even if the user
        // cancels.
        EventTracker2.log(
            StringDecoder.encode(""),
            EventTracker2.track(
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                key = key
            )
        )
        // type is stored in PickResult to record that all media types were requested.
        val type = MediaType2.ofAll()
        MediaSelector.create(activity)
            .setMediaType(MediaType2.ofAll())
            .setMaxSelectNum(1)
            .setCamera(false)
            .setPreview(true)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCrop(false)
            .setCompress(true)
            .setMinSelectNum(1)
            .forResult(object : MediaPickCallback<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Null or empty results are dropped, and onCancel does nothing, so callback
                    // fires only when at least one item comes back.
                    if (result == null || result.isEmpty()) {
                        return
                    }
                    callback.call(PickResult(type, target, result))
                }

                override fun onCancel() {}
            })
    }

    /**
     * The caller's callback receives every outcome unfiltered, including a null or empty list and
     * cancellation.
     */
    fun chooseMedia(activity: Activity, callback: MediaPickCallback<LocalMedia>) {
        MediaSelector.create(activity)
            .setMediaType(MediaType2.ofImage())
            .setSelectNum(1)
            .setCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCrop(false)
            .setCompress(true)
            .setGifEnabled(false)
            .setMinSelectNum(1)
            .setPickerStarter(createStarter())
            .forResult(callback)
    }

    fun selectImages(
        key: String,
        mActivity: Activity,
        target: Class<*>,
        callback: Callback2<PickResult>
    ) {
        EventTracker2.log(
            StringDecoder.encode(""),
            EventTracker2.track(
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                StringDecoder.encode(""),
                key = key
            )
        )
        // type matches the image-only filter set below and is passed into PickResult.
        val type = MediaType2.ofImage()
        MediaSelector.create(mActivity)
            .setMediaType(MediaType2.ofImage())
            .setSelectNum(1)
            .setCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCrop(false)
            .setCompress(true)
            .setMinSelectNum(1)
            .forResult(object : MediaPickCallback<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result == null || result.isEmpty()) {
                        return
                    }
                    callback.call(PickResult(type, target, result))
                }

                override fun onCancel() {}
            })
    }

    /**
     * type is the requested media type, classStr is the caller's target class, and list holds the
     * picked items, which are never empty when built here.
     */
    data class PickResult(
        val type: Int,
        var classStr: Class<*>,
        var list: ArrayList<LocalMedia>
    )
}
