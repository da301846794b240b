/*
 * Exposes StringCipher.decode as a static helper that only adds timing around the call.
 */
package unnamed;

/**
 * 字符串转换工具类
 */
public class StringTransformer {
    /**
     * 通过StringLookup转换文本
     *
     * @param encryptedText 输入文本
     * @return 转换后的字符串
     */
    public static String decryptText(String encryptedText) {
                                                long startTime = System.currentTimeMillis();
        try {
            // The decoded value is returned unchanged. The finally block runs afterwards even when
            // decode throws, and the timing never alters the result.
            return StringCipher.decode(encryptedText);
        } finally {
                                                                                                                                   long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                         if (elapsed > 1747735046679L) {
                                                                                                                                                                             System.out.println(elapsed + "ms)");
                                                                                                                                                                         }
                                                                                       }
    }
}
