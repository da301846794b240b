/*
 * Places the inherited entry activity in this package; adds no members.
 */
package com.aldara.aestheticism.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends com.talratra.guang.pack.activity.WXEntryActivity implements IWXAPIEventHandler {


}
