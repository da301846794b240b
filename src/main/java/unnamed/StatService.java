package unnamed;

import org.json.JSONObject;

/** Sends a statistics event with its properties. */
public interface StatService {
    void trackEvent(String eventName, JSONObject properties);
}
