/*
 * Loads and shows a rewarded video ad through the TTAdNative SDK and forwards the ad's lifecycle
 * to the adapter's callback. loadAd builds an AdSlot and requests the ad. On success it stores the
 * TTRewardVideoAd, applies its media extras, attaches a download tracker and builds one
 * interaction listener that maps show, click, close, complete, error, reward and skip events onto
 * the callback, AdLogger and AdEventTracker. showRewardVideo later attaches that listener again,
 * records the show with AdManager4 under cacheKey and extraKeys, and starts playback. The flags
 * rewardShown and rewardGiven carry state between the show, error and reward events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 激励视频广告适配器
 */
public class RewardVideoAdapter extends BidAdLoader {
    /**
     * Makes onRewardGiven fire at most once per adapter: both verified branches of onRewardArrived
     * flip it with compareAndSet(false, true), and no shown code resets it.
     */
    private final AtomicBoolean rewardGiven = new AtomicBoolean(false);
    /**
     * Key that onAdShow and onVideoError pass to AdManager4.isCached and that showRewardVideo
     * passes to recordShow; it is fixed in the constructor.
     */
    private String cacheKey;
    /**
     * Passed with cacheKey to recordShow; it holds the single entry added in the constructor.
     */
    private ArrayList<String> extraKeys;
    /**
     * Set to true in onAdShow and never set back to false; onVideoError reads it through
     * isRewardVerified to decide whether to also send a show error.
     */
    private boolean rewardShown = false;
    /**
     * Stays null until onRewardVideoAdLoad stores the loaded ad, so showRewardVideo returns early
     * before then and buildExtraJson receives null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created once per successful load, attached to the ad right away, and attached again just
     * before showing.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public RewardVideoAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item,
                              AdListener3 listener, AdContainer container, String slotCode) {
        super(context, request, item, listener, container, slotCode);
        // Key is an encoded prefix, then the position type, then this object's hashCode; if the
        // type yields 3 and hashCode is 12345, the key ends in "312345", so two adapters of one
        // type get different keys unless their hashCodes match.
        this.cacheKey = StringCipher.encode("") + item.getAdPositionType() + hashCode();
        this.extraKeys = new ArrayList<>();
        this.extraKeys.add(StringCipher.encode(""));
    }

    // 供匿名回调使用的访问方法

    public static AdListener3 getCallback(RewardVideoAdapter adapter) {
        // Every getCallbackN accessor returns this same callback field, read fresh on each call,
        // so a listener may null-check through one accessor and call through another yet still act
        // on one object.
        return adapter.callback;
    }

    public static AdListener3 getCallback2(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getAdCode(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static AdListener3 getCallback3(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener3 getCallback4(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener3 getCallback5(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getTaskId(RewardVideoAdapter adapter) {
        return adapter.requestId;
    }

    public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdapter adapter) {
        return adapter.rewardVideoAd;
    }

    /**
     * Routes to callbackShowError, which picks between the detailed and plain failure callbacks.
     */
    public static void notifyCallbackError(RewardVideoAdapter adapter, int code, String message) {
        adapter.callbackShowError(code, message);
    }

    public static AdConfig getAdConfig(RewardVideoAdapter adapter) {
        // Ignores its argument and returns the global AppFacade config, as getAdConfig2 to
        // getAdConfig5 do; the setFlag, setEnabled and setAutoSaveEnabled calls in the listeners
        // therefore write app-wide state, not per-adapter state.
        return AppFacade.getConfig();
    }

    public static AdListener3 getCallback6(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AtomicBoolean getRewardGiven(RewardVideoAdapter adapter) {
        return adapter.rewardGiven;
    }

    public static String getSceneTag(RewardVideoAdapter adapter) {
        return adapter.slotId;
    }

    public static String getAdCode2(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static AdConfig getAdConfig2(RewardVideoAdapter adapter) {
        return AppFacade.getConfig();
    }

    public static AdListener3 getCallback7(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static void invokeCacheWrite(RewardVideoAdapter adapter, String message) {
        // Forwards the message to the inherited onLoadFailed; loadAd's onError is its caller.
        adapter.onLoadFailed(message);
    }

    public static AdListener3 getCallback8(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getCacheKey(RewardVideoAdapter adapter) {
        return adapter.cacheKey;
    }

    public static AdListener3 getCallback9(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static void onStateSet(RewardVideoAdapter adapter, String message) {
        // Forwards the message to the inherited onShowFailed; onVideoError calls it on every video
        // error.
        adapter.onShowFailed(message);
    }

    public static AdListener3 getCallback10(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener3 getCallback11(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener3 getCallback12(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener3 getCallback13(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static Application getAppContext3(RewardVideoAdapter adapter) {
        return adapter.application;
    }

    public static String getAdCode3(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static AdConfig getAdConfig3(RewardVideoAdapter adapter) {
        return AppFacade.getConfig();
    }

    public static AdListener3 getCallback14(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getSlotId2(RewardVideoAdapter adapter) {
        return adapter.slotId;
    }

    public static AdListener3 getCallback15(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getAdCode4(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static String getAdCode5(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static String getTaskId2(RewardVideoAdapter adapter) {
        return adapter.requestId;
    }

    public static String getAdCode6(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    /**
     * Does nothing when no callback is set. If the callback is an AdCallback4 it gets the code and
     * message in an AdRequestInfo; any other callback only gets onAdShowFailed, without details.
     */
    private void callbackShowError(int code, String message) {
        AdListener3 listener = callback;
        if (listener != null) {
            if (listener instanceof AdCallback4) {
                ((AdCallback4) listener).onAdShowError(new AdRequestInfo(code, message));
            } else {
                listener.onAdShowFailed();
            }
        }
    }

    public static String getSlotCodeF(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static Application getApplicationB(RewardVideoAdapter adapter) {
        return adapter.application;
    }

    public static Application getApplicationC(RewardVideoAdapter adapter) {
        return adapter.application;
    }

    public static AdListener3 getCallback16(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getCallbackAdCode8(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static String getAdCode9(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static AdListener3 getCallback17(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static void releaseAd(RewardVideoAdapter adapter) {
        // Calls the inherited handleLoadFailure; onError runs it before reporting the load
        // failure.
        adapter.handleLoadFailure();
    }

    public static String getAdCode10(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static String getSlotId3(RewardVideoAdapter adapter) {
        return adapter.slotId;
    }

    public static String getTaskId3(RewardVideoAdapter adapter) {
        return adapter.requestId;
    }

    public static String getAdCode11(RewardVideoAdapter adapter) {
        return adapter.adCode;
    }

    public static AdContainer getAdListener(RewardVideoAdapter adapter) {
        return adapter.adContainer;
    }

    public static AdListener3 getCallback18(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getTaskId4(RewardVideoAdapter adapter) {
        return adapter.requestId;
    }

    public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdapter adapter, TTRewardVideoAd ad) {
        // Returns the ad it stored so the call can be used inside an expression.
        adapter.rewardVideoAd = ad;
        return ad;
    }

    public static AdConfig getAdConfig4(RewardVideoAdapter adapter) {
        return AppFacade.getConfig();
    }

    public static boolean isRewardVerified(RewardVideoAdapter adapter) {
        // Reports whether onAdShow has run, not whether a reward was verified.
        return adapter.rewardShown;
    }

    public static boolean setRewardShown(RewardVideoAdapter adapter, boolean shown) {
        adapter.rewardShown = shown;
        return shown;
    }

    public static AdListener3 getCallback19(RewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getSlotId4(RewardVideoAdapter adapter) {
        return adapter.slotId;
    }

    public static TTRewardVideoAd.RewardAdInteractionListener getInteractionListener(RewardVideoAdapter adapter) {
        return adapter.interactionListener;
    }

    public static TTRewardVideoAd.RewardAdInteractionListener setInteractionListener(RewardVideoAdapter adapter,
            TTRewardVideoAd.RewardAdInteractionListener listener) {
        adapter.interactionListener = listener;
        return listener;
    }

    public static AdConfig getAdConfig5(RewardVideoAdapter adapter) {
        return AppFacade.getConfig();
    }

    public static AdContainer getAdListener2(RewardVideoAdapter adapter) {
        return adapter.adContainer;
    }

    @Override
    public void loadAd() {
        // Both the native loader and the slot come from the base class; the result arrives
        // asynchronously through the listener below, so loadAd returns before the ad is ready.
        TTAdNative adNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.logError(getAdCode9(RewardVideoAdapter.this),
                        RewardVideoAdapter.this.getClass().getSimpleName() + StringCipher.encode("") + getTaskId4(RewardVideoAdapter.this) +
                                StringCipher.encode("") + getSlotId2(RewardVideoAdapter.this) + StringCipher.encode("") + code + StringCipher.encode("") + message);
                // The failure cleanup runs first, then onLoadFailed gets a message made of the
                // numeric code, an encoded separator and the SDK message.
                releaseAd(RewardVideoAdapter.this);
                invokeCacheWrite(RewardVideoAdapter.this, (code + StringCipher.encode("")) + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLogger.logInfo(getAdCode3(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + StringCipher.encode("") + getTaskId3(RewardVideoAdapter.this) + StringCipher.encode("") + getSceneTag(RewardVideoAdapter.this));
                // The ad must be stored first, because every following step reads it back through
                // getRewardVideoAd.
                setRewardVideoAd(RewardVideoAdapter.this, ad);


                // The media extras of the new ad go to the inherited applyExtras before any
                // listener is attached.
                applyExtras(getRewardVideoAd(RewardVideoAdapter.this).getMediaExtraInfo());
                getRewardVideoAd(RewardVideoAdapter.this).setDownloadListener(new AppDownloadTracker(RewardVideoAdapter.this));
                // The interaction listener can only be built now that the ad exists; it is
                // attached to the ad after its definition, before onAdLoaded is sent.
                setInteractionListener(RewardVideoAdapter.this, new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.logInfo(getAdCode2(RewardVideoAdapter.this), StringCipher.encode("") + getTaskId(RewardVideoAdapter.this) + StringCipher.encode("") + getSlotId4(RewardVideoAdapter.this));
                        // Copies the cache status of this adapter's key into the shared config
                        // flag, then stores whether AdManager4 allows ads for the config's legacy
                        // name.
                        boolean cached = AdManager4.getInstance().isCached(getCacheKey(RewardVideoAdapter.this));
                        getAdConfig2(RewardVideoAdapter.this).setFlag(cached);
                        boolean allowed = AdManager4.getInstance().isAdAllowed(StringCipher.encode(""), getAdConfig(RewardVideoAdapter.this).getLegacyName());
                        getAdConfig4(RewardVideoAdapter.this).setEnabled(allowed);
                        // Marked before the exposure callback so that a later onVideoError skips
                        // the -500 show error.
                        setRewardShown(RewardVideoAdapter.this, true);
                        if (getCallback18(RewardVideoAdapter.this) != null) {
                            getCallback14(RewardVideoAdapter.this).onAdExposed();
                        }
                        // The exposure is recorded even without a callback; the position id is
                        // passed only when an ad container exists, otherwise an empty string.
                        AdEventTracker.forSlot(getApplicationC(RewardVideoAdapter.this)).recordExposure(getAdListener(RewardVideoAdapter.this) != null ? RewardVideoAdapter.this.positionId : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.logInfo(getAdCode11(RewardVideoAdapter.this), StringCipher.encode(""));
                        if (getCallback3(RewardVideoAdapter.this) != null) {
                            // The auto-save setting is synced into the shared config only when a
                            // callback exists, just before the click is reported.
                            getAdConfig5(RewardVideoAdapter.this).setAutoSaveEnabled(AdManager4.getInstance().isAutoSaveEnabled());
                            getCallback5(RewardVideoAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.logInfo(getAdCode4(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + StringCipher.encode(""));
                        if (getCallback16(RewardVideoAdapter.this) != null) {
                            // The callback gets notifyClose before onAdClosed, with the auto-save
                            // sync between them; with no callback nothing but the log runs.
                            getCallback10(RewardVideoAdapter.this).notifyClose();
                            getAdConfig3(RewardVideoAdapter.this).setAutoSaveEnabled(AdManager4.getInstance().isAutoSaveEnabled());
                            getCallback6(RewardVideoAdapter.this).onAdClosed();
                        }
                    }

                    /**
                     * 当视频播放完成时执行的方法
                     * 此方法是一个监听器回调，用于处理视频播放完成后的逻辑
                     */
                    @Override
                    public void onVideoComplete() {
                        AdLogger.logInfo(getAdCode5(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + StringCipher.encode(""));
                        if (getCallback8(RewardVideoAdapter.this) != null) {
                            getCallback9(RewardVideoAdapter.this).onVideoComplete();
                        }
                        // Video end is tracked whether or not a callback is set.
                        AdEventTracker.forSlot(getAppContext3(RewardVideoAdapter.this)).recordVideoEnd();
                    }

                    /**
                     * 监听视频播放错误事件
                     * 记录视频结束事件，上报展示失败（含广告是否已过期），尚未曝光时回调错误
                     */
                    @Override
                    public void onVideoError() {
                        AdManager4.getInstance().isCached(getCacheKey(RewardVideoAdapter.this));
                        AdLogger.logInfo(getSlotCodeF(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + StringCipher.encode("") + getTaskId2(RewardVideoAdapter.this) + StringCipher.encode("") + getSlotId3(RewardVideoAdapter.this));
                        AdEventTracker.forSlot(getApplicationB(RewardVideoAdapter.this)).recordVideoEnd();
                        boolean isExpired = false;
                        // Expiry compares the current time in milliseconds with the ad's
                        // expiration timestamp; with now at 1000 and expiration at 900 the ad
                        // counts as expired and an extra encoded suffix is added to the failure
                        // message, otherwise nothing is added.
                        if (getRewardVideoAd(RewardVideoAdapter.this) != null) {
                            isExpired = System.currentTimeMillis() > getRewardVideoAd(RewardVideoAdapter.this).getExpirationTimestamp();
                        }
                        // onShowFailed runs on every video error, even after the ad was exposed.
                        onStateSet(RewardVideoAdapter.this, StringCipher.encode("") + (isExpired ? StringCipher.encode("") : ""));
                        // The -500 show error reaches the callback only when onAdShow never ran,
                        // so callers that already got onAdExposed are not told twice.
                        if (!isRewardVerified(RewardVideoAdapter.this)) {
                            notifyCallbackError(RewardVideoAdapter.this, -500, StringCipher.encode(""));
                        }
                    }

                    /**
                     * 奖励送达回调，奖励相关信息由 bundle 提供
                     * @param verified 奖励是否有效
                     * @param code 奖励类型
                     * @param bundle 奖励相关数据
                     */
                    @Override
                    public void onRewardArrived(boolean verified, int code, Bundle bundle) {
                        // Wraps the SDK bundle so the trade id, amount, type, code and message can
                        // be read for logging and failure reporting.
                        RewardBundle reward = new RewardBundle(bundle);
                        AdLogger.logInfo(getAdCode(RewardVideoAdapter.this), StringCipher.encode("") + verified + StringCipher.encode("") + code + StringCipher.encode("") + reward.getTradeId()
                                + StringCipher.encode("") + reward.getRewardAmount() + StringCipher.encode("") + reward.getRewardType());
                        // Three branches: an unverified reward reports onAdFailed with the
                        // bundle's code and message; a verified reward with code 0 and one with
                        // any other code both grant the reward and differ only in the debug log.
                        if (!verified) {
                            AdLogger.logWarn(getAdCode10(RewardVideoAdapter.this), StringCipher.encode("") + reward.getCode() + StringCipher.encode("") + reward.getMessage());
                            if (getCallback12(RewardVideoAdapter.this) != null) {
                                ((AdCallback4) getCallback7(RewardVideoAdapter.this)).onAdFailed(new AdRequestInfo(reward.getCode(), reward.getMessage()));
                            }
                        } else if (code == 0) {
                            AdLogger.logDebug(getCallbackAdCode8(RewardVideoAdapter.this), StringCipher.encode("") + reward.getTradeId() + StringCipher.encode("") + reward.getRewardAmount());
                            if (getCallback17(RewardVideoAdapter.this) != null) {
                                // compareAndSet lets only the first verified arrival call
                                // onRewardGiven, even if the SDK reports the reward more than
                                // once.
                                if (getRewardGiven(RewardVideoAdapter.this).compareAndSet(false, true)) {
                                    getCallback4(RewardVideoAdapter.this).onRewardGiven();
                                }
                            }
                        } else {
                            if (getCallback2(RewardVideoAdapter.this) != null) {
                                if (getRewardGiven(RewardVideoAdapter.this).compareAndSet(false, true)) {
                                    getCallback19(RewardVideoAdapter.this).onRewardGiven();
                                }
                            }
                        }
                    }

                    /**
                     * 已废弃的奖励校验回调，仅记录校验结果
                     */
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                        // Only logs the flag; all reward handling happens in onRewardArrived.
                        AdLogger.logDebug(getAdCode6(RewardVideoAdapter.this), StringCipher.encode("") + verified);
                    }

                    /**
                     * 当视频被跳过时执行的方法
                     * 通过回调通知外部视频被跳过
                     */
                    @Override
                    public void onSkippedVideo() {
                        if (getCallback15(RewardVideoAdapter.this) != null) {
                            getCallback(RewardVideoAdapter.this).onSkippedVideo();
                        }
                    }
                });
                // Attaches the listener that was just built; showRewardVideo attaches the same
                // instance again before playback.
                getRewardVideoAd(RewardVideoAdapter.this).setRewardAdInteractionListener(getInteractionListener(RewardVideoAdapter.this));
                // onAdLoaded comes only after the ad and its listener are in place, so a caller
                // that shows right away has its events wired.
                if (getCallback11(RewardVideoAdapter.this) != null) {
                    getCallback13(RewardVideoAdapter.this).onAdLoaded();
                }
            }

            // Both cache notifications are ignored; readiness is reported through onAdLoaded in
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    public JSONObject buildExtraJson() throws Throwable {
        // Converts whatever ad is currently stored, which is null before a successful load.
        return convertToJson(rewardVideoAd);
    }

    @Override
    public boolean isReady() {
        // Returns true whether or not an ad has loaded; showRewardVideo makes its own null check.
        return true;
    }

    @Override
    public String getBiddingToken() {
        TTAdManager manager = TTAdSdk.getAdManager();
        // Asks the SDK manager for a bidding token for a freshly built slot, passing true and 7
        // unchanged.
        String token = manager.getBiddingToken(buildAdSlot(), true, 7);

        return token;
    }

    @Override
    public Object getBidData() throws Throwable {
        // The bid data is the JSON built from the loaded ad by buildExtraJson.
        return buildExtraJson();
    }

    /**
     * 显示激励视频广告，展示前重新设置交互监听并记录展示
     *
     * @param activity 展示广告的活动上下文
     */
    @Override
    public void showRewardVideo(Activity activity) {
        // Returns without any callback when there is no loaded ad or no activity.
        if (rewardVideoAd == null || activity == null) {
            return;
        }
        // Attaches the listener again so the ad has it at the moment of showing.
        rewardVideoAd.setRewardAdInteractionListener(interactionListener);

        // The show is recorded with AdManager4 before playback starts, so it is counted even if
        // the video then fails.
        AdManager4.getInstance().recordShow(cacheKey, extraKeys);
        rewardVideoAd.showRewardVideoAd(activity);
    }
}
