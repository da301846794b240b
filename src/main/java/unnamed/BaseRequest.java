package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.guang.convert.Convert;

/**
 * Base of the SDK's requests: {@code R} is the request class, {@code T} the type of its answer.
 * A request carries its HTTP method (Volley's {@link Request.Method}), address, JSON parameters, the caller's
 * listeners and its retry policy, all set on its {@link BaseBuilder}; {@link #execute()} sends it.
 * Also holds {@link JsonCallback}, the callback of the launch-time calls of {@link RequestHelper}.
 */
public abstract class BaseRequest<R, T> {
    public final Context context;
    public final RequestQueue requestQueue;
    public final int method;
    public final String url;
    public JSONObject jsonParams;
    public Listeners.SuccessListener<T> successListener;
    public Listeners.ErrorListener errorListener;
    public RetryPolicy3 retryPolicy;
    /** How often this request has been sent. */
    public int attempts;
    /** Whether the server's answer comes encrypted (the SDK's request bodies are). */
    public boolean shouldEncrypt = true;

    @SuppressWarnings("unchecked")
    public BaseRequest(BaseBuilder<R, T> builder) {
        context = builder.context;
        requestQueue = builder.requestQueue;
        method = builder.method;
        url = builder.url;
        jsonParams = builder.jsonParams;
        successListener = builder.successListener;
        errorListener = builder.errorListener;
        retryPolicy = builder.retryPolicy;
    }

    /** The Volley request that carries this request, {@code authToken} being the signed device head. */
    public abstract Request<?> createRequest(String authToken, JSONObject jsonParams);

    /** Sends the request on the builder's queue; a request that cannot be built fails to the error listener. */
    public void execute() {
        try {
            requestQueue.add(createRequest(encodeBody(false), jsonParams));
        } catch (Throwable t) {
            HttpClientHelper.reportThrowable(errorListener, t);
        }
    }

    /** The parameters with the device head the server expects around them. */
    public JSONObject buildJsonBody() {
        JSONObject params = jsonParams != null ? jsonParams : new JSONObject();
        return DeviceInfoHelper.buildPayload(params, context);
    }

    /** The signed device head of the request (see {@link ApiClient#buildBody}), {@code encrypt} choosing the signature form. */
    public String encodeBody(boolean encrypt) throws JSONException {
        JSONObject head = DeviceInfoHelper.buildDeviceJson(context);
        head.put(StringCipher.encode(""), System.currentTimeMillis());
        head.put(StringCipher.encode(""), encrypt ? Convert.encodeAlternate(head) : Convert.encodeDefault(head));
        return head.toString();
    }

    /**
     * The server's JSON answer goes to {@link #onSuccess}; a failed request to {@link #onFail},
     * which passes it on to {@link #onFailure} for callers that override that name.
     */
    public abstract static class JsonCallback {
        public abstract void onSuccess(JSONObject json);

        public void onFail(JSONObject json) {
            onFailure(json);
        }

        public void onFailure(JSONObject json) {
        }
    }

    /**
     * Builds a request that will be sent on {@code requestQueue}.
     */
    public abstract static class BaseBuilder<R, T> {
        public final Context context;
        public final RequestQueue requestQueue;
        public int method = Request.Method.POST;
        public String url;
        public JSONObject jsonParams;
        public Listeners.SuccessListener<T> successListener;
        public Listeners.ErrorListener errorListener;
        public RetryPolicy3 retryPolicy;

        public BaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public abstract BaseRequest build();
    }
}
