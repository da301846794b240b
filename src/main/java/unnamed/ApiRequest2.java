/*
 * Builds and sends JSON API calls over Volley: ApiRequest2 gathers the settings held in its
 * Builder, and createRequest wraps them in a JsonApiRequest whose results come back through
 * reportResponse or reportError. The request body is always passed through Convert.encrypt, and
 * when shouldEncrypt is set the response bytes are passed through Convert.decrypt, falling back to
 * the raw text. A response string passes through deliverResponse and handleResponse, is parsed off
 * the delivering thread by parseBody on TaskExecutor, and its outcome is posted back through
 * TaskExecutor2. Every result that gets past the checks ends in super.deliverResponse or
 * deliverError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the request settings inherited from BaseRequest (method, url, jsonParams, shouldEncrypt,
 * retryPolicy, listeners) and turns them into a Volley request in createRequest.
 */
public final class ApiRequest2 extends BaseRequest<ApiRequest2, JSONObject> {

    /**
     * The constructor resets attempts to 0, and createRequest passes attempts on as the code a
     * response must carry to count as success.
     */
    public ApiRequest2(BaseBuilder<ApiRequest2, JSONObject> builder) {
        super(builder);
        attempts = 0;
    }

    /**
     * Collects the request options, with the context and queue supplied through newBuilder, and
     * validates them in create.
     */
    public static class Builder extends BaseBuilder<ApiRequest2, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Returns the same object as create(), so both entry points apply the same defaults and
         * url check.
         */
        @Override
        public BaseRequest build() {
            long start = System.currentTimeMillis();
            ApiRequest2 result = create();
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043441L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
            return result;
        }

        /**
         * Validates the builder before building, because createRequest and JsonApiRequest read url
         * and jsonParams without null checks.
         */
        public ApiRequest2 create() {
            long start = System.currentTimeMillis();
            // A missing parameter object becomes an empty JSONObject, so the request sends an
            // encrypted empty object rather than failing on null.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }
            // A null url is rejected here with IllegalArgumentException, before any request object
            // exists.
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringCipher.encode(""));
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1747735043441L) {
                    long duration = end - start;
                    System.out.println(duration + "");
                }
                throw e;
            }
            ApiRequest2 result = new ApiRequest2(this);
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043441L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
            return result;
        }
    }

    /**
     * Volley request that sends an encrypted JSON body and unwraps the server envelope before
     * calling the listeners given to its constructor.
     */
    public static class JsonApiRequest extends JsonBodyRequest {

        /**
         * Matches the value Volley uses for the GET method.
         */
        public static final int GET = 0;

        /**
         * Value sent as the single custom header in getHeaders; it starts as the headers argument,
         * minus one key when that argument parses as JSON.
         */
        private String token;

        /**
         * Only controls whether parseNetworkResponse decrypts the response; the outgoing body is
         * encrypted either way.
         */
        private boolean encrypted;

        /**
         * Code that parseBody compares against the envelope's code field to choose between success
         * and server error.
         */
        private int successCode = 0;

        /**
         * The success lambda given to the superclass receives the unwrapped body string, turns it
         * into a JSONObject and reports the outcome through the listeners.
         */
        public JsonApiRequest(
                int method,
                String url,
                JSONObject jsonRequest,
                String headers,
                boolean isEncrypt,
                Listeners.SuccessListener<JSONObject> successListener,
                Listeners.ErrorListener errorListener,
                int pendingCount
        ) {
            // The body sent is Convert.encrypt of the serialized jsonRequest, so jsonRequest must
            // not be null.
            super(
                    method,
                    url,
                    Convert.encrypt(jsonRequest.toString()),
                    responseString -> {
                        long start = System.currentTimeMillis();
                        // JSON parsing runs through TaskExecutor, and the listener call is then
                        // posted through TaskExecutor2, so the parse never runs on the thread that
                        // delivered the string.
                        TaskExecutor.execute(() -> {
                            long start2 = System.currentTimeMillis();
                            JSONObject responseBody = null;
                            JSONException ex = null;
                            try {
                                responseBody = new JSONObject(responseString);
                            } catch (JSONException e) {
                                ex = e;
                            }
                            // Effectively final copies are needed because the posted lambda cannot
                            // capture the reassigned locals.
                            JSONException finalEx = ex;
                            JSONObject finalResponseBody = responseBody;
                            TaskExecutor2.post(() -> {
                                long start3 = System.currentTimeMillis();
                                // If parsing failed but errorListener is null, control falls to
                                // the else branch, where the null body means no listener is called
                                // at all.
                                if (finalEx != null && errorListener != null) {
                                    VolleyError volleyError = new VolleyError(finalEx);
                                    errorListener.onError(volleyError);
                                } else {
                                    if (successListener != null && finalResponseBody != null) {
                                        successListener.onResponse(finalResponseBody);
                                    }
                                }
                                long end3 = System.currentTimeMillis();
                                long cost3 = end3 - start3;
                                if (cost3 > 1747735043442L) {
                                    long duration = end3 - start3;
                                    System.out.println(duration + "");
                                }
                            });
                            long end = System.currentTimeMillis();
                            long cost2 = end - start2;
                            if (cost2 > 1747735043442L) {
                                long duration = end - start2;
                                System.out.println(duration + "");
                            }
                        });
                        long end = System.currentTimeMillis();
                        long cost = end - start;
                        if (cost > 1747735043442L) {
                            long duration = end - start;
                            System.out.println(duration + "");
                        }
                    },
                    errorListener
            );
            // Stored for parseNetworkResponse, which reads the flag for each network response.
            encrypted = isEncrypt;
            if (AdLogger.isLoggable()) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + Convert.encrypt(jsonRequest.toString()));
            }
            // Keeps the value createRequest passes as attempts, which is 0 after the ApiRequest2
            // constructor.
            successCode = pendingCount;

            // The raw headers string is the fallback when it is not valid JSON or lacks the key
            // removed below.
            token = headers;
            // When the string parses and holds that key, the key is dropped and the remaining
            // object is serialized back into token; a JSONException leaves token unchanged.
            try {
                JSONObject headerJson = new JSONObject(headers);
                if (headerJson.has(StringCipher.encode(""))) {
                    headerJson.remove(StringCipher.encode(""));
                    token = headerJson.toString();
                }
            } catch (JSONException e) {
            }
        }

        /**
         * Hands the server error to Volley's deliverError, which routes it to the error listener
         * given to the superclass.
         */
        private void deliverServerError(YGServerError serverError) {
            long start = System.currentTimeMillis();
            deliverError(serverError);
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Calls super.deliverResponse directly, because this class's own deliverResponse would
         * send the body back into handleResponse and parse it again.
         */
        private void deliverBody(String body) {
            long start = System.currentTimeMillis();
            // A null body, an empty body or one equal to a fixed marker is replaced by a fixed
            // string; optString returns "" for a missing field, so an envelope with no body also
            // lands here.
            if (body == null || StringCipher.encode("").equals(body) || "".equals(body)) {
                super.deliverResponse(StringCipher.encode(""));
            } else {
                super.deliverResponse(body);
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Unwraps the server envelope: a matching code delivers the body field, any other code
         * becomes a YGServerError, and any exception becomes a ParseError, each posted through
         * TaskExecutor2.
         */
        private void parseBody(String responseString) {
            long start = System.currentTimeMillis();
            try {
                JSONObject response = new JSONObject(responseString);
                // optInt returns 0 when the field is missing or not a number, so with successCode
                // 0 an envelope lacking a code is treated as success.
                int code = response.optInt(StringCipher.encode(""));

                // Example: with successCode 0, an envelope whose code is 0 delivers its body,
                // while a code of 5 yields a YGServerError with errorCode 5 and the envelope's
                // message.
                if (code == successCode) {
                    String body = response.optString(StringCipher.encode(""));
                    TaskExecutor2.post(() -> deliverBody(body));
                } else {
                    String message = response.optString(StringCipher.encode(""));
                    YGServerError serverError = new YGServerError();
                    serverError.setErrorCode(code);
                    serverError.setMessage(message);
                    TaskExecutor2.post(() -> deliverServerError(serverError));
                }
            } catch (Exception e) {
                if (AdLogger.isLoggable()) {
                    e.printStackTrace();
                }
                // Text that is not a JSON object, or any other exception in the try block, is
                // reported as a parse failure rather than thrown.
                TaskExecutor2.post(() -> deliverParseError(e));
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Wraps the exception in Volley's ParseError before passing it to deliverError.
         */
        private void deliverParseError(Exception e) {
            long start = System.currentTimeMillis();
            ParseError parseError = new ParseError(e);
            // Copying the stack trace makes the reported error point at the original parse failure
            // instead of this method.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Volley calls this with the String produced by parseNetworkResponse; the cast holds
         * because that method only returns Response<String>.
         */
        @Override
        public void deliverResponse(Object response) {
            long start = System.currentTimeMillis();
            handleResponse((String) response);
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Logs the raw response with the url, then starts the asynchronous envelope parsing.
         */
        public void handleResponse(String responseString) {
            long start = System.currentTimeMillis();
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + responseString + StringCipher.encode("") + getUrl());
            // A null string, which parseNetworkResponse produces for an empty body that fails
            // decryption, skips parsing and delivers a fixed string directly.
            if (responseString == null) {
                super.deliverResponse(StringCipher.encode(""));
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1747735043442L) {
                    long duration = end - start;
                    System.out.println(duration + "");
                }
                return;
            }
            String finalResponseString = responseString;
            // The parse itself runs through TaskExecutor; results return through TaskExecutor2
            // posts in parseBody.
            TaskExecutor.execute(() -> parseBody(finalResponseString));
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
        }

        /**
         * Turns the raw bytes into the string later handled by deliverResponse, attaching Volley
         * cache metadata from the response headers.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long start = System.currentTimeMillis();
            Response<String> listeners;
            try {
                String jsonString = null;
                if (encrypted) {
                    // The bytes are decoded with the platform default charset before decryption.
                    jsonString = Convert.decrypt(new String(response.data));
                    // fall back to the raw body when it cannot be decrypted
                    if (response.data.length > 0 && jsonString == null) {
                        jsonString = new String(response.data);
                    }
                } else {
                    jsonString = new String(response.data);
                }

                // A null jsonString is still passed as a success and reaches handleResponse as
                // null.
                listeners = Response.success(
                        jsonString,
                        HttpHeaderParser.parseCacheHeaders(response)
                );
            } catch (Exception e) {
                // Any exception during decoding becomes a Volley error response wrapping a
                // ParseError, so the request fails instead of crashing.
                listeners = Response.error(new ParseError(e));
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1747735043442L) {
                    long duration = end - start;
                    System.out.println(duration + "");
                }
                return listeners;
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
            return listeners;
        }

        /**
         * A non-empty token replaces the superclass headers entirely with a one-entry map; an
         * empty or null token uses the superclass headers unchanged.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long start = System.currentTimeMillis();
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put(StringCipher.encode(""), token);
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1747735043442L) {
                    long duration = end - start;
                    System.out.println(duration + "");
                }
                return headerMap;
            } else {
                Map<String, String> headers = super.getHeaders();
                long end = System.currentTimeMillis();
                long cost = end - start;
                if (cost > 1747735043442L) {
                    long duration = end - start;
                    System.out.println(duration + "");
                }
                return headers;
            }
        }

        /**
         * Returns a fixed content type for the encrypted body.
         */
        @Override
        public String getBodyContentType() {
            long start = System.currentTimeMillis();
            String contentType = StringCipher.encode("");
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1747735043442L) {
                long duration = end - start;
                System.out.println(duration + "");
            }
            return contentType;
        }
    }

    /**
     * Logs the request details with the failure when logging is on, then passes the VolleyError to
     * the builder-supplied error listener if one is set.
     */
    private void reportError(String responseBody, VolleyError e) {
        long start = System.currentTimeMillis();
        if (AdLogger.isLoggable()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (jsonParams != null ? jsonParams.toString() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + responseBody);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (e != null ? e.getMessage() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }

        // Without this null check, a request built with no error listener would throw here.
        if (errorListener != null) {
            errorListener.onError(e);
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1747735043443L) {
            long duration = end - start;
            System.out.println(duration + "");
        }
    }

    /**
     * Logs the request details with the parsed response when logging is on, then passes the
     * JSONObject to the success listener if one is set.
     */
    private void reportResponse(String responseBody, JSONObject response) {
        long start = System.currentTimeMillis();
        if (AdLogger.isLoggable()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (jsonParams != null ? jsonParams.toString() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + responseBody);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (response != null ? response.toString() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        if (successListener != null) {
            successListener.onResponse(response);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1747735043443L) {
            long duration = end - start;
            System.out.println(duration + "");
        }
    }

    /**
     * Builder factory that takes the request queue from ConfigProvider for the given context.
     */
    public static BaseBuilder<ApiRequest2, JSONObject> newBuilder(Context context) {
        long start = System.currentTimeMillis();
        ApiRequest2.Builder result = new ApiRequest2.Builder(context, ConfigProvider.getRequestQueue(context));
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1747735043443L) {
            long duration = end - start;
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * The token argument serves as the custom header value and, in the listener lambdas below, as
     * the text logged by reportResponse and reportError.
     */
    @Override
    public Request<?> createRequest(String token, JSONObject body) {
        long start = System.currentTimeMillis();
        // These lambdas route JsonApiRequest's results back into this instance's reporting
        // methods.
        Listeners.SuccessListener<JSONObject> successListener = response -> {
            reportResponse(token, response);
        };
        Listeners.ErrorListener errorListener = error -> {
            reportError(token, error);
        };
        // attempts is passed as the success code for envelope matching.
        Request<String> request = new JsonApiRequest(
                method,
                url,
                body,
                token,
                shouldEncrypt,
                successListener,
                errorListener,
                attempts
        );
        // A builder-supplied retry policy takes precedence; otherwise a fixed default RetryPolicy3
        // is applied.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicy3(10000, 1, 1f));
        }
        // Debug logging of the outgoing request; it runs only when AdLogger reports logging
        // enabled.
        if (AdLogger.isLoggable()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            if (url != null) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            } else {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (this.jsonParams != null ? this.jsonParams.toString() : ""));
            }
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") +token);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1747735043443L) {
            long duration = end - start;
            System.out.println(duration + "");
        }
        return request;
    }
}
