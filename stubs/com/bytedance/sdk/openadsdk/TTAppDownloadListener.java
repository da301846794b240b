// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Receives app-download progress of download-type ads. Placeholder ads are never download ads,
 * so nothing is ever reported; the app's callers only pass an instance in.
 */
public interface TTAppDownloadListener {
}
