// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** A served ad template and the ads it carries. */
public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
