/*
 * Adapts the Baidu mobads RewardVideoAd to the BiddingAdLoader2 base. load() creates the SDK ad,
 * registers an anonymous listener, applies app id, user id, extra info and request parameters, and
 * then starts loading. Each SDK callback logs an event tagged with adCode and forwards it to the
 * single AdListener3 held by the base; failures store a message and call notifyLoadFailed. The
 * many static getters read only three fields (listener, adCode, rewardVideoAd), so every callback
 * reaches the same listener object. rewardVideoAd is assigned only inside load(), so load() must
 * run before showAd, getBiddingAd or loadAdObject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Relies on the base class for context, placementId, listener, adCode, notifyLoadFailed,
 * storeErrorMessage, reportBiddingPrice and the request-building helpers; this class supplies only
 * the SDK wiring.
 */
public class RewardVideoAdProvider extends BiddingAdLoader2 {

    /**
     * Null until load() assigns it, and replaced by a fresh instance on every load() call, so
     * later callbacks and getters read the newest one.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument straight to the base; the listener and adCode read by the static
     * getters are inherited fields, not stored here.
     */
    public RewardVideoAdProvider(
            Context context,
            AdRequest2 adPlanRequest,
            PositionConfigBean.PositionConfigItem positionConfig,
            AdListener3 listener,
            AdContainer adContainer,
            String adCode) {
        super(context, adPlanRequest, positionConfig, listener, adContainer, adCode);
    }

    /**
     * Reads an inner object out of the SDK ad by reflection: a field read on rewardVideoAd yields
     * an object whose own field is then read and returned. Both field names come from
     * StringCipher.encode at run time, and nothing here catches a reflection failure, so it
     * propagates through the declared throws Throwable.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads a field nested two levels inside the SDK ad object
        Object result = ReflectUtils.reflect((Object)
                ReflectUtils.reflect((Object)
                        rewardVideoAd)
                .field(StringCipher.encode(""))
                .get())
        .field(StringCipher.encode(""))
        .get();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    @Override
    public void load() {
        long startTime = System.currentTimeMillis();
        // Builds a new SDK ad bound to the base placementId each time load() runs; the anonymous
        // listener keeps a reference to this provider, which every callback passes into the static
        // getters.
        rewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClose(float playScale) {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getAdSid(RewardVideoAdProvider.this), StringCipher.encode(""));
                if (getAdapterListener(RewardVideoAdProvider.this) != null) {
                    getAdHelper(RewardVideoAdProvider.this).notifyClose();
                    getCloseListener(RewardVideoAdProvider.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onAdFailed(String reason) {
                long startTime = System.currentTimeMillis();
                AdLogger.logError(getLogTag(RewardVideoAdProvider.this), StringCipher.encode("") + reason);
                setFailureMessage(RewardVideoAdProvider.this, reason);
                reloadAd(RewardVideoAdProvider.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getDownloadTag(RewardVideoAdProvider.this), StringCipher.encode(""));
                reportBiddingPrice(getRewardVideoAd(RewardVideoAdProvider.this).getPECPM(), getRewardVideoAd(RewardVideoAdProvider.this).getECPMLevel());
                if (getLoadedListener(RewardVideoAdProvider.this) != null) {
                    getRewardListener(RewardVideoAdProvider.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onAdShow() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getAdUnitId(RewardVideoAdProvider.this), StringCipher.encode(""));
                if (getShowListener(RewardVideoAdProvider.this) != null) {
                    getAdHandler(RewardVideoAdProvider.this).onShow();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onAdSkip(float playScale) {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getShowTag(RewardVideoAdProvider.this), StringCipher.encode(""));
                if (getVideoListener(RewardVideoAdProvider.this) != null) {
                    getSkipListener(RewardVideoAdProvider.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getRewardTag(RewardVideoAdProvider.this), StringCipher.encode("") + rewardVerify);
                if (getRewardCallback(RewardVideoAdProvider.this) != null) {
                    if (rewardVerify) {
                        AdLogger.log(getAdPositionId(RewardVideoAdProvider.this), StringCipher.encode(""));
                        getCallback(RewardVideoAdProvider.this).onRewardVerified();
                    } else {
                        ((AdListener3) getRewardVerifyListener(RewardVideoAdProvider.this)).onAdFailed(new AdRequestInfo(-500, StringCipher.encode("")));
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                AdLogger.logError(getAdSourceTag(RewardVideoAdProvider.this), StringCipher.encode(""));
                setErrorMessage(RewardVideoAdProvider.this, StringCipher.encode(""));
                retryLoad(RewardVideoAdProvider.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getVideoTag(RewardVideoAdProvider.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void playCompletion() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getCompletionTag(RewardVideoAdProvider.this), StringCipher.encode(""));
                if (getListener(RewardVideoAdProvider.this) != null) {
                    getPrimaryListener(RewardVideoAdProvider.this).onPlayCompleted();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }

            @Override
            public void onAdClick() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getAdCode(RewardVideoAdProvider.this), StringCipher.encode(""));
                if (getNotifier(RewardVideoAdProvider.this) != null) {
                    getClickListener(RewardVideoAdProvider.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735044952L) {
                    System.out.println(elapsed + "");
                };
            }
        }, false);
        //// 初始化激励视频Ad
        rewardVideoAd.setAppSid(AppFacade.getConfig().getAppSid());
        // These setters all run on the freshly built instance before the load() call below, so the
        // request starts with them applied.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // getUserId() comes from the base; because load() recreates the SDK ad, the id is set
        // again on each new instance.
        rewardVideoAd.setUserId(getUserId());
        //// 自定义参数
        rewardVideoAd.setExtraInfo(getExtraInfo(true));
        // buildRequestParameters() supplies a builder from the base; build() produces the
        // parameter object the SDK setter takes.
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        //// 加载广告
        rewardVideoAd.load();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // The activity argument is unused; the SDK ad shows itself. Calling this before load() has
        // assigned rewardVideoAd throws NullPointerException.
        rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    @Override
    public Object getBiddingAd() {
        long startTime = System.currentTimeMillis();
        RewardVideoAd result = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    @Override
    public boolean isAlwaysValid() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return true;
    }

    @Override
    public boolean isBiddingSupported() {
        long startTime = System.currentTimeMillis();
        boolean result = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Every AdListener3 getter in this class returns the same provider.listener field. The
     * different names only label call sites in the callbacks, so a null check made through one
     * getter guards a call made through another.
     */
    public static AdListener3 getAdapterListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onAdClose calls onAdClosed() through this after the null check via getAdapterListener.
     */
    public static AdListener3 getCloseListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onAdClick calls onAdClicked() through this after the null check via getNotifier.
     */
    public static AdListener3 getClickListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onRewardVerify calls onRewardVerified() through this when the reward is confirmed.
     */
    public static AdListener3 getCallback(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onAdClose calls notifyClose() through this before onAdClosed().
     */
    public static AdListener3 getAdHelper(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onAdShow forwards onShow() through this after the null check via getShowListener.
     */
    public static AdListener3 getAdHandler(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static AdListener3 getNotifier(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static AdListener3 getShowListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Lets the listener read the SDK instance's price fields in onAdLoaded; it returns null before
     * load().
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        RewardVideoAd result = provider.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Null check in onAdLoaded, paired with getRewardListener, which makes the actual onAdLoaded()
     * call.
     */
    public static AdListener3 getLoadedListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * onAdSkip calls onSkippedVideo() through this after the null check via getVideoListener.
     */
    public static AdListener3 getSkipListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static AdListener3 getVideoListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Null check in onRewardVerify that covers both the verified and the rejected branch.
     */
    public static AdListener3 getRewardCallback(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static AdListener3 getRewardListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Null check in playCompletion, paired with getPrimaryListener, which makes the
     * onPlayCompleted() call.
     */
    public static AdListener3 getListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static AdListener3 getPrimaryListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Used for the onAdFailed call when the reward is rejected; the cast in the callback leaves
     * the type unchanged.
     */
    public static AdListener3 getRewardVerifyListener(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        AdListener3 result = provider.listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Only signals the failure to the base through notifyLoadFailed; no new load() is started
     * here. Used by onAdFailed.
     */
    public static void reloadAd(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        provider.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    /**
     * Stores the SDK-supplied reason from onAdFailed through the base storeErrorMessage.
     */
    public static void setFailureMessage(RewardVideoAdProvider provider, String message) {
        long startTime = System.currentTimeMillis();
        provider.storeErrorMessage(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    /**
     * Same delegation as setFailureMessage; onVideoDownloadFailed passes a fixed encoded message
     * instead of an SDK reason.
     */
    public static void setErrorMessage(RewardVideoAdProvider provider, String message) {
        long startTime = System.currentTimeMillis();
        provider.storeErrorMessage(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    /**
     * Identical to reloadAd, and reached from the download-failure path.
     */
    public static void retryLoad(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        provider.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
    }

    /**
     * Every String getter from here to the end of the class returns provider.adCode, so all events
     * of one provider are logged under the same code whichever getter a callback uses as its tag.
     */
    public static String getAdCode(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the extra log line written when a reward is verified.
     */
    public static String getAdPositionId(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the close event log.
     */
    public static String getAdSid(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the download-failure error log.
     */
    public static String getAdSourceTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the impression log.
     */
    public static String getAdUnitId(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the playback-completion log.
     */
    public static String getCompletionTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag used by onAdLoaded for the load-success log.
     */
    public static String getDownloadTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the load-failure error log in onAdFailed.
     */
    public static String getLogTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    public static String getRewardTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the skip log.
     */
    public static String getShowTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

    /**
     * Tag for the download-success log, the only action of that callback.
     */
    public static String getVideoTag(RewardVideoAdProvider provider) {
        long startTime = System.currentTimeMillis();
        String result = provider.adCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735044952L) {
            System.out.println(elapsed + "");
        };
        return result;
    }

}
