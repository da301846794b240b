// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), a remote analytics service: only the members this app calls; events are kept in memory, no network.
package com.sensorsdata.analytics.android.sdk;

/** Start-up options, chained setters. */
public class SAConfigOptions {

    final String serverUrl;
    boolean heatMapEnabled;
    int autoTrackEventType;
    boolean logEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        this.heatMapEnabled = enable;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }
}
