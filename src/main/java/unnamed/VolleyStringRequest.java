package unnamed;

import com.android.volley.toolbox.StringRequest;

/** Volley's text request with the SDK's listeners. */
public class VolleyStringRequest extends StringRequest {
    public VolleyStringRequest(int method, String url,
                               Listeners.SuccessListener<String> listener, Listeners.ErrorListener errorListener) {
        super(method, url,
                response -> {
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    if (errorListener != null) errorListener.onError(error);
                });
    }
}
