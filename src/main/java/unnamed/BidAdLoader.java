/*
 * Runs a server-side bid for one ad slot before the ad is loaded, then sends the win and loss
 * notices that follow. loadBid takes the bidding token and asks BidRequester for a bid, passing
 * the third-party eCPM in cents. A response with ad markup and the expected status goes to
 * reportBid through notifyBidResult. Every other outcome goes through postBidTask to
 * runBidTracking, which marks the load failed once and fires loss notices in updateLossState.
 * buildAdSlot caches one AdSlot.Builder and attaches bidAdm whenever a win has set it. initAdSdk,
 * applyExtras and setMediaExtraInfo fill the shared adTracker, and each notice method fires every
 * URL parsed from a JSON array as a text request that is only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a server-side bid into a loadable ad slot. Subclasses may supply getRequestExtra, which is
 * passed to the bid request and read by initAdSdk on failure.
 */
public abstract class BidAdLoader extends BiddingAdLoader {

    /**
     * Built once by buildAdSlot and reused for every later slot, so size, user id, sequencing and
     * render settings are fixed at the first build; later calls only refresh the bid markup and
     * media extra.
     */
    private AdSlot.Builder slotBuilder;
    /**
     * Ad markup of the latest bid response, written in processResponse and handleBidWin;
     * buildAdSlot attaches it to the slot only when it is non-empty.
     */
    public String bidAdm;
    /**
     * Read only while the builder is first created in buildAdSlot, so changing it after the first
     * build does not reach the cached builder.
     */
    public boolean renderControl;

    /**
     * Passes every argument unchanged to BiddingAdLoader.
     */
    public BidAdLoader(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 AdListener3, AdContainer AdContainer, String adPositionType) {
        super(context, adRequest2, positionConfigItem, AdListener3, AdContainer, adPositionType);
    }

    @Override
    public boolean isLoadable() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
        // This loader never reports itself as unloadable.
        return true;
    }

    @Override
    public void finishReport() {
        long start = System.currentTimeMillis();
        super.finishReport();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadBid() {
        long start = System.currentTimeMillis();
        // A bid is requested only when the config's bid type is 1; otherwise reportLossTracking
        // runs, which does nothing in this class.
        if (isConfigReady()) {
            String variableValue = getSourceList();
            // Without a bidding token no request is made, and the failure path gets code 504 with
            // a fixed message.
            if (TextUtils.isEmpty(variableValue)) {
                postBidTask(String.valueOf(504), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735046502L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            long extraPrice = 0;

            if (getPositionConfig() != null) {
                Double adPriceRaw = getPositionConfig().getThirdEcpm();

                // A null or non-positive eCPM leaves extraPrice at 0. Otherwise the value is
                // scaled by 100 and truncated, e.g. 12.345 becomes 1234.5 and then 1234.
                if (adPriceRaw != null && adPriceRaw > 0) {
                    extraPrice = BigDecimal.valueOf(adPriceRaw)
                            .multiply(BigDecimal.valueOf(100.0))
                            .intValue();
                }
            }

            // onSuccess casts the data to Resp and hands it to onResponse, which runs
            // processResponse through TaskExecutor2.execute. processResponse then posts
            // handleBidWin or handleBidFail with TaskExecutor2.post. onFail goes straight to the
            // failure path with code 510.
            BidRequester.getInstance().requestBid(variableValue, getAdPosType(), codeId, positionId, getRequestExtra(), extraPrice, new ResultCallback2() {

                // Stores the markup again and forwards markup, price and both notice URL lists, as
                // JSON array text, to reportBid through notifyBidResult.
                private void handleBidWin(CSJS2SBiddingBean.Resp resp, Double price, String winUrls, String lossUrls) {
                    long start = System.currentTimeMillis();
                    BidAdLoader.this.bidAdm = resp.getAdm();
                    BidAdLoader loader = BidAdLoader.this;
                    notifyBidResult(loader, loader.bidAdm, price, winUrls, lossUrls);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }

                private void handleBidFail(String code, String desc) {
                    long start = System.currentTimeMillis();
                    // An empty description is replaced by a fixed message before the code and text
                    // reach postBidTask.
                    invokeTimed(BidAdLoader.this, code, TextUtils.isEmpty(desc) ? StringCipher.encode("") : desc);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }

                private void processResponse(CSJS2SBiddingBean.Resp resp) {
                    long start = System.currentTimeMillis();
                    // The numeric status is turned into text so it can be compared with a fixed
                    // constant; 512 is used if the text is empty.
                    String statusCode = String.valueOf(resp.getStatusCode());
                    if (TextUtils.isEmpty(statusCode)) {
                        statusCode = String.valueOf(512);
                    }
                    BidAdLoader.this.bidAdm = resp.getAdm();
                    // The response counts as a win only when the status equals the fixed constant
                    // and the markup is non-empty. Any other status, or empty markup, falls
                    // through to the failure path with that status and the response description.
                    if (StringCipher.encode("").equals(statusCode) && !TextUtils.isEmpty(BidAdLoader.this.bidAdm)) {
                        try {
                            // The price is parsed from its string form. If parsing or the list
                            // serialization throws, the status becomes 512 and the failure path
                            // runs instead.
                            final Double finalCurrentPrice = Double.parseDouble(String.valueOf(resp.getPrice()));

                            final ProtocolStringList winUrls = resp.getWinNoticeUrlList();
                            final ProtocolStringList lossUrls = resp.getLossNoticeUrlList();
                            // fastjson writes each list as JSON array text, e.g. two URLs become
                            // ["u1","u2"] and an empty list becomes [].
                            String winNoticeUrlListString = JSON.toJSONString(winUrls);
                            String lossNoticeUrlListString = JSON.toJSONString(lossUrls);

                            TaskExecutor2.post(() -> handleBidWin(resp, finalCurrentPrice, winNoticeUrlListString, lossNoticeUrlListString));
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1747735046501L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        } catch (Exception e) {
                            statusCode = String.valueOf(512);
                        }
                    }

                    final String stringDesc = resp.getDesc();
                    final String statusCodeFinal = statusCode;

                    TaskExecutor2.post(() -> handleBidFail(statusCodeFinal, stringDesc));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onFail(String message) {
                    long start = System.currentTimeMillis();
                    // An empty transport message is replaced by a fixed text, and the failure is
                    // reported with code 510.
                    String msg = TextUtils.isEmpty(message) ? StringCipher.encode("") : message;
                    invokeTimed(BidAdLoader.this, String.valueOf(510), msg);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    long start = System.currentTimeMillis();
                    // A ClassCastException is thrown here if the callback data is not a Resp.
                    onResponse((CSJS2SBiddingBean.Resp) data);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }

                public void onResponse(CSJS2SBiddingBean.Resp resp) {
                    long start = System.currentTimeMillis();
                    TaskExecutor2.execute(() -> processResponse(resp));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735046501L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        } else {
            reportLossTracking();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBidEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
        // Bidding is always enabled for this loader type.
        return true;
    }

    @Override
    public void updateLossState() {
        long start = System.currentTimeMillis();
        // Loss notices are sent only when trackingId holds the URL list and bid mode is on.
        if (trackingId != null && isConfigReady()) {
            AdLoader loader = competitorLoader;
            String adSourceTypeString = "";
            // The competitor's source type is matched against five fixed constants to choose the
            // label put into each URL. With no competitor, or no match, the label stays empty.
            if (loader != null) {

                String adSourceType = loader.getAdSource().getSourceType();
                if (adSourceType.equals(StringCipher.encode(""))) {
                    adSourceTypeString = StringCipher.encode("");
                } else if (adSourceType.equals(StringCipher.encode(""))) {
                    adSourceTypeString = StringCipher.encode("");
                } else if (adSourceType.equals(StringCipher.encode(""))) {
                    adSourceTypeString = StringCipher.encode("");
                } else if (adSourceType.equals(StringCipher.encode(""))) {
                    adSourceTypeString = StringCipher.encode("");
                } else if (adSourceType.equals(StringCipher.encode(""))) {
                    adSourceTypeString = StringCipher.encode("");
                }
            }

            // trackingId is read as a JSON array of URL templates.
            List<String> listUrls = JSON.parseArray(trackingId, String.class);

            if (listUrls != null) {

                for (String url : listUrls) {

                    // Three placeholders are replaced in order: one by a fixed value, one by
                    // priceCents, and one by the chosen label.
                    String winNoticeUrl = url.replace(StringCipher.encode(""), StringCipher.encode(""))
                            .replace(StringCipher.encode(""), String.valueOf(priceCents))
                            .replace(StringCipher.encode(""), adSourceTypeString);
                    AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode("") + String.valueOf(priceCents) + StringCipher.encode("") + adSourceTypeString + StringCipher.encode("") + winNoticeUrl);
                    // Each notice is its own fire-and-forget text request. The callbacks only log,
                    // so a failed notice is not retried.
                    final ApiRequest winNoticeRequest = (ApiRequest) TextRequest.create(AppFacade.getApplication())
                            .setUrl(winNoticeUrl)
                            .onSuccess(url2 -> reportSourceError(url2))
                            .onError(error -> reportRequestError(error))
                            .build();
                    winNoticeRequest.execute();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void reportWinTracking() {
        long start = System.currentTimeMillis();
        // adPositionId is read as a JSON array of win notice URLs, and each URL is fired unchanged
        // when bid mode is on.
        if (adPositionId != null && isConfigReady()) {

            List<String> listUrls = JSON.parseArray(adPositionId, String.class);
            if (listUrls != null) {

                for (String url : listUrls) {

                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);

                    final ApiRequest winNoticeRequest = (ApiRequest) TextRequest.create(AppFacade.getApplication())
                            .setUrl(url)
                            .onSuccess(url2 -> reportMissingSource(url2))
                            .onError(error -> reportLoadError(error))
                            .build();
                    winNoticeRequest.execute();
                }
            }

        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 按配置设置 primeRit, adloadSeq
     */
    public void applySlotParams(AdSlot.Builder builder) {
        long start = System.currentTimeMillis();
        AdConfigManager2 manager = AdConfigManager2.getDefault();
        // The prime code id and this loader's load index are set only when the config manager
        // enables sequencing; otherwise the builder is left as it is.
        if (manager.shouldApplySeq()) {
            builder.setPrimeRit(codeId).setAdloadSeq(loadIndex);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadSourcesFromConfig() {
        long start = System.currentTimeMillis();
        // The base class runs first, then the URLs in trackingId are fired with a single
        // placeholder replaced.
        super.loadSourcesFromConfig();
        List<String> listUrls = JSON.parseArray(trackingId, String.class);
        if (listUrls != null) {

            for (String url : listUrls) {
                String winNoticeUrl = url.replace(StringCipher.encode(""), StringCipher.encode(""));
                AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode("") + winNoticeUrl);
                final ApiRequest winNoticeRequest = (ApiRequest) TextRequest.create(AppFacade.getApplication())
                        .setUrl(winNoticeUrl)
                        .onSuccess(url2 -> reportSourceLoaded(url2))
                        .onError(error -> reportBidError(error))
                        .build();
                winNoticeRequest.execute();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void initAdSdk() {
        long start = System.currentTimeMillis();
        Object setting = null;
        JSONObject adSetting = null;
        try {
            // getBidData must return a JSONObject. Any other type throws a ClassCastException,
            // which the Throwable branch below catches.
            adSetting = (JSONObject) getBidData();
            // A nested JSON string under a fixed key is parsed, and two top-level values are
            // copied into it; a missing value is stored as null.
            if (adSetting != null && adSetting.has(StringCipher.encode(""))) {
                setting = new JSONObject(adSetting.optString(StringCipher.encode(""), StringCipher.encode("")));
                ((JSONObject) setting).put(StringCipher.encode(""), adSetting.optString(StringCipher.encode(""), null));
                ((JSONObject) setting).put(StringCipher.encode(""), adSetting.optString(StringCipher.encode(""), null));
            }
        } catch (Throwable t) {
            // On any failure a warning is logged and the adapter name is taken from
            // getRequestExtra's class. That happens only when a subclass returns a non-null extra,
            // because this class returns null.
            AdLogger.logWarning(null, StringCipher.encode(""));

            if (getRequestExtra() != null) {
                adTracker.setAdapterName(getRequestExtra().getClass().getName());
            }
        } finally {
            // The finally block runs after success or failure, so settings parsed before a later
            // error still fill the five tracker fields; a missing key gives null.
            if (setting != null) {
                adTracker.setSessionId(((JSONObject) setting).optString(StringCipher.encode(""), null));
                adTracker.setToken(((JSONObject) setting).optString(StringCipher.encode(""), null));
                adTracker.setUserId(((JSONObject) setting).optString(StringCipher.encode(""), null));
                adTracker.setChannel(((JSONObject) setting).optString(StringCipher.encode(""), null));
                adTracker.setAppKey(((JSONObject) setting).optString(StringCipher.encode(""), null));
            }
            // When bid data exists but no session id was set, the token falls back to the
            // tracker's tag.
            if (adSetting != null && (TextUtils.isEmpty(adTracker.getSessionId()))) {
                AdTracker tracker = adTracker;
                tracker.setToken(tracker.getTag());
            }
        }
        try {
            // 获取插件版本
            String pluginVersion = TTAdSdk.getAdManager().getPluginVersion();
            adTracker.setPluginVersion(pluginVersion);
        } catch (Throwable ignore) {
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    public AdSlot buildAdSlot() {
        long start = System.currentTimeMillis();
        // The builder is created on the first call only.
        if (slotBuilder == null) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            // Defaults request one ad with deep-link support, an image size in pixels and an
            // express view size in dp. For example, at a density of 3.0 a 1080 px width becomes
            // 360 dp.
            slotBuilder = new AdSlot.Builder().setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp((float) screenWidth), SizeUtils.px2dp((float) screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(getCustomData())
                    .setOrientation(1);

            applySlotParams(slotBuilder);

            if (renderControl) {
                slotBuilder.supportRenderControl();
            }

            // Splash slots use the container's size once it is laid out. A width or height of 0
            // before layout falls back to the screen size, and a null container leaves the screen
            // defaults.
            if (getAdSourceType() == AdSourceType.SPLASH && splashContext != null) {
                ViewGroup adContainer = splashContext.getView();
                if (adContainer != null) {
                    int width = adContainer.getWidth();
                    int height = adContainer.getHeight();
                    if (width > 0 && height > 0) {
                        slotBuilder.setImageAcceptedSize(width, height);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp((float) width), SizeUtils.px2dp((float) height));
                    } else {
                        slotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp((float) screenWidth), SizeUtils.px2dp((float) screenHeight));
                    }
                }
            }

        }

        // This runs on every call, so a bid won after the first build is still attached, and the
        // media extra is read again.
        if (!TextUtils.isEmpty(bidAdm)) {
            slotBuilder.withBid(bidAdm);
            slotBuilder.setMediaExtra(getCustomData());
        }

        // Each call builds a new AdSlot from the shared builder.
        AdSlot slot = slotBuilder.build();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    public Object getRequestExtra() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
        // This class returns null. The value is passed to requestBid and read in initAdSdk's
        // failure branch.
        return null;
    }

    public void applyExtras(Map<String, Object> remoteObject) {
        long start = System.currentTimeMillis();
        // Only String values are copied; a missing key or another type leaves that tracker field
        // unchanged.
        if (remoteObject != null) {
            Object appId = remoteObject.get(StringCipher.encode(""));
            Object placementId = remoteObject.get(StringCipher.encode(""));
            if (appId instanceof String) {
                adTracker.setAppId((String) appId);
            }
            if (placementId instanceof String) {
                adTracker.setPlacementId((String) placementId);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    public TTAdNative createAdNative2() {
        long start = System.currentTimeMillis();
        // Each call creates a new native ad loader bound to adContext.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(adContext);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
        return adNative;
    }

    public JSONObject convertToJson(Object obj) throws Throwable {
        long start = System.currentTimeMillis();
        long st = System.currentTimeMillis();
        // The conversion is timed separately. A non-null result that is not a JSONObject throws a
        // ClassCastException at the cast, and null stays null.
        Object converted = DebugLogger.convert(StringCipher.encode(""), obj);
        long end = System.currentTimeMillis();
        JSONObject result = converted != null ? (JSONObject) converted : null;
        // The log shows whether the conversion produced a value and how many milliseconds it took.
        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + StringCipher.encode(converted != null ? "" : "") + StringCipher.encode("") + (end - st) + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046501L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Win notice success callback; it only logs and ignores the response text.
     */
    private void reportMissingSource(String data) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Win notice error callback; it only logs and ignores the error.
     */
    private void reportLoadError(VolleyError error) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Loss notice success callback; it only logs.
     */
    private void reportSourceError(String data) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Loss notice error callback; it only logs.
     */
    private void reportRequestError(VolleyError error) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback for the notices sent by loadSourcesFromConfig; it only logs.
     */
    private void reportSourceLoaded(String data) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Error callback for the notices sent by loadSourcesFromConfig; it only logs.
     */
    private void reportBidError(VolleyError error) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag + StringCipher.encode(""), StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The token is looked for in three places in turn, and each stage runs only if the earlier
     * ones set none. A JSONException in one stage just passes control to the next.
     */
    private void parseBidConfig(JSONObject obj) {
        long start = System.currentTimeMillis();
        boolean adSettingSuccess = false;
        String resultsStr;

        // First stage: a top-level key holds JSON text whose token field is used when non-empty.
        if (obj.has(StringCipher.encode(""))) {
            try {
                resultsStr = obj.optString(StringCipher.encode(""));
                JSONObject adSettingObj = new JSONObject(resultsStr);
                String token = adSettingObj.optString(StringCipher.encode(""));
                if (!TextUtils.isEmpty(token)) {
                    adSettingSuccess = true;
                    adTracker.setToken(token);
                }
            } catch (JSONException e) {
                adSettingSuccess = false;
            }
        }

        // Second stage: a nested object holds JSON text containing an object with the token field.
        if (!adSettingSuccess && obj.has(StringCipher.encode(""))) {
            try {
                JSONObject dataObject = obj.optJSONObject(StringCipher.encode(""));
                if (dataObject != null) {
                    resultsStr = dataObject.optString(StringCipher.encode(""));
                    JSONObject adSettingObj = new JSONObject(resultsStr);
                    JSONObject adSettingData = adSettingObj.optJSONObject(StringCipher.encode(""));
                    if (adSettingData != null) {
                        String token = adSettingData.optString(StringCipher.encode(""));
                        if (!TextUtils.isEmpty(token)) {
                            adSettingSuccess = true;
                            adTracker.setToken(token);
                        }
                    }
                }
            } catch (JSONException e) {
                adSettingSuccess = false;
            }
        }

        // Third stage: the raw string of another key is used as the token itself when non-empty.
        if (!adSettingSuccess) {
            try {
                resultsStr = obj.optString(StringCipher.encode(""));
                if (!TextUtils.isEmpty(resultsStr)) {
                    adTracker.setToken(resultsStr);
                }
            } catch (Exception e) {
                adSettingSuccess = false;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The bidding token is sent as the source list in loadBid; an empty token ends the bid with
     * code 504.
     */
    public String getSourceList() { return getBiddingToken(); }


    /** CSJ's loss is reported by {@link #updateLossState()} (the loss notice URLs): nothing more to send here. */
    @Override
    public void reportLossTracking() {
    }
    /** Keeps the value the CSJ ad carries in its media extra (reported with the ad). */
    public void setMediaExtraInfo(Map<String, Object> info) {
        if (info != null) {
            // The value under a fixed key is passed to adTracker.track as text; a null map or
            // value is skipped.
            Object value = info.get(StringCipher.encode(""));
            if (value != null) {
                adTracker.track(value.toString());
            }
        }
    }

    /** Server-side bidding is on (the config's bid type 1): the ad is bid for before it is loaded. */
    public boolean isConfigReady() {
        return AdConfigManager2.getDefault().getBidType() == 1;
    }


    private void runBidTracking(String code, String message) {
        long start = System.currentTimeMillis();
        // Only the first failure is handled; later calls return at once.
        if (loadFailed) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735046502L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The flag is set before the error is recorded and the loss notices go out, so a failure
        // arriving meanwhile takes the early return.
        markLoadFailed();

        // The error is recorded as the code, a fixed separator and the message.
        recordError(code + StringCipher.encode("") + message);

        // Loss notices are fired here, with the competitor label and priceCents put into the URLs.
        updateLossState();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static forwarder used by the bid callbacks to reach the private postBidTask.
     */
    public static void invokeTimed(BidAdLoader loader, String code, String message) {
        long start = System.currentTimeMillis();
        loader.postBidTask(code, message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static forwarder that hands the won markup, price and notice lists to reportBid.
     */
    public static void notifyBidResult(BidAdLoader loader, String value, Double price, String winUrls, String lossUrls) {
        long start = System.currentTimeMillis();
        loader.reportBid(value, price, winUrls, lossUrls);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }

    private void postBidTask(String code, String message) {
        long start = System.currentTimeMillis();
        // The failure is handled later through TaskExecutor2.execute, so this call returns before
        // runBidTracking runs.
        TaskExecutor2.execute(() -> runBidTracking(code, message), false);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735046502L) {
            System.out.println(elapsed + "");
        }
    }
}
