// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** SDK configuration; {@link #init()} marks the SDK initialised. */
public final class BDAdConfig {
    private static volatile boolean initialised;

    private final Context context;
    private final String appName;
    private final String appsid;

    private BDAdConfig(Context context, Builder b) {
        this.context = context;
        this.appName = b.appName;
        this.appsid = b.appsid;
    }

    public void init() {
        initialised = true;
    }

    public static final class Builder {
        private String appName;
        private String appsid;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
