// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), a remote analytics service: only the members this app calls; events are kept in memory, no network.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** Asked before each event is recorded; returning false drops the event. */
public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
