package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** The statistics session of this process run, and the sequence numbers handed to the SDK's loaders. */
public final class ConfigUtil {
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private ConfigUtil() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /** The next sequence number; each call hands out a new one. */
    public static int getDefaultSequence() {
        return SEQUENCE.incrementAndGet();
    }
}
