package unnamed;

public interface AdEventReporter {
    String LOG_TAG = StringDecoder.encode("");

    int reportResult(String adSlot, String dataSource, String selectedSource, boolean success, boolean fromCache);

    void reportError(String adSlot, String dataSource, String message);

    void reportDetail(String adSlot, String dataSource, String sourceName, int loadStatus, String message);

    /** A config response that could not be read (AdPositionCache): reported as an event. */
    static void reportResponseError(AdResponseResult result) {
        EventReporter3.reportObject(result);
    }

    /** The id of this app session, sent with the ad requests. */
    static String getSessionId() {
        return EventReporter3.getSessionId();
    }

    /** The ad cache's load state (AdCache): the first-ad index once the chain is known. */
    static void reportFbDetail(AdSettings settings) {
        EventReporter3.reportObject(settings);
    }

    /** The ad cache's load state when its request ends. */
    static void reportFb(AdSettings settings) {
        EventReporter3.reportObject(settings);
    }

    /** The ad cache's load state when its request starts. */
    static void reportBasic(AdSettings settings) {
        EventReporter3.reportObject(settings);
    }
}
