/*
 * Runs server-to-server bidding for Kuaishou ads through the KsAdSDK load manager and
 * AdSourceImpl. requestBid gets a bid token from the SDK for the scene made by buildScene and
 * sends it with placement, app and session ids to AdSourceImpl.loadBid. A winning reply's first
 * bid is rebuilt with its ecpm, kept as JSON in bidResponse and reported through reportWin. Every
 * failure goes through postFailure, which runs startBidding on TaskExecutor2 to record the error
 * and send the loss notice from updateLossState. bidResponse is the shared state: buildScene
 * attaches it to later scenes once a bid has won.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KsBiddingAd extends BiddingAdLoader {

    /**
     * JSON text of the rebuilt winning SDK response. It is written only by a successful bid in
     * requestBid and read by buildScene, so it stays null or empty until a bid wins.
     */
    public String bidResponse;
    /** The Kuaishou app id the ads are requested for (the app config's). */
    public final String appId = AppFacade.getConfig() != null ? AppFacade.getConfig().getAppId() : null;

    /**
     * The appId field initializer runs only after this super call returns, so code run from the
     * super constructor sees appId as null.
     */
    public KsBiddingAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer container, String sourceName) {
        super(context, request, positionConfigItem, listener, container, sourceName);
    }


    /**
     * Loadability is just the bid-enabled flag; no SDK or network check happens here.
     */
    @Override
    public boolean isLoadable() {
        long s = System.currentTimeMillis();
        boolean loadable = this.isBidEnabled();
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return loadable;
    }

    /**
     * Reads a single key from params and passes its string form to adTracker.track. A null map or
     * a missing key does nothing.
     */
    public void setExtraParams(Map<String, Object> params) {
        long s = System.currentTimeMillis();
        if (params != null) {
            Object value = params.get(StringCipher.encode(""));
            if (value != null) {
                adTracker.track(value.toString());
            }
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts one bid round. Success ends in reportWin, and each failure ends in postFailure with a
     * code: 504 for no token, 510 for a failed request, or the SDK result code (512 if none) for a
     * rejected or broken reply.
     */
    @Override
    public void requestBid() {
        long s = System.currentTimeMillis();
        // With bidding disabled, no token is fetched and the ad is reloaded through reloadAd
        // instead.
        if (this.isBidEnabled()) {
            String token = this.fetchBidToken();
            // fetchBidToken returns null when the SDK load manager is missing, and isEmpty treats
            // that like an empty token, so both fail with 504.
            if (TextUtils.isEmpty(token)) {
                this.postFailure(String.valueOf(504), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - s;
                if (elapsed > 1747735044891L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // The reply arrives asynchronously in one of the two callbacks below. The anonymous
            // class reaches the outer instance through the static reportFailure and reportWin
            // helpers.
            AdSourceImpl.getInstance().loadBid(token, this.placementId, this.appId, this.sessionId, new ResultCallback2() {
                @Override
                public void onFail(String message) {
                    long s = System.currentTimeMillis();
                    // Transport or server failure of the bid request: code 510 with the callback's
                    // message.
                    KsBiddingAd.reportFailure(KsBiddingAd.this, String.valueOf(510), message);
                    long elapsed = System.currentTimeMillis() - s;
                    if (elapsed > 1747735044890L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    long s = System.currentTimeMillis();
                    handleBidResponse((KuaiShouS2SBiddingBean.Resp) result);
                    long elapsed = System.currentTimeMillis() - s;
                    if (elapsed > 1747735044890L) {
                        System.out.println(elapsed + "");
                    }
                }

                // Checks the SDK reply and either reports a win and returns early, or falls
                // through to the shared failure report below the labelled block.
                public void handleBidResponse(KuaiShouS2SBiddingBean.Resp resp) {
                    long s = System.currentTimeMillis();
                    KuaiShouS2SBiddingBean.KsOriginResponse originResponse = resp.getKsOriginResponse();
                    String code = String.valueOf(originResponse.getResult());
                    String errorMsg = originResponse.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = originResponse.getAdBidsList();
                    bid:
                    {
                        // A win needs result 1 and at least one bid. Only the first bid is used,
                        // and any others are ignored.
                        if (originResponse.getResult() == 1L && !adBidsList.isEmpty()) {
                            KuaiShouS2SBiddingBean.AdBids bids = adBidsList.get(0);
                            if (!TextUtils.isEmpty(String.valueOf(bids.getBidEcpm()))) {
                                // The win notice URL is a template: one placeholder token is
                                // replaced with the bid's ecpm, for example an ecpm of 250 puts
                                // "250" into the URL. An empty URL is left unchanged.
                                String winNoticeUrl = bids.getWinNoticeUrl();
                                long ecpm = bids.getEcpm();
                                if (!TextUtils.isEmpty(winNoticeUrl)) {
                                    winNoticeUrl = winNoticeUrl.replace(StringCipher.encode(""), String.valueOf(ecpm));
                                }

                                try {
                                    // Rebuilds the protobuf reply so that bid 0 carries the ecpm
                                    // as its bidEcpm and the filled-in win URL. The JSON of this
                                    // copy is what buildScene later hands to the SDK.
                                    KuaiShouS2SBiddingBean.KsOriginResponse response = originResponse.toBuilder()
                                            .setAdBids(0, originResponse.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(winNoticeUrl).build())
                                            .build();
                                    KsBiddingAd.this.bidResponse = new JsonFormat().printToString(response);
                                    // ecpm is divided by 100 to get the reported price, so an ecpm
                                    // of 250 is reported as 2.5.
                                    Double price = bids.getEcpm() / 100.0;
                                    KsBiddingAd ad = KsBiddingAd.this;
                                    KsBiddingAd.reportWin(ad, ad.bidResponse, price, winNoticeUrl, bids.getLossNoticeUrl());
                                } catch (Exception e) {
                                    code = String.valueOf(512);
                                    errorMsg = StringCipher.encode("");
                                    break bid;
                                }
                                long elapsed = System.currentTimeMillis() - s;
                                if (elapsed > 1747735044890L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            }
                        }
                    }

                    // An empty code becomes 512 and an empty message gets a fixed fallback text,
                    // so reportFailure always gets non-empty values.
                    String failCode = TextUtils.isEmpty(code) ? String.valueOf(512) : code;
                    String failMsg = TextUtils.isEmpty(errorMsg) ? StringCipher.encode("") : errorMsg;
                    KsBiddingAd.reportFailure(KsBiddingAd.this, failCode, failMsg);
                    long elapsed = System.currentTimeMillis() - s;
                    if (elapsed > 1747735044890L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        } else {
            this.reloadAd();
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Unconditionally true: this loader never declares its ad expired or invalid.
     */
    @Override
    public boolean isValid() {
        long s = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Asks the SDK load manager for a bid token for the scene from buildScene. It returns null if
     * the SDK has no load manager yet.
     */
    private String fetchBidToken() {
        long s = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else {
            String token = KsAdSDK.getLoadManager().getBidRequestToken(this.buildScene().build());
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return token;
        }
    }

    /**
     * Failure handler reached only through postFailure. It marks the load failed, records code and
     * message joined by a fixed separator, and sends the loss notice.
     */
    private void startBidding(String code, String message) {
        long s = System.currentTimeMillis();
        // Once loadFailed is set, later failures return here and record and report nothing more.
        if (this.loadFailed) {
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        this.markLoadFailed();
        this.recordError(code + StringCipher.encode("") + message);
        this.updateLossState();
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends the loss notice, using trackingId as a URL template. Nothing is sent when trackingId
     * is null. The GET request runs asynchronously, and its result only reaches the log callbacks.
     */
    @Override
    public void updateLossState() {
        long s = System.currentTimeMillis();
        if (this.trackingId != null) {
            AdLoader loader = this.competitorLoader;
            String resultText;
            // The competing loader's source name decides the result code. With no competitor the
            // name is empty and is classified like any other name.
            if (loader != null) {
                resultText = loader.getAdData().getSourceName();
            } else {
                resultText = "";
            }

            // Result code 1 or 2 from classifyResultCode. A reason text is resolved only for code
            // 2, and code 1 keeps the default reason.
            int resultCode = this.classifyResultCode(resultText);
            String reason = StringCipher.encode("");
            if (resultCode == 2) {
                reason = this.resolveResultText(resultText);
            }

            // Three placeholder tokens are filled in order: priceCents, then the result code, then
            // the reason. A token missing from the template is simply left unreplaced.
            String url = this.trackingId.replace(StringCipher.encode(""), String.valueOf(this.priceCents)).replace(StringCipher.encode(""), String.valueOf(resultCode)).replace(StringCipher.encode(""), reason);
            AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode("") + this.trackingId);
            AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode("") + this.priceCents + StringCipher.encode("") + resultCode + StringCipher.encode("") + reason);
            AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode("") + url);
            ((ApiRequest) TextRequest.create(AppFacade.getApplication()).setUrl(url)
                    .onSuccess(response -> this.onResponse(response))
                    .onError(error -> this.logRequestError(error)).setCompressed().build()).execute();
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Maps three specific source names to their own reason strings; any other name, including an
     * empty one, gets the final fallback.
     */
    private String resolveResultText(String resultText) {
        long s = System.currentTimeMillis();
        if (StringCipher.encode("").equals(resultText)) {
            String s1 = StringCipher.encode("");
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return s1;
        }

        if (StringCipher.encode("").equals(resultText)) {
            String s1 = StringCipher.encode("");
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return s1;
        }

        if (StringCipher.encode("").equals(resultText)) {
            String s1 = StringCipher.encode("");
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return s1;
        }

        String s1 = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return s1;
    }

    /**
     * Returns 1 only for one specific source name and 2 for everything else, null included,
     * because equals is called on the constant.
     */
    private int classifyResultCode(String resultText) {
        long s = System.currentTimeMillis();
        if (StringCipher.encode("").equals(resultText)) {
            long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1747735044891L) {
                System.out.println(elapsed + "");
            }
            return 1;
        }

        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return 2;
    }

    /**
     * Sends the win notice built from the adPositionId template, filled with getPrice() and
     * bidPrice. It is skipped when adPositionId is null, and the response only reaches the log
     * callbacks.
     */
    @Override
    public void reportWinTracking() {
        long s = System.currentTimeMillis();
        if (this.adPositionId != null) {
            double price = this.getPrice();
            // The two placeholders get the decimal string forms of the double price and of
            // bidPrice.
            String url = this.adPositionId.replace(StringCipher.encode(""), String.valueOf(price)).replace(StringCipher.encode(""), String.valueOf(this.bidPrice));
            AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode("") + price + StringCipher.encode("") + this.bidPrice + url);
            ((ApiRequest) TextRequest.create(AppFacade.getApplication()).setUrl(url)
                    .onSuccess(response -> this.logTrackingEvent(response))
                    .onError(error -> this.logLoadError(error)).setCompressed().build()).execute();
        }

        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /** Kuaishou's loss is reported by {@link #updateLossState()} (the loss notice URL): nothing more to send here. */
    @Override
    public void reportLossTracking() {
    }

    /**
     * Runs the task only when the SDK load manager exists. Otherwise it marks the load failed and
     * records an error, but sends no loss notice, unlike startBidding.
     */
    public void runIfSdkReady(Runnable runnable) {
        long s = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            this.markLoadFailed();
            this.recordError(StringCipher.encode(""));
        } else {
            runnable.run();
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Math.random() is in [0, 1), so the discount is a whole number from 1 to 5.
     */
    @Override
    public int computeMaxPrice() {
        long s = System.currentTimeMillis();
        // price in cents, lowered by a random 1 to 5 cents, never below zero
        double discount = Math.floor(Math.random() * 5.0 + 1.0);
        // For example, getPrice() 1.50 with a discount of 3 gives 1.47, times 100, which is 147.
        // intValue truncates any fraction, and Math.max turns a negative result, such as a price
        // of 0.02 with a discount of 5, into 0.
        int maxPrice = Math.max(0, BigDecimal.valueOf(this.getPrice() - discount * 0.01).multiply(BigDecimal.valueOf(100L)).intValue());
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return maxPrice;
    }

    /**
     * Copies display fields from the SDK's AdInfo into adTracker. A null AdInfo, a missing
     * adBaseInfo or a failure reading the raw info leaves the tracker untouched.
     */
    @Override
    public void bindAdInfo() {
        long s = System.currentTimeMillis();
        bind:
        {
            AdInfo info;
            // The cast can throw if getRawAdInfo returns another type. The Throwable catch turns
            // that into a logged skip.
            try {
                info = (AdInfo) this.getRawAdInfo();
                if (info == null) {
                    break bind;
                }
            } catch (Throwable e) {
                // The error is printed and logged, and break skips binding. The inner catch
                // rethrows only if logging itself throws.
                try {
                    e.printStackTrace();
                    AdLogger.logError(null, StringCipher.encode(""));
                    break bind;
                } catch (Throwable e1) {
                    long elapsed = System.currentTimeMillis() - s;
                    if (elapsed > 1747735044891L) {
                        System.out.println(elapsed + "");
                    }
                    throw e1;
                }
            }
            AdInfo.AdBaseInfo adBaseInfo = info.adBaseInfo;
            // App ads, those with a non-empty appName, also set corporation and package. Other ads
            // fall back to productName for the name. The description is set in both cases.
            if (adBaseInfo != null) {
                if (!TextUtils.isEmpty(adBaseInfo.appName)) {
                    adTracker.setName(info.adBaseInfo.appName);
                    adTracker.setCorporation(info.adBaseInfo.corporationName);
                    adTracker.setPackageName(info.adBaseInfo.appPackageName);
                } else {
                    adTracker.setName(info.adBaseInfo.productName);
                }

                adTracker.setDescription(info.adBaseInfo.adDescription);
            }
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge so the anonymous bid callback can call reportBid on the outer instance.
     */
    public static void reportWin(KsBiddingAd ad, String response, Double price, String winNoticeUrl, String lossNoticeUrl) {
        long s = System.currentTimeMillis();
        ad.reportBid(response, price, winNoticeUrl, lossNoticeUrl);
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge from the bid callback to postFailure.
     */
    public static void reportFailure(KsBiddingAd ad, String code, String message) {
        long s = System.currentTimeMillis();
        ad.postFailure(code, message);
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Defers startBidding to TaskExecutor2.execute instead of running it in the caller, so failure
     * handling runs wherever that executor places it.
     */
    private void postFailure(String code, String message) {
        long s = System.currentTimeMillis();
        TaskExecutor2.execute(() -> this.startBidding(code, message));
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback of the loss notice request. It only logs and does not read the response
     * body.
     */
    private void onResponse(String response) {
        long s = System.currentTimeMillis();
        AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Error callback of the loss notice request. It logs a fixed message and ignores the
     * VolleyError's details.
     */
    private void logRequestError(VolleyError error) {
        long s = System.currentTimeMillis();
        AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Error callback of the win notice request. It also just logs and ignores the error.
     */
    private void logLoadError(VolleyError error) {
        long s = System.currentTimeMillis();
        AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback of the win notice request. It logs and ignores the response.
     */
    private void logTrackingEvent(String response) {
        long s = System.currentTimeMillis();
        AdLogger.log(this.logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the SDK scene for this placement. Reward-callback extra data always carries the user
     * id and custom data under two fixed keys.
     */
    public KsScene.Builder buildScene() {
        long s = System.currentTimeMillis();
        // placementId must parse as a long. A non-numeric or null id throws NumberFormatException
        // here, and fetchBidToken does not catch it.
        KsScene.Builder builder = (new KsScene.Builder(Long.parseLong(this.placementId)));
        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringCipher.encode(""), this.getUserId());
        extraData.put(StringCipher.encode(""), this.getCustomData());
        builder.rewardCallbackExtraData(extraData);
        // The winning bid response is attached only after handleBidResponse has stored it, so the
        // token request before a bid has none.
        if (!TextUtils.isEmpty(this.bidResponse)) {
            builder.setBidResponse(this.bidResponse);
        }
        long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1747735044891L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

}
