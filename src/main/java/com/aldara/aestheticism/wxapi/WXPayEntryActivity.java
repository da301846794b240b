/*
 * Another subclass of the same inherited entry activity; adds nothing.
 */
package com.aldara.aestheticism.wxapi;

public class WXPayEntryActivity extends com.talratra.guang.pack.activity.WXEntryActivity {
}
