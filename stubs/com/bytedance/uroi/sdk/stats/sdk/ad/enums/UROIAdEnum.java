// Stand-in for the ByteDance UROI stats SDK (com.bytedance.uroi.sdk), an ad-attribution service: only the members this app calls.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

/** Ad-network names. */
public final class UROIAdEnum {

    private UROIAdEnum() {
    }

    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }
}
