package unnamed

import android.util.Base64

/** Keeps the saved unlock pattern out of plain sight in the preferences (Base64 of its UTF-8 text). */
object PatternCodec {
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decode(encoded: String): String? =
        try {
            if (encoded.isEmpty()) null else String(Base64.decode(encoded, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
}
