package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the SDK's server for the event configuration of an ad placement. */
public class EventStore extends BaseApi {

    public EventStore(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    public void fetchConfig(int acquireMode, String id, String placement, String adId, String salt,
                            Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), acquireMode);
            params.put(StringCipher.encode(""), id);
            params.put(StringCipher.encode(""), placement);
            params.put(StringCipher.encode(""), adId);
            params.put(StringCipher.encode(""), salt);
        } catch (JSONException ignored) {
            // a field that cannot be written is left out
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
