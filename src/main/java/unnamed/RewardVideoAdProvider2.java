/*
 * Wraps a reward video ad from the com.qq.e ads library as a provider that can take part in
 * bidding. reportLossTracking creates the ad with the inner listener and starts loading it. The
 * listener's onADLoad applies the ad's eCPM price and tells the outer listener, after which showAd
 * can display the ad. The flags adLoaded and rewardPending are shared by these paths: they drop
 * repeated load callbacks, block repeat shows and choose how errors are reported. Win and loss
 * notices, and the bid data, all use the ad object that reportLossTracking created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdProvider2 extends GdtRewardVideoBid {

    /**
     * Set when a show is requested and never cleared in this class, so each instance shows its ad
     * at most once.
     */
    private boolean rewardPending = false;
    /**
     * Set by the first onADLoad; onError also reads it to tell a failure after loading from a load
     * failure.
     */
    private boolean adLoaded = false;
    private RewardVideoAD rewardVideoAd;

    /**
     * Adds this object's hash code to the position type, so two providers for the same position
     * type get different keys.
     */
    private String cacheKey;

    /**
     * Four entries, registered with AdManager4 under cacheKey just before the ad is shown.
     */
    private ArrayList<String> trackingKeys;

    public RewardVideoAdProvider2(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer container, String adUnitId) {
        super(context, adRequest, item, listener, container, adUnitId);
        
        cacheKey = StringCipher.encode("") + item.getAdPositionType() + this.hashCode();
        
        trackingKeys = new ArrayList<>();
        trackingKeys.add(StringCipher.encode(""));
        trackingKeys.add(StringCipher.encode(""));
        trackingKeys.add(StringCipher.encode(""));
        trackingKeys.add(StringCipher.encode(""));
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Once a show has been requested, later calls only log and return, even if the ad has not
        // appeared yet.
        if (rewardPending) {
            AdLogger.logEvent(null, StringCipher.encode(""));
            return;
        }
        // Does nothing if reportLossTracking has not created the ad yet.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
            	// The flag is set before showAD, so any further showAd call made during the show
            	// is rejected.
            	rewardPending = true;
                AdManager4.getInstance().registerTrackingKeys(cacheKey, trackingKeys);
                rewardVideoAd.showAD();
            } else {
                AdLogger.logEvent(null, StringCipher.encode(""));
            }
        }
    }

    /**
     * Passed to createRewardAd in reportLossTracking; each callback forwards to the outer listener
     * only when that listener is non-null.
     */
    private RewardVideoADListener adListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode("") + adSourceId + StringCipher.encode("") + placementId);
            // Only the first load callback is handled
            if (adLoaded) {
            	return;
            }
            adLoaded = true;
            // The price and extras are stored before loaded is set and onAdLoaded fires, so
            // anything reacting to the load already sees the price.
            applyPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
            setCustomExtras(rewardVideoAd.getExtraInfo());
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onADShow() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode("") + adSourceId + StringCipher.encode("") + placementId);
            // Checks the same cacheKey that showAd registered tracking keys under.
            boolean cache = AdManager4.getInstance().isCached(cacheKey);
            AppFacade.getConfig().setFlag(cache);

            boolean b = AdManager4.getInstance().matchLocation(StringCipher.encode(""), AppFacade.getConfig().getLocation());
            AppFacade.getConfig().setAutoSync(b);

            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        public void onError(AdError adError) {
            // These defaults only matter when adError is null, and in that case only the log line
            // below runs, so no listener is notified.
            int errCode = 500;
            String errMsg = "";
            if (adError != null) {
                errCode = adError.getErrorCode();
                errMsg = adError.getErrorMsg();
            }
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode("") + adSourceId + StringCipher.encode("") + placementId + StringCipher.encode("") + (adError != null ? adError.getErrorMsg() : ""));
            if (adError != null) {
                // An error after a successful load is reported differently from a load failure
                if (adLoaded) {
                    AdManager4.getInstance().isCached(cacheKey);
                    recordError(adError.getErrorCode() + StringCipher.encode("") + adError.getErrorMsg());
                    RewardVideoAdProvider2.this.notifyError(errCode, errMsg);
                } else {
                    RewardVideoAdProvider2.this.sendRewardNotice("", 0, 3);
                    recordError(adError.getErrorCode() + StringCipher.encode("") + adError.getErrorMsg());
                    notifyLoadFailed();
                }
            }
        }

        @Override
        public void onADClose() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode(""));
            if (listener != null) {
                listener.onClose();
                // The auto-save setting is refreshed between onClose and onAdClosed, and only when
                // a listener exists.
                AppFacade.getConfig().setAutoSaveEnabled(AdManager4.getInstance().getAutoSaveFlag());
                listener.onAdClosed();
            }
        }

        @Override
        public void onADExpose() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode("") + adSourceId + StringCipher.encode("") + placementId);
        }

        @Override
        public void onReward(Map<String, Object> map) {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode(""));
            // The transaction id is only read from the map and logged; the outer listener gets the
            // reward without the map.
            Object transId = map.get(StringCipher.encode(""));
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + transId);
            if (listener != null) {
                listener.onReward();
            }
        }

        @Override
        public void onADClick() {
            AdLogger.log(logTag, StringCipher.encode(""));
            if (listener != null) {
                AppFacade.getConfig().setAutoSaveEnabled(AdManager4.getInstance().getAutoSaveFlag());
                listener.onAdClicked();
            }
        }

        @Override
        public void onVideoComplete() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode(""));
            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onVideoCached() {
            AdLogger.log(logTag, RewardVideoAdProvider2.this.toString() + StringCipher.encode(""));
        }
    };

    @Override
    public boolean hasRewardShown() {
        // Returns true once a show is requested, even if the SDK never reports the ad as shown.
        return rewardPending || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    public void notifyLoadResult(String adnId, int gdtPrice) {
        if (rewardVideoAd != null) {
            AdLogger.log(logTag, StringCipher.encode("") + getPositionItem().getAdPositionType() + StringCipher.encode("") + placementId + StringCipher.encode("") + adnId + StringCipher.encode("") + gdtPrice);
            // Passes the winning price and adnId with reason code 1; nothing is sent if the ad was
            // never created.
            rewardVideoAd.sendLossNotification(gdtPrice, 1, adnId);
        }
    }

    @Override
    public void reportLossTracking() {
        // Each call replaces the previous ad object, but adLoaded is not reset, so onADLoad for a
        // later load returns early.
        rewardVideoAd = createRewardAd(context, placementId, adListener, adUnitId);
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    public Object getBidData() throws Throwable {
        // Built from whichever ad object reportLossTracking created last.
        return buildReportJson();
    }

    @Override
    public void onBiddingComplete() {
        if (rewardVideoAd != null) {
            // Sends the win notice with the inherited bidPrice, and only when the ad exists.
            rewardVideoAd.sendWinNotification(bidPrice);
        }
    }

    public JSONObject buildReportJson() throws Throwable {
        return parseBidResponse(rewardVideoAd);
    }
}
