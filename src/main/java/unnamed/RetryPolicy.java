package unnamed;

/**
 * Timeout and retries of a request ({@link RetryPolicy3}: timeout in ms, number of retries, backoff factor),
 * under the names the ad requests read them by.
 */
public class RetryPolicy extends RetryPolicy3 {

    public RetryPolicy(int timeoutMillis, int maxRetries, float backoffFactor) {
        super(timeoutMillis, maxRetries, backoffFactor);
    }

    public int getTimeoutMillis() {
        return timeoutMillis();
    }

    public float getBackoffFactor() {
        return backoffFactor();
    }
}
