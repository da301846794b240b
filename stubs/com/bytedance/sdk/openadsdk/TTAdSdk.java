// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point: keeps the configuration, starts (reporting success on the main thread) and hands out the manager. */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        final boolean initialised;
        synchronized (TTAdSdk.class) {
            initialised = config != null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (initialised) {
                callback.success();
            } else {
                callback.fail(-1, "TTAdSdk.init was not called");
            }
        });
    }

    public static synchronized void updateAdConfig(TTAdConfig update) {
        if (config != null && update != null) {
            config.data = update.data;
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
