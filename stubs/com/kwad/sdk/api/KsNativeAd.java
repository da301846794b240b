// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A self-rendered native ad; the placeholder carries no media. */
public class KsNativeAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    KsNativeAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public String getAdDescription() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getActionDescription() {
        return "";
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }
}
