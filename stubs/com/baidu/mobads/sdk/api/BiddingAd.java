// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: what its ads share.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** The main-thread handler the ads answer on, and the bidding answers: no price, every result acknowledged. */
abstract class BiddingAd {
    final Handler main = new Handler(Looper.getMainLooper());

    /** No encrypted price. */
    public String getPECPM() {
        return "";
    }

    /** No price was set. */
    public String getECPMLevel() {
        return "0";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        acknowledge(listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        acknowledge(listener);
    }

    private void acknowledge(BiddingListener listener) {
        if (listener != null) {
            main.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
        }
    }
}
