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
}
