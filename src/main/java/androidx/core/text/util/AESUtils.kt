package androidx.core.text.util

import android.util.Base64
import com.blankj.utilcode.util.EncryptUtils
import unnamed.AesUtils
import unnamed.StringCipher

/**
 * The app's request signing (imported under this package by its callers): the device id AES-encrypted
 * with the app key (Base64), and the MD5 signature of a timestamp with a secret.
 */
object AESUtils {

    fun encrypt(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        val bytes = AesUtils.encrypt(content.toByteArray(), StringCipher.decode("").toByteArray()) ?: return ""
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun generateSign(time: Any?, secret: String?): String =
        EncryptUtils.encryptMD5ToString(time.toString() + (secret ?: "")).lowercase()
}
