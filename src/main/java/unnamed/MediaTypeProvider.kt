package unnamed

import com.luck.picture.lib.config.SelectMimeType

/** The media kinds of the picker (PictureSelector's SelectMimeType values). */
object MediaTypeProvider {
    const val IMAGE = SelectMimeType.TYPE_IMAGE
    const val VIDEO = SelectMimeType.TYPE_VIDEO

    @JvmStatic
    fun getImageType(): Int = IMAGE

    @JvmStatic
    fun getVideoType(): Int = VIDEO

    @JvmStatic
    fun image(): Int = IMAGE

    @JvmStatic
    fun ofImage(): Int = IMAGE
}
