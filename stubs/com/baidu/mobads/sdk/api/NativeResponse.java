// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.LinkedHashMap;
import java.util.List;

/** A self-rendered feed ad as the app reads and binds it. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getBrandName();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    int getStyleType();

    int getAdActionType();

    String getPECPM();

    String getECPMLevel();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener);

    void recordImpression(View view);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
