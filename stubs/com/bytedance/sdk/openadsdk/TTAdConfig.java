// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** Initialisation settings, built with {@link Builder}. */
public final class TTAdConfig {
    final String appId;
    final String appName;
    final int titleBarTheme;
    final boolean allowShowNotify;
    final boolean debug;
    final int[] directDownloadNetworkType;
    final boolean supportMultiProcess;
    final TTCustomController customController;
    String data;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        titleBarTheme = b.titleBarTheme;
        allowShowNotify = b.allowShowNotify;
        debug = b.debug;
        directDownloadNetworkType = b.directDownloadNetworkType;
        supportMultiProcess = b.supportMultiProcess;
        customController = b.customController;
        data = b.data;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean debug;
        private int[] directDownloadNetworkType = new int[0];
        private boolean supportMultiProcess;
        private TTCustomController customController;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            this.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types == null ? new int[0] : types.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
