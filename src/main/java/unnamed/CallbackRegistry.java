package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The WeChat callbacks that have been removed and must not hear results any more. */
public class CallbackRegistry {
    private final Set<WechatCallback> removed = Collections.newSetFromMap(new WeakHashMap<>());

    public synchronized void unregister(WechatCallback callback) {
        if (callback != null) removed.add(callback);
    }

    public synchronized boolean isRegistered(WechatCallback callback) {
        return callback != null && !removed.contains(callback);
    }
}
