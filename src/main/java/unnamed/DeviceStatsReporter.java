package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the SDK's server for the user's configuration, reporting the device with the request. */
public class DeviceStatsReporter extends BaseApi {

    public DeviceStatsReporter(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    /**
     * Requests the configuration; {@code refresh} asks the server for a fresh one instead of its cached answer.
     */
    public void report(boolean refresh, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), refresh);
        } catch (JSONException ignored) {
            // the flag is left out
        }
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(params)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();
    }
}
