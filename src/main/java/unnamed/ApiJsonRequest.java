package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON request of {@link ApiClient}: the JSON body, the signed device head as a header, the SDK's
 * listeners, and {@code retries} retries (the caller may set its own retry policy afterwards).
 */
public class ApiJsonRequest extends JsonObjectRequest {
    private final String head;

    public ApiJsonRequest(int method, String url, JSONObject body, String head,
                          Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener, int retries) {
        super(method, url, body,
                response -> {
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    if (errorListener != null) errorListener.onError(error);
                });
        this.head = head;
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (head != null) headers.put(StringCipher.encode(""), head);
        return headers;
    }
}
