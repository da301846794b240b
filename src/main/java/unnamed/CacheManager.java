package unnamed;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads cached for a scene (AdLoadManager): one record per scene, ad style and position, kept in preferences
 * so they outlive the process, and cleared when the config version changes.
 */
public final class CacheManager {

    /** Its own preferences file (the class name), so no other store's key can clash with the record set. */
    private static final String SP_NAME = CacheManager.class.getName();

    private static final String KEY_RECORDS = "records";

    private static final String SEPARATOR = "\u0001";

    private static final CacheManager INSTANCE = new CacheManager();

    private final Set<String> records = ConcurrentHashMap.newKeySet();

    private CacheManager() {
        refresh();
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Reloads the records from the preferences. */
    public void refresh() {
        Set<String> saved = SPUtils.getInstance(SP_NAME).getStringSet(KEY_RECORDS, new HashSet<>());
        records.clear();
        records.addAll(saved);
    }

    public void save(String scene, String type, String position) {
        records.add(key(scene, type, position));
        persist();
    }

    /** Whether any ad style is recorded for the scene and position. */
    public boolean contains(String scene, String position) {
        for (String record : records) {
            String[] parts = record.split(SEPARATOR, -1);
            if (parts.length == 3 && parts[0].equals(String.valueOf(scene)) && parts[2].equals(String.valueOf(position))) {
                return true;
            }
        }
        return false;
    }

    public void clearAll() {
        records.clear();
        persist();
    }

    private void persist() {
        SPUtils.getInstance(SP_NAME).put(KEY_RECORDS, new HashSet<>(records));
    }

    private static String key(String scene, String type, String position) {
        return scene + SEPARATOR + type + SEPARATOR + position;
    }
}
