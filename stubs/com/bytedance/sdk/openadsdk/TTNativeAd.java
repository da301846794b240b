// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

/**
 * A self-rendered native ad as the app reads it. The app never requests this kind from the SDK
 * (no load call for it exists in the app), so no instance is ever produced here.
 */
public interface TTNativeAd {
    View getAdView();

    List<TTImage> getImageList();

    TTImage getIcon();

    String getTitle();

    String getDescription();

    String getSource();

    String getButtonText();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener);

    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
