/*
 * Wraps an ApiClient so that one successful JSON call fans out to two callbacks supplied through a
 * nested builder. The builder forwards transport settings (method, URL, body, retries, retry
 * policy, error listener) to an ApiClient.ApiClientBuilder and keeps the two JSON callbacks
 * itself. createRequest builds an ApiJsonRequest whose Volley results are routed through
 * handleSuccess and handleError. buildPayload records each payload it returns in lastResponse, and
 * the success path later hands that value to the builder's success callback, so a payload must be
 * built before a response arrives for that callback to get a non-null value.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheJsonRequest extends ApiClient {

    /**
     * Holds the builder's error callback; getErrorListener returns it, and the success path passes
     * it the server response.
     */
    private final Listeners.SuccessListener<JSONObject> successListener;
    /**
     * Holds the builder's success callback; getSuccessListener returns it, and the success path
     * passes it lastResponse.
     */
    private final Listeners.SuccessListener<JSONObject> errorListener2;
    /**
     * Last value returned by buildPayload, null until buildPayload has run; each call overwrites
     * it, so only the most recent payload is kept.
     */
    private JSONObject lastResponse;

    public CacheJsonRequest(CacheJsonRequestBuilder builder) {
        // Passes the wrapped ApiClientBuilder, on which the forwarding setters stored method, URL,
        // body and retry settings, to the ApiClient constructor.
        super(CacheJsonRequestBuilder.getRequestQueue(builder));
        // The two assignments cross over: successListener takes the builder's errorCallback and
        // errorListener2 takes its successCallback.
        this.successListener = CacheJsonRequestBuilder.getErrorCallback(builder);
        this.errorListener2 = CacheJsonRequestBuilder.getSuccessCallback(builder);

        // Hands the last built payload to one callback and the response to the other
        listener  = new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject arg) {
                // getSuccessListener returns errorListener2, the builder's success callback, so
                // that callback receives the stored payload rather than the response; a null
                // callback is skipped.
                if(getSuccessListener(CacheJsonRequest.this)!=null)
                getSuccessListener(CacheJsonRequest.this).onSuccess(getLastResponse(CacheJsonRequest.this));
                // getErrorListener returns successListener, the builder's error callback, which
                // receives the response object arg; it is not called on failures.
                if(getErrorListener(CacheJsonRequest.this) != null)
                    getErrorListener(CacheJsonRequest.this).onSuccess(arg);
            }
        };
    }

    /**
     * Failure path from Volley: when logging is on it writes request details (method, URL, body,
     * id, error message), then calls the inherited ErrorListener set through setErrorListener, not
     * either JSON callback. A null body or error is logged as an empty string.
     */
    private void handleError(String requestId, VolleyError error) {
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestId);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Success path from Volley: logs the same details plus the response when logging is enabled,
     * then hands the response to the inherited listener, which the constructor set to the
     * two-callback dispatcher.
     */
    private void handleSuccess(String requestId, JSONObject response) {
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestId);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public Request<?> createRequest(String id, JSONObject payload) {
        Request<JSONObject> request = new ApiJsonRequest(
                method,
                url,
                payload,
                id,
                response -> handleSuccess(id, response),
                error -> handleError(id, error),
                retries
        );

        // A retry policy set on the builder wins; otherwise a new RetryPolicy is built from 30000,
        // 0 and 1.0F, so every returned request carries a policy.
        if(retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicy(
                    30000,
                    0,
                    1.0F
            ));
        }

        // This log block runs without the AdLogger.isEnabled() check used in handleSuccess and
        // handleError.
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // Only the logged body depends on jsonArray: when one was set it is logged instead of
        // requestBody, while the request itself was built from the payload argument.
        if (jsonArray != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + jsonArray.toString());
        } else {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
        }
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + id);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        return request;
    }

    @Override
    public JSONObject buildPayload() {
        return lastResponse = super.buildPayload();
    }

    /**
     * Fluent builder: transport settings go straight to the wrapped ApiClientBuilder, while the
     * two JSON callbacks stay here until the CacheJsonRequest constructor reads them. Each setter
     * returns this for chaining.
     */
    public static class CacheJsonRequestBuilder {

        private final ApiClient.ApiClientBuilder requestQueue;
        private Listeners.SuccessListener<JSONObject> errorCallback;
        private Listeners.SuccessListener<JSONObject> successCallback;

        public CacheJsonRequestBuilder(Context context) {
            requestQueue = ApiClient.builder(context);
        }

        public CacheJsonRequestBuilder setMethod(int method) {
            requestQueue.setMethod(method);
            return this;
        }

        /**
         * Stored here, not forwarded; after a response arrives, the built request calls it with
         * the payload from the latest buildPayload call.
         */
        public CacheJsonRequestBuilder setSuccessCallback(Listeners.SuccessListener<JSONObject> successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        /**
         * Stored here, not forwarded; on success the built request calls it with the server
         * response, while failures go to the listener given to setErrorListener.
         */
        public CacheJsonRequestBuilder setErrorCallback(Listeners.SuccessListener<JSONObject> errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public CacheJsonRequestBuilder setErrorListener(Listeners.ErrorListener listener) {
            requestQueue.setErrorListener(listener);
            return this;
        }

        public CacheJsonRequestBuilder setRetries(int retries) {
            requestQueue.setRetries(retries);
            return this;
        }

        public CacheJsonRequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
            requestQueue.setRetryPolicy(retryPolicy);
            return this;
        }

        public CacheJsonRequestBuilder setUrl(String url) {
            requestQueue.setUrl(url);
            return this;
        }

        public CacheJsonRequestBuilder setBody(JSONObject body) {
            requestQueue.setBody(body);
            return this;
        }
        /**
         * Forwarded to the wrapped builder; within this class the array only changes what
         * createRequest logs.
         */
        public CacheJsonRequestBuilder setJsonArray(JSONArray body) {
            requestQueue.setJsonArray(body);
            return this;
        }

        public CacheJsonRequest build() {
            return new CacheJsonRequest(this);
        }

        public static ApiClient.ApiClientBuilder getRequestQueue(CacheJsonRequestBuilder cacheJsonRequestBuilder) {
            return cacheJsonRequestBuilder.requestQueue;
        }

        public static Listeners.SuccessListener<JSONObject> getSuccessCallback(CacheJsonRequestBuilder cacheJsonRequestBuilder) {
            return cacheJsonRequestBuilder.successCallback;
        }

        public static Listeners.SuccessListener<JSONObject> getErrorCallback(CacheJsonRequestBuilder cacheJsonRequestBuilder) {
            return cacheJsonRequestBuilder.errorCallback;
        }
    }

    public static Listeners.SuccessListener<JSONObject> getSuccessListener(CacheJsonRequest cacheJsonRequest) {
        return cacheJsonRequest.errorListener2;
    }

    public static Listeners.SuccessListener<JSONObject> getErrorListener(CacheJsonRequest cacheJsonRequest) {
        return cacheJsonRequest.successListener;
    }

    /**
     * Returns null if buildPayload has not yet been called on this instance.
     */
    public static JSONObject getLastResponse(CacheJsonRequest cacheJsonRequest) {
        return cacheJsonRequest.lastResponse;
    }
}
