/*
 * Interface for receiving a JSONObject result through a single method.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject responseJson);
}
