// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a remote sign-in/payment service: only the members this app calls.
package com.tencent.mm.opensdk.constants;

public final class Build {

    /** Lowest WeChat API level that supports payment. */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
