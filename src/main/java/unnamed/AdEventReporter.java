package unnamed;

public interface AdEventReporter {
    String LOG_TAG = StringDecoder.encode("");

    int reportResult(String adSlot, String dataSource, String selectedSource, boolean success, boolean fromCache);

    void reportError(String adSlot, String dataSource, String message);

    void reportDetail(String adSlot, String dataSource, String sourceName, int loadStatus, String message);

    /** A new id for one reported request (the events that follow it carry it). */
    static String newEventId() {
        return java.util.UUID.randomUUID().toString();
    }

    /** An ad position's event: the builder's fields, the ad source's name, a code and a message. */
    static void report(AdEventBuilder event, AdRequest2 adInfo, int code, String message) {
        org.json.JSONObject json;
        try {
            json = new org.json.JSONObject(com.alibaba.fastjson.JSON.toJSONString(event));
            json.put(StringCipher.encode(""), adInfo != null ? adInfo.getSourceName() : null);
            json.put(StringCipher.encode(""), code);
            json.put(StringCipher.encode(""), message);
        } catch (org.json.JSONException e) {
            json = new org.json.JSONObject();
        }
        EventReporter3.sendJson(StringCipher.encode(""), json);
    }

    /** A request of an ad position starts. */
    static void reportRequest(AdEventBuilder event) {
        EventReporter3.reportObject(event);
    }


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
