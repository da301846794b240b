package unnamed;

/** Keeps the cache information of the last configuration answer. */
public final class CacheRecorder {
    private static volatile String lastInfo;

    private CacheRecorder() {
    }

    public static void record(String info) {
        lastInfo = info;
    }

    public static String getLastInfo() {
        return lastInfo;
    }
}
