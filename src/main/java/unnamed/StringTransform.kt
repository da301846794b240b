package unnamed

import android.util.Base64

/** A reversible, file-name safe form of a string (URL-safe Base64 without padding or line breaks). */
object StringTransform {

    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    fun encode(s: String): String = Base64.encodeToString(s.toByteArray(Charsets.UTF_8), FLAGS)

    fun decode(s: String): String = String(Base64.decode(s, FLAGS), Charsets.UTF_8)
}
