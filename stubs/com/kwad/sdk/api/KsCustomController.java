// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

/** Privacy switches and device identifiers the host app supplies to the SDK. */
public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract boolean canReadInstalledPackages();

    public abstract String getAndroidId();

    public abstract String getOaid();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUseOaid();

    public abstract boolean canUsePhoneState();

    public abstract String getImei();
}
