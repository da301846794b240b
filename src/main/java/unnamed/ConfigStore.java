/*
 * Persists one JSON configuration object as a single string entry in a FlagStore and parses it
 * back. saveConfig stores object.toString(). loadConfig returns an empty JSONObject when nothing
 * is stored, or null when the stored text is not valid JSON, so callers must handle both results.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置存取
 */
public class ConfigStore {
    private final FlagStore preferences = new FlagStore(AppFacade.getApplication(),
            StringCipher.encode(""));

    public void saveConfig(JSONObject object) {
        long beginTime = System.currentTimeMillis();
        preferences.putString(StringCipher.encode(""), object.toString());
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1747735044194L) {
            System.out.println(l + "");
        }
    }

    public JSONObject loadConfig() {
        long beginTime = System.currentTimeMillis();
        String content = preferences.getString(StringCipher.encode(""));
        JSONObject object;
        if (TextUtils.isEmpty(content)) {
            object = new JSONObject();
        } else {
            try {
                object = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                // Null, not an empty object, is what signals unparseable stored data.
                object = null;
            }
        }
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1747735044194L) {
            System.out.println(l + "");
        }
        return object;
    }

}
