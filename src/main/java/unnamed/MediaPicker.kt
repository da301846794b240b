package unnamed

import android.content.Context
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia

/**
 * The app's builder over PictureSelector's gallery: the options are collected under the names the callers use
 * and applied to [PictureSelector] when [forResult] opens the gallery.
 */
class MediaPicker private constructor(private val context: Context) {

    private var mimeType = SelectMimeType.ofImage()
    private var selectionMode = 0
    private var maxSelectNum = 1
    private var maxVideoNum = 0
    private var displayCamera = true
    private var previewImage = true
    private var minFileSize = 0L
    private var maxFileSize = 0L
    private var spanCount = 0
    private var imageEngine: ImageEngine? = null
    private var cropEngine: CropFileEngine? = null

    companion object {
        @JvmStatic
        fun create(context: Context) = MediaPicker(context)

        @JvmStatic
        fun with(context: Context) = MediaPicker(context)
    }

    fun setMediaType(type: Int) = apply { mimeType = type }
    fun imageType(type: Int) = setMediaType(type)

    /** Only images: the picker's image type. */
    fun setImageOnly(only: Boolean) = apply { if (only) mimeType = SelectMimeType.ofImage() }

    /** PictureSelector's selection mode (SelectModeConfig: 1 single, 2 multiple). */
    fun setSelectionMode(mode: Int) = apply { selectionMode = mode }

    fun setMaxSelectNum(num: Int) = apply { maxSelectNum = num }
    fun setMaxCount(num: Int) = setMaxSelectNum(num)
    fun setMaxVideoCount(num: Int) = apply { maxVideoNum = num }

    fun setEnableCamera(enable: Boolean) = apply { displayCamera = enable }
    fun setCameraEnabled(enable: Boolean) = setEnableCamera(enable)
    fun setIsCamera(enable: Boolean) = setEnableCamera(enable)

    fun setPreviewEnabled(enable: Boolean) = apply { previewImage = enable }

    fun setMinFileSize(size: Long) = apply { minFileSize = size }
    fun setMaxFileSize(size: Long) = apply { maxFileSize = size }

    fun setGridColumns(count: Int) = apply { spanCount = count }

    fun setImageEngine(engine: ImageEngine) = apply { imageEngine = engine }
    fun setImageLoader(engine: ImageEngine) = setImageEngine(engine)

    /** Crops each picked image with [engine]. */
    fun setCropListener(engine: CropFileEngine) = apply { cropEngine = engine }

    /** Cropping needs a crop engine ([setCropListener]); without one the flag changes nothing. */
    fun setEnableCrop(enable: Boolean) = this

    fun forResult(callback: MediaPickCallback<LocalMedia>) {
        val model = PictureSelector.create(context).openGallery(mimeType)
            .setMaxSelectNum(maxSelectNum)
            .isDisplayCamera(displayCamera)
            .isPreviewImage(previewImage)
        if (selectionMode > 0) model.setSelectionMode(selectionMode)
        if (maxVideoNum > 0) model.setMaxVideoSelectNum(maxVideoNum)
        if (minFileSize > 0) model.setSelectMinFileSize(minFileSize)
        if (maxFileSize > 0) model.setSelectMaxFileSize(maxFileSize)
        if (spanCount > 0) model.setImageSpanCount(spanCount)
        imageEngine?.let { model.setImageEngine(it) }
        cropEngine?.let { model.setCropEngine(it) }
        model.forResult(callback)
    }
}
