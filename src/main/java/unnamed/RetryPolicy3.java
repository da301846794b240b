package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * Retry policy of the SDK's requests: initial timeout, number of retries and backoff factor. The OkHttp path
 * (ApiRequest, ProtoRequest) reads the timeout and the factor to tag its calls.
 */
public class RetryPolicy3 extends BackoffRetryPolicy {
    private final int timeoutMillis;
    private final float backoffFactor;

    public RetryPolicy3(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        this.timeoutMillis = initialTimeoutMs;
        this.backoffFactor = backoffMultiplier;
    }

    public int timeoutMillis() {
        return timeoutMillis;
    }

    public float backoffFactor() {
        return backoffFactor;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public float getBackoffFactor() {
        return backoffFactor;
    }
}
