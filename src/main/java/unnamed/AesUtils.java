/*
 * Symmetric AES helpers: generateKey makes a random key whose bytes feed encrypt and decrypt, and
 * both of those use the provider's default AES mode and padding. Every failure, including null
 * input, gives null instead of an exception, and exceptions are logged under TAG.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES工具
 */
public final class AesUtils {
    private static final String TAG = "yx3";

    private AesUtils() {
    }

    // 解密
    public static byte[] decrypt(final byte[] content, final byte[] keyBytes) {
        // A null content or key returns null before any cipher work, so callers cannot tell this
        // apart from a failed decryption.
        if (content == null || keyBytes == null) {
            return null;
        }
        try {
            // The key must be 16, 24 or 32 bytes; any other length makes init throw, which lands
            // in the catch and gives a null result.
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(TAG, e, "decrypt");
        }
        return null;
    }

    // 生成密钥
    public static byte[] generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // A 256-bit key encodes to 32 bytes, which is a length encrypt and decrypt accept.
            keyGenerator.init(256);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(TAG, e, "initKey");
            return null;
        }
    }

    // 加密
    public static byte[] encrypt(final byte[] content, final byte[] keyBytes) {
        if (content == null || keyBytes == null) {
            return null;
        }
        try {
            // Same key rules as decrypt: a bad key length or any cipher error is logged and the
            // method returns null.
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(TAG, e, "encrypt");
        }
        return null;
    }
}
