package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Builds the SDK's JSON requests ({@link ApiRequest} answering a JSONObject): address, JSON parameters, HTTP method,
 * the caller's listeners and retries. The SDK's classes set these under several names; each name sets the same field.
 */
public class JsonRequestBuilder extends ApiRequest.Builder<JSONObject, JsonRequestBuilder> {
    /** Timeout of a request whose caller only gives the number of retries. */
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    public JsonRequestBuilder(Context context) {
        super(context, ConfigProvider.getRequestQueue(context));
    }

    public JsonRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public JsonRequestBuilder setUrl(String url) {
        return url(url);
    }

    public JsonRequestBuilder withPath(String url) {
        return url(url);
    }

    /** The address given as a string (the JSON form of setBody sets the parameters). */
    public JsonRequestBuilder setBody(String url) {
        return url(url);
    }

    public JsonRequestBuilder body(JSONObject params) {
        this.jsonParams = params;
        return this;
    }

    public JsonRequestBuilder setBody(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder params(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder setParams(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder withParams(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder json(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder setJson(JSONObject params) {
        return body(params);
    }

    public JsonRequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    public JsonRequestBuilder setMethod(int method) {
        return method(method);
    }

    public JsonRequestBuilder successListener(Listeners.SuccessListener<JSONObject> listener) {
        return setSuccessListener(listener);
    }

    public JsonRequestBuilder onSuccess(Listeners.SuccessListener<JSONObject> listener) {
        return setSuccessListener(listener);
    }

    public JsonRequestBuilder success(Listeners.SuccessListener<JSONObject> listener) {
        return setSuccessListener(listener);
    }

    public JsonRequestBuilder errorListener(Listeners.ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public JsonRequestBuilder setErrorListener(Listeners.ErrorListener listener) {
        return errorListener(listener);
    }

    public JsonRequestBuilder onError(Listeners.ErrorListener listener) {
        return errorListener(listener);
    }

    public JsonRequestBuilder fail(Listeners.ErrorListener listener) {
        return errorListener(listener);
    }

    public JsonRequestBuilder retryPolicy(RetryPolicy3 policy) {
        this.retryPolicy = policy;
        return this;
    }

    public JsonRequestBuilder setRetryPolicy(RetryPolicy3 policy) {
        return retryPolicy(policy);
    }

    /** Retries {@code count} times with the default timeout, unless a retry policy was set. */
    public JsonRequestBuilder setRetryCount(int count) {
        if (retryPolicy == null) {
            retryPolicy = new RetryPolicy3(DEFAULT_TIMEOUT_MS, count, 1.0f);
        }
        return this;
    }

    public JsonRequestBuilder retry(int count) {
        return setRetryCount(count);
    }

    public JsonRequestBuilder setRetry(int count) {
        return setRetryCount(count);
    }

    public JsonRequestBuilder withRetry(int count) {
        return setRetryCount(count);
    }

    public JsonRequestBuilder setRetries(int count) {
        return setRetryCount(count);
    }

    /** Whether the body is sent encrypted (the default) or as plain JSON. */
    public JsonRequestBuilder encrypted(boolean encrypted) {
        return encrypted ? this : setCompressed();
    }

    @Override
    public BaseRequest build() {
        validate();
        return new JsonResponseRequest(this);
    }
}
