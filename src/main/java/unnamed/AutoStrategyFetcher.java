/*
 * Builds signed request addresses and sends three kinds of server request: two protobuf
 * auto-strategy queries and one JSON statistics post. Each sender picks a path string through
 * readConfig or readCachedConfig and passes it to getMethod, which hands it to
 * DeviceInfoHelper.buildSignature together with getChannelName and getBaseUrl. The resulting
 * string becomes the request URL. Replies go to the caller's success or error listener.
 * getChannelName reads the current AdConfig2 mode on every call, so an address reflects the mode
 * at the moment it is built.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AutoStrategyFetcher extends BaseApi {

    public AutoStrategyFetcher(Context context) {
        super(context);
    }

    /**
     * Returns the encoded path that getMethod uses as the last input to the signature.
     * requestAutoStrategyFile calls it with true and postStatistics calls it with false.
     */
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

    /**
     * Gives requestAutoStrategy its path input. requestAutoStrategy always calls it with true.
     */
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

    /**
     * Overrides BaseApi. It re-encodes its value on every call, and getMethod passes the result as
     * the second argument to buildSignature.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        String result = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * The flow runs synchronously up to execute(): sign the path, build an empty request,
     * configure the builder, then run it.
     */
    public void requestAutoStrategy(Listeners.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> callback, Listeners.ErrorListener errorCallback) {
        long start = System.currentTimeMillis();
        String signature = getMethod(readCachedConfig(true));
        // No fields are set on the builder, so the request message carries only protobuf defaults.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        AdAutoStrategyProto.AdAutoStrategyRequest request = builder.build();

        // The default response instance gives ProtoRequest the message type to parse the reply
        // into.
        ProtoRequest.Builder<AdAutoStrategyProto.AdAutoStrategyResponse> requestBuilder = ProtoRequest.newBuilder(AppFacade.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setRequestMessage(request);
        requestBuilder.url = signature;
        // Method code 1 is the same value that postStatistics passes to its JSON request.
        requestBuilder.method = 1;
        requestBuilder.successListener = callback;
        requestBuilder.errorListener = errorCallback;
        ((ProtoRequest) requestBuilder.build())
                .execute();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }

    /**
     * Combines three inputs into the request address: the channel name chosen by mode, the base
     * URL, and the given path. Because getChannelName is evaluated on each call, two calls with
     * the same str can give different results if the AdConfig2 mode changes between them.
     */
    @Override
    public String getMethod(String str) {
        long start = System.currentTimeMillis();
        String result = DeviceInfoHelper.buildSignature(getChannelName(), getBaseUrl(), str);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Follows the same steps as requestAutoStrategy but uses readConfig(true) for the path and the
     * strategy-file protobuf types for the request and reply.
     */
    public void requestAutoStrategyFile(Listeners.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback, Listeners.ErrorListener errorCallback) {
        long start = System.currentTimeMillis();
        String signature = getMethod(readConfig(true));
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest request = builder.build();

        ProtoRequest.Builder<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> requestBuilder = ProtoRequest.newBuilder(AppFacade.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setRequestMessage(request);
        requestBuilder.url = signature;
        requestBuilder.method = 1;
        requestBuilder.successListener = callback;
        requestBuilder.errorListener = errorCallback;
        ((ProtoRequest) requestBuilder.build())
                .execute();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }

    @Override
    public String getChannelName() {
        long start = System.currentTimeMillis();
        // The service is looked up again on every call instead of being cached. Mode 0 takes the
        // else branch, and every other value, negatives included, takes the first branch.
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

    /**
     * Unlike the two proto senders, this goes through HttpClient with a JSON body. It sends
     * unencrypted and sets an explicit retry policy built from 30000, 3 and 1.0f.
     */
    public void postStatistics(Listeners.SuccessListener<JSONObject> callback, Listeners.ErrorListener errorCallback) {
        long start = System.currentTimeMillis();
        String signature = getMethod(readConfig(false));
        // The body is an empty JSON object; no fields are added before sending.
        JSONObject json = new JSONObject();

        ((ApiRequest) HttpClient.newRequest(AppFacade.getApplication())
                .url(signature)
                .json(json)
                .success(callback)
                .encrypted(false)
                .fail(errorCallback)
                .method(1)
                .retryPolicy(new RetryPolicy3(30000, 3, 1.0f))
                .build())
                .execute();

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043621L) System.out.println(elapsed + "");
    }
}
