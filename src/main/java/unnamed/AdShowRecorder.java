package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the shows of each ad tag and keeps the source it was last shown from. */
public final class AdShowRecorder {

    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    private static final Map<String, String> LAST_SOURCE = new ConcurrentHashMap<>();

    private AdShowRecorder() {
    }

    public static void recordShow(String adTag, String source) {
        if (adTag == null) {
            return;
        }
        COUNTS.computeIfAbsent(adTag, k -> new AtomicInteger()).incrementAndGet();
        if (source != null) {
            LAST_SOURCE.put(adTag, source);
        }
    }

    public static int getShowCount(String adTag) {
        AtomicInteger count = adTag == null ? null : COUNTS.get(adTag);
        return count == null ? 0 : count.get();
    }

    public static String getLastSource(String adTag) {
        return adTag == null ? null : LAST_SOURCE.get(adTag);
    }
}
