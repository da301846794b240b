/*
 * Wraps the SDK's RewardVideoAd as a loadable, biddable ad source built on BiddingAdLoader2.
 * loadAd creates the SDK object with a listener, sets the app id, user id, extra info and request
 * parameters, and then starts the load. Each SDK event is logged under the inherited adCode and,
 * where a callback is set, forwarded to the inherited callback. A finished video download first
 * reports the eCPM price and level, then tells the callback the ad is loaded. Load or download
 * failures record the reason and call reload(). showAd, getBiddingAd and loadAdObject depend on
 * loadAd having assigned rewardVideoAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * <pre>
 *     <p>描述：百度激励视频广告</p>
 * </pre>
 */
public class RewardVideoAdSource extends BiddingAdLoader2 {
    /**
     * SDK ad instance for this source. It stays null until loadAd runs, and each later loadAd call
     * replaces it with a fresh instance, so earlier references go stale.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Every argument goes to the base loader unchanged. The adCode kept there becomes the log tag
     * for every SDK event handled below.
     */
    public RewardVideoAdSource(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
                               AdListener3 callback, AdContainer container, String adCode) {
        super(context, request, configItem, callback, container, adCode);
    }

    @Override
    public void loadAd() {
        // The anonymous listener reads state only through the static accessors at the end of the
        // class. The trailing false argument is passed to the SDK constructor as it stands.
        rewardVideoAd = new RewardVideoAd(context, slotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClose(float playScale) {
                AdLogger.info(getClosePlacement(RewardVideoAdSource.this), StringCipher.encode(""));
                // getShowCallback and getCallback both return the same inherited callback field,
                // so the null check guards exactly the object that is then called.
                if (getShowCallback(RewardVideoAdSource.this) != null) {
                    getCallback(RewardVideoAdSource.this).onAdClosed();
                }
            }

            // 点击激励视频广告
            @Override
            public void onAdClick() {
                // Click events go only to the callback's onAdClicked. The check and the call again
                // read the same callback field.
                AdLogger.info(getClickPlacement(RewardVideoAdSource.this), StringCipher.encode(""));
                if (getClickCallback(RewardVideoAdSource.this) != null) {
                    getClickListener(RewardVideoAdSource.this).onAdClicked();
                }
            }

            // 激励视频广告完成
            @Override
            public void playCompletion() {
                // Play completion is forwarded as onCompletion. It is separate from close, which
                // arrives later through onAdClose.
                AdLogger.info(getCompletePlacement(RewardVideoAdSource.this), StringCipher.encode(""));
                if (getLoadListener(RewardVideoAdSource.this) != null) {
                    getCloseCallback(RewardVideoAdSource.this).onCompletion();
                }
            }

            // 激励视频广告展示
            @Override
            public void onAdShow() {
                // Exposure is reported when the SDK shows the ad, not when showAd is called.
                AdLogger.info(getPlacementCode(RewardVideoAdSource.this), StringCipher.encode(""));
                if (getLoadCallback(RewardVideoAdSource.this) != null) {
                    getExposureCallback(RewardVideoAdSource.this).onAdShow();
                }
            }

            // 激励视频广告失败
            @Override
            public void onAdFailed(String reason) {
                // The failure reason is appended to the log line and stored through recordError.
                // reload() is then called, so a failing slot loads again each time the SDK reports
                // a failure.
                AdLogger.error(getErrorPlacement(RewardVideoAdSource.this), StringCipher.encode("") + reason);
                setErrorMessage(RewardVideoAdSource.this, reason);
                retryLoad(RewardVideoAdSource.this);
            }

            @Override
            public void onAdLoaded() {
                // An SDK load only logs here. The callback hears onAdLoaded solely from
                // onVideoDownloadSuccess, after the video itself is available.
                AdLogger.info(getLoadPlacement(RewardVideoAdSource.this), StringCipher.encode(""));
            }

            @Override
            public void onAdSkip(float playScale) {
                // A skip is logged and forwarded as onSkippedVideo. The SDK's playScale argument
                // is not passed on.
                AdLogger.info(getSlotCode(RewardVideoAdSource.this), StringCipher.encode(""));
                if (getSkipListener(RewardVideoAdSource.this) != null) {
                    getSkipCallback(RewardVideoAdSource.this).onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean success) {
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download follows the same path as onAdFailed: log, store an error
                // message through recordError, then reload().
                AdLogger.error(getFailPlacement(RewardVideoAdSource.this), StringCipher.encode(""));
                reportError(RewardVideoAdSource.this, StringCipher.encode(""));
                reloadAd(RewardVideoAdSource.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.info(getAdCode(RewardVideoAdSource.this), StringCipher.encode(""));
                // Both price values are read from the current rewardVideoAd. They are reported
                // before onAdLoaded, so the bidding side already holds the price when the callback
                // learns the ad is ready.
                RewardVideoAdSource.this.reportBiddingPrice(getRewardVideoAd(RewardVideoAdSource.this).getPECPM(),
                        getRewardVideoAd(RewardVideoAdSource.this).getECPMLevel());
                if (getRewardListener(RewardVideoAdSource.this) != null) {
                    getRewardCallback(RewardVideoAdSource.this).onAdLoaded();
                }
            }
        }, false);
        rewardVideoAd.setAppSid(AppFacade.getConfig().getAppSid());
        // The confirm policy value 3 is passed to the SDK unchanged.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // User id and extra info come from the base loader. getExtraInfo is called with true here.
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo(true));
        // A new RequestParameters is built from the base builder on every loadAd call, so a reload
        // never reuses an earlier request object.
        RequestParameters requestParameters = buildRequestParameters().build();
        rewardVideoAd.setRequestParameters(requestParameters);
        rewardVideoAd.load();
    }

    @Override
    public boolean isBiddingSupported() {
        // Bidding support is decided entirely by the base class. This override does not change it.
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity activity) {
        // Only the SDK's show() is called. If loadAd has not run, rewardVideoAd is still null and
        // this call throws.
        rewardVideoAd.show();
    }

    @Override
    public Object loadAdObject() throws Throwable {
        // Reads a field of rewardVideoAd by reflection, then a field of the object found there,
        // using names produced by StringCipher.encode. Any reflective failure propagates to the
        // caller through the declared Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringCipher.encode("")).get()).field(StringCipher.encode("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reports this source to the ad core as AdSourceType.FULL_VIDEO.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getBiddingAd() {
        // Hands the raw SDK object to bidding logic. It is null before the first loadAd.
        return rewardVideoAd;
    }

    // 以下访问方法均附带耗时检测，阈值极大，实际不会输出
    public static void reportError(RewardVideoAdSource rewardVideoAdSource, String encode) {
        // Stores the given message through the inherited recordError. setErrorMessage does the
        // same, and the two differ only in which listener path calls them.
        long systemTime = System.currentTimeMillis();
        rewardVideoAdSource.recordError(encode);
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
    }
    public static AdListener3 getClickListener(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Returns the inherited callback unchanged. Every AdListener3 accessor below reads this
        // same field, so swapping one for another changes nothing at runtime.
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Returns the current SDK instance, which onVideoDownloadSuccess uses to read getPECPM and
        // getECPMLevel.
        RewardVideoAd RewardVideoAd = rewardVideoAdSource.rewardVideoAd;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return RewardVideoAd;
    }
    public static String getLoadPlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Returns the inherited adCode used as the log tag. Each String accessor in this class
        // returns this same field.
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    public static String getFailPlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Used only on the video download failure path, as the tag for the error log line.
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    public static String getClickPlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Serves as the log tag for the skip event.
     */
    public static String getSlotCode(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Serves as the log tag for the onAdFailed error line, which carries the SDK reason appended.
     */
    public static String getErrorPlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Serves as the log tag for the exposure event.
     */
    public static String getPlacementCode(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Used in onVideoDownloadSuccess as the null check before onAdLoaded is called through
     * getRewardCallback.
     */
    public static AdListener3 getRewardListener(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    public static AdListener3 getRewardCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Used in playCompletion as the null check before onCompletion is called through
     * getCloseCallback.
     */
    public static AdListener3 getLoadListener(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Used in onAdShow as the null check paired with getExposureCallback.
     */
    public static AdListener3 getLoadCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    public static void reloadAd(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Triggers the inherited reload() after a video download failure. retryLoad makes the same
        // call for onAdFailed.
        rewardVideoAdSource.reload();
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
    }
    /**
     * Serves as the log tag for play completion.
     */
    public static String getCompletePlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    public static AdListener3 getExposureCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Used in onAdClick as the null check paired with getClickListener.
     */
    public static AdListener3 getClickCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Used in onAdClose as the null check paired with getCallback.
     */
    public static AdListener3 getShowCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    public static void setErrorMessage(RewardVideoAdSource rewardVideoAdSource, String reason) {
        long systemTime = System.currentTimeMillis();
        // Stores the SDK failure reason so the base loader holds the latest error text before
        // reload() runs.
        rewardVideoAdSource.recordError(reason);
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
    }
    public static AdListener3 getCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Serves as the log tag for the close event.
     */
    public static String getClosePlacement(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Serves as the log tag for a finished video download, just before the price is reported.
     */
    public static String getAdCode(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        String AdCode = rewardVideoAdSource.adCode;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdCode;
    }
    /**
     * Used in onAdSkip as the null check paired with getSkipCallback.
     */
    public static AdListener3 getSkipListener(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    /**
     * Receives onCompletion after getLoadListener has confirmed that the callback field is set.
     */
    public static AdListener3 getCloseCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
    public static void retryLoad(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Calls the inherited reload() on the onAdFailed path. Because it runs after
        // setErrorMessage, the stored error already holds the new reason.
        rewardVideoAdSource.reload();
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
    }
    public static AdListener3 getSkipCallback(RewardVideoAdSource rewardVideoAdSource) {
        long systemTime = System.currentTimeMillis();
        // Receives onSkippedVideo after getSkipListener has confirmed that the callback field is
        // set.
        AdListener3 AdListener3 = rewardVideoAdSource.callback;
        long time = System.currentTimeMillis() - systemTime;
        if (time > 1747735044942L) {
            System.out.println(time + "");
        }
        return AdListener3;
    }
}
