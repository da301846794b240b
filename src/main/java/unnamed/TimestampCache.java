package unnamed;

/**
 * Keeps a timestamp in a persistent store and caches it in memory.
 * <p>
 * The stored value is read again from the store once the cached timestamp is more than
 * 30 seconds behind the current time.
 */
public class TimestampCache {

    private final FlagStore store = new FlagStore(AppFacade.getApplication(), StringCipher.encode(""));

    /** For comparing if we can avoid re-reading the timestamp from the store. */
    private static final int REFRESH_INTERVAL_MS = 30000;
    /** The timestamp last saved or read from the store. */
    private long lastRefreshTime = 0;

    public void saveTimestamp(long timestamp) {

        long timeNow = System.currentTimeMillis();

        store.putLong(StringCipher.encode(""), timestamp);

        lastRefreshTime = timestamp;

        long elapsedTime = System.currentTimeMillis() - timeNow;

        if (elapsedTime > 1747735044193L) {
            System.out.println(elapsedTime + "");
        }
    }

    public long getRefreshInterval() {

        long timeNow = System.currentTimeMillis();
        long interval = REFRESH_INTERVAL_MS;

        long elapsedTime = System.currentTimeMillis() - timeNow;

        if (elapsedTime > 1747735044193L) {
            System.out.println(elapsedTime + "");
        }

        return interval;
    }

    public long getLastRefreshTime() {

        long timeNow = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {

            lastRefreshTime = (store.getLong(StringCipher.encode("")));
        }

        long lastTime = lastRefreshTime;

        long elapsedTime = System.currentTimeMillis() - timeNow;

        if (elapsedTime > 1747735044193L) {
            System.out.println(elapsedTime + "");
        }

        return lastTime;
    }
}
