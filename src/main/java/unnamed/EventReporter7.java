/*
 * Builds JSON objects and hands each one to EventReporter3.sendJson under an encoded key.
 * reportEvent packs the name, duration and message. reportEmpty sends an empty object. reportFlags
 * flattens two maps into one object, prefixing each map key with an encoded string. A JSON error
 * is printed, and the partly built object is still sent.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用事件上报管理器
 * 负责将各种事件数据封装并上报
 */
public class EventReporter7 {

    /**
     * 发送基础事件
     */
    public static void reportEvent(String eventName, String eventMsg, long duration) {
        JSONObject data = new JSONObject();
        // A failed put keeps the fields already added, and the send still happens.
        try {
            data.put(StringCipher.encode(""), eventName);
            data.put(StringCipher.encode(""), duration);
            data.put(StringCipher.encode(""), eventMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendJson(StringCipher.encode(""), data);
    }

    /**
     * 发送空事件
     */
    public static void reportEmpty() {
        JSONObject data = new JSONObject();
        EventReporter3.sendJson(StringCipher.encode(""), data);
    }

    /**
     * 事件开关
     */
    public static void reportFlags(Map<String, Boolean> eventFlags, Map<String, String> valueFlags) {
        JSONObject data = new JSONObject();
        // 处理 events 开关
        try {
            // A failure here skips the remaining event flags. The values map is still handled,
            // because it has its own try block.
            for (Map.Entry<String, Boolean> entry : eventFlags.entrySet()) {
                String eventName = entry.getKey();
                Boolean isEnabled = entry.getValue();
                data.put(StringCipher.encode("") + eventName, isEnabled.booleanValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 处理 values 配置
        try {
            for (Map.Entry<String, String> entry : valueFlags.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                data.put(StringCipher.encode("") + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送事件
        EventReporter3.sendJson(StringCipher.encode(""), data);
    }
}
