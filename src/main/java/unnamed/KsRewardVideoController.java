package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/** Kuaishou reward video (ad type 1): loads the ad, plays it in the activity and reports the reward. */
public class KsRewardVideoController extends KsBiddingAd {

    private KsRewardVideoAd rewardVideoAd;

    public KsRewardVideoController(Context context, AdRequest2 adRequest,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener3 adListener, AdContainer adContainer, String adSceneKey) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, adSceneKey);
    }

    @Override
    public void loadAdInternal() {
        runIfSdkReady(() -> loadRewardVideo());
    }

    private void loadRewardVideo() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(tag, code + " " + msg);
                notifyLoadFailed();
                recordError(code + " " + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardVideoAd = adList.get(0);
                    setExtraParams(rewardVideoAd.getMediaExtraInfo());
                    if (rewardVideoAd.getECPM() > 0) {
                        recordPrice(rewardVideoAd.getECPM() / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    notifyLoadFailed();
                    recordError("no ad");
                }
            }
        });
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            onShowFailed("reward video not ready");
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AdLogger.logEvent(tag, code + " " + extra);
                onShowFailed(code + " " + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoPlayStart() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onRewardVerify() {
                if (adListener != null) {
                    adListener.onRewardVerified();
                }
            }
        });
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        if (getMuted() != 0) {
            config.setVideoSoundEnable(getMuted() != 1);
        }
        rewardVideoAd.showRewardVideoAd(activity, config);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
