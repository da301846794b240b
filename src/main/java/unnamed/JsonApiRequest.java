/*
 * Builds Volley GET requests that deliver the response as a string, logging each outcome before
 * handing it to a listener. A caller obtains a Builder from createBuilder, which also fetches a
 * queue from ConfigProvider, and then builds a JsonApiRequest from it. createRequest turns that
 * request into a VolleyStringRequest for the url, with callbacks that capture the caller's tag.
 * Those callbacks route into handleResponse or handleError, which log the inherited method, url
 * and jsonParams plus the tag and result when AdLogger is enabled, then notify the matching
 * listener. Each method measures its own run time and prints it only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 請求類別，以 GET 取得字串回應，繼承自 BaseRequest
 */
public final class JsonApiRequest extends BaseRequest<JsonApiRequest, String> {
    /**
     * The Builder's buildRequest is the path that reaches this constructor, after it has checked
     * that a request queue is present.
     */
    public JsonApiRequest(BaseBuilder<JsonApiRequest, String> builder) {
        super(builder);
    }

    /**
     * 錯誤處理
     */
    private void handleError(String tag, VolleyError error) {
        long s = System.currentTimeMillis();

        // All eight log calls run only when AdLogger.isEnabled() returns true, so the listener
        // call below runs either way.
        if (AdLogger.isEnabled()) {
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + method
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + url
            );
            // When jsonParams is null, an empty suffix is appended instead of calling toString()
            // on null.
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + (jsonParams != null ? jsonParams.toString() : "")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + tag
            );
            // A null error logs an empty message, but that null is still passed to the error
            // listener below.
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + (error != null ? error.getMessage() : "")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
        }

        // With no error listener, the error goes no further than the logging above.
        if (errorListener != null) {
            errorListener.onError(error);
        }

        long e = System.currentTimeMillis();
        long d = e - s;
        // The elapsed time is printed only when it exceeds this fixed threshold.
        if (d > 1747735043432L) {
            System.out.println(d + "");
        }
    }

    /**
     * 回應成功處理
     */
    private void handleResponse(String tag, String response) {
        long s = System.currentTimeMillis();

        if (AdLogger.isEnabled()) {
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + method
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + url
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + (jsonParams != null ? jsonParams.toString() : "")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + tag
            );
            // A null response is logged as an empty string, while the listener still receives the
            // original null.
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("") + (response != null ? response : "")
            );
            AdLogger.log(
                    StringCipher.encode(""),
                    StringCipher.encode("")
            );
        }

        // Delivery happens after logging, so an exception thrown by the listener can't cut the log
        // lines short.
        if (successListener != null) {
            successListener.onSuccess(response);
        }

        long e = System.currentTimeMillis();
        long d = e - s;
        if (d > 1747735043432L) {
            System.out.println(d + "");
        }
    }

    /**
     * 建立 Builder 實例
     */
    public static BaseBuilder<JsonApiRequest, String> createBuilder(Context context) {
        long s = System.currentTimeMillis();

        // The Builder keeps this queue, and buildRequest throws if it is null.
        RequestQueue queue = ConfigProvider.getRequestQueue(context);
        Builder builder = new Builder(context, queue);

        long e = System.currentTimeMillis();
        long d = e - s;
        if (d > 1747735043432L) {
            System.out.println(d + "");
        }

        return builder;
    }

    @Override
    public Request<?> createRequest(String tag, JSONObject params) {
        long s = System.currentTimeMillis();

        // Each lambda captures the tag passed to this call, so every callback logs the tag of the
        // request that created it.
        Listeners.SuccessListener<String> successListener = response -> handleResponse(tag, response);
        Listeners.ErrorListener errorListener = error -> handleError(tag, error);

        // The method is fixed to GET and the target is the inherited url, so a null or empty url
        // is passed to Volley unchanged.
        VolleyStringRequest req = new VolleyStringRequest(
                Request.Method.GET,
                url,
                successListener,
                errorListener
        );

        long e = System.currentTimeMillis();
        long d = e - s;
        if (d > 1747735043432L) {
            System.out.println(d + "");
        }

        return req;
    }

    /**
     * Extends the raw BaseBuilder, so build() can only promise a raw BaseRequest, while
     * buildRequest() returns the concrete type.
     */
    public static class Builder extends BaseBuilder {
        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public BaseRequest build() {
            long s = System.currentTimeMillis();

            // Delegates to buildRequest, so both entry points share the same queue check.
            JsonApiRequest result = buildRequest();

            long e = System.currentTimeMillis();
            long d = e - s;
            if (d > 1747735043431L) {
                System.out.println(d + "");
            }

            return result;
        }

        public JsonApiRequest buildRequest() {
            long s = System.currentTimeMillis();

            // A missing queue fails fast with an IllegalArgumentException, and no request object
            // is created.
            if (requestQueue == null) {
                IllegalArgumentException ex = new IllegalArgumentException(
                        StringCipher.encode("")
                );
                long e = System.currentTimeMillis();
                long d = e - s;
                if (d > 1747735043431L) {
                    System.out.println(d + "");
                }
                throw ex;
            }

            // The builder passes itself, and the constructor hands it to BaseRequest.
            JsonApiRequest result = new JsonApiRequest(this);

            long e = System.currentTimeMillis();
            long d = e - s;
            if (d > 1747735043431L) {
                System.out.println(d + "");
            }

            return result;
        }
    }
}
