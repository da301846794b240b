package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Log level registered per log tag by the ad classes (their static blocks); tags not registered log at level 0. */
public final class LogLevels {

    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    private LogLevels() {
    }

    public static void setLevel(String tag, int level) {
        if (tag != null) {
            LEVELS.put(tag, level);
        }
    }

    public static int getLevel(String tag) {
        Integer level = tag == null ? null : LEVELS.get(tag);
        return level == null ? 0 : level;
    }
}
