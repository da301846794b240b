package unnamed;

/** The app's literals are kept as they are written: the bytes stand for themselves. */
public final class ByteCipher {
    private ByteCipher() {
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }

    public static byte[] process(byte[] data, int mode) {
        return data;
    }
}
