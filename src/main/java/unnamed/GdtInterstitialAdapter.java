/*
 * Wraps the SDK's UnifiedInterstitialAD full-screen interstitial as a bidding adapter on top of
 * GdtRewardVideoBid. reportLossTracking is the entry point that creates and loads the SDK ad. Its
 * listener records the price and ready flag when the ad arrives, reports failure on no-fill, and
 * forwards exposure, click, close and video-complete events to the inherited adListener. After
 * loading, onBiddingComplete or notifyLoadResult tells the SDK whether the bid won or lost, showAd
 * displays the ad and destroy releases it. The interstitialAd field is the shared state and stays
 * null until reportLossTracking runs with an activity available.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class GdtInterstitialAdapter extends GdtRewardVideoBid {

    /**
     * Created in reportLossTracking, with or without requestId. It is null before that, or when no
     * activity was available, so most methods below check it before use.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context, AdRequest2 req, PositionConfigBean.PositionConfigItem config, AdListener3 listener, AdContainer container, String adm) {
        super(context, req, config, listener, container, adm);
    }

    // Accessors used by the ad callbacks.
    public static AdListener3 getSecondaryConfig(GdtInterstitialAdapter adapter) {
        // Each listener accessor returns the same inherited adListener field, so a null check
        // through one accessor and a call through another test and use the same object.
        return adapter.adListener;
    }

    public static AdListener3 getEconomyConfig(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getPrimaryConfig(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getExposureListener(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Stores the flag on the adapter and returns it unchanged.
     */
    public static boolean setReady(GdtInterstitialAdapter adapter, boolean ready) {
        adapter.ready = ready;
        return ready;
    }

    public static AdListener3 getPrimarySDK(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getEquityConfig(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getSecondarySDK(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getVideoListenerConfig(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getCloseListener(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Delegates to reportLoadFailure. The no-fill callback calls this before notifyError.
     */
    public static void releaseState(GdtInterstitialAdapter adapter) {
        adapter.reportLoadFailure();
    }

    public static UnifiedInterstitialAD getInterstitialAd(GdtInterstitialAdapter adapter) {
        return adapter.interstitialAd;
    }

    public static AdListener3 getClickListener(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Passes the message straight to handleError. onNoAD builds it from the error code, a decoded
     * separator and the error message.
     */
    public static void notifyError(GdtInterstitialAdapter adapter, String message) {
        adapter.handleError(message);
    }

    public static AdListener3 getVideoReadyConfig(GdtInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Hands the current SDK ad to parseBidResponse. Before reportLossTracking has created an ad,
     * the field is null and is passed as null.
     */
    public JSONObject toJsonObject() throws Throwable {
        return parseBidResponse(interstitialAd);
    }

    /**
     * Bid data is the JSON from toJsonObject, so it reflects whichever ad the last load created.
     */
    @Override
    public Object getBidData() throws Throwable {
        return toJsonObject();
    }

    @Override
    public void reportLossTracking() {
        // Without an activity no SDK object is built, and the load fails at once. It is logged,
        // reportLoadFailure and handleError both run, and a toast naming positionName appears only
        // when the app config enables toasts.
        if (getActivity() == null) {
            String info = StringCipher.decode("");
            AdLogger.log(tag, info);
            reportLoadFailure();
            handleError(info);
            if (AppFacade.getConfig().isToastEnabled()) {
                Toast.makeText(context, StringCipher.decode("") + positionName + " " + info, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger.log(null, StringCipher.decode(""));
                // Price and level come from the SDK's eCPM values when the ad arrives, before
                // ready is set and before onAdLoaded fires, so listeners see an already priced ad.
                applyPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setCustomExtras(interstitialAd.getExtraInfo());
                ready = true;
                // The load callback is skipped when adListener is null, but ready, the price and
                // the extras are still recorded.
                if (getPrimaryConfig(GdtInterstitialAdapter.this) != null) {
                    getSecondaryConfig(GdtInterstitialAdapter.this).onAdLoaded();
                }
                // The media listener is attached only after receipt. Of its callbacks, only
                // onVideoComplete forwards to adListener, and the rest only log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AdLogger.log(null, StringCipher.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.log(null, StringCipher.decode(""));
                        if (getVideoReadyConfig(GdtInterstitialAdapter.this) != null) {
                            getVideoListenerConfig(GdtInterstitialAdapter.this).onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        AdLogger.log(null, StringCipher.decode("") + (adError != null ? StringCipher.decode("") + adError.getErrorMsg() + StringCipher.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger.log(null, StringCipher.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                AdLogger.log(null, StringCipher.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Steps run in this order: the notice, the log, reportLoadFailure through
                // releaseState, then handleError with code, separator and message joined into one
                // string.
                sendRewardNotice("", 0, 3);
                AdLogger.log(null, StringCipher.decode("") + adError.getErrorMsg());
                releaseState(GdtInterstitialAdapter.this);
                notifyError(GdtInterstitialAdapter.this, adError.getErrorCode() + StringCipher.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                AdLogger.log(null, StringCipher.decode(""));
            }

            @Override
            public void onADExposure() {
                AdLogger.log(null, StringCipher.decode(""));
                // Exposure and click are each forwarded one-to-one, and only when a listener is
                // set.
                if (getPrimarySDK(GdtInterstitialAdapter.this) != null) {
                    getExposureListener(GdtInterstitialAdapter.this).onAdExposure();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(null, StringCipher.decode(""));
                if (getEconomyConfig(GdtInterstitialAdapter.this) != null) {
                    getClickListener(GdtInterstitialAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                AdLogger.log(null, StringCipher.decode(""));
                // A close reaches the same listener twice, first as onAdDismiss and then as
                // onAdClosed, and only when that listener exists.
                if (getSecondarySDK(GdtInterstitialAdapter.this) != null) {
                    getEquityConfig(GdtInterstitialAdapter.this).onAdDismiss();
                    getCloseListener(GdtInterstitialAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // TextUtils.isEmpty treats both null and "" as empty. In that case the three-argument
        // constructor is used; otherwise requestId is passed along with a null fourth argument.
        Activity activity = getActivity();
        // 创建插屏广告
        if (TextUtils.isEmpty(requestId)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, interstitialADListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, interstitialADListener, null, requestId);
        }
        // Video options are set on the new object before loadFullScreenAD starts the load.
        applyVideoOption();
        // 加载广告
        interstitialAd.loadFullScreenAD();
    }

    /**
     * Builds options that mute autoplay and the detail page. It does nothing if no ad has been
     * created yet.
     */
    private void applyVideoOption() {
        if (interstitialAd != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    /**
     * Logs requestId, posId, bidId and price, then reports a lost bid to the SDK with the given
     * price, a fixed second argument of 1 and the given bidId. It is ignored if no ad exists.
     */
    @Override
    public void notifyLoadResult(String bidId, int price) {
        if (interstitialAd != null) {
            AdLogger.logError(tag, StringCipher.decode("") + requestId + StringCipher.decode("") + posId + StringCipher.decode("") + bidId + StringCipher.decode("") + price);
            interstitialAd.sendLossNotification(price, 1, bidId);
        }
    }

    /**
     * The caller supplies the activity to show in. Before a load has created the ad, this is a
     * silent no-op.
     */
    @Override
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * On a win the video options are applied again, and the inherited bidPrice is sent as the win
     * price. Nothing is sent if no ad exists.
     */
    @Override
    public void onBiddingComplete() {
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.sendWinNotification(bidPrice);
        }
    }

    /**
     * The superclass is torn down first, then the SDK ad if one was created.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Both flags are constant, so this adapter always takes part in bidding and always reports
     * itself loadable.
     */
    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public boolean isLoadable() {
        return true;
    }
}
