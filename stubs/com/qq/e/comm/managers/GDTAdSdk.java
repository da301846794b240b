// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

/** Entry point: keeps the app id, starts (reporting on the main thread) and hands out the manager. */
public final class GDTAdSdk {
    private static final Manager MANAGER = new Manager();
    private static String appId;

    private GDTAdSdk() {
    }

    public static synchronized void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        final boolean initialised;
        synchronized (GDTAdSdk.class) {
            initialised = appId != null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (initialised) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not called"));
            }
        });
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** Server-side bidding data; there is no bidding server offline, so there is none. */
    public static final class Manager {
        private Manager() {
        }

        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String placementId) {
            return "";
        }
    }
}
