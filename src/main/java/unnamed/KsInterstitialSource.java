/*
 * Loads one interstitial ad through the ad SDK, keeps the first ad returned, and shows it later in
 * a given activity. loadAdInternal hands loadInterstitialAd to runIfSdkReady. The load callback
 * then either stores the ad, attaches an interaction listener and reports onAdLoaded, or reports a
 * failure. showAd does nothing until that callback has stored an ad, and it attaches the same
 * listener again before showing. Interaction events are logged, and some are forwarded to
 * adListener; the page-dismiss event, not the close event, is reported as closed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class KsInterstitialSource extends KsBiddingAd {
    public KsInterstitialSource(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer adContainer, String sceneId) {
        super(context, adRequest, positionConfig, adListener, adContainer, sceneId);
    }

    public String logPrefix = StringCipher.encode("");

    /**
     * 快手插屏广告
     */
    private KsInterstitialAd interstitialAd;
    /**
     * 广告交互监听器
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;

    /**
     * Loadability does not depend on any state here; this always returns true.
     */
    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Called before a successful load or without an activity, this returns silently and
        // reports no error.
        if (interstitialAd == null || activity == null) {
            return;
        }
        AdLogger.logInfo(adPosition, StringCipher.encode("") + adId);
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        interstitialAd.setAdInteractionListener(adInteractionListener);
        // 设置声音：0 为默认，1 为静音
        if (getMuted() != 0) {
            config.setVideoSoundEnable(getMuted() != 1);
        }
        // 展示插屏视频广告
        interstitialAd.showInterstitialAd(activity, config);
    }

    @Override
    public void loadAdInternal() {
        // Loading is not started directly; runIfSdkReady decides when loadInterstitialAd runs.
        runIfSdkReady(this::loadInterstitialAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    /**
     * Reads the ad template from a field of the stored ad by reflection. Returns the first entry
     * of its ad info list, or null when the template is null or the list is empty.
     */
    @Override
    public Object getRawAdInfo() throws Throwable {
        // 使用反射获取adInfo值
        AdTemplate adTemplate = ReflectUtils.reflect(interstitialAd).field(StringCipher.encode("")).get();
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }

    /**
     * 加载广告
     */
    private void loadInterstitialAd() {
        // The request comes from buildScene. onError and onInterstitialAdLoad are the two
        // callbacks that end the load with a failure or an ad.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                AdLogger.logError(adPosition, logPrefix + StringCipher.encode("") + errorCode + StringCipher.encode("") + errMsg);
                // The listener learns of the failure first; the error code and message are then
                // reported joined into one string.
                notifyLoadFailed();
                reportError(errorCode + StringCipher.encode("") + errMsg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logs the reported count; success or failure is decided in
                // onInterstitialAdLoad.
                AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode("") + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode("") + adList);
                // A null or empty list counts as a failed load, handled like onError but without
                // an SDK error code.
                if (adList == null || adList.size() == 0) {
                    notifyLoadFailed();
                    reportError(StringCipher.encode(""));
                } else {
                    // Only the first ad is kept and any others are dropped; a later successful
                    // load replaces it.
                    interstitialAd = adList.get(0);
                    setExtraParams(interstitialAd.getMediaExtraInfo());
                    // Forwards show, click, skip and page-dismiss events to adListener when it is
                    // set; the other events are only logged.
                    adInteractionListener = new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing is only logged; adListener.onAdClosed comes from
                            // onPageDismiss instead.
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                        }

                        @Override
                        public void onPageDismiss() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int errorCode, int extra) {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode("") + errorCode + StringCipher.encode("") + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                        }

                        @Override
                        public void onSkippedAd() {
                            AdLogger.logDebug(adPosition, logPrefix + StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onSkippedVideo();
                            }
                        }

                    };
                    // The listener is attached before onAdLoaded is sent, and showAd attaches the
                    // same instance again before showing.
                    interstitialAd.setAdInteractionListener(adInteractionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

}
