/*
 * Sends the ad SDK's configuration and event requests as Volley POSTs, each to a URL that
 * getMethod builds from the device's unique id, getBaseUrl() and a path. For position config,
 * requestPositionConfig hands requestAdConfig to TaskExecutor. requestAdConfig fills a protobuf
 * request from the BidRequestBuilder, the static AdPositionCache and the first-seen sets in
 * ThreadSafeSets. It then converts the protobuf reply with AdConfigConverter before the caller's
 * listener sees it. The other public methods post JSON bodies built with RetryPolicy3(15000, 3,
 * 1.0f). Every method times itself and prints the elapsed milliseconds only above a fixed
 * threshold.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigRequester extends BaseApi {
    private static final String emptyToken = StringDecoder.encode("");

    public AdConfigRequester(Context context) {
        super(context);
    }

    /**
     * Builds and sends one position-config request. String fields that may be null go through
     * null2Length0, which turns null into an empty string, because protobuf string setters throw
     * on null.
     */
    private void requestAdConfig(
            BidRequestBuilder positionRequests,
            Listeners.SuccessListener resultListener,
            Listeners.ErrorListener errorCallback
    ) {
        String signature;
        long lStart = System.currentTimeMillis();
        if (AppConfig.getConfig().isEnabled()) {
            signature = getMethod(StringDecoder.encode(""));
        } else {
            signature = getMethod(StringDecoder.encode(""));
        }

        // Real-time bidding is always requested, and RequestCounter's count is cast to int to fit
        // the proto field.
        AdConfigProto.AdConfigRequest.Builder configRequestBuilder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringUtils.null2Length0(positionRequests.getPosition()))
                .setSessionId(StringUtils.null2Length0(positionRequests.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils.null2Length0(DeviceInfo2.getNetworkType(AppConfig.getApplication())))
                .setOperationCount((int) (RequestCounter.getInstance().getRequestCount()))
                .setRealTimeBidType(positionRequests.getRealtimeBidType());

        // The strategy id cached for this position is attached only when the cache holds the
        // position. Otherwise the miss is only logged and the field keeps its proto default.
        if (AdPositionCache.containsPositionId(positionRequests.getPosition())) {
            configRequestBuilder.setPreStgId(StringUtils.null2Length0(AdPositionCache.getStrategyId(positionRequests.getPosition())));
        } else {
            Logger.log(StringDecoder.encode("") + positionRequests.getPosition(),
                    StringDecoder.encode("") + positionRequests.getPosition() + StringDecoder.encode(""), 2);
        }

        AdVersionRegistry.TargetInfo targetInfo = AdVersionRegistry.loadSource(StringDecoder.encode(""));
        // Bid support is flagged only when the registry returns target info with a code of 220 or
        // more. A null lookup leaves the field unset.
        if (targetInfo != null && targetInfo.targetCode >= 220) {
            configRequestBuilder.setBidSupport(true);
        }

        // A zero or negative strategy type counts as absent and is not sent.
        if (positionRequests.getStgType() > 0) {
            configRequestBuilder.setStgType(positionRequests.getStgType());
        }

        // A null cache price or bid map is skipped, since the protobuf builder would throw on a
        // null argument.
        if (positionRequests.getCachePrice() != null) {
            configRequestBuilder.setCachePrice(positionRequests.getCachePrice());
        }

        if (positionRequests.getMaxBidEcpmMap() != null) {
            configRequestBuilder.putAllMaxBidEcpmMap(positionRequests.getMaxBidEcpmMap());
        }

        if (AdManager2.TimedAdFacade.isAvailable()) {
            configRequestBuilder.putAllCustomTagMap(AdManager2.TimedAdFacade.getStatsMap());
        }

        // A positive first-ad session id is sent as type 1 the first time it appears and 0
        // afterwards, because it is recorded right after the check. For example, two requests
        // carrying id 7 send 1 and then 0.
        if (positionRequests.getFirstAdSessionId() > 0) {
            configRequestBuilder.setFirstAdPositionType(ThreadSafeSets.containsInt(positionRequests.getFirstAdSessionId()) ? 0 : 1);
            ThreadSafeSets.addInt(positionRequests.getFirstAdSessionId());
        }

        configRequestBuilder.setFirstSessionId(StringUtils.null2Length0(AdPositionCache.getCachedKey()));

        // A position counts as first only if the shared string set lacks it. It is added at once,
        // so the next request for the same position sends firstAdPosId 0.
        boolean first = ThreadSafeSets.containsString(positionRequests.getPosition()) ? false : true;
        if (first) {
            ThreadSafeSets.addString(positionRequests.getPosition());
        }

        configRequestBuilder.setFirstAdPosId(first ? 1 : 0);

        // The retry policy stays null unless PositionConfigLoader asks for a retry for this
        // position. In that case its timeout comes from the cached config and falls back to 5000
        // when there is no config or timeoutMs is not positive. For example, timeoutMs 3000 gives
        // RetryPolicy3(3000, 0, 1F), and timeoutMs 0 gives RetryPolicy3(5000, 0, 1F).
        RetryPolicy3 retryPolicy = null;
        if (PositionConfigLoader.getInstance().needsRetry(positionRequests.getPosition())) {
            AdConfig3 adConfig = AdPositionCache.loadAdConfig();
            int timeout = 5000;
            if (adConfig != null) {
                if (adConfig.timeoutMs > 0) {
                    timeout = adConfig.timeoutMs;
                }
            }
            retryPolicy = new RetryPolicy3(timeout, 0, 1F);
        }
        // The AdConfigResp default instance is passed in as the response prototype, which is why
        // the success callback can cast the reply to AdConfigResp.
        ProtoRequest.Builder<AdConfigProto.AdConfigResp> requestBuilder = ProtoRequest.newBuilder(AppConfig.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setRequestMessage(configRequestBuilder.build());
        requestBuilder.url = signature;
        requestBuilder.method = Request.Method.POST;
        requestBuilder.retryPolicy = retryPolicy;
        // The reply is converted before delivery. A null resultListener drops it, and the
        // conversion is timed on its own. The errorCallback is handed over unchanged.
        requestBuilder.successListener = resp -> {
                    long lStart2 = System.currentTimeMillis();
                    if (resultListener != null) {
                        resultListener.onResponse(AdConfigConverter.convert((AdConfigProto.AdConfigResp) resp));
                    }
                    long lDuration2 = System.currentTimeMillis() - lStart2;
                    if (lDuration2 > 1747735043628L) {
                        System.out.println(lDuration2 + "");
                    }
                };
        requestBuilder.errorListener = errorCallback;
        ProtoRequest request = (ProtoRequest) requestBuilder.build();
        request.execute();

        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    /**
     * Posts a JSON body carrying the TimedAdFacade data, when that facade is available, plus the
     * request count. Any exception raised while filling, building or executing the request is
     * wrapped in a VolleyError and passed to errorCallback instead of being thrown, so
     * errorCallback is dereferenced on that path.
     */
    public void postJsonRequest(Listeners.SuccessListener<JSONObject> resultListener,
                                Listeners.ErrorListener errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = getMethod(StringDecoder.encode(""));
        } else {
            signature = getMethod(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();
        if (AdManager2.TimedAdFacade.isAvailable()) {
            AdManager2.TimedAdFacade.loadFromJson(requestJson);
        }
        try {
            requestJson.put(StringDecoder.encode(""), RequestCounter.getInstance().getRequestCount());

            JsonRequestBuilder configBuilder = HttpClient.newRequest(AppConfig.getApplication()).setUrl(signature).setBody(requestJson)
                    .setSuccessListener(resultListener).setErrorListener(errorCallback)
                    .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy3(15000, 3, 1.0f));

            ApiRequest configRequest = (ApiRequest) configBuilder.build();
            configRequest.execute();
        } catch (Exception e) {
            errorCallback.onError(new VolleyError(e));
        }
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    /**
     * Base URL that getMethod joins with each path. It is produced by StringDecoder.encode again
     * on every call.
     */
    @Override
    public String getBaseUrl() {
        long lStart = System.currentTimeMillis();
        String stringL1TestHelper = StringDecoder.encode("");
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
        return stringL1TestHelper;
    }

    /**
     * Posts an empty JSON object. There is no try/catch here, so an exception while building or
     * executing reaches the caller instead of errorCallback.
     */
    public void postEmptyRequest(Listeners.SuccessListener<JSONObject> resultListener,
                                 Listeners.ErrorListener errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = getMethod(StringDecoder.encode(""));
        } else {
            signature = getMethod(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();

        ((ApiRequest) HttpClient.newRequest(AppConfig.getApplication()).setUrl(signature).setBody(requestJson)
                .setSuccessListener(resultListener).setErrorListener(errorCallback)
                .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy3(15000, 3, 1.0f)).build()).execute();
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    /**
     * Every request in this class takes its URL from here: DeviceInfoHelper.buildSignature
     * combines the unique id, getBaseUrl() and the given path.
     */
    @Override
    public String getMethod(String urlPath) {
        long lStart = System.currentTimeMillis();
        String stringL1TestHelper = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getUniqueId(), getBaseUrl(), urlPath);
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
        return stringL1TestHelper;
    }

    /**
     * Reports one event as JSON: position, event type, device id and request count. The strategy
     * id and the bid flag are added under the same cache and code-220 rules as requestAdConfig.
     * Exceptions while building go to errorCallback.
     */
    public void postAdEvent(String position, String eventType,
                            Listeners.SuccessListener<JSONObject> resultListener,
                            Listeners.ErrorListener errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = getMethod(StringDecoder.encode(""));
        } else {
            signature = getMethod(StringDecoder.encode(""));
        }

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(StringDecoder.encode(""), position);
            requestJson.put(StringDecoder.encode(""), eventType);
            requestJson.put(StringDecoder.encode(""), DeviceInfoHelper.getDeviceId(AppConfig.getApplication()));
            requestJson.put(StringDecoder.encode(""), RequestCounter.getInstance().getRequestCount());

            if (AdPositionCache.containsPositionId(position)) {
                requestJson.put(StringDecoder.encode(""), AdPositionCache.getStrategyId(position));
            } else {
                Logger.log(StringDecoder.encode("") + position, StringDecoder.encode("") + position + StringDecoder.encode(""), 2);
            }

            AdVersionRegistry.TargetInfo targetInfo = AdVersionRegistry.loadSource(StringDecoder.encode(""));
            if (targetInfo != null && targetInfo.targetCode >= 220) {
                requestJson.put(StringDecoder.encode(""), true);
            }

            JsonRequestBuilder builder = HttpClient.newRequest(AppConfig.getApplication()).setUrl(signature).setBody(requestJson)
                    .setSuccessListener(resultListener).setErrorListener(errorCallback)
                    .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy3(15000, 3, 1.0f));

            ApiRequest request = (ApiRequest) builder.build();
            request.execute();
        } catch (Exception e) {
            errorCallback.onError(new VolleyError(e));
        }
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    /**
     * Posts an empty JSON body with the same retry arguments as postEmptyRequest, and likewise has
     * no exception handling.
     */
    public void postEventRequest(Listeners.SuccessListener<JSONObject> resultListener,
                                 Listeners.ErrorListener errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = getMethod(StringDecoder.encode(""));
        } else {
            signature = getMethod(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();

        ((ApiRequest) HttpClient.newRequest(AppConfig.getApplication()).setUrl(signature).setBody(requestJson)
                .setSuccessListener(resultListener).setErrorListener(errorCallback)
                .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy3(15000, 3, 1.0f)).build()).execute();

        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    /**
     * Public entry for position config. It passes requestAdConfig to TaskExecutor.execute, and
     * results arrive only through the two listeners.
     */
    public void requestPositionConfig(BidRequestBuilder positionRequests,
                                      Listeners.SuccessListener<PositionConfigBean> resultListener,
                                      Listeners.ErrorListener errorCallback) {
        long lStart = System.currentTimeMillis();
        TaskExecutor.execute(() -> requestAdConfig(positionRequests, resultListener, errorCallback));
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }
}
