/*
 * Wraps a Baidu FullScreenVideoAd as a bidding-capable ad loader. loadAd builds the SDK ad with a
 * listener, applies request parameters and the app SID, then starts loading. The listener relays
 * show, click, close, skip and completion events to adListener, and routes failures through
 * recordError and notifyLoadFailed. Success is signalled only when the video download finishes,
 * which is also when the bid price is reported. showAd, getBiddingAd and loadAdObject all read
 * videoAd, so loadAd must have run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdLoader extends BiddingAdLoader2 {

    /**
     * Fullscreen video advertising
     */
    private FullScreenVideoAd videoAd;

    public FullScreenVideoAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String adTag) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, adTag);
    }

    @Override
    public Object getBiddingAd() {
        // Hands the SDK ad object to the superclass bidding logic; returns null before loadAd.
        return videoAd;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity activity) {
        // Callers should wait for adListener.onAdLoaded, which fires only after the video has
        // downloaded.
        videoAd.show();
    }

    /**
     * Any reflection failure propagates to the caller through the throws Throwable clause.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        // Reaches the inner ad object through two reflected fields
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(videoAd).field(StringCipher.decode("")).get()).field(StringCipher.decode("")).get();
    }

    @Override
    public void loadAd() {
        // Each call builds a new ad object and replaces the previous one held by this loader.
        videoAd =
                new FullScreenVideoAd(context, slotId, new

                        FullScreenVideoAd.FullScreenVideoAdListener() {

                            /**
                             * Advertising exposure
                             */
                            @Override
                            public void onAdShow() {
                                AdLogger.info(logTag, StringCipher.decode(""));
                                // The listener may be null, in which case events are only logged;
                                // the same check guards every relayed event.
                                if (null != adListener) {
                                    adListener.onAdShowed();
                                }
                            }

                            /**
                             * Advertising Click
                             */
                            @Override
                            public void onAdClick() {
                                AdLogger.info(logTag, StringCipher.decode(""));
                                if (null != adListener) {
                                    adListener.onAdClicked();
                                }
                            }

                            /**
                             * The advertising closes
                             */
                            @Override
                            public void onAdClose(float playScale) {
                                AdLogger.info(logTag, StringCipher.decode(""));
                                if (null != adListener) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdFailed(String errorMessage) {
                                AdLogger.error(logTag, StringCipher.decode("") + errorMessage);
                                // Failures go through recordError and notifyLoadFailed rather than
                                // adListener, with the message recorded before the failure is
                                // signalled.
                                recordError(errorMessage);
                                notifyLoadFailed();
                            }

                            /**
                             * Advertising is complete
                             */
                            @Override
                            public void playCompletion() {
                                AdLogger.info(logTag, StringCipher.decode(""));
                                if (null != adListener) {
                                    adListener.onVideoCompleted();
                                }
                            }

                            /**
                             * The video ad was skipped
                             */
                            @Override
                            public void onAdSkip(float skipScale) {
                                AdLogger.info(logTag, StringCipher.decode(""));
                                if (null != adListener) {
                                    adListener.onSkippedVideo();
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                // Only the ad metadata has arrived here, so nothing is signalled;
                                // the loaded event waits for the video download.
                                AdLogger.info(logTag, StringCipher.decode(""));
                            }

                            @Override
                            public void onVideoDownloadFailed() {
                                AdLogger.error(logTag, StringCipher.decode(""));
                                // A failed video download counts as a load failure and follows the
                                // same record-then-notify sequence as onAdFailed.
                                recordError(StringCipher.decode(""));
                                notifyLoadFailed();
                            }

                            @Override
                            public void onVideoDownloadSuccess() {
                                // The eCPM price and level are read after the download and
                                // reported before adListener hears that the ad loaded.
                                AdLogger.info(logTag, StringCipher.decode("")); reportBiddingPrice(videoAd.getPECPM(),videoAd.getECPMLevel());
                                if (null != adListener) {
                                    adListener.onAdLoaded();
                                }
                            }
                        }
                        , false);

        // Request parameters and the app SID are set before load(), because load() starts the
        // request.
        videoAd.setRequestParameters(buildRequestParameters().build());
        videoAd.setAppSid(AppFacade.getConfig().getAppSid());
        videoAd.load();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
