/*
 * Adapts the com.qq.e UnifiedBannerView to the ad-source base class. reportLossTracking builds the
 * view with a listener and starts loading, and that listener forwards receive, exposure, close and
 * click events to the shared AdListener3. After loading, a win is reported through
 * onBiddingComplete and a loss through notifyLoadResult, while getBidData pulls a JSONObject out
 * of the view by reflection. attachBannerView places the view into the container, and destroy
 * releases it. The notify, bidding, attach and destroy methods do nothing while bannerView is
 * still null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAdAdapter extends GdtRewardVideoBid {

    private UnifiedBannerView bannerView;
    /**
     * Counts onADReceive callbacks; only the call that brings it to 1 applies the price and
     * reports a load.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Counts onADExposure callbacks; only the call that brings it to 1 reports the ad as shown.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    /**
     * Set by the first onNoAD and never reset, so this adapter reports a no-ad failure at most
     * once.
     */
    private boolean fallbackUsed;

    public BannerAdAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item,
            AdListener3 listener, AdContainer container, String posId) {
        super(context, request, item, listener, container, posId);
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void attachBannerView(Activity activity) {
        // Adds the view only if it exists and has no parent, because Android throws
        // IllegalStateException when adding a view that already has one; repeated calls are
        // therefore no-ops.
        if (bannerView != null && adContainer != null) {
            final ViewGroup adViewContainer = adContainer.getContainerView();
            if (adViewContainer != null && bannerView.getParent() == null) {
                adViewContainer.addView(bannerView);
                // Hands this::destroy to ViewRemoveHelper along with the container and the banner.
                ViewRemoveHelper.bindRemoveListener(adViewContainer, bannerView, this::destroy);
            }
        }
    }

    @Override
    public void reportLossTracking() {
        // Without an Activity the banner cannot be built, so the method reports the failure,
        // stores the message and returns before any SDK call.
        if (getActivity() == null) {
            String errorMessage = StringCipher.encode("");
            AdLogger.log(logTag, errorMessage);
            notifyLoadFailed();
            storeErrorMessage(errorMessage);
            // The toast appears only when the config is in debug mode.
            if (AppFacade.getConfig().isDebug()) {
                Toast.makeText(context, StringCipher.encode("") +
                        sourceName + " " + errorMessage, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                int count = receiveCount.incrementAndGet();
                AdLogger.log(logTag, StringCipher.encode("") +
                        count + StringCipher.encode("") + bannerView.getECPM() +
                        StringCipher.encode("") + bannerView.getECPMLevel());
                // Only the first receive callback is reported.
                if (count > 1) {
                    return;
                }
                // Price and extras are read from the view at the first receive; for example, count
                // 1 gets here and count 2 returns after logging.
                applyPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                setCustomExtras(bannerView.getExtraInfo());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                AdLogger.log(logTag, StringCipher.encode("") +
                        error.getErrorCode());
                // Stores the error code and the error message joined into a single string.
                if (!fallbackUsed) {
                    sendRewardNotice("", 0, 3);
                    notifyLoadFailed();
                    storeErrorMessage(error.getErrorCode() + StringCipher.encode("") +
                            error.getErrorMsg());
                    fallbackUsed = true;
                }
            }

            @Override
            public void onADExposure() {
                int count = exposureCount.incrementAndGet();
                AdLogger.log(logTag, StringCipher.encode("") +
                        count);
                // Only the first exposure callback is reported.
                if (count > 1) {
                    return;
                }
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                AdLogger.log(logTag, StringCipher.encode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(logTag, StringCipher.encode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        };
        Activity activity = getActivity();
        // With no requestId the three-argument constructor is used; otherwise requestId is passed,
        // with null as the fourth argument.
        if (TextUtils.isEmpty(requestId)) {
            bannerView = new UnifiedBannerView(activity, adPositionId, adListener);
        } else {
            bannerView = new UnifiedBannerView(activity, adPositionId,
                    adListener, null, requestId);
        }
        int interval;
        // A negative interval is clamped, so -30 becomes 0 and 30 stays 30; with no config the
        // refresh is 0.
        if (AppFacade.getConfig() != null) {
            interval = AppFacade.getConfig().getRefreshInterval();
            AdLogger.log(logTag, StringCipher.encode("") + interval);
            bannerView.setRefresh(Math.max(interval, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // Loading starts only after the listener and refresh are set on the view.
        bannerView.loadAD();
    }

    @Override
    public void notifyLoadResult(String errorMessage, int errorCode) {
        // Passes the given code and message to the SDK loss notification, with 1 as the second
        // argument.
        if (bannerView != null) {
            AdLogger.logBid(logTag, StringCipher.encode("") +
                    getAdInfo().getName() + StringCipher.encode("") + adPositionId +
                    StringCipher.encode("") + errorMessage + StringCipher.encode("") + errorCode);
            bannerView.sendLossNotification(errorCode, 1, errorMessage);
        }
    }

    @Override
    public Object getBidData() throws Throwable {
        // May return null; reflection errors propagate to the caller as Throwable.
        return readExtraInfo();
    }

    @Override
    public void onBiddingComplete() {
        if (bannerView != null) {
            // Sends the inherited bidPrice as the win price.
            bannerView.sendWinNotification(bidPrice);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs before the SDK view is destroyed.
        super.destroy();
        AdLogger.log(null, StringCipher.encode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    // Reads the extra info JSON through the banner view's internal fields.
    public JSONObject readExtraInfo() throws Throwable {
        // Follows four fields: a View array whose first element is read, then two nested objects,
        // ending at a JSONObject. A null or empty link returns null, but a missing field or a
        // wrong type still throws.
        View[] children = (View[]) ReflectUtils.reflect(bannerView)
                .field(StringCipher.encode("")).get();
        if (children == null || children.length == 0) {
            return null;
        }
        View childView = children[0];
        if (childView == null) {
            return null;
        }
        Object fieldValue = ReflectUtils.reflect(childView)
                .field(StringCipher.encode("")).get();
        if (fieldValue == null) {
            return null;
        }
        Object nestedValue = ReflectUtils.reflect(fieldValue)
                .field(StringCipher.encode("")).get();
        if (nestedValue == null) {
            return null;
        }
        return (JSONObject) ReflectUtils.reflect(nestedValue)
                .field(StringCipher.encode("")).get();
    }
}
