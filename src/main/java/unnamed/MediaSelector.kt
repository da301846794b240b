package unnamed

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia

/**
 * Gallery picker of the make/avatar pages: collects the options and opens PictureSelector's gallery in [forResult].
 * A [PickerStarter] crops each picked image.
 */
class MediaSelector private constructor(private val activity: Activity) {

    private var mediaType = SelectMimeType.ofAll()
    private var maxSelectNum = 1
    private var minSelectNum = 0
    private var displayCamera = false
    private var preview = true
    private var gif = true
    private var imageEngine: ImageEngine? = null
    private var pickerStarter: PickerStarter? = null

    companion object {
        @JvmStatic
        fun create(activity: Activity) = MediaSelector(activity)
    }

    fun setMediaType(type: Int) = apply { mediaType = type }
    fun setMaxSelectNum(num: Int) = apply { maxSelectNum = num }
    fun setSelectNum(num: Int) = setMaxSelectNum(num)
    fun setMinSelectNum(num: Int) = apply { minSelectNum = num }
    fun setCamera(enable: Boolean) = apply { displayCamera = enable }
    fun setPreview(enable: Boolean) = apply { preview = enable }
    fun setGifEnabled(enable: Boolean) = apply { gif = enable }
    fun setImageEngine(engine: ImageEngine) = apply { imageEngine = engine }

    /** Cropping runs through the [PickerStarter] when one is set; the flag alone changes nothing. */
    fun setCrop(enable: Boolean) = this

    /** No compress engine is bundled: pictures are returned as picked. */
    fun setCompress(enable: Boolean) = this

    fun setPickerStarter(starter: PickerStarter) = apply { pickerStarter = starter }

    fun forResult(callback: MediaPickCallback<LocalMedia>) {
        val model = PictureSelector.create(activity).openGallery(mediaType)
            .setMaxSelectNum(maxSelectNum)
            .setMinSelectNum(minSelectNum)
            .isDisplayCamera(displayCamera)
            .isPreviewImage(preview)
            .isGif(gif)
        imageEngine?.let { model.setImageEngine(it) }
        pickerStarter?.let { starter ->
            model.setCropEngine(CropFileEngine { fragment, srcUri, destUri, _, requestCode ->
                starter.start(fragment, srcUri, destUri, null, requestCode)
            })
        }
        model.forResult(callback)
    }
}
