package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Volley's retry policy: initial timeout, number of retries, and the factor the timeout grows by per retry. */
public class BackoffRetryPolicy extends DefaultRetryPolicy {
    public BackoffRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
