/*
 * Drives Tencent GDT reward-video ads through a bidding flow: when the loader is in state 5 and
 * the configured bid type is 1, refreshState asks the GDT SDK for a buyer id on a background task
 * and sends it to GdtBiddingSource. The response is handed back to the main thread, where the
 * first bid's price is reported through reportBid or a no-bid reason is recorded before the ad is
 * reloaded. Win and loss notices are sent by filling placeholder tokens in the adPositionId and
 * trackingId URLs and firing a text request. Otherwise the class builds RewardVideoAD instances,
 * copies bid data into adTracker, and keeps a weak handle on the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply notifyLoadResult and onBiddingComplete, which onLose and onWin call only when
 * the bid type is not 1.
 */
public abstract class GdtRewardVideoBid extends BiddingAdLoader {

    /**
     * Tokens searched for in the win and loss URLs and replaced with price, index, competitor name
     * and reason values before the URL is requested.
     */
    private static final String pricePlaceholder = StringCipher.encode("");

    private static final String indexPlaceholder = StringCipher.encode("");

    private static final String namePlaceholder = StringCipher.encode("");

    private static final String countPlaceholder = StringCipher.encode("");

    /**
     * Held weakly so that the loader does not keep a finished activity in memory; getActivity
     * rebuilds it once it has been collected.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Read once from the global config at construction; a value of 1 enables the server bidding
     * path, isAvailable and the URL notices.
     */
    public final int readyState;

    public GdtRewardVideoBid(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdListener3 listener, AdContainer container, String sourceId) {
        super(context, request, configItem, listener, container, sourceId);
        readyState = AdConfigManager2.getDefault().getBidType();
        // Resolves and caches the activity up front so later hasActivity calls usually find it
        // already stored.
        getActivity();
    }

    private void logVolleyError(VolleyError error) {
        AdLogger.debug(logTag, StringCipher.encode(""));
    }

    private void logVolleyErrorDetail(VolleyError error) {
        AdLogger.debug(logTag + StringCipher.encode(""), StringCipher.encode(""));
    }

    /**
     * Static forwarders let the anonymous bidding callback reach these instance calls on the
     * enclosing loader.
     */
    public static void reportBidPrice(GdtRewardVideoBid loader, String token, Double price, String winUrl, String lossUrl) {
        loader.reportBid(token, price, winUrl, lossUrl);
    }

    public static void refreshAd(GdtRewardVideoBid loader) {
        loader.reloadAd();
    }

    private void reportTrackingUrl(String response) {
        AdLogger.debug(logTag + StringCipher.encode(""), StringCipher.encode(""));
    }

    private void reportEvent(String response) {
        AdLogger.debug(logTag, StringCipher.encode(""));
    }

    public static void sendNotifyUrl(GdtRewardVideoBid loader, String url) {
        loader.recordError(url);
    }

    /**
     * Runs on the TaskExecutor thread submitted by refreshState; every outcome is moved back to
     * the main thread through TaskExecutor2.runOnMain.
     */
    private void requestBidToken() {
        String token = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<String, Object>());
        // Without a buyer id no bid request is made: the error is recorded and a normal reload
        // follows.
        if (TextUtils.isEmpty(token)) {
            TaskExecutor2.runOnMain(() -> fallbackBidding());
        } else {
            // Passes the app id from the ad source, the placement, the buyer id and the request
            // and session tags to the bidding backend.
            GdtBiddingSource.getInstance().requestBidding(getBidToken(), placementId, token, requestTag, sessionId, new ResultCallback2() {

                @Override
                public void onSuccess(Object body) {
                    dispatchResponse((GDTS2SBiddingBean.Resp) body);
                }

                private void onBidSuccess(String code, String message) {
                    refreshAd(GdtRewardVideoBid.this);
                    sendNotifyUrl(GdtRewardVideoBid.this, code + StringCipher.encode("") + message);
                    sendRewardNotice("", 0, 4);
                }

                @Override
                public void onFail(String message) {
                    // Transport failures use code 510, bid responses without a usable price use
                    // 512 or the server's nbr value, and all of them take the same reload path.
                    reportFailure(String.valueOf(510), message);
                }

                // Posts to the main thread, then reloads the ad, records code and message as an
                // error, and sends a loss notice with an empty name, amount 0 and reason 4.
                private void reportFailure(String code, String message) {
                    TaskExecutor2.runOnMain(() -> onBidSuccess(code, message));
                }

                // Runs on the main thread; only the first bid of the first seat is considered, and
                // any other bids are ignored.
                private void handleBid(GDTS2SBiddingBean.Resp resp) {
                    String token = resp.getToken();
                    List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                    parsePrice:
                    {
                        // An empty seat or bid list skips pricing and falls through to the no-bid
                        // report below.
                        if (!seatbidList.isEmpty()) {
                            List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                            if (!bidList.isEmpty()) {
                                GDTS2SBiddingBean.Bid bid = bidList.get(0);
                                if (String.valueOf(bid.getPrice()) != null) {
                                    try {
                                        // Bid prices are in cents: 1250 becomes 12.5 before
                                        // reportBid receives it with the win and loss URLs.
                                        Double price = bid.getPrice() / 100.0;
                                        reportBidPrice(GdtRewardVideoBid.this, token, price, bid.getNurl(), bid.getLurl());
                                    } catch (Exception e) {
                                        // An exception while reporting leaves the labelled block,
                                        // so the response is treated as a no-bid.
                                        break parsePrice;
                                    }
                                    // A reported price ends handling here, so the no-bid path runs
                                    // only when pricing was skipped or failed.
                                    return;
                                }
                            }
                        }
                    }
                    // No usable bid: report the no-bid reason instead
                    String message = String.valueOf(512);
                    String description = StringCipher.encode("");
                    // When the server gives an nbr reason it replaces the default 512 code, and a
                    // known code adds its description text; an unknown code keeps the base
                    // description.
                    if (!TextUtils.isEmpty(resp.getNbr())) {
                        message = resp.getNbr();
                        if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        } else if (StringCipher.encode("").equals(message)) {
                            description = description + StringCipher.encode("");
                        }
                    }
                    reportFailure(message, description);
                }

                public void dispatchResponse(GDTS2SBiddingBean.Resp result) {
                    // Switches to the main thread before any parsing or reporting of the response.
                    TaskExecutor2.runOnMain(() -> handleBid(result));
                }
            });
        }
    }

    /**
     * Used when no buyer id is available: the error is recorded first, then the ad is reloaded
     * without a bid.
     */
    private void fallbackBidding() {
        recordError(StringCipher.encode(""));
        reloadAd();
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on the bid type read at construction, not on whether an ad has
        // loaded.
        return readyState == 1;
    }

    /**
     * Listeners implementing AdCallback4 receive the code and message, others get a bare onFail,
     * and a null listener gets nothing.
     */
    public void notifyError(int code, String message) {
        if (adListener != null) {
            if (adListener instanceof AdCallback4) {
                ((AdCallback4) adListener).onAdLoaded(new AdRequestInfo(code, message));
            } else {
                adListener.onFail();
            }
        }
    }

    @Override
    public boolean hasActivity() {
        return getActivity() != null;
    }

    @Override
    public void refreshState() {
        // The bid request is started only in state 5 with bid type 1; any other combination clears
        // the cached and current prices and reports a loss.
        if (state == 5) {
            if (readyState == 1) {
                TaskExecutor.submit(() -> requestBidToken());
            } else {
                cachedPrice = null;
                this.priceValue = null;
                reportLossTracking();
            }
        } else {
            cachedPrice = null;
            this.priceValue = null;
            reportLossTracking();
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void updateLossState() {
        // The competitor's source name is sent hashed, with this loader's priceCents and reason 1.
        sendRewardNotice(DigestUtil.hash(competitorLoader.getAdSource().getSourceName()), priceCents, 1);
    }

    @Override
    public void reportWinTracking() {
        // Sends a notice only when a URL is present, the state is 5 and the bid type is 1;
        // otherwise the call does nothing.
        if (adPositionId != null && state == 5) {
            if (readyState == 1) {
                // The price goes back to cents through BigDecimal: a price value of 12.0 gives
                // 1200.0, so the token becomes "1200.0".
                adPositionId = adPositionId.replace(pricePlaceholder, BigDecimal.valueOf(getPriceValue()).multiply(BigDecimal.valueOf(100)).toString());
                // A bidPrice of 0 fills the index token with an empty string rather than "0".
                adPositionId = adPositionId.replace(indexPlaceholder, bidPrice == 0 ? "" : String.valueOf(bidPrice));
                AdLogger.debug(logTag, StringCipher.encode("") + bidPrice + StringCipher.encode("") + adPositionId);

                ((ApiRequest) TextRequest.create(AppFacade.getApplication()).setUrl(adPositionId).onSuccess(response -> reportEvent(response)).onError(error -> logVolleyError(error)).build()).execute();
            }
        }
    }

    @Override
    public FeedHost wrapFeedHost(FeedHost host) {
        FeedHostWrapper wrapper;
        return wrapper = new FeedHostWrapper(host);
    }

    @Override
    public BannerHost wrapBannerHost(BannerHost host) {
        BannerContainerWrapper wrapper;
        return wrapper = new BannerContainerWrapper(host);
    }

    /**
     * In state 5 with bid type 1 the stored priceValue is applied again; with another bid type a
     * price of -1 means none, and 850 otherwise becomes 8.5. In other states priceText is parsed
     * instead.
     */
    public void applyPrice(int price, String priceText) {
        if (state == 5) {
            if (readyState == 1) {
                if (priceValue != null) {
                    setPriceValue(priceValue);
                }
            } else if (price != -1) {
                setPriceValue(price / 100.0);
            }
        } else {
            try {
                setPriceValue(Double.valueOf(priceText));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void reportBidResult() {
        // Stays null when getBidData returns null, and the finally block then leaves adTracker
        // untouched.
        JSONObject data = null;
        try {
            JSONObject parsed = (JSONObject) getBidData();
            if (parsed != null) {
                data = new JSONObject();
                String placementId = parsed.optString(StringCipher.encode(""), null);
                data.put(StringCipher.encode(""), parsed.optString(StringCipher.encode(""), null));
                data.put(StringCipher.encode(""), parsed.optString(StringCipher.encode(""), null));
                // One bid-data field holds a JSON string that is parsed into a second object; a
                // parse failure jumps to the catch block.
                JSONObject nested = new JSONObject(parsed.optString(StringCipher.encode(""), StringCipher.encode("")));
                data.put(StringCipher.encode(""), nested.optString(StringCipher.encode(""), null));
                data.put(StringCipher.encode(""), nested.optString(StringCipher.encode(""), null));
                // When the top level has no placement id, it is read from an object nested inside
                // the parsed string.
                if (TextUtils.isEmpty(placementId)) {
                    JSONObject result = nested.optJSONObject(StringCipher.encode(""));
                    if (result != null) {
                        placementId = result.optString(StringCipher.encode(""));
                    }
                }
                data.put(StringCipher.encode(""), placementId);
            }
            if (AdLogger.isDebug()) {
                AdLogger.info(logTag, StringCipher.encode("") + (data != null ? data.toString() : StringCipher.encode("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.error(null, StringCipher.encode(""));
        } finally {
            // Runs even after an exception, so fields put into data before the failure still reach
            // adTracker.
            if (data != null) {
                adTracker.setPlacementId(data.optString(StringCipher.encode(""), null));
                adTracker.setAdSource(data.optString(StringCipher.encode(""), null));
                adTracker.setBidPrice(data.optString(StringCipher.encode(""), null));
                adTracker.setBidToken(data.optString(StringCipher.encode(""), null));
                adTracker.setRequestTime(data.optString(StringCipher.encode(""), null));
            }
        }
        // Kept apart from the block above so the plugin version is recorded even when the bid data
        // failed; errors from the SDK call are ignored.
        try {
            adTracker.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceTable.getSourceType(this);
    }

    public void sendRewardNotice(String name, int amount, int reason) {
        if (trackingId != null && state == 5) {
            if (readyState == 1) {
                String price = (amount == 0) ? "" : String.valueOf(amount);
                // The price is empty when amount is 0, as on the failure path, so no zero value is
                // filled in.
                AdLogger.debug(logTag + StringCipher.encode(""), StringCipher.encode("") + trackingId + StringCipher.encode("") + pricePlaceholder + StringCipher.encode("") + price + StringCipher.encode("") + namePlaceholder + StringCipher.encode("") + name + StringCipher.encode("") + countPlaceholder + StringCipher.encode("") + reason);
                // trackingId is overwritten with the filled URL, so once its tokens are replaced a
                // later call finds none left and sends the same URL again.
                trackingId = trackingId.replace(pricePlaceholder, price).replace(namePlaceholder, name).replace(countPlaceholder, String.valueOf(reason));
                AdLogger.debug(logTag + StringCipher.encode(""), StringCipher.encode("") + amount + StringCipher.encode("") + trackingId);

                ((ApiRequest) TextRequest.create(AppFacade.getApplication()).setUrl(trackingId).onSuccess(response -> reportTrackingUrl(response)).onError(error -> logVolleyErrorDetail(error)).build()).execute();
            }
        }
    }

    public Activity getActivity() {
        // A collected activity is looked up again from hostContext, falling back to the top
        // activity, and may still be null.
        if (activityRef == null || activityRef.get() == null) {
            Activity activity = ActivityUtils.getActivityByContext(hostContext);
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            // A null result is stored too; the next call sees get() == null and retries the
            // lookup.
            activityRef = new WeakReference<>(activity);
        }
        return activityRef.get();
    }

    public void setCustomExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object value = extras.get(StringCipher.encode(""));
            // Only a String value under the key is forwarded to the tracker; any other type is
            // ignored.
            if (value instanceof String) {
                adTracker.setCustomExtra((String) value);
            }
        }
    }

    public RewardVideoAD createRewardAd(Context context, String posId, RewardVideoADListener listener, String token) {
        Boolean tencentConfig = null;
        // getMuted 0 leaves the SDK default, 1 passes false and any other value passes true.
        switch(getMuted()) {
            case 0:
                tencentConfig = null;
                break;
            case 1:
                tencentConfig = false;
                break;
            default:
                tencentConfig = true;
                break;
        }
        RewardVideoAD reward;
        // Without a bid token the SDK constructors without a token are used, and the 3-argument
        // one is used when no setting was chosen.
        if (TextUtils.isEmpty(token)) {
            if (tencentConfig == null) {
                reward = new RewardVideoAD(context, posId, listener);
            } else {
                reward = new RewardVideoAD(context, posId, listener, tencentConfig);
            }
        } else if (tencentConfig != null) {
            reward = new RewardVideoAD(context, posId, listener, tencentConfig, token);
        } else {
            // The token constructor needs a flag, so true is passed when getMuted chose the
            // default.
            reward = new RewardVideoAD(context, posId, listener, true, token);
        }
        // Every created ad gets server-side verification carrying the user id and custom data.
        reward.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(getUserId()).setCustomData(getCustomData()).build());
        return reward;
    }

    public String getBidToken() {
        // Assumes the ad source is a GdtSdkInitializer; the app id it returns is sent as the first
        // argument of the bidding request.
        return ((GdtSdkInitializer) (getAdSource())).reportAppId();
    }

    @Override
    public void onWin(AdLoader loader) {
        super.onWin(loader);
        // With the bid type not 1 the outcome is left to the subclass; with bid type 1 only the
        // superclass handling runs.
        if (isReportable() && !isAvailable()) {
            onBiddingComplete();
        }
    }

    @Override
    public void onLose(AdLoader loader) {
        super.onLose(loader);
        if (isReportable() && !isAvailable()) {
            // The name passed depends on whether the winning loader's source name matches one
            // fixed value, and this loader's priceCents is passed with it.
            notifyLoadResult(loader.getAdSource().getSourceName().equals(StringCipher.encode("")) ? StringCipher.encode("") : StringCipher.encode(""), priceCents);
        }
    }

    public JSONObject parseBidResponse(Object result) throws Throwable {
        AdLogger.debug(logTag, StringCipher.encode(""));
        long startTime = System.currentTimeMillis();
        // The time around the transform is measured, and the log below records whether data came
        // back and the elapsed milliseconds.
        Object data = DebugLogger.transform(StringCipher.encode(""), result);
        long endTime = System.currentTimeMillis();
        JSONObject json = data != null ? (JSONObject) data : null;
        AdLogger.debug(StringCipher.encode(""), new StringBuilder().append(StringCipher.encode("")).append(StringCipher.encode(data != null ? "" : "")).append(StringCipher.encode("")).append(endTime - startTime).append(StringCipher.encode(""))
                .toString());
        return json;
    }

    public abstract void notifyLoadResult(String name, int price);

    public abstract void onBiddingComplete();

    /**
     * Named integer status codes; the state checks in this class compare against the literal 5
     * directly.
     */
    public interface StatusCodes {

        int CODE_SUCCESS = 1;

        int CODE_NONE = -1;

        int CODE_CLOSED = 4;

        int CODE_LOADED = 3;

        int CODE_LOADING = 2;

        int CODE_SHOWING = 5;
    }
}
