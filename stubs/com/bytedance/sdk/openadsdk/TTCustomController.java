// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** Privacy switches and device identifiers the host app supplies to the SDK. */
public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();

    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract String getAndroidId();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean alist();
}
