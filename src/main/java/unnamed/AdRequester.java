package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the SDK's statistics events to its server. */
public class AdRequester extends BaseApi {
    /** Timeout and retries of a report that must reach the server. */
    private static final int RETRY_TIMEOUT_MS = 30000;
    private static final int RETRY_COUNT = 3;

    public AdRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    public void sendEvent(JSONObject content, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        send(content, successListener, errorListener, null);
    }

    /** Sends {@code data} as the event {@code eventName}. */
    public void sendNamedEvent(String eventName, JSONObject data, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject content = new JSONObject();
        try {
            content.put(StringCipher.encode(""), eventName);
            content.put(StringCipher.encode(""), data);
        } catch (JSONException ignored) {
            // a field that cannot be written is left out
        }
        send(content, successListener, errorListener, null);
    }

    public void sendEventWithRetry(JSONObject content, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        send(content, successListener, errorListener, new RetryPolicy3(RETRY_TIMEOUT_MS, RETRY_COUNT, 1.0f));
    }

    private void send(JSONObject content, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener, RetryPolicy3 policy) {
        JsonRequestBuilder builder = newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(content)
                .onSuccess(successListener)
                .onError(errorListener);
        if (policy != null) {
            builder.retryPolicy(policy);
        } else {
            builder.retry(1);
        }
        ((ApiRequest) builder.build()).execute();
    }
}
