// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), a remote analytics service: only the members this app calls; events are kept in memory, no network.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

/** Told about user-identity changes and every recorded event. */
public interface SAEventListener {
    void login();

    void logout();

    void identify();

    void resetAnonymousId();

    void trackEvent(JSONObject eventObject);
}
