package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Volley's JSON request with the SDK's listeners. */
public class JsonRequest2 extends JsonObjectRequest {
    public JsonRequest2(int method, String url, JSONObject body,
                        Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        super(method, url, body,
                response -> {
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    if (errorListener != null) errorListener.onError(error);
                });
    }
}
