// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Creates loaders; bidding tokens and plugin versions do not exist offline. */
public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Token for server-side bidding; there is no bidding server offline, so there is none. */
    public String getBiddingToken(AdSlot adSlot, boolean serverBidding, int adType) {
        return "";
    }

    /** No downloadable plugin is loaded. */
    public String getPluginVersion() {
        return "";
    }
}
