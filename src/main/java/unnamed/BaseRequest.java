package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Base of the SDK's Volley requests: {@code R} is the request class, {@code T} the type of its answer.
 * Also holds {@link JsonCallback}, the callback of the launch-time calls of {@link RequestHelper}.
 */
public abstract class BaseRequest<R, T> {

    public BaseRequest(BaseBuilder<R, T> builder) {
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
        public final RequestQueue requestQueue;

        public BaseBuilder(Context context, RequestQueue requestQueue) {
            this.requestQueue = requestQueue;
        }

        public abstract BaseRequest build();
    }
}
