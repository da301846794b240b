package unnamed;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

/**
 * The outcome of parsing a network answer: a result with its cache entry, or an error.
 * Also holds the listeners the requests report to.
 */
public class Listeners<T> {

    public interface SuccessListener<T> {
        void onSuccess(T response);

        default void onResponse(T response) {
            onSuccess(response);
        }

        /** An answer delivered untyped (a JSON request's raw result). */
        @SuppressWarnings("unchecked")
        default void onResult(Object response) {
            onSuccess((T) response);
        }
    }

    public interface ErrorListener {
        void onError(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Listeners(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Listeners<T> success(T result, Cache.Entry cacheEntry) {
        return new Listeners<>(result, cacheEntry, null);
    }

    public static <T> Listeners<T> error(VolleyError error) {
        return new Listeners<>(null, null, error);
    }
}
