// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a remote sign-in/payment service: only the members this app calls.
package com.tencent.mm.opensdk.constants;

/** Request/response type ids. */
public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
