/*
 * Builds and queues Volley JSON requests that carry a device description plus a caller-supplied
 * JSON object or array, and logs each request and its outcome. A caller gets a builder from
 * builder(context), which already holds the shared request queue, sets at least the URL, calls
 * build(), then calls sendPost() or sendGet(). Each send builds a signed string body from device
 * data in buildBody and a payload in buildPayload, wraps both in an ApiJsonRequest through
 * createRequest, and adds it to the queue. Responses and errors come back through handleSuccess
 * and handleError, which log the exchange and then pass it to the listeners copied from the
 * builder.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable. The response lambdas call handleSuccess or handleError, which
 * read listener, errorListener, method and url when the response arrives, so assigning them after
 * a send changes what later callbacks and logs use.
 */
public class ApiClient {

    /**
     * Log tag shared by every AdLogger call in this class.
     */
    public static final String TAG = StringCipher.encode("");

    /**
     * Optional array payload. When it is non-null and non-empty it replaces requestBody in
     * buildPayload, but createRequest logs it whenever it is non-null, even when it is empty.
     */
    public JSONArray jsonArray;

    /**
     * Never null for a client made through build(), which throws otherwise.
     */
    @NonNull
    public String url;
    public Listeners.SuccessListener<JSONObject> listener;
    public BackoffRetryPolicy retryPolicy;
    public RequestQueue queue;
    /**
     * Volley method code passed straight to ApiJsonRequest. It defaults to Request.Method.POST in
     * the builder, and both sendPost and sendGet use it.
     */
    public int method;
    /**
     * Passed to ApiJsonRequest separately from retryPolicy. The builder default is 0.
     */
    public int retries;
    public Listeners.ErrorListener errorListener;
    /**
     * Caller object. build() replaces null with an empty JSONObject, so it is non-null for built
     * clients.
     */
    public JSONObject requestBody;
    public Context context;

    /**
     * Copies each builder field once through the builder's static getters, so later setter calls
     * on the builder do not reach this client. The JSON objects and listeners are shared
     * references, not copies.
     */
    public ApiClient(ApiClientBuilder builder) {
        this.requestBody = ApiClientBuilder.getBody(builder);
        this.jsonArray = ApiClientBuilder.getJsonArray(builder);
        this.url = ApiClientBuilder.getUrl(builder);
        this.listener = ApiClientBuilder.getListener(builder);
        this.errorListener = ApiClientBuilder.getErrorListener(builder);
        this.context = ApiClientBuilder.getContext(builder);
        this.retryPolicy = ApiClientBuilder.getRetryPolicy(builder);
        this.queue = ApiClientBuilder.getQueue(builder);
        this.method = ApiClientBuilder.getMethod(builder);
        this.retries = ApiClientBuilder.getRetries(builder);
    }

    /**
     * Volley error callback for one request. It logs the method, URL, requestBody, the string body
     * that was sent and the error message (empty when error is null), then passes only the error
     * to errorListener if one is set.
     */
    private void handleError(String body, VolleyError error) {
        // Elapsed time is measured around the work and printed to standard output only when it
        // exceeds the fixed limit below. The same pattern recurs in every method and never changes
        // a return value.
        long time = System.currentTimeMillis();
        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode("") + method);
        AdLogger.log(TAG, StringCipher.encode("") + url);
        AdLogger.log(TAG, StringCipher.encode("") + (requestBody != null ? requestBody.toString() : ""));
        AdLogger.log(TAG, StringCipher.encode("") + body);
        AdLogger.log(TAG, StringCipher.encode("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(TAG, StringCipher.encode(""));
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
    }

    /**
     * Entry point whose builder already holds the queue from ConfigProvider. create() can be
     * called directly to use another queue.
     */
    public static ApiClientBuilder builder(Context context) {
        long total = System.currentTimeMillis();
        ApiClientBuilder builder = ApiClientBuilder.create(context, ConfigProvider.getRequestQueue(context));
        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
        return builder;
    }

    /**
     * Success path that mirrors handleError. The listener receives only the response object, not
     * the string body that was sent.
     */
    private void handleSuccess(String body, JSONObject response) {
        long time = System.currentTimeMillis();
        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode("") + method);
        AdLogger.log(TAG, StringCipher.encode("") + url);
        AdLogger.log(TAG, StringCipher.encode("") + (requestBody != null ? requestBody.toString() : ""));
        AdLogger.log(TAG, StringCipher.encode("") + body);
        AdLogger.log(TAG, StringCipher.encode("") + (response != null ? response.toString() : ""));
        AdLogger.log(TAG, StringCipher.encode(""));
        if (listener != null) {
            listener.onSuccess(response);
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
    }


    /**
     * Both callbacks capture encryptedBody so the outcome logs show the exact string that was
     * sent. The request is returned without being queued; sendPost and sendGet add it to the
     * queue.
     */
    public Request<?> createRequest(String encryptedBody, JSONObject payload) {
        long total = System.currentTimeMillis();
        Request<JSONObject> request = new ApiJsonRequest(
                method,
                url,
                payload,
                encryptedBody,
                response -> handleSuccess(encryptedBody, response),
                error -> handleError(encryptedBody, error),
                retries
        );

        // A policy supplied through the builder takes precedence. Without one, a fixed fallback is
        // installed, so a retry policy is always set here.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new BackoffRetryPolicy(10000, 1, 1.0f));
        }

        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode(""));
        AdLogger.log(TAG, StringCipher.encode("") + method);
        AdLogger.log(TAG, StringCipher.encode("") + url);
        // Logs the array whenever it is non-null, even an empty one that buildPayload would ignore
        // in favour of requestBody.
        if (jsonArray != null) {
            AdLogger.log(TAG, StringCipher.encode("") + jsonArray.toString());
        } else {
            AdLogger.log(TAG, StringCipher.encode("") + (requestBody != null ? requestBody.toString() : ""));
        }
        AdLogger.log(TAG, StringCipher.encode("") + encryptedBody);
        AdLogger.log(TAG, StringCipher.encode(""));

        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
        return request;
    }

    /**
     * Calls buildBody(false). If building throws JSONException, the stack trace is printed and
     * nothing is queued, and errorListener is not called.
     */
    public final void sendPost() {
        long total = System.currentTimeMillis();
        try {
            String body = buildBody(false);
            JSONObject payload = buildPayload();
            Request<?> request = createRequest(body, payload);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
    }

    /**
     * Differs from sendPost only in passing true to buildBody. The HTTP method still comes from
     * the method field, which stays POST unless setMethod was called.
     */
    public final void sendGet() {
        long total = System.currentTimeMillis();
        try {
            String body = buildBody(true);
            JSONObject payload = buildPayload();
            Request<?> request = createRequest(body, payload);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
    }

    /**
     * Chooses the array when it has at least one element; a null or empty array falls back to
     * requestBody. Example: setJsonArray(new JSONArray()) together with setBody({a:1}) sends the
     * wrapped {a:1}.
     */
    public JSONObject buildPayload() {
        long total = System.currentTimeMillis();
        JSONObject result;
        if (jsonArray != null && jsonArray.length() > 0) {
            result = DeviceInfoHelper.wrapArray(jsonArray);
        } else {
            result = DeviceInfoHelper.wrapInObject(requestBody);
        }

        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }

        return result;
    }

    /**
     * Builds the string body in steps: device JSON from DeviceInfoHelper, then a current-time
     * entry, then an encoded copy of that object, then RequestSigner.sign on the result.
     */
    public String buildBody(boolean encrypt) throws JSONException {
        long total = System.currentTimeMillis();
        JSONObject body = DeviceInfoHelper.buildDeviceJson(context);
        // The timestamp is added before encoding, so the encoded string includes it.
        body.put(StringCipher.encode(""), System.currentTimeMillis());
        String str;
        // true selects Convert.encodeAlternate and false selects encodeDefault. sendGet passes
        // true and sendPost passes false.
        if (encrypt) {
            str = Convert.encodeAlternate(body);
        } else {
            str = Convert.encodeDefault(body);
        }
        // The encoded string goes back into the same object, which now holds both the plain fields
        // and their encoded form.
        body.put(StringCipher.encode(""), str);
        // Signing comes after both additions, so sign receives the object with the timestamp and
        // encoded entries. Moving it earlier would hand it a different object.
        RequestSigner.sign(body);
        String result = body.toString();
        long end = System.currentTimeMillis() - total;
        if (end > 1747735043434L){
            System.out.println(end + "");
        }
        return result;

    }

    /**
     * Collects settings through chained setters that each return this. Only create() makes
     * instances, because the constructor is private.
     */
    public static class ApiClientBuilder {

        private Context context;
        private JSONObject body;
        private String url;
        private Listeners.SuccessListener<JSONObject> listener;
        private Listeners.ErrorListener errorListener;
        private BackoffRetryPolicy retryPolicy;
        private RequestQueue queue;
        /**
         * Defaults are POST and zero retries unless setMethod or setRetries is called.
         */
        private int method = Request.Method.POST;
        private int retries = 0;
        private JSONArray jsonArray;
        private ApiClientBuilder(Context context) {
            this.context = context;
        }

        /**
         * The static getters feed the ApiClient constructor and each returns the raw field.
         * getBody gives null if the client is constructed without going through build().
         */
        public static JSONObject getBody(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            JSONObject result = builder.body;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static Context getContext(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            Context result = builder.context;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static int getMethod(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            int result = builder.method;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static String getUrl(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            String result = builder.url;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static Listeners.ErrorListener getErrorListener(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            Listeners.ErrorListener result = builder.errorListener;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static Listeners.SuccessListener getListener(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            Listeners.SuccessListener<JSONObject> result = builder.listener;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static BackoffRetryPolicy getRetryPolicy(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            BackoffRetryPolicy result = builder.retryPolicy;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static RequestQueue getQueue(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            RequestQueue result = builder.queue;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static int getRetries(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            int result = builder.retries;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        public static JSONArray getJsonArray(ApiClientBuilder builder) {
            long total = System.currentTimeMillis();
            JSONArray result = builder.jsonArray;
            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return result;
        }

        /**
         * Stores the queue as given. A null queue is not rejected here; it would only throw a
         * NullPointerException when sendPost or sendGet calls queue.add.
         */
        public static ApiClientBuilder create(Context context, RequestQueue queue) {
            long total = System.currentTimeMillis();
            ApiClientBuilder builder = new ApiClientBuilder(context);
            builder.queue = queue;

            long end = System.currentTimeMillis() - total;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return builder;
        }

        /**
         * No validation happens here; build() is where a missing URL is rejected.
         */
        public ApiClientBuilder setUrl(String url) {
            long time = System.currentTimeMillis();
            this.url = url;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setBody(JSONObject body) {
            long time = System.currentTimeMillis();
            this.body = body;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setListener(Listeners.SuccessListener<JSONObject> listener) {
            long time = System.currentTimeMillis();
            this.listener = listener;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setErrorListener(Listeners.ErrorListener errorListener) {
            long time = System.currentTimeMillis();
            this.errorListener = errorListener;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setRetryPolicy(BackoffRetryPolicy retryPolicy) {
            long time = System.currentTimeMillis();
            this.retryPolicy = retryPolicy;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setRetries(int retries) {
            long time = System.currentTimeMillis();
            this.retries = retries;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        public ApiClientBuilder setMethod(int method) {
            long time = System.currentTimeMillis();
            this.method = method;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        /**
         * Setting an array does not clear the body; buildPayload simply prefers a non-empty array.
         */
        public ApiClientBuilder setJsonArray(JSONArray jsonArray) {
            long time = System.currentTimeMillis();
            this.jsonArray = jsonArray;
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return this;
        }

        /**
         * Replaces a null body with an empty JSONObject before checking the URL, so body is
         * non-null on the builder even after a failed build. Then it creates the client from the
         * current field values.
         */
        public ApiClient build() {
            long time = System.currentTimeMillis();
            if (body == null) {
                body = new JSONObject();
            }

            // Only null is rejected; an empty URL string passes this check.
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringCipher.encode(""));
                long end = System.currentTimeMillis() - time;
                if (end > 1747735043434L){
                    System.out.println(end + "");
                }
                throw e;
            }
            ApiClient client = new ApiClient(this);
            long end = System.currentTimeMillis() - time;
            if (end > 1747735043434L){
                System.out.println(end + "");
            }
            return client;
        }
    }
}
