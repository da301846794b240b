package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesCipher {
    private static final String logTag = "fy3";

    /**
     * Encrypt src with key using algorithm 3DES.
     *
     * @param src The source data.
     * @param key The key.
     * @return the encrypted data.
     */
    public static byte[] encrypt(final byte[] src, final byte[] key) {

        if (src == null || key == null) return null;
        try {
            SecretKeySpec deSecretKeySpec = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deSecretKeySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(logTag, e, "encrypt");
            return null;
        }
    }

    /**
     * Decrypt encryptedData with key using algorithm 3DES.
     *
     * @param encryptedData The encrypted data.
     * @param key           The key.
     * @return the source data.
     */
    public static byte[] decrypt(final byte[] encryptedData, final byte[] key) {
        if (encryptedData == null || key == null) return null;
        try {
            SecretKeySpec deSecretKeySpec = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, deSecretKeySpec);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(logTag, e, "decrypt");
            return null;
        }
    }

    /**
     * Generate the key.
     *
     * @return the key.
     */
    public static byte[] generateKey() {
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("DESede");
            keyGenerator.init(168);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (Exception e) {
            LogUtils.logTagErrorWithThrowable(logTag, e, "initKey");
            return null;
        }
    }

    private TripleDesCipher() {
    }
}
