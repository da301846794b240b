package unnamed;

public final class StringCipher {
    private static final StringCodec CIPHER;
    
    public static String encode(String s) {
        return CIPHER.encodeWithKey(s, "-2005032502");
    }
    
    public static boolean isValid(String s) {
        return CIPHER.isValidWithKey(s, "-2005032502");
    }
    
    public static String decode(String s) {
        return CIPHER.decodeWithKey(s, "-2005032502");
    }
    
    static {
        CIPHER = new StringCodec();
    }
}
