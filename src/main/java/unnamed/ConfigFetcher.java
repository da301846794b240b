/*
 * Builds and sends configuration requests on top of BaseApi. Each method turns a path string from
 * StringCipher.encode into a URL with the inherited getMethod, then configures a request from
 * newRequest with that URL, optional listeners, an optional body and a retry count, and executes
 * it. requestFirst and requestSecond pass the reply to the caller's listeners. reportStatus and
 * reportEvent post a small JSON body and register no listeners, so their outcome is not reported
 * back. No state is kept between calls.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ConfigFetcher extends BaseApi {

    private final String logTag = StringCipher.encode("");

    public ConfigFetcher(Context context) {
        super(context);
    }

    /**
     * Overrides BaseApi's getBaseUrl; the value is rebuilt through StringCipher on every call and
     * not cached in a field.
     */
    @Override
    public String getBaseUrl() {

        long startTime = System.currentTimeMillis();

        final String LOCAL_PLACEHOLDER = StringCipher.encode("");
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043613L) {
            System.out.println(duration + "");
        }
        return LOCAL_PLACEHOLDER;
    }

    public void requestFirst(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {


        long startTime = System.currentTimeMillis();

        final String LOCAL_PATH = StringCipher.encode("");
        String url = getMethod(LOCAL_PATH);
        // Built with retry(0), whereas requestSecond uses retry(1); the path and this count are
        // the only differences between the two methods.
        ApiRequest request = (ApiRequest) newRequest()
                .url(url)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(0)
                .build();
        request.execute();


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043613L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 发起配置请求
     *
     * @param successListener 成功回调监听器
     * @param errorListener   错误回调监听器
     */
    public void requestSecond(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {


        long startTime = System.currentTimeMillis();

        final String LOCAL_SEGMENT = StringCipher.encode("");
        String url = getMethod(LOCAL_SEGMENT);
        ApiRequest request = (ApiRequest) newRequest()
                .url(url)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043613L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 上报配置状态
     *
     * @param status 状态码
     */
    public void reportStatus(int status) {
        JSONObject params = new JSONObject();
        // If put throws JSONException, the method returns at once, so nothing is sent and the
        // caller is not told.
        try {
            params.put(StringCipher.encode(""), status);
        } catch (org.json.JSONException ignored) {
            return;
        }
        // No listeners are set, so neither the reply nor a failure of this report reaches the
        // caller.
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(params)
                .retry(1)
                .build();
        request.execute();
    }

    /**
     * 上报配置事件
     *
     * @param type    事件类型
     * @param message 事件信息
     */
    public void reportEvent(int type, String message) {
        JSONObject params = new JSONObject();
        // A failure on either key aborts the whole report. A null message makes org.json's put
        // remove that key, so the report is sent without it rather than with a JSON null.
        try {
            params.put(StringCipher.encode(""), type);
            params.put(StringCipher.encode(""), message);
        } catch (org.json.JSONException ignored) {
            return;
        }
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(params)
                .retry(1)
                .build();
        request.execute();
    }
}
