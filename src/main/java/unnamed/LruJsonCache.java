package unnamed;

import android.util.LruCache;

import org.json.JSONObject;

/** Keeps the last converted JSON objects by their source text, so the same answer is parsed once. */
public class LruJsonCache implements ResultMapper<JSONObject> {
    private final LruCache<String, JSONObject> cache;

    public LruJsonCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    @Override
    public JSONObject mapResult(Object data, ValueResolver<JSONObject> resolver) {
        if (data == null) return null;
        String key = String.valueOf(data);
        JSONObject cached = cache.get(key);
        if (cached != null) return cached;
        try {
            JSONObject result = resolver.convert(data, JSONObject.class);
            if (result != null) cache.put(key, result);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
