/*
 * Keeps the last wall-clock time recorded for each string key, in a concurrent map shared through
 * a lazily created singleton. recordTime overwrites the entry with the current milliseconds.
 * getTime returns 0 for a null key or a key never recorded.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimestampStore {

    /**
     * The volatile modifier is required for the double-checked locking in getInstance.
     */
    private static volatile TimestampStore instance;
    private Map<String, Long> timestamps;

    public static TimestampStore getInstance() {
        if (instance == null) {
            synchronized (TimestampStore.class) {
                if (instance == null) {
                    instance = new TimestampStore();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so separate instances with their own maps can also exist.
     */
    public TimestampStore() {
        timestamps = new ConcurrentHashMap<>();
    }

    public void recordTime(String key) {
        if (key == null)
            return;
        timestamps.put(key, System.currentTimeMillis());
    }

    public long getTime(String key) {
        if (key == null)
            return 0;
        Long ts = timestamps.get(key);
        return ts != null ? ts : 0L;
    }

}
