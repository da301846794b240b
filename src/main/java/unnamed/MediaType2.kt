package unnamed

import com.luck.picture.lib.config.SelectMimeType

/** The picker's media kinds (PictureSelector's SelectMimeType). */
object MediaType2 {
    @JvmStatic
    fun ofAll(): Int = SelectMimeType.ofAll()

    @JvmStatic
    fun ofImage(): Int = SelectMimeType.ofImage()
}
