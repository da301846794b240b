package androidx.core.text.util

import android.util.Base64
import unnamed.StringCipher
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Encryption of request bodies for the app server. */
object EncodeUtils {

    /** [data] encrypted with the app's request key (AES), as Base64 text. */
    @JvmStatic
    fun aEn3(data: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(StringCipher.encode("").toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }
}
