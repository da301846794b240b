// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

/** Constants the app passes to the SDK. */
public interface TTAdConstant {
    /** Scene in which a full-screen video is shown. */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
