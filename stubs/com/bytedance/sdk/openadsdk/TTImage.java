// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** An image of a self-rendered native ad. */
public interface TTImage {
    String getImageUrl();
}
