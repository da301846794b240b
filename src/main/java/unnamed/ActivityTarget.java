package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** A receiver of the SDK's configuration events, named by the host app's config. */
public interface ActivityTarget {
    void onConfigEvent(Context context, String key, JSONObject json);
}
