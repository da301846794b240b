// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;

/** Entry point: keeps the configuration and hands out the load manager once initialised. */
public final class KsAdSDK {
    private static SdkConfig config;
    private static KsLoadManager loadManager;
    private static boolean started;
    private static boolean personalRecommend = true;

    private KsAdSDK() {
    }

    public static synchronized void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        if (loadManager == null) {
            loadManager = new KsLoadManager();
        }
    }

    public static synchronized void start() {
        started = config != null;
    }

    /** Null until {@link #init} has been called, as the app expects. */
    public static synchronized KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static synchronized void setPersonalRecommend(boolean enabled) {
        personalRecommend = enabled;
    }
}
