package unnamed

import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/** File helpers the QR-code page uses. */
object FileUtils {
    /** The file path a (file or content) uri stands for, "" when it has none. */
    @JvmStatic
    fun getPath(uri: Uri): String = UriUtils.uri2File(uri)?.absolutePath ?: uri.path ?: ""
}
