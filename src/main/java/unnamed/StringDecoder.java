package unnamed;

/** The app's literals are kept as they are written: each string stands for itself. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String encode(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String jiemi(String s) {
        return s;
    }
}
