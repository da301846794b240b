package com.talratra.guang.adcore.global;

/** Kind of ad a loader delivers (see unnamed.AdSourceTable for the mapping from each source's own type codes). */
public enum AdSourceType {
    SPLASH,
    FEED,
    BANNER,
    INTERACTION,
    REWARD_VIDEO,
    FULL_VIDEO,
    OTHER,
    ERROR
}
