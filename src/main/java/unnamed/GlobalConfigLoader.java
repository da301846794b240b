/*
 * Fetches a global ad configuration from a server in two ways. loadGlobalConfig sends a
 * protobuf-style request on a background task and passes the converted AdConfig3 to the success
 * listener. uploadConfig posts the same fields as JSON and returns the raw JSONObject. Both take
 * their URL from getMethod, which signs an encoded string with the device's unique id and
 * getBaseUrl. Both send the request count and the supported group packages, add timed-ad data when
 * that facade is available, and use the same retry settings.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigLoader extends BaseApi {

    private static final String tag = StringCipher.encode("");

    public GlobalConfigLoader(Context context) {
        super(context);
    }

    /**
     * The returned value becomes the request URL in both senders: DeviceInfoHelper.buildSignature
     * combines the unique device id, the base URL and the caller's encoded string.
     */
    @Override
    public String getMethod(String encrypted) {
        long startTime = System.currentTimeMillis();
        String signature = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getUniqueId(),
                getBaseUrl(),
                encrypted
        );
        // This timing block, like the others in this class, prints elapsed milliseconds only past
        // the fixed threshold and never changes the returned value.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043625L) {
            System.out.println(elapsed + "");
        }

        return signature;
    }

    public void loadGlobalConfig(Listeners.SuccessListener<AdConfig3> successHandler,
                                 Listeners.ErrorListener errorHandler) {
        long startTime = System.currentTimeMillis();
        // The whole request is built and started on TaskExecutor, so this call returns without
        // waiting for it.
        TaskExecutor.execute(() -> fetchGlobalConfig(successHandler, errorHandler));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043625L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * fetchGlobalConfig is private and called only from loadGlobalConfig, so it always runs as a
     * TaskExecutor task.
     */
    private void fetchGlobalConfig(Listeners.SuccessListener successHandler, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String key = getMethod(StringCipher.encode(""));

        // The request count is a long, narrowed to int by the cast.
        GlobalConfigBeanPb.Req.Builder builder = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) RequestCounter.getInstance().getRequestCount())
                .addAllSupportGroupPackages(AppFacade.getConfig().getSupportGroupPackages());

        // Timed-ad stats are attached only when that facade reports itself available; otherwise no
        // custom tags are added.
        if (AdManager2.TimedAdFacade.isAvailable()) {
            builder.putAllCustomTagMap(AdManager2.TimedAdFacade.getStatsMap());
        }

        ProtoRequest.Builder<GlobalConfigBeanPb.Resp> requestBuilder = ProtoRequest.newBuilder(AppFacade.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setRequestMessage(
                        builder.build()
                );
        requestBuilder.url = key;
        requestBuilder.method = 1;
        // The response is cast to GlobalConfigBeanPb.Resp and converted before delivery; a null
        // successHandler drops the result.
        requestBuilder.successListener = (resp) -> {
                    long callbackStartTime = System.currentTimeMillis();
                    if (successHandler != null) {
                        successHandler.onSuccess(AdConfigConverter.convert((GlobalConfigBeanPb.Resp) resp));
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStartTime;
                    if (callbackElapsed > 1747735043625L) {
                        System.out.println(callbackElapsed + "");
                    }
                };
        // Errors reach the caller's listener directly, with no conversion.
        requestBuilder.errorListener = errorListener;
        // Same retry settings as uploadConfig.
        requestBuilder.retryPolicy = new RetryPolicy3(10000, 1, 1.0f);
        ProtoRequest request = (ProtoRequest) requestBuilder.build();
        request.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043625L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String configKey = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043625L) {
            System.out.println(elapsed + "");
        }
        return configKey;
    }

    public void uploadConfig(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // Unlike loadGlobalConfig, this method builds and starts its request on the caller's
        // thread.
        String key = getMethod(StringCipher.encode(""));
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            // The JSON body carries the same values as the protobuf request, but the request count
            // is not narrowed here.
            postData.put(StringCipher.encode(""), AppFacade.getConfig().getSupportGroupPackages());
            postData.put(StringCipher.encode(""), RequestCounter.getInstance().getRequestCount());
            if (AdManager2.TimedAdFacade.isAvailable()) {
                AdManager2.TimedAdFacade.loadFromJson(postData);
            }

        } catch (JSONException e) {
        }

        // If a JSONException is thrown, the partly filled postData is still sent.
        ApiRequest request = (ApiRequest) HttpClient.newBuilder(AppFacade.getApplication())
                .setUrl(key)
                .setBody(postData)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy3(10000, 1, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043625L) {
            System.out.println(elapsed + "");
        }
    }
}
