/*
 * Applies one shared StringCodec to strings, always with the same fixed key. The codec is created
 * once in the static initializer. Every other public method is an alias that forwards to encode or
 * to decode.
 */
package unnamed;

public final class StringCipher {
    private static final StringCodec CIPHER;
    
    public static String encode(String s) {
        return CIPHER.encodeWithKey(s, "-2005032502");
    }
    
    /**
     * Checks the string with the same key that encode and decode use.
     */
    public static boolean isValid(String s) {
        return CIPHER.isValidWithKey(s, "-2005032502");
    }
    
    public static String decode(String s) {
        return CIPHER.decodeWithKey(s, "-2005032502");
    }
    
    /* The same decoding under the other names the callers use. */
    public static String decrypt(String s) {
        return decode(s);
    }

    public static String getValue(String s) {
        return decode(s);
    }

    public static String deobfuscate(String s) {
        return decode(s);
    }

    public static String cipher(String s) {
        return decode(s);
    }

    public static String createString(String s) {
        return decode(s);
    }

    public static String base64Str(String s) {
        return decode(s);
    }

    public static String encrypt(String s) {
        return encode(s);
    }

    public static String encryptString(String s) {
        return encode(s);
    }

    static {
        // Runs when the class is loaded, so CIPHER is set before any static method can use it.
        CIPHER = new StringCodec();
    }
}
