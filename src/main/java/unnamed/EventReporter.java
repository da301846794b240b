/*
 * Builds ad event payloads as JSON and hands them to EventDispatcher under an event name picked by
 * an integer event type; it also triggers a config fetch through EventStore. The public report
 * methods funnel into buildAndSend, either directly or through reportEvent. buildAndSend fills the
 * slot, placement, price, caller extras, a nested info object carrying the user's current city,
 * and positive ad count limits taken from AdConfigService. sendPayload then resolves the name,
 * lifts the fields of one nested object into the top level, and dispatches. A single instance is
 * created lazily and holds only the application context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报器：负责整理事件载荷并分发上报，同时完成配置拉取
 */
public class EventReporter {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile EventReporter instance;
    private EventStore eventStore;
    private Context appContext;

    private EventReporter(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the caller's Context.
        this.appContext = context.getApplicationContext();
        this.eventStore = new EventStore(context.getApplicationContext());
    }

    /**
     * Resolves the event name from the type, merges nested extras into the payload, then
     * dispatches. An event type matched by no case leaves the name empty, and the payload is
     * dropped silently.
     */
    private void sendPayload(@NonNull JSONObject payload, int event) {
        String eventName = "";
        switch (event) {
            case 0:
                eventName = StringCipher.encode("");
                break;
            case 1:
                eventName = StringCipher.encode("");
                break;
            case 3:
                eventName = StringCipher.encode("");
                break;
            case 4:
                eventName = StringCipher.encode("");
                break;
            case 5:
                eventName = StringCipher.encode("");
                break;
            case 6:
                eventName = StringCipher.encode("");
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // The nested object is removed before its fields are copied up. Copied keys overwrite any
        // top-level keys with the same name, and a JSONException stops the merge part-way without
        // cancelling the dispatch.
        JSONObject extra = payload.optJSONObject(StringCipher.encode(""));
        if (extra != null) {
            payload.remove(StringCipher.encode(""));
            try {
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    payload.put(key, extra.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventDispatcher.getInstance().dispatch(appContext, eventName, payload);
    }

    /**
     * Assembles the payload and always passes it to sendPayload, even when a JSONException stops
     * filling part-way, in which case the fields put so far are sent.
     */
    private void buildAndSend(String idStr, String placementStr, String adIdStr, int price,
                              int eventTypeValue, AdEvent2 adEvent,
                              Map<String, Object> extraParams, Map<String, Object> outerInfo) {
        JSONObject payload = new JSONObject();
        int slotValue = -1;
        try {
            // A slot ID that is not numeric, or is null, leaves the slot value at -1; for example,
            // "12" gives 12 and "abc" gives -1.
            slotValue = Integer.parseInt(idStr);
        } catch (Exception e) {
        }
        try {
            payload.put(StringCipher.encode(""), slotValue);
            payload.put(StringCipher.encode(""), placementStr);
            payload.put(StringCipher.encode(""), eventTypeValue);
            payload.put(StringCipher.encode(""), adIdStr);
            // Only a positive price is written as its decimal text; 150 becomes "150", while 0 or
            // a negative price becomes an empty string.
            payload.put(StringCipher.encode(""), price > 0 ? String.valueOf(price) : "");
            payload.put(StringCipher.encode(""),
                    StringCipher.encode(TextUtils.equals(placementStr, StringCipher.encode("")) ? "" : ""));
            if (extraParams != null) {
                // Caller extras are put straight into the top level, so they can replace the
                // fields written above when keys collide.
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
            // A caller-supplied map is written to directly, so the city entry is added to the
            // caller's own map.
            if (outerInfo == null) {
                outerInfo = new HashMap<>();
            }
            UserDataApi userDataApi = ServiceLocator.get(UserDataApi.class);
            UserInfo userInfo = userDataApi.getUserInfo();
            String city = null;
            if (userInfo != null) {
                city = userInfo.getCurrentCity();
            }
            outerInfo.put(StringCipher.encode(""), city);
            // The map, city included, is turned into a nested JSON object under its own key.
            JSONObject innerInfo = new JSONObject(outerInfo);
            payload.put(StringCipher.encode(""), innerInfo);
            AdConfigService configService = ServiceLocator.get(AdConfigService.class);
            int maxAd = configService.getMaxCount(appContext);
            // Each count limit is added only when positive; zero or negative values leave the key
            // absent.
            if (maxAd > 0) {
                payload.put(StringCipher.encode(""), maxAd);
            }
            int minAd = configService.getMinCount(appContext);
            if (minAd > 0) {
                payload.put(StringCipher.encode(""), minAd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPayload(payload, eventTypeValue);
    }

    private void reportEvent(String id, String placement, String adId, int price,
                             int event, AdEvent2 adEvent, Map<String, Object> extraParams) {
        buildAndSend(id, placement, adId, price, event, adEvent, extraParams, null);
    }

    /**
     * Double-checked locking creates the instance once. The context given on the first call wins,
     * and contexts passed later are ignored.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    public void reportExposure(AdEvent2 adEvent, String idStr, String placementStr, int price, Map<String, Object> extra) {
        reportEvent(adEvent.getSlotId(), idStr, placementStr, price, 1, adEvent, extra);
    }

    public void reportClick(String idStr, String placementStr, String adIdStr, int price, Map<String, Object> extra) {
        reportEvent(idStr, placementStr, adIdStr, price, 2, null, extra);
    }

    public void reportRequest(String idStr, String placementStr, String adIdStr, int price, Map<String, Object> extra) {
        reportEvent(idStr, placementStr, adIdStr, price, 4, null, extra);
    }

    public void reportLoad(AdEvent2 adEvent, String idStr, String placementStr, int price, Map<String, Object> extra) {
        reportEvent(adEvent.getSlotId(), idStr, placementStr, price, 0, adEvent, extra);
    }

    public void reportError(String idStr, String placementStr, String adIdStr, int price, Map<String, Object> extra) {
        reportEvent(idStr, placementStr, adIdStr, price, 3, null, extra);
    }

    public void reportWithExtras(AdEvent2 adEvent, String idStr, String placementStr, int price,
                            Map<String, Object> extraParams, Map<String, Object> extraInfo) {
        buildAndSend(adEvent.getSlotId(), idStr, placementStr, price, 6, adEvent, extraParams, extraInfo);
    }

    public void reportFill(AdEvent2 adEvent, String idStr, String placementStr, int price,
                           Map<String, Object> extraParams, Map<String, Object> extraInfo) {
        buildAndSend(adEvent.getSlotId(), idStr, placementStr, price, 0, adEvent, extraParams, extraInfo);
    }

    public void reportPlacement(String idStr, String adIdStr, int price, Map<String, Object> extraParams) {
        reportEvent(idStr, StringCipher.encode(""), adIdStr, price, 5, null, extraParams);
    }

    public void reportSkip(AdEvent2 adEvent, String idStr, String placementStr, int price,
                           Map<String, Object> extraParams, Map<String, Object> extraInfo) {
        buildAndSend(adEvent.getSlotId(), idStr, placementStr, price, 1, adEvent, extraParams, extraInfo);
    }

    /**
     * 拉取配置，结果只写日志
     */
    public void requestConfig(int acquireMode, String idStr, String placementStr, String adIdStr, String salt) {
        // The success and error callbacks only log; neither the response nor the error reaches the
        // caller.
        eventStore.fetchConfig(acquireMode, idStr, placementStr, adIdStr, salt, response -> {
            AdLogger.info(null, StringCipher.encode(""));
        }, (VolleyError volleyError) -> {
            AdLogger.error(null, StringCipher.encode("") + volleyError.getMessage());
        });
    }


}
