package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigRequester extends AdSourceBase2 {
    private static final String emptyToken = StringDecoder.encode("");

    public AdConfigRequester(Context context) {
        super(context);
    }

    private void requestAdConfig(
            BidRequestBuilder positionRequests,
            ApiCallbacks2.JsonResponseListener resultListener,
            ApiCallbacks2.ErrorCallback errorCallback
    ) {
        String signature;
        long lStart = System.currentTimeMillis();
        if (AppConfig.getConfig().isEnabled()) {
            signature = encodeParam(StringDecoder.encode(""));
        } else {
            signature = encodeParam(StringDecoder.encode(""));
        }

        AdConfigProto.AdConfigRequest.Builder configRequestBuilder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringUtils2.nullToEmpty(positionRequests.getPosition()))
                .setSessionId(StringUtils2.nullToEmpty(positionRequests.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils2.nullToEmpty(DeviceIdProvider.getDeviceId(AppConfig.getApplication())))
                .setOperationCount((int) (RequestCounter.getInstance().getRequestCount()))
                .setRealTimeBidType(positionRequests.getRealtimeBidType());

        if (AdPositionCache.containsPositionId(positionRequests.getPosition())) {
            configRequestBuilder.setPreStgId(StringUtils2.nullToEmpty(AdPositionCache.getStrategyId(positionRequests.getPosition())));
        } else {
            Logger.log(StringDecoder.encode("") + positionRequests.getPosition(),
                    StringDecoder.encode("") + positionRequests.getPosition() + StringDecoder.encode(""), 2);
        }

        AdVersionRegistry.TargetInfo targetInfo = AdVersionRegistry.loadSource(StringDecoder.encode(""));
        if (targetInfo != null && targetInfo.targetCode >= 220) {
            configRequestBuilder.setBidSupport(true);
        }

        if (positionRequests.getStgType() > 0) {
            configRequestBuilder.setStgType(positionRequests.getStgType());
        }

        if (positionRequests.getCachePrice() != null) {
            configRequestBuilder.setCachePrice(positionRequests.getCachePrice());
        }

        if (positionRequests.getMaxBidEcpmMap() != null) {
            configRequestBuilder.putAllMaxBidEcpmMap(positionRequests.getMaxBidEcpmMap());
        }

        if (AdManager2.timedAdFacade.isAvailable()) {
            configRequestBuilder.putAllCustomTagMap(AdManager2.timedAdFacade.getStatsMap());
        }

        if (positionRequests.getFirstAdSessionId() > 0) {
            configRequestBuilder.setFirstAdPositionType(ThreadSafeSets.containsInt(positionRequests.getFirstAdSessionId()) ? 0 : 1);
            ThreadSafeSets.addInt(positionRequests.getFirstAdSessionId());
        }

        configRequestBuilder.setFirstSessionId(StringUtils2.nullToEmpty(AdPositionCache.getCachedKey()));

        boolean first = ThreadSafeSets.containsString(positionRequests.getPosition()) ? false : true;
        if (first) {
            ThreadSafeSets.addString(positionRequests.getPosition());
        }

        configRequestBuilder.setFirstAdPosId(first ? 1 : 0);

        RetryPolicy2 retryPolicy = null;
        if (PositionConfigLoader.getInstance().needsRetry(positionRequests.getPosition())) {
            AdConfig3 adConfig = AdPositionCache.loadAdConfig();
            int timeout = 5000;
            if (adConfig != null) {
                if (adConfig.timeoutMs > 0) {
                    timeout = adConfig.timeoutMs;
                }
            }
            retryPolicy = new RetryPolicy2(timeout, 0, 1F);
        }
        NetworkRequest request = (NetworkRequest) NetworkRequest.newBuilder(AppConfig.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setRequestMessage(configRequestBuilder.build()).setPath(signature)
                .setMethod(Request.Method.POST).setRetryPolicy(retryPolicy)
                .setSuccessListener(resp -> {
                    long lStart2 = System.currentTimeMillis();
                    if (resultListener != null) {
                        resultListener.onResponse(AdConfigConverter.convert(resp));
                    }
                    long lDuration2 = System.currentTimeMillis() - lStart2;
                    if (lDuration2 > 1747735043628L) {
                        System.out.println(lDuration2 + "");
                    }
                })
                .setErrorListener(errorCallback).build();
        request.send();

        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    public void postJsonRequest(ApiCallbacks2.JsonResponseListener<JSONObject> resultListener,
                                ApiCallbacks2.ErrorCallback errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = encodeParam(StringDecoder.encode(""));
        } else {
            signature = encodeParam(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();
        if (AdManager2.timedAdFacade.isAvailable()) {
            AdManager2.timedAdFacade.loadFromJson(requestJson);
        }
        try {
            requestJson.put(StringDecoder.encode(""), RequestCounter.getInstance().getRequestCount());

            RequestBuilder configBuilder = HttpFactory.newRequest(AppConfig.getApplication()).setPath(signature).setJsonBody(requestJson)
                    .setSuccessListener(resultListener).setErrorListener(errorCallback)
                    .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy(15000, 3, 1.0f));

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

    @Override
    public String getUrlPath() {
        long lStart = System.currentTimeMillis();
        String stringL1TestHelper = StringDecoder.encode("");
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
        return stringL1TestHelper;
    }

    public void postEmptyRequest(ApiCallbacks2.JsonResponseListener<JSONObject> resultListener,
                                 ApiCallbacks2.ErrorCallback errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = encodeParam(StringDecoder.encode(""));
        } else {
            signature = encodeParam(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();

        ((ApiRequest) HttpFactory.newRequest(AppConfig.getApplication()).setPath(signature).setJsonBody(requestJson)
                .setSuccessListener(resultListener).setErrorListener(errorCallback)
                .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy(15000, 3, 1.0f)).build()).execute();
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    @Override
    public String encodeParam(String urlPath) {
        long lStart = System.currentTimeMillis();
        String stringL1TestHelper = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getUniqueId(), getUrlPath(), urlPath);
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
        return stringL1TestHelper;
    }

    public void postAdEvent(String position, String eventType,
                            ApiCallbacks2.JsonResponseListener<JSONObject> resultListener,
                            ApiCallbacks2.ErrorCallback errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = encodeParam(StringDecoder.encode(""));
        } else {
            signature = encodeParam(StringDecoder.encode(""));
        }

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(StringDecoder.encode(""), position);
            requestJson.put(StringDecoder.encode(""), eventType);
            requestJson.put(StringDecoder.encode(""), DeviceIdProvider.getDeviceId(AppConfig.getApplication()));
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

            RequestBuilder builder = HttpFactory.newRequest(AppConfig.getApplication()).setPath(signature).setJsonBody(requestJson)
                    .setSuccessListener(resultListener).setErrorListener(errorCallback)
                    .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy(15000, 3, 1.0f));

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

    public void postEventRequest(ApiCallbacks2.JsonResponseListener<JSONObject> resultListener,
                                 ApiCallbacks2.ErrorCallback errorCallback) {
        long lStart = System.currentTimeMillis();
        String signature;
        if (AppConfig.getConfig().isEnabled()) {
            signature = encodeParam(StringDecoder.encode(""));
        } else {
            signature = encodeParam(StringDecoder.encode(""));
        }

        JSONObject requestJson = new JSONObject();

        ((ApiRequest) HttpFactory.newRequest(AppConfig.getApplication()).setPath(signature).setJsonBody(requestJson)
                .setSuccessListener(resultListener).setErrorListener(errorCallback)
                .setMethod(Request.Method.POST).setRetryPolicy(new RetryPolicy(15000, 3, 1.0f)).build()).execute();

        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }

    public void requestPositionConfig(BidRequestBuilder positionRequests,
                                      ApiCallbacks2.JsonResponseListener<PositionConfigBean> resultListener,
                                      ApiCallbacks2.ErrorCallback errorCallback) {
        long lStart = System.currentTimeMillis();
        TaskExecutor.execute(() -> requestAdConfig(positionRequests, resultListener, errorCallback));
        long lDuration = System.currentTimeMillis() - lStart;
        if (lDuration > 1747735043628L) {
            System.out.println(lDuration + "");
        }
    }
}
