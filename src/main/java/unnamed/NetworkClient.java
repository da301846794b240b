package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The event server's client used by {@link EventReporter4}: posts events and JSON bodies. */
public class NetworkClient extends BaseApi {

    public NetworkClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    /** Uploads one event: its name and its data. */
    public void upload(String name, JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), name);
            params.put(StringCipher.encode(""), data);
        } catch (JSONException ignored) {
            return;
        }
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(params)
                .retry(1)
                .build();
        request.execute();
    }

    /** Posts a JSON body; the answer goes to the listeners. */
    public void postJson(JSONObject body, Listeners.SuccessListener successListener, Listeners.ErrorListener errorListener) {
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(body)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();
    }
}
