// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** Told whether a bidding-result notice (win or loss) was taken. */
public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> extras);
}
