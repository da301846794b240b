package com.dalritro.pipi.wallpaper.base.ad

/** Kind of ad slot. */
enum class AdType {
    /** Full-screen (splash / full-screen video). */
    FULL,
    /** Interstitial. */
    INSERT,
    /** Rewarded video. */
    MOTIVATIONAL,
    /** Native feed ad shown in a container. */
    FLOW
}
