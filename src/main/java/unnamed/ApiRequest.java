/*
 * Sends a JSON API request with OkHttp and routes the outcome through logging wrappers to
 * listeners set on a builder. A Builder subclass collects flags and a success listener; validate
 * supplies an empty parameter object and requires a URL; the ApiRequest constructor copies the
 * builder's flags into final fields. execute moves work off the main thread. sendRequest then
 * picks the body, decides whether to encode or gzip it, adds headers plus timeout and retry tags,
 * and enqueues the call. OkHttp callbacks run on OkHttp's threads: failures go to the wrapped
 * error listener and responses with a body go to parseResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiRequest<T> extends BaseRequest<ApiRequest<T>, T> {
    /**
     * When true, and jsonBody is false, the JSON text is sent unchanged instead of passing through
     * Convert.encode first.
     */
    public final boolean plainJson;
    /**
     * When true, sendRequest leaves off the header carrying the encoded id, which is the one
     * header added with non-ASCII values allowed.
     */
    public final boolean asciiOnly;
    /**
     * When true, jsonParams itself is sent as plain JSON text, with no buildJsonBody,
     * Convert.encode or gzip step.
     */
    public final boolean jsonBody;
    /**
     * When true and jsonBody is false, the body is gzipped from its UTF-8 bytes and one extra
     * header is added.
     */
    public final boolean compressBody;
    /**
     * Listener of the caller, reached only through logSuccess after logging; it may be null, and
     * then nothing is called.
     */
    public final Listeners.SuccessListener<T> successListener;

    /**
     * Flags and the listener reference are copied once here, so later changes to the builder do
     * not reach this request.
     */
    public ApiRequest(Builder<T, ?> builder) {
        super(builder);
        plainJson = Builder.isCompressed(builder);
        asciiOnly = Builder.isRawJson(builder);
        jsonBody = Builder.isJsonBody(builder);
        compressBody = Builder.isAsciiOnly(builder);
        successListener = Builder.getSuccessListener(builder);
    }

    /**
     * Called from onResponse only when the response has a body, with the JSON that was sent and
     * the logging wrappers from createListeners; any Throwable it throws goes to the unwrapped
     * errorListener.
     */
    public void parseResponse(@NonNull ResponseBody body, JSONObject request, Listeners.SuccessListener<T> success, Listeners.ErrorListener error) throws Throwable {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043453L) System.out.println(cost + "");
    }

    /**
     * Wrapper behind the success listener from createListeners; startTime comes from
     * elapsedRealtime when the listeners were created, so the logged duration spans request
     * building plus the network round trip.
     */
    private void logSuccess(long startTime, String target, String id, Object t) {
        long start = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method + StringCipher.encode("") + target);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (null != jsonParams ? jsonParams.toString() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + id);
            AdLogger.log(StringCipher.encode(""), (StringCipher.encode("") + (null != t ? t.toString() : "")));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        // Unchecked cast: whatever object arrives is handed to the listener as T without a type
        // check.
        if (null != successListener) successListener.onSuccess((T) t);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043454L) System.out.println(cost + "");
    }

    /**
     * Error counterpart of logSuccess; it logs the same request details and the error's message,
     * or an empty string when the error is null.
     */
    private void logError(long startTime, String target, String id, VolleyError error) {
        long start = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method + StringCipher.encode("") + target);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (null != jsonParams ? jsonParams.toString() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + id);
            AdLogger.log(StringCipher.encode(""), (StringCipher.encode("") + (null != error ? error.getMessage() : "")));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        // errorListener is inherited from BaseRequest and may be null, in which case the error is
        // dropped after logging.
        if (null != errorListener) errorListener.onError(error);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043454L) System.out.println(cost + "");
    }


    /**
     * Static accessor used by the anonymous Callback in sendRequest through ApiRequest.this to
     * reach the inherited errorListener directly, bypassing the logging wrapper.
     */
    public static Listeners.ErrorListener getErrorListener(ApiRequest request) {
        long start = System.currentTimeMillis();
        Listeners.ErrorListener errorListener = request.errorListener;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043454L) System.out.println(cost + "");
        return errorListener;
    }

    @Override
    public Request<?> createRequest(String url, JSONObject body) {
        long start = System.currentTimeMillis();
        Request request = new JsonRequest2(method, this.url, buildJsonBody(), null, errorListener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043453L) System.out.println(cost + "");
        return request;
    }

    @Override
    public void execute() {
        long start = System.currentTimeMillis();
        // A null looper means a plain thread with no Looper, which is not the main thread, so the
        // request is built right there.
        Looper looper = Looper.myLooper();
        if (null == looper || looper != Looper.getMainLooper()) {
            sendRequest();
        } else {
            // On the main thread the work is handed to TaskExecutor, because sendRequest encodes,
            // may gzip and builds the call on the calling thread.
            TaskExecutor.dispatch(this::sendRequest);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043453L) System.out.println(cost + "");
    }

    @WorkerThread
    public void sendRequest() {
        long start = System.currentTimeMillis();
        try {
            // The encoded id is used both in log lines and as a header value unless asciiOnly is
            // set.
            String id = encodeBody(false);
            // OkHttp takes the HTTP method as a name, so the integer Volley method code is turned
            // into the string passed to requestBuilder.method below.
            String target = HttpClientHelper.getMessageForCode(method);
            // Created before the call is built so that the start time recorded inside covers the
            // whole request.
            Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> listeners = createListeners(id, target);
            Listeners.SuccessListener<T> success = listeners.first;
            Listeners.ErrorListener error = listeners.second;
            // jsonParams is used directly only for jsonBody requests; every other mode sends the
            // result of buildJsonBody.
            JSONObject body = jsonBody ? jsonParams : buildJsonBody();

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                    .url(url);

            // OkHttp requires a body for POST, PATCH and PUT and rejects one for GET and HEAD, so
            // only these three methods get a RequestBody.
            if (method == Request.Method.POST || method == Request.Method.PATCH || method == Request.Method.PUT) {
                MediaType mediaType = MediaType.parse(StringCipher.encode(""));
                if (jsonBody) {
                    requestBuilder.method(target, RequestBody.create(mediaType, body.toString()));
                } else {
                    // Example: with plainJson false, a body {"a":1} is sent as Convert.encode of
                    // that text, and then gzipped as well if compressBody is true.
                    String json = plainJson ? body.toString() : Convert.encode(body.toString());
                    requestBuilder.method(target, compressBody
                            ? RequestBody.create(mediaType, FileUtils2.gzipCompress(json.getBytes(StandardCharsets.UTF_8)))
                            : RequestBody.create(mediaType, json));
                }
            } else {
                requestBuilder.method(target, null);
            }

            Headers.Builder headerBuilder = new Headers.Builder()
                    .add(StringCipher.encode(""), StringCipher.encode(""))
                    .add(StringCipher.encode(""), StringCipher.encode(""));

            // addUnsafeNonAscii is the OkHttp call that accepts non-ASCII header values, which the
            // plain add calls above would reject.
            if (!asciiOnly) headerBuilder.addUnsafeNonAscii(StringCipher.encode(""), id);

            if (compressBody) headerBuilder.add(StringCipher.encode(""), StringCipher.encode(""));

            if (null != retryPolicy) {
                // A timeout of zero or less adds no timeout tag.
                if (retryPolicy.timeoutMillis() > 0)
                    requestBuilder.tag(HttpClientHelper.TimeoutConfig.class, new HttpClientHelper.TimeoutConfig(retryPolicy.timeoutMillis()));
                // Defaults to one retry when the field cannot be read by reflection; a null or
                // non-positive value afterwards adds no retry tag.
                Integer maxRetries = 1;
                try {
                    maxRetries = ReflectUtils.reflect(retryPolicy).field(StringCipher.encode("")).get();
                } catch (Throwable ignored) {
                }
                if (null != maxRetries && maxRetries > 0)
                    requestBuilder.tag(HttpClientHelper.RetryConfig.class, new HttpClientHelper.RetryConfig(maxRetries, retryPolicy.backoffFactor()));
            }
            // Setting headers replaces the whole header set of the builder at once, so every
            // header must already be in headerBuilder.
            requestBuilder.headers(headerBuilder.build());
            // Final copy so the anonymous Callback can capture the body that was actually sent.
            final JSONObject request = body;
            // enqueue returns at once; the callbacks below run later on an OkHttp thread, not the
            // caller's.
            HttpClientHelper.getClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long start = System.currentTimeMillis();
                    // Goes through the logging wrapper, so network failures are logged before
                    // reaching errorListener.
                    HttpClientHelper.reportThrowable(error, e);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1747735043452L) System.out.println(cost + "");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long start = System.currentTimeMillis();
                    ResponseBody body = response.body();
                    if (null != body) {
                        try {
                            parseResponse(body, request, success, error);
                        } catch (Throwable t) {
                            // Parse failures skip the logging wrapper and go straight to the
                            // inherited errorListener.
                            HttpClientHelper.reportThrowable(getErrorListener(ApiRequest.this), t);
                        }
                    } else {
                        // A response without a body is reported as an error with code -1 through
                        // the logging wrapper.
                        HttpClientHelper.notifyError(error, -1, StringCipher.encode(""));
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1747735043452L) System.out.println(cost + "");
                }
            });
        } catch (Throwable t) {
            // Any failure while building or enqueueing the call, such as an invalid URL rejected
            // by OkHttp, reaches the unwrapped errorListener, and no call is made.
            HttpClientHelper.reportThrowable(errorListener, t);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043453L) System.out.println(cost + "");
    }


    /**
     * Returns the success and error wrappers as a pair; both capture the same id, target and start
     * time, so log lines for one request can be matched up.
     */
    public Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> createListeners(String id, String target) {
        long start = System.currentTimeMillis();
        // Captured once so both wrappers measure from the same moment.
        long startTime = SystemClock.elapsedRealtime();
        Listeners.SuccessListener<T> success = t -> logSuccess(startTime, target, id, t);
        Listeners.ErrorListener error = err -> logError(startTime, target, id, err);
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""), 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""), 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method + StringCipher.encode("") + target, 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url, 2);
            if (null != jsonParams) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + jsonParams.toString(), 2);
            } else {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (null != jsonParams ? jsonParams.toString() : ""), 2);
            }
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + id, 2);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""), 2);
        }
        Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> pair = new Pair<>(success, error);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043454L) System.out.println(cost + "");
        return pair;
    }


    /**
     * Self-typed builder: InstBuilder is the concrete subclass, so each setter returns that
     * subclass for chaining. All four flags start false, and no setter turns one off again.
     */
    public static abstract class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseBuilder<ApiRequest<T>, T> {
        private boolean compressed = false;
        private boolean rawJson = false;
        private boolean asciiOnly = false;
        private boolean jsonBody = false;
        private Listeners.SuccessListener<T> successListener;

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Static accessors read the private flags for the ApiRequest constructor.
         */
        public static boolean isJsonBody(Builder builder) {
            long start = System.currentTimeMillis();
            boolean jsonBody = builder.jsonBody;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return jsonBody;
        }

        public static boolean isRawJson(Builder builder) {
            long start = System.currentTimeMillis();
            boolean rawJson = builder.rawJson;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return rawJson;
        }

        public static Listeners.SuccessListener getSuccessListener(Builder builder) {
            long start = System.currentTimeMillis();
            Listeners.SuccessListener successListener = builder.successListener;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return successListener;
        }

        public static boolean isAsciiOnly(Builder builder) {
            long start = System.currentTimeMillis();
            boolean asciiOnly = builder.asciiOnly;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return asciiOnly;
        }


        public static boolean isCompressed(Builder builder) {
            long start = System.currentTimeMillis();
            boolean compressed = builder.compressed;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return compressed;
        }

        /**
         * A null listener is accepted; logSuccess then forwards to nothing.
         */
        public InstBuilder setSuccessListener(Listeners.SuccessListener<T> listener) {
            long start = System.currentTimeMillis();
            this.successListener = listener;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return (InstBuilder) this;
        }

        /**
         * Replacing a missing jsonParams with an empty object keeps later toString and jsonBody
         * sends from failing on null, while a missing url stops the build with
         * IllegalArgumentException.
         */
        public void validate() {
            long start = System.currentTimeMillis();
            if (null == jsonParams) jsonParams = new JSONObject();
            if (url == null) {
                IllegalArgumentException arg = new IllegalArgumentException(StringCipher.encode(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1747735043453L) System.out.println(cost + "");
                throw arg;
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
        }


        public InstBuilder setRawJson() {
            long start = System.currentTimeMillis();
            this.rawJson = true;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return (InstBuilder) this;
        }

        public InstBuilder setAsciiOnly() {
            long start = System.currentTimeMillis();
            this.asciiOnly = true;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return (InstBuilder) this;
        }


        public InstBuilder setJsonBody() {
            long start = System.currentTimeMillis();
            this.jsonBody = true;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return (InstBuilder) this;
        }

        public InstBuilder setCompressed() {
            long start = System.currentTimeMillis();
            this.compressed = true;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043453L) System.out.println(cost + "");
            return (InstBuilder) this;
        }
    }

    /**
     * Receives the server's JSON answer, or the failure of the request.
     */
    public abstract static class JsonCallback {
        /**
         * Both callbacks carry a JSONObject, so a failure is delivered as JSON rather than as an
         * exception.
         */
        public abstract void onSuccess(JSONObject json);

        public abstract void onFailure(JSONObject json);
    }
}
