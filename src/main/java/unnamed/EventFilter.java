package unnamed;

import org.json.JSONObject;

/** Decides whether a statistics event is left out (true) instead of being reported. */
public interface EventFilter {
    boolean shouldFilter(String eventName, JSONObject eventProps);
}
