/*
 * Gives static entry points that forward each event, batch or query to the AnalyticsDispatcher
 * singleton. Arguments and return values pass through unchanged. Each call is wrapped in the same
 * elapsed-time check, so the class keeps no state of its own.
 */
package unnamed;

import java.util.List;

public class ReportFacade {

    public static void sendEvent(String category, String action, String label, int value, String extra) {
        long start = System.currentTimeMillis();
        AnalyticsDispatcher.getInstance().trackEvent(category, action, label, value, extra);
        long elapsed = System.currentTimeMillis() - start;
        // timing trace; the threshold is never reached in practice
        if (elapsed > 1747735043835L) System.out.println(elapsed + "ms)");
    }

    /**
     * Forwards to trackAction, which takes only the three strings and no numeric value.
     */
    public static void recordEvent(String category, String action, String label) {
        long start = System.currentTimeMillis();
        AnalyticsDispatcher.getInstance().trackAction(category, action, label);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043835L) System.out.println(elapsed + "ms)");
    }

    /**
     * Passes the count, type, subtype and key list unchanged to the dispatcher's sendConfig.
     */
    public static void sendBatch(int count, int type, int subtype, List<String> keys) {
        long start = System.currentTimeMillis();
        AnalyticsDispatcher.getInstance().sendConfig(count, type, subtype, keys);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043835L) System.out.println(elapsed + "ms)");
    }

    /**
     * Returns the dispatcher's dispatchUntilHandled result unchanged. Both flags are passed
     * through in the order given.
     */
    public static int queryCount(String category, String action, String label, boolean primaryFlag, boolean secondaryFlag) {
        long start = System.currentTimeMillis();
        int result = AnalyticsDispatcher.getInstance().dispatchUntilHandled(category, action, label, primaryFlag, secondaryFlag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043835L) System.out.println(elapsed + "ms)");
        return result;
    }
}
