package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils
import java.io.File

/** Key-value store of the app (SPUtils) and the bitmap load/save helpers of the "make" screens. */
object BitmapStore {

    @JvmField
    val prefs: SPUtils = SPUtils.getInstance()

    @JvmField
    val preferences: SPUtils = prefs

    @JvmStatic
    fun prefs(): SPUtils = prefs

    @JvmStatic
    fun getPrefs(): SPUtils = prefs

    @JvmStatic
    fun storage(): SPUtils = prefs

    @JvmStatic
    fun getStore(): SPUtils = prefs

    @JvmStatic
    fun getSpUtils(): SPUtils = prefs

    /** Decodes the file at [path]. */
    @JvmStatic
    fun loadBitmap(context: Context, path: String?): Bitmap? {
        if (path == null || !File(path).exists()) return null
        return BitmapFactory.decodeFile(path)
    }

    /** Decodes the file at [path], scaled down to about [maxSize] px on its longer side. */
    @JvmStatic
    fun loadBitmap(path: String?, maxSize: Int): Bitmap? {
        if (path == null || !File(path).exists()) return null
        return ImageUtils.getBitmap(File(path), maxSize, maxSize)
    }

    /** Saves [bitmap] as PNG into [dir]/[name]; true on success. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, dir: String?, name: String): Boolean {
        if (bitmap == null || dir == null) return false
        return ImageUtils.save(bitmap, File(dir, name), Bitmap.CompressFormat.PNG)
    }
}
