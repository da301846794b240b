/*
 * Wraps the GDT UnifiedInterstitialAD full-screen ad so it can take part in the parent class's
 * load, bidding and show flow. Loading happens in reportLossTracking. It builds an SDK listener,
 * creates the SDK object for the current activity and position id, applies the mute option and
 * starts a full-screen load. The SDK callbacks then record price and extras, set the loaded flag
 * and forward load, exposure, click, video-complete and close events to the shared adListener.
 * After a load, the bidding methods read bid data from the SDK object and report wins or losses
 * through it, showAd displays the ad on a given activity, and destroyAd releases it. The static
 * accessors let the anonymous callback classes reach the listener, the SDK object and the state
 * helpers of the enclosing ad.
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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class InterstitialVideoAd extends GdtRewardVideoBid {

    /**
     * Returns the adListener field of the given ad. Every listener accessor below reads that same
     * field, so a null check made through one accessor and a call made through another refer to
     * one object. onADReceive uses this one to call onAdLoaded.
     */
    public static AdListener3 getLoadListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Reads the same adListener field; onADClicked uses it for its null check before forwarding
     * the click.
     */
    public static AdListener3 getAdListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Reads the same adListener field; onADReceive tests it for null before calling onAdLoaded
     * through getLoadListener.
     */
    public static AdListener3 getBidListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    public static AdListener3 getNotifyListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Writes the loaded flag and returns the value passed in, so setLoaded(ad, true) yields true.
     */
    public static boolean setLoaded(InterstitialVideoAd ad, boolean loaded) {
        long _cTime = System.currentTimeMillis();
        ad.loaded = loaded;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return loaded;
    }

    public static AdListener3 getExposureListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    public static AdListener3 getCloseListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    public static AdListener3 getClickListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    public static AdListener3 getVideoListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Reads the same adListener field; onADClosed calls onAdClosed through it right after
     * onAdDismissed.
     */
    public static AdListener3 getShowListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038368L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Delegates to markNotLoaded so that onNoAD can clear the loaded state from inside the
     * anonymous listener.
     */
    public static void refreshAdState(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        ad.markNotLoaded();
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Returns the SDK object held by the ad. onADReceive reads it through here, and by then the
     * field is set, because reportLossTracking assigns it before calling loadFullScreenAD.
     */
    public static UnifiedInterstitialAD getInterstitialAD(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        UnifiedInterstitialAD interstitial = ad.interstitialAD;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return interstitial;
    }

    public static AdListener3 getAdCallbackListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * Delegates to recordError; onNoAD passes the SDK error code joined to the error message.
     */
    public static void setErrorMessage(InterstitialVideoAd ad, String message) {
        long _cTime = System.currentTimeMillis();
        ad.recordError(message);
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    public static AdListener3 getDismissListener(InterstitialVideoAd ad) {
        long _cTime = System.currentTimeMillis();
        AdListener3 listener = ad.adListener;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return listener;
    }

    /**
     * The SDK ad object for this instance. It is null until reportLossTracking assigns it, which
     * is why configureVideoOption, showAd, notifyLoadResult, onBiddingComplete and destroyAd check
     * it before use.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * Passes every argument to the parent unchanged; the SDK object is not created here, only when
     * reportLossTracking runs.
     */
    public InterstitialVideoAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer container, String extra) {
        super(context, request, item, listener, container, extra);
    }

    /**
     * Builds a VideoOption from the parent's mute mode and applies it to the SDK object. Mode 0
     * applies nothing, so the SDK's own defaults stay in force. Mode 2, for example, gives _mut
     * false and explicitly turns sound on for both auto-play and the detail page.
     */
    private void configureVideoOption() {
        long _cTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            int _mo = getMuted();
            if (_mo != 0) {
                // mode 1 mutes both auto-play and the detail page, any other non-zero mode leaves sound on
                boolean _mut = _mo == 1;
                VideoOption option = new VideoOption.Builder().setAutoPlayMuted
                        (_mut).setDetailPageMuted(_mut).build();
                interstitialAD.setVideoOption(option);
            }
        }
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Always reports that this ad can be loaded; no condition is checked.
     */
    @Override
    public boolean isLoadable() {
        long _cTime = System.currentTimeMillis();
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return true;
    }

    /**
     * Shows the full-screen ad on the given activity, and does nothing if reportLossTracking has
     * not yet created the SDK object. The loaded flag is not consulted here, so a show before
     * onADReceive is handled by the SDK itself.
     */
    @Override
    public void showAd(Activity activity) {
        long _cTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Builds the bid JSON by handing the current SDK object to the parent's parseBidResponse.
     * getBidData returns this result, and any Throwable from parsing propagates to the caller.
     */
    public JSONObject buildAdJson() throws Throwable {
        long _cTime = System.currentTimeMillis();
        JSONObject _json = this.parseBidResponse(interstitialAD);
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return _json;
    }

    /**
     * Starts loading the ad. With no activity available it fails at once; otherwise it creates the
     * SDK ad with a callback listener and requests a full-screen load.
     */
    @Override
    public void reportLossTracking() {
        long _cTime = System.currentTimeMillis();
        // The SDK object is constructed with an activity. Without one, the ad is marked not loaded
        // and the message is both logged and recorded as the error, so the failure is visible
        // immediately because no SDK callbacks will follow.
        if (getActivity() == null) {
            String _msg = StringCipher.encode("");
            AdLogger.log(tag, _msg);
            markNotLoaded();
            recordError(_msg);
            // The toast appears only in debug mode, prefixed with logTag.
            if (AppFacade.getConfig().isDebugMode()) {
                Toast.makeText(context, StringCipher.encode("") + logTag + " " + _msg, Toast.LENGTH_SHORT).show();
            }
            long _time = System.currentTimeMillis() - _cTime;
            if (_time > 1747735038366L) {
                System.out.println("" + _time);
            }
            return;
        }
        // The listener is created before the SDK object because the constructor takes it. Its
        // callbacks reach back into this ad through the static accessors.
        UnifiedInterstitialADListener _ls = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                // The SDK's eCPM and eCPM level are applied first and its extra info is stored
                // next. Only then is the loaded flag set and the listener told of the load, so
                // anything reacting to onAdLoaded already sees the price.
                applyPrice(InterstitialVideoAd.getInterstitialAD(InterstitialVideoAd.this).getECPM(), InterstitialVideoAd.getInterstitialAD(InterstitialVideoAd.this).getECPMLevel());
                setCustomExtras(InterstitialVideoAd.getInterstitialAD(InterstitialVideoAd.this).getExtraInfo());
                InterstitialVideoAd.setLoaded(InterstitialVideoAd.this, true);
                if (InterstitialVideoAd.getBidListener(InterstitialVideoAd.this) != null) {
                    InterstitialVideoAd.getLoadListener(InterstitialVideoAd.this).onAdLoaded();
                }
                // The media listener is attached only after an ad has been received, so video
                // events are handled only for a delivered ad.
                InterstitialVideoAd.getInterstitialAD(InterstitialVideoAd.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038364L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038364L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoReady(long duration) {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg + duration);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038364L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        // onVideoComplete is the only media callback that reaches adListener; the
                        // other media callbacks only log.
                        if (InterstitialVideoAd.getDismissListener(InterstitialVideoAd.this) != null) {
                            InterstitialVideoAd.getVideoListener(InterstitialVideoAd.this).onComplete();
                        }
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        // A null error adds nothing to the log line; otherwise the error message
                        // and the error code are appended.
                        AdLogger.log(null, _msg + (error != null ? StringCipher.encode("") + error.getErrorMsg() + StringCipher.encode("") + error.getErrorCode() : ""));
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long _cTime = System.currentTimeMillis();
                        String _msg = StringCipher.encode("");
                        AdLogger.log(null, _msg);
                        long _time = System.currentTimeMillis() - _cTime;
                        if (_time > 1747735038365L) {
                            System.out.println("" + _time);
                        }
                    }
                });
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038365L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                long _cTime = System.currentTimeMillis();
                // The notice is sent first with fixed arguments. The failure is then logged, the
                // loaded flag is cleared and the code plus message are recorded as the error. The
                // error object is read without a null check, so this path expects the SDK to pass
                // a non-null error.
                sendRewardNotice("", 0, 3);
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg + error.getErrorMsg());
                refreshAdState(InterstitialVideoAd.this);
                setErrorMessage(InterstitialVideoAd.this, error.getErrorCode() + StringCipher.encode("") + error.getErrorMsg());
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038365L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onADOpened() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038365L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onADExposure() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                // Exposure is forwarded as onExposure only when adListener is set.
                if (InterstitialVideoAd.getExposureListener(InterstitialVideoAd.this) != null) {
                    InterstitialVideoAd.getNotifyListener(InterstitialVideoAd.this).onExposure();
                }
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onADClicked() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                if (InterstitialVideoAd.getAdListener(InterstitialVideoAd.this) != null) {
                    InterstitialVideoAd.getAdCallbackListener(InterstitialVideoAd.this).onAdClicked();
                }
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            // Leaving the application, render success and render failure are all accepted without
            // any action or logging.
            @Override
            public void onADLeftApplication() {
                long _cTime = System.currentTimeMillis();
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onADClosed() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                // On close the listener gets onAdDismissed and then onAdClosed, in that order. The
                // loaded flag is not changed here.
                if (InterstitialVideoAd.getClickListener(InterstitialVideoAd.this) != null) {
                    InterstitialVideoAd.getCloseListener(InterstitialVideoAd.this).onAdDismissed();
                    InterstitialVideoAd.getShowListener(InterstitialVideoAd.this).onAdClosed();
                }
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onRenderSuccess() {
                long _cTime = System.currentTimeMillis();
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            @Override
            public void onRenderFail() {
                long _cTime = System.currentTimeMillis();
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038366L) {
                    System.out.println("" + _time);
                }
            }

            // A cached video is only logged; the loaded flag is not touched.
            @Override
            public void onVideoCached() {
                long _cTime = System.currentTimeMillis();
                String _msg = StringCipher.encode("");
                AdLogger.log(null, _msg);
                long _time = System.currentTimeMillis() - _cTime;
                if (_time > 1747735038365L) {
                    System.out.println("" + _time);
                }
            }
        };
        Activity _ac = getActivity();
        // With an empty or null request id the three-argument constructor is used. Otherwise the
        // five-argument constructor receives requestId, with null as its fourth argument.
        if (TextUtils.isEmpty(requestId)) {
            interstitialAD = new UnifiedInterstitialAD(_ac, posId, _ls);
        } else {
            interstitialAD = new UnifiedInterstitialAD(_ac, posId, _ls, null, requestId);
        }
        // Options are applied after the SDK object exists, because configureVideoOption skips a
        // null object, and before loadFullScreenAD starts the request.
        configureVideoOption();
        interstitialAD.loadFullScreenAD();
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038366L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Reports a lost auction to the SDK with the given price, the constant 1 as the second
     * argument and the given network id. A debug log of the request id, position id, network id
     * and price comes first. Nothing is sent if no SDK object was created.
     */
    @Override
    public void notifyLoadResult(String adnId, int price) {
        long _cTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            AdLogger.logDebug(tag, StringCipher.encode("") + requestId + StringCipher.encode("") + posId + StringCipher.encode("") + adnId + StringCipher.encode("") + price);
            interstitialAD.sendLossNotification(price, 1, adnId);
        }
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Reports the source type as REWARD_VIDEO.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long _cTime = System.currentTimeMillis();
        AdSourceType _type = AdSourceType.REWARD_VIDEO;
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return _type;
    }

    /**
     * Always returns true; getBidData, onBiddingComplete and notifyLoadResult supply the bidding
     * side for this ad.
     */
    @Override
    public boolean supportsBidding() {
        long _cTime = System.currentTimeMillis();
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return true;
    }

    /**
     * Returns the JSON from buildAdJson as the bid data, letting any Throwable from it propagate.
     */
    @Override
    public Object getBidData() throws Throwable {
        long _cTime = System.currentTimeMillis();
        JSONObject _json = buildAdJson();
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
        return _json;
    }

    /**
     * Reports a win to the SDK with the inherited bidPrice, and is skipped when no SDK object
     * exists.
     */
    @Override
    public void onBiddingComplete() {
        long _cTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            interstitialAD.sendWinNotification(bidPrice);
        }
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }

    /**
     * Parent cleanup runs first, then the SDK object is destroyed. The field keeps its reference
     * afterwards, so later null checks in this class still pass.
     */
    @Override
    public void destroyAd() {
        long _cTime = System.currentTimeMillis();
        super.destroyAd();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        long _time = System.currentTimeMillis() - _cTime;
        if (_time > 1747735038367L) {
            System.out.println("" + _time);
        }
    }
}
