package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The recharge calls of the SDK's server: fetching the recharge state of a request, and submitting it with a token. */
public class SyncChainStrategy extends BaseApi {

    public SyncChainStrategy(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    public void fetch(String request, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), request);
        } catch (JSONException ignored) {
            // the field is left out
        }
        send(StringCipher.encode(""), params, successListener, errorListener);
    }

    public void submit(String request, String token, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), request);
            params.put(StringCipher.encode(""), token);
        } catch (JSONException ignored) {
            // a field that cannot be written is left out
        }
        send(StringCipher.encode(""), params, successListener, errorListener);
    }

    private void send(String function, JSONObject params, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(function))
                .body(params)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();
    }
}
