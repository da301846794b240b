package unnamed;

import android.content.Context;

/** Entry of the SDK's JSON requests: each call starts a new {@link JsonRequestBuilder}. */
public final class HttpClient {
    private HttpClient() {
    }

    public static JsonRequestBuilder newRequest(Context context) {
        return new JsonRequestBuilder(context);
    }

    public static JsonRequestBuilder newBuilder(Context context) {
        return newRequest(context);
    }

    public static JsonRequestBuilder getInstance(Context context) {
        return newRequest(context);
    }

    public static JsonRequestBuilder create(Context context) {
        return newRequest(context);
    }
}
