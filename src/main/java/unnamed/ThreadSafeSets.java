package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide sets of the ad position types and positions already requested (first-request flags of the config request). */
public final class ThreadSafeSets {

    private static final Set<Integer> ints = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Set<String> strings = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private ThreadSafeSets() {
    }

    public static boolean containsInt(int value) {
        return ints.contains(value);
    }

    public static void addInt(int value) {
        ints.add(value);
    }

    public static boolean containsString(String value) {
        return value != null && strings.contains(value);
    }

    public static void addString(String value) {
        if (value != null) {
            strings.add(value);
        }
    }
}
