/*
 * Wraps a SplashAD from the com.qq.e SDK for one placement inside the shared bidding ad flow.
 * reportLossTracking creates the SplashAD with a listener and fetches it without showing it. When
 * the SDK calls onADLoaded, the price and extras are recorded, loaded is set and the app listener
 * receives onAdLoaded. showSplashAd later puts the ad into the container view only if that view is
 * ready, and reports error -500 otherwise. Bid outcomes go back to the SDK through
 * onBiddingComplete for a win and notifyLoadResult for a loss, and the static accessors let the
 * anonymous listener read and write the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdAdapter extends GdtRewardVideoBid {
    /**
     * Set to true in onADLoaded; onNoAD reads it to decide whether a failure is a show-time error
     * or a failed load that ends the splash.
     */
    private boolean loaded;
    /**
     * Keeps onCountdownEnd from firing more than once, because onADTick goes on arriving after the
     * first qualifying tick and only ever sets this flag to true.
     */
    private boolean tickSent;
    /**
     * Null until reportLossTracking runs. notifyLoadResult and onBiddingComplete check it for
     * null, but doShowSplash and getBidData use it as it is, so the fetch has to come first.
     */
    private SplashAD splashAd;

    /**
     * Passes every argument unchanged to GdtRewardVideoBid; no SDK object exists until
     * reportLossTracking creates one.
     */
    public SplashAdAdapter(Context context, AdRequest2 request2, PositionConfigBean.PositionConfigItem item, AdListener3 listener3, AdContainer container, String placeId) {
        super(context, request2, item, listener3, container, placeId);
    }

    /**
     * Shows the fetched ad only when all of these hold: the container and its view are non-null,
     * the activity is non-null and not finishing, and the view is attached to a window. For
     * example, an activity that has called finish() makes canShow false, so nothing is shown and
     * the failure is reported with code -500.
     */
    private void doShowSplash(Activity activity) {
        long startTime = System.currentTimeMillis();
        AdContainer adContainer;
        // The && chain short-circuits in this order, so each later check only dereferences objects
        // that the earlier checks proved non-null.
        boolean canShow = (adContainer = container) != null &&
                adContainer.getContainerView() != null &&
                (activity != null &&
                        !activity.isFinishing()) &&
                adContainer.getContainerView().isAttachedToWindow();
        String str = posId;
        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.decode(""));
        sb.append(canShow);
        // Logs the show decision under posId before acting on it, so both outcomes leave a trace.
        AdLogger.logInfo(str, sb.toString());
        if (canShow) {
            splashAd.showAd(container.getContainerView());
        } else {
            // This failure path logs, reports code -500 through notifyError and also passes a
            // message to handleErrorMessage.
            AdLogger.logError(null, StringCipher.decode(""));
            notifyError(-500, StringCipher.decode(""));
            handleErrorMessage(StringCipher.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true with no check, so nothing in this adapter blocks a load.
     */
    @Override
    public boolean isLoadable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Returns true with no check.
     */
    @Override
    public boolean hasActivity() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Entry point for display; all readiness checks are done in doShowSplash.
     */
    @Override
    public void showSplashAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        doShowSplash(activity);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Despite its name, this method builds the SplashAD and starts a fetch-only load, and the
     * result arrives later on the listener below. It must run before the other ad methods have a
     * SplashAD to work with.
     */
    @Override
    public void reportLossTracking() {
        long startTime = System.currentTimeMillis();
        // Callbacks that notify the app listener check it for null first, and all of them reach
        // adapter state through the static helpers further down.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADClicked() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(getPosId3(SplashAdAdapter.this), StringCipher.decode(""));
                // The null check and the call go through different getters, but both read the same
                // adListener field; the same pairing appears in the other callbacks.
                if (getAdListener3(SplashAdAdapter.this) != null) {
                    getAdListener5(SplashAdAdapter.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADDismissed() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(getPosId5(SplashAdAdapter.this), StringCipher.decode(""));
                if (getAdListener8(SplashAdAdapter.this) != null) {
                    getAdListener2(SplashAdAdapter.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(getPosId4(SplashAdAdapter.this), StringCipher.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                long startTime = System.currentTimeMillis();
                // Reads the eCPM and its level from the SDK object and hands both to applyPrice.
                applyPrice(getSplashAd(SplashAdAdapter.this).getECPM(), getSplashAd(SplashAdAdapter.this).getECPMLevel());
                setLoaded(SplashAdAdapter.this, true);
                setCustomExtras(getSplashAd(SplashAdAdapter.this).getExtraInfo());
                if (getAdListener10(SplashAdAdapter.this) != null) {
                    getAdListener4(SplashAdAdapter.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADPresent() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(getPosId6(SplashAdAdapter.this), StringCipher.decode(""));
                if (getAdListener(SplashAdAdapter.this) != null) {
                    getAdListener7(SplashAdAdapter.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADTick(long l) {
                long startTime = System.currentTimeMillis();
                if (l <= 900 && getAdListener6(SplashAdAdapter.this) != null && !isTickSent(SplashAdAdapter.this)) {
                    String msg = StringCipher.decode("");
                    AdLogger.logInfo(getPosId(SplashAdAdapter.this), msg + l);
                    getAdListener9(SplashAdAdapter.this).onCountdownEnd();
                    setTickSent(SplashAdAdapter.this, true);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long startTime = System.currentTimeMillis();
                int errCode;
                String errMsg;
                if (adError != null) {
                    errCode = adError.getErrorCode();
                    errMsg = adError.getErrorMsg();
                } else {
                    errCode = 500;
                    errMsg = "";
                }
                String errInfo = StringCipher.decode("") + errCode + StringCipher.decode("") + errMsg;
                AdLogger.logError(getPosId2(SplashAdAdapter.this), errInfo);
                setPendingShow(SplashAdAdapter.this, false);
                // If the ad had already loaded, this is a show-time failure, sent to notifyError
                // and handleErrorMessage. Otherwise it is a load failure: sendRewardNotice is
                // called with "", 0 and 3, showErrorMessage runs and onFinish ends the splash.
                if (isLoaded(SplashAdAdapter.this)) {
                    notifyError(errCode, errMsg);
                    String msg = errCode + StringCipher.decode("") + errMsg;
                    handleErrorMsg(SplashAdAdapter.this, msg);
                } else {
                    sendRewardNotice("", 0, 3);
                    String msg = errCode + StringCipher.decode("") + errMsg;
                    showErrorMsg(SplashAdAdapter.this, msg);
                    finishSplash(SplashAdAdapter.this);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735038379L) {
                    System.out.println(elapsed + "");
                }
            }
        };
        // Both constructors get the same context, placement id, listener and 5000. requestId is
        // added only when it is set, and TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(requestId)) {
            splashAd = new SplashAD(context, getPlacementId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getPlacementId(), listener, 5000, requestId);
        }
        // fetchAdOnly loads the ad without showing it, so display waits for showSplashAd.
        splashAd.fetchAdOnly();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports a lost bid to the SDK. It logs the source name, sourceTag, the winning adnId and the
     * price, then calls sendLossNotification with that price, 1 and adnId. It does nothing if no
     * SplashAD has been created.
     */
    @Override
    public void notifyLoadResult(String adnId, int price) {
        long startTime = System.currentTimeMillis();
        if (splashAd != null) {
            String tag = posId;
            StringBuilder sb = new StringBuilder();
            sb.append(StringCipher.decode(""));
            sb.append(getAdSource().getSourceName());
            sb.append(StringCipher.decode(""));
            sb.append(sourceTag);
            sb.append(StringCipher.decode(""));
            sb.append(adnId);
            sb.append(StringCipher.decode(""));
            sb.append(price);
            AdLogger.logDebug(tag, sb.toString());
            splashAd.sendLossNotification(price, 1, adnId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the JSON from getBidData, which parses the current SplashAD; any Throwable raised
     * there propagates to the caller.
     */
    @Override
    public Object getResult() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject result = getBidData();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Sends the win notice with the stored bidPrice; it is skipped when the ad was never created.
     */
    @Override
    public void onBiddingComplete() {
        long startTime = System.currentTimeMillis();
        if (splashAd != null) {
            splashAd.sendWinNotification(bidPrice);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the bid JSON with parseBidResponse. splashAd is passed as it is, so calling this
     * before reportLossTracking hands that method a null.
     */
    public JSONObject getBidData() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject result = parseBidResponse(splashAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * These static accessors give the anonymous listener in reportLossTracking a route to this
     * adapter's fields.
     */
    public static SplashAD getSplashAd(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        SplashAD splashAD = splashAdAdapter.splashAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return splashAD;
    }

    /**
     * getPosId through getPosId6 all return the same posId field; each one is called from a
     * different callback.
     */
    public static String getPosId(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPosId2(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPosId3(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPosId4(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPosId5(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPosId6(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        String string = splashAdAdapter.posId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * getAdListener through getAdListener10 all return the same adListener field, and the
     * callbacks mix them freely between the null check and the call.
     */
    public static AdListener3 getAdListener(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener2(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener3(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener4(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener5(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener6(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener7(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener8(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener9(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    public static AdListener3 getAdListener10(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = splashAdAdapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return adListener3;
    }

    /**
     * Each setter stores the value and then returns it; onNoAD calls this one with false on every
     * failure.
     */
    public static boolean setPendingShow(SplashAdAdapter splashAdAdapter, boolean value) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.pendingShow = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Called from onADLoaded with true; no call in this class passes false.
     */
    public static boolean setLoaded(SplashAdAdapter splashAdAdapter, boolean value) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.loaded = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Called from onADTick once the countdown notice has been sent, always with true.
     */
    public static boolean setTickSent(SplashAdAdapter splashAdAdapter, boolean value) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.tickSent = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Read by onNoAD to choose between the show-time error branch and the load-failure branch.
     */
    public static boolean isLoaded(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        boolean loaded = splashAdAdapter.loaded;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
        return loaded;
    }

    /**
     * Read by onADTick so that onCountdownEnd is sent only once.
     */
    public static boolean isTickSent(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        boolean sent = splashAdAdapter.tickSent;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038381L) {
            System.out.println(elapsed + "");
        }
        return sent;
    }

    /**
     * Ends the splash through onFinish; onNoAD calls it only when nothing had loaded.
     */
    public static void finishSplash(SplashAdAdapter splashAdAdapter) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.onFinish();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards to handleErrorMessage, which is the show-time error path.
     */
    public static void handleErrorMsg(SplashAdAdapter splashAdAdapter, String str) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.handleErrorMessage(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards to showErrorMessage, which onNoAD uses when nothing had loaded.
     */
    public static void showErrorMsg(SplashAdAdapter splashAdAdapter, String str) {
        long startTime = System.currentTimeMillis();
        splashAdAdapter.showErrorMessage(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735038380L) {
            System.out.println(elapsed + "");
        }
    }
}
