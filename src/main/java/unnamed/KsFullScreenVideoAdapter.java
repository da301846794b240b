/*
 * Loads and shows a full-screen video ad through the KsAdSDK load manager and passes the SDK's
 * callbacks on to the shared adListener. loadAdInternal starts the load through runIfSdkReady. The
 * load callback keeps the first returned ad in fullScreenVideoAd and records its price. showAd
 * only works after a successful load, because it does nothing while that field is null or the ad
 * is not enabled. Playback events become listener calls, and closing the page reports both a
 * finished reward and a close. getRawAdInfo reads the SDK ad's internal template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 描述： 全屏激励视频
 */
public class KsFullScreenVideoAdapter extends KsBiddingAd {

    /**
     * Set only by a successful load callback, and read by showAd and getRawAdInfo.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdapter(Context context,
                                    AdRequest2 adRequest,
                                    PositionConfigBean.PositionConfigItem positionConfigItem,
                                    AdListener3 adListener,
                                    AdContainer adContainer,
                                    String adSceneKey) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, adSceneKey);
    }

    @Override
    public void loadAdInternal() {
        // The load runs inside the callback given to runIfSdkReady rather than being called
        // directly.
        runIfSdkReady(() -> loadVideoAd());
    }

    private void loadVideoAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 获取广告数据失败时的回调
                AdLogger.logLoad(tag, StringCipher.encode("") + code + StringCipher.encode("") + msg);
                // A failure is reported to the base class and also recorded as the code and
                // message joined together.
                notifyLoadFailed();
                recordError(code + StringCipher.encode("") + msg);
            }


            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                // 获取广告数据成功时的回调
                AdLogger.logLoad(tag, StringCipher.encode(""));
                // Only the first ad is kept. A null or empty list, or a null first entry, counts
                // as a failed load.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    fullScreenVideoAd = adList.get(0);
                    setExtraParams(fullScreenVideoAd.getMediaExtraInfo());
                    // The ECPM is divided by 100 before it is recorded, so an ECPM of 1500 records
                    // 15.0. A zero or negative ECPM records no price.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        recordPrice(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    notifyLoadFailed();
                    recordError(StringCipher.encode(""));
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
        // Returns without showing anything when no ad was loaded, when the SDK says the ad is not
        // enabled, or when activity is null.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // A new interaction listener is attached on every show call, before the ad is
            // displayed.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger.logEvent(tag, StringCipher.encode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(tag, StringCipher.encode(""));
                    if (adListener != null) {
                        // Closing the page reports the reward as finished before the close. This
                        // happens whether the video was watched to the end or skipped.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    // 视频跳过时的回调
                    AdLogger.logEvent(tag, StringCipher.encode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    // 视频播放完毕时的回调
                    AdLogger.logEvent(tag, StringCipher.encode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                // Playback errors are only logged, and the listener gets no call for them.
                @Override
                public void onVideoPlayError(int code, int extra) {
                    // 视频播放出错时的回调
                    AdLogger.logEvent(tag, StringCipher.encode("") + code + StringCipher.encode("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    // 视频开始播放时的回调
                    AdLogger.logEvent(tag, StringCipher.encode(""));
                    if (adListener != null) {
                        // The listener hears that the ad was shown when the video starts playing,
                        // not when showFullScreenVideoAd is called.
                        adListener.onAdShowed();
                    }
                }
            });

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // A getMuted value of 0 keeps the SDK's default sound. A value of 1 turns sound off,
            // and any other value turns it on.
            if (getMuted() != 0) {
                videoPlayConfig.setVideoSoundEnable(getMuted() != 1);
            }
            AdLogger.logShow(tag, StringCipher.encode("") + sourceId);
            fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getRawAdInfo() throws Throwable {
        // Reads an internal field of the loaded ad by reflection and returns the first entry of
        // its adInfoList. It returns null when that template is null or the list is empty, and any
        // reflection failure is thrown to the caller.
        AdTemplate adTemplate = ReflectUtils.reflect(fullScreenVideoAd).field(StringCipher.encode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Starts at clazz and walks up its superclasses, returning the first declared field with this
     * name, private fields included. If no class in the chain declares it, throws
     * NoSuchFieldException with a message naming both the field and the starting class.
     */
    private Field findField(Class<?> clazz, String name) throws Throwable {
        Class<?> currentClass = clazz;
        while (currentClass != null) {
            try {
                Field field = currentClass.getDeclaredField(name);
                return field;
            } catch (NoSuchFieldException e) {
                // No field, then iterate class hierarchy
            }
            currentClass = currentClass.getSuperclass();
        }
        throw new NoSuchFieldException(StringCipher.encode("") + name + StringCipher.encode("") + clazz.getName());
    }
}
