package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom tags all ad managers share ({@link AdManager2#getLock()}): values set under a key (flags, counts,
 * notes), sent along with the config requests ({@link AdManager2.TimedAdFacade#getStatsMap()} and
 * {@link AdManager2.TimedAdFacade#loadFromJson(JSONObject)}).
 */
public final class AdStateStore {

    private final Map<String, String> tags = new ConcurrentHashMap<>();

    public void put(String key, boolean value) {
        record(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        record(key, String.valueOf(value));
    }

    public void record(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    public void clear(String key) {
        if (key != null) {
            tags.remove(key);
        }
    }

    /** A copy of the tags set now. */
    public Map<String, String> snapshot() {
        return new HashMap<>(tags);
    }

    /** Writes the tags into a request's JSON body. */
    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Map.Entry<String, String> e : tags.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
    }

    /** Whether any tag is set (only then the requests carry them). */
    public boolean checkState() {
        return !tags.isEmpty();
    }
}
