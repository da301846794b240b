// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * A full-screen video ad. {@link #load()} reports loaded then video downloaded; {@link #show()}
 * reports show, play completion and close (whole video played). All callbacks run on the main thread.
 */
public class FullScreenVideoAd extends BiddingAd {
    private final Context context;
    private final String placementId;
    private final FullScreenVideoAdListener listener;
    private final boolean useSurfaceView;
    private RequestParameters parameters;
    private String appSid;

    public FullScreenVideoAd(Context context, String placementId, FullScreenVideoAdListener listener,
            boolean useSurfaceView) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        main.post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        main.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.playCompletion();
                listener.onAdClose(1f);
            }
        });
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void playCompletion();

        void onAdClose(float playScale);
    }
}
