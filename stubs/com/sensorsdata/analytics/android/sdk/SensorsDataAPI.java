// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), a remote analytics service: only the members this app calls; events are kept in memory, no network.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-process analytics: keeps the distinct id, super properties and user profile; each tracked event
 * (name + super properties merged with its own properties) goes through the track callback, is kept in
 * a bounded in-memory list and handed to the registered event listeners.
 */
public class SensorsDataAPI {

    private static final int MAX_EVENTS = 500;
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final Object lock = new Object();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final ArrayDeque<JSONObject> events = new ArrayDeque<>();
    private final List<SAEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private volatile SensorsDataTrackEventCallBack trackEventCallBack;
    private volatile Context context;
    private volatile SAConfigOptions options;
    private volatile String distinctId;
    private volatile boolean logEnabled;
    private volatile boolean fragmentViewScreenTracked;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions configOptions) {
        INSTANCE.context = context == null ? null : context.getApplicationContext();
        INSTANCE.options = configOptions;
        if (configOptions != null) {
            INSTANCE.logEnabled = configOptions.logEnabled;
        }
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void trackFragmentAppViewScreen() {
        fragmentViewScreenTracked = true;
    }

    public void identify(String id) {
        distinctId = id;
        for (SAEventListener listener : eventListeners) {
            listener.identify();
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (lock) {
            copyInto(properties, superProperties, true);
        }
    }

    /** Sets only the profile properties that are not set yet. */
    public void profileSetOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (lock) {
            copyInto(properties, profile, false);
        }
    }

    public void addEventListener(SAEventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    /** Records the install event. */
    public void trackInstallation(String eventName) {
        record(eventName, null);
    }

    /** Nothing to send: events stay in the in-memory record. */
    public void flush() {
    }

    private void record(String eventName, JSONObject ownProperties) {
        JSONObject properties = new JSONObject();
        synchronized (lock) {
            copyInto(superProperties, properties, true);
        }
        if (ownProperties != null) {
            copyInto(ownProperties, properties, true);
        }
        SensorsDataTrackEventCallBack callBack = trackEventCallBack;
        if (callBack != null && !callBack.onTrackEvent(eventName, properties)) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            event.put("distinct_id", distinctId);
            event.put("properties", properties);
        } catch (JSONException ignored) {
            // keys are non-null
        }
        synchronized (lock) {
            events.addLast(event);
            while (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        for (SAEventListener listener : eventListeners) {
            listener.trackEvent(event);
        }
    }

    private static void copyInto(JSONObject from, JSONObject to, boolean overwrite) {
        Iterator<String> keys = from.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String key : names) {
            if (!overwrite && to.has(key)) {
                continue;
            }
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // only non-finite numbers are refused; they cannot come from a JSONObject
            }
        }
    }
}
