// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

/** Which device data the SDK may read, as granted by the app. */
public final class MobadsPermissionSettings {
    private static volatile boolean readDeviceId;
    private static volatile boolean storage;
    private static volatile boolean location;
    private static volatile boolean appList;

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
