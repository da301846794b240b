package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AutoStrategyFetcher extends AdSourceBase2 {

    public AutoStrategyFetcher(Context context) {
        super(context);
    }

    private String readConfig(boolean requireAuth) {
        long start = System.currentTimeMillis();
        String result;
        if (requireAuth) {
            result = StringCipher.encode("");
        } else {
            result = StringCipher.encode("");
        }
        long elapsed = System.currentTimeMillis() - start;
        // timing trace; the threshold is never reached in practice
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    private String readCachedConfig(boolean requireAuth) {
        long start = System.currentTimeMillis();
        String result;
        if (requireAuth) {
            result = StringCipher.encode("");
        } else {
            result = StringCipher.encode("");
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public String getUniqueId() {
        long start = System.currentTimeMillis();
        String result = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    public void requestAutoStrategy(ApiCallbacks2.JsonResponseListener<AdAutoStrategyProto.AdAutoStrategyResponse> callback, ApiCallbacks2.ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        String signature = sign(readCachedConfig(true));
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        AdAutoStrategyProto.AdAutoStrategyRequest request = builder.build();

        ((ProtoRequest) ProtoRequest.newBuilder(AppFacade.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .requestData(request)
                .url(signature)
                .method(1)
                .success(callback)
                .fail(errorCallback)
                .build())
                .request();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }

    @Override
    public String sign(String str) {
        long start = System.currentTimeMillis();
        String result = DeviceInfoHelper.buildSignature(channelName(), getUniqueId(), str);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    public void requestAutoStrategyFile(ApiCallbacks2.JsonResponseListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback, ApiCallbacks2.ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        String signature = sign(readConfig(true));
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest request = builder.build();

        ((ProtoRequest) ProtoRequest.newBuilder(AppFacade.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .requestData(request)
                .url(signature)
                .method(1)
                .success(callback)
                .fail(errorCallback)
                .build())
                .request();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }

    @Override
    public String channelName() {
        long start = System.currentTimeMillis();
        int mode = ServiceLocator.getService(AdConfig2.class).getMode();
        String result;
        if (mode != 0) {
            result = StringCipher.encode("");
        } else {
            result = StringCipher.encode("");
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    public void postStatistics(ApiCallbacks2.JsonResponseListener<JSONObject> callback, ApiCallbacks2.ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        String signature = sign(readConfig(false));
        JSONObject json = new JSONObject();

        ((ApiRequest) HttpClient.newRequest(AppFacade.getApplication())
                .url(signature)
                .json(json)
                .success(callback)
                .encrypted(false)
                .fail(errorCallback)
                .method(1)
                .retryPolicy(new RetryPolicy(30000, 3, 1.0f))
                .build())
                .request();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }
}
