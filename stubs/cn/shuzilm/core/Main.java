// Stand-in for the shuzilm device-id SDK (cn.shuzilm.core), a device-id service: only the members this app calls; answers that no id is available.
package cn.shuzilm.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records init/config; every id query answers its listener with "" (no id on this device). */
public class Main {

    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    private static volatile String appKey;

    private Main() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setConfig(String key, String value) {
        if (key != null && value != null) {
            CONFIG.put(key, value);
        }
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        answerNone(listener);
    }

    public static void getDeviceLabel(int option, Listener listener) {
        answerNone(listener);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answerNone(listener);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        answerNone(listener);
    }

    private static void answerNone(Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }
}
