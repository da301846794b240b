// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** A self-rendered native ad; the placeholder carries no media. */
public class KsNativeAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    KsNativeAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
