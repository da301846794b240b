package unnamed;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The ad core's statistics: turns ad records (loads, shows, bids, errors) into JSON events and hands them
 * to StatsReporter, tagged with this process's session id.
 */
public final class EventReporter3 {

    public static final String logTag = StringCipher.encode("");

    private static final String SESSION_ID = UUID.randomUUID().toString();

    private static final EventReporter3 INSTANCE = new EventReporter3();

    private EventReporter3() {
    }

    public static EventReporter3 getInstance() {
        return INSTANCE;
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    private static JSONObject toJson(Object record) {
        if (record == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(JSON.toJSONString(record));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Sends one event. */
    public static void sendJson(String key, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        put(json, StringCipher.encode(""), SESSION_ID);
        StatsReporter.getInstance().reportEvent(key, json);
    }

    /** Queues an event for sending (StatsReporter batches and sends it). */
    public void enqueueRecord(String event, JSONObject json) {
        sendJson(event, json);
    }

    public static void reportObject(Object event) {
        sendJson(StringCipher.encode(""), toJson(event));
    }

    public static void reportRaw(String eventName, String label, String value, String extra) {
        JSONObject json = new JSONObject();
        put(json, StringCipher.encode(""), label);
        put(json, StringCipher.encode(""), value);
        put(json, StringCipher.encode(""), extra);
        sendJson(eventName, json);
    }

    public static void reportError(ErrorInfo error) {
        sendJson(StringCipher.encode(""), toJson(error));
    }

    public static void reportCycle(int type, String log) {
        JSONObject json = new JSONObject();
        put(json, StringCipher.encode(""), type);
        put(json, StringCipher.encode(""), log);
        sendJson(StringCipher.encode(""), json);
    }

    /** A record with a result code. */
    public static void reportSimpleCode(ProfileRecord record, int code) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), code);
        sendJson(StringCipher.encode(""), json);
    }

    public static void reportWithIndex(ProfileRecord record, int index) {
        reportSimpleCode(record, index);
    }

    /** A record with a result code and message. */
    public static void reportWithTag(ProfileRecord record, int code, String message) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), code);
        put(json, StringCipher.encode(""), message);
        sendJson(StringCipher.encode(""), json);
    }

    public static void reportFailure(ProfileRecord record, int code, String message) {
        reportWithTag(record, code, message);
    }

    public static void reportRich(ProfileRecord record) {
        sendJson(StringCipher.encode(""), toJson(record));
    }

    public static void reportReward(ProfileRecord record) {
        sendJson(StringCipher.encode(""), toJson(record));
    }

    public static void reportTiming(ProfileRecord record, long expireTime, long requestTime, long remainingMillis) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), expireTime);
        put(json, StringCipher.encode(""), requestTime);
        put(json, StringCipher.encode(""), remainingMillis);
        sendJson(StringCipher.encode(""), json);
    }

    public static void reportDetailed(ProfileRecord record, String unitKey, int fromState, String unitId, String bidStatus) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), unitKey);
        put(json, StringCipher.encode(""), fromState);
        put(json, StringCipher.encode(""), unitId);
        put(json, StringCipher.encode(""), bidStatus);
        sendJson(StringCipher.encode(""), json);
    }

    public static void reportFullAd(ProfileRecord record, AdSettings settings, int code, String message) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), toJson(settings));
        put(json, StringCipher.encode(""), code);
        put(json, StringCipher.encode(""), message);
        sendJson(StringCipher.encode(""), json);
    }

    /** A bid's result: won or lost, and at which price. */
    public static void reportWithFlag(ProfileRecord record, boolean won, double price) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), won);
        put(json, StringCipher.encode(""), price);
        sendJson(StringCipher.encode(""), json);
    }

    /** Copies the position's limit settings (show limit, ecpm floor, fill target) into the record. */
    public static void applyLimitConfig(ProfileRecord record, PositionConfigBean bean) {
        if (record == null || bean == null) {
            return;
        }
        record.setEcpmLimit(bean.getEcpmLimit());
        record.setFillTargetNum(bean.getFillAdTargetNum());
    }

    /** A record with the key it is about, a code and a detail. */
    public static void reportWithStr(ProfileRecord record, String key, int code, String detail) {
        JSONObject json = toJson(record);
        put(json, StringCipher.encode(""), key);
        put(json, StringCipher.encode(""), code);
        put(json, StringCipher.encode(""), detail);
        sendJson(StringCipher.encode(""), json);
    }
}
