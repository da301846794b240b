// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * A reward video ad. {@link #load()} reports loaded then video downloaded; {@link #show()} reports
 * show, reward verified, play completion and close (whole video played). All callbacks run on the
 * main thread.
 */
public class RewardVideoAd extends BiddingAd {
    private final Context context;
    private final String placementId;
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private RequestParameters parameters;
    private String appSid;
    private int downloadAppConfirmPolicy;
    private String userId;
    private String extraInfo;

    public RewardVideoAd(Context context, String placementId, RewardVideoAdListener listener,
            boolean useSurfaceView) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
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
                listener.onRewardVerify(true);
                listener.playCompletion();
                listener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();

        void onAdClose(float playScale);
    }
}
