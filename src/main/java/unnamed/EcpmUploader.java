/*
 * Sends an eCPM upload request, with the URL built by BaseApi. uploadEcpm resolves its path with
 * getMethod and builds a request from HttpClient with the application context instead of the
 * inherited newRequest. It posts an empty JSON object and executes it. Any exception while
 * building or starting the request is logged and handed to errorListener, so callers learn of it
 * only through that listener. getChannelName is overridden to return DeviceInfoHelper's app id.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class EcpmUploader extends BaseApi {

    private static final String logTag = StringCipher.encode("");

    public EcpmUploader(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {

        long startTime = System.currentTimeMillis();

        final String LOCAL_PLACEHOLDER_11 = StringCipher.encode("");
        
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735046646L) {
            System.out.println(duration + "");
        }
        return LOCAL_PLACEHOLDER_11;
    }

    public void uploadEcpm(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {


        long startTime = System.currentTimeMillis();

        final String LOCAL_PATH_12 = StringCipher.encode("");
        final String path = LOCAL_PATH_12;
        String url = getMethod(path);
        try {
            JSONObject body = new JSONObject();
            // Tied to AppFacade's application rather than the Context given to the constructor,
            // and configured with both retry(1) and a RetryPolicy3 built from 30000, 1 and 1.0f.
            ApiRequest request = (ApiRequest) HttpClient.newRequest(AppFacade.getApplication())
                    .url(url)
                    .body(body)
                    .onSuccess(successListener)
                    .onError(errorListener)
                    .retry(1)
                    .retryPolicy(new RetryPolicy3(30000, 1, 1.0f))
                    .build();
            request.execute();
        } catch (Exception ex) {
            // Wrapped in VolleyError, the type onError takes here; when errorListener is null the
            // failure is only logged and printed.
            AdLogger.error(logTag, ex);
            ex.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(new VolleyError(ex));
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735046646L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Replaces BaseApi's channel name with the app id from DeviceInfoHelper.
     */
    @Override
    public String getChannelName() {

        long startTime = System.currentTimeMillis();

        final String result = DeviceInfoHelper.getAppId();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735046646L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
