// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a remote sign-in/payment service: only the members this app calls.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
    public abstract int getType();
}
