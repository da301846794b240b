package unnamed

import android.content.Context

/** Where made wallpapers are uploaded: the upload address of a file in one of the server's folders. */
object FileHelper {

    private var appContext: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** Upload address of [name] in [dir]. */
    @JvmStatic
    fun buildPath(dir: String, context: Context, name: String): String =
        StringCipher.decode("") + dir + "/" + name
}
