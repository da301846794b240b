/*
 * Forwards each shouldFilter call to another EventFilter, times that call with the wall clock, and
 * prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Event handler that delegates handling to another handler.
 */
public class DelegatingHandler implements EventFilter {

    private final EventFilter delegate;

    public DelegatingHandler(final EventFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldFilter(final String eventType, final JSONObject message) {
        long start = System.currentTimeMillis();
        // A null delegate yields false without any call, so nothing is filtered.
        boolean result = delegate != null && delegate.shouldFilter(eventType, message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046674L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
