package unnamed;

/** Where the current login was started from (0: the launch step). */
public final class LoginEntry {
    private static volatile int source;

    private LoginEntry() {
    }

    public static void setSource(int value) {
        source = value;
    }

    public static int getSource() {
        return source;
    }
}
