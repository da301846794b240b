/*
 * Contract for loading an ad through an AdLoader, with failures reported as a message string
 * through ErrorCallback.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoadCallbacks {
    interface ErrorCallback {
        void onError(String errorMsg);

    }
    void loadAd(AdLoader adLoader, ErrorCallback errorCallback);

    void setCallback(ErrorCallback callback);

    int getCount();
}
