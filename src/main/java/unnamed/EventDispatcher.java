package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hands the SDK's events to the host app's receiver: the {@link ActivityTarget} class its config names
 * (created once). Without a receiver, or when it cannot be created, events are not passed on.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private ActivityTarget target;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, String eventName, JSONObject data) {
        ActivityTarget receiver = getTarget();
        if (receiver != null) {
            receiver.onConfigEvent(context, eventName, data);
        }
    }

    private synchronized ActivityTarget getTarget() {
        if (target == null) {
            AdConfig config = AppFacade.getConfig();
            Class<? extends ActivityTarget> type = config != null ? config.getServiceClass() : null;
            if (type != null) {
                try {
                    target = type.newInstance();
                } catch (Exception e) {
                    AdLogger.error(StringCipher.encode(""), String.valueOf(e));
                }
            }
        }
        return target;
    }
}
