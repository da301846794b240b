package unnamed;

/** Timeout and retries of a request: timeout (ms), the number of retries and the backoff factor between them. */
public class RetryPolicy {

    private final int timeoutMillis;

    private final int maxRetries;

    private final float backoffFactor;

    public RetryPolicy(int timeoutMillis, int maxRetries, float backoffFactor) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
        this.backoffFactor = backoffFactor;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public float getBackoffFactor() {
        return backoffFactor;
    }
}
