/*
 * Sends a signed JSON POST. requestJson checks connectivity and params, builds a signed URL from a
 * device identifier, and sends the request with a retry policy. Results come back through the
 * success and error listeners. Local failures are reported as YGServerError with codes 2000 (no
 * network), 2001 (null params) and 2101 (null response body), and a null listener is simply
 * skipped.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request.Method;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class NetworkHelper {

    /**
     * Returns DeviceInfoHelper.getUniqueId() when AppFacade.isStatusOk() is true and getAppId()
     * otherwise; requestJson feeds this value into buildSignature.
     */
    private static String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String string;
        if (AppFacade.isStatusOk()) {
            string = DeviceInfoHelper.getUniqueId();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043831L) {
                System.out.println(elapsed + "");
            }
            return string;
        }
        string = DeviceInfoHelper.getAppId();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043831L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Wraps a numeric code and message into the same error type the transport passes to onError,
     * so callers handle local and remote failures alike.
     */
    private static YGServerError buildError(int code, String message) {
        long startTime = System.currentTimeMillis();
        YGServerError editor = new YGServerError();
        editor.setErrorCode(code);
        editor.setMessage(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043831L) {
            System.out.println(elapsed + "");
        }
        return editor;
    }

    public static void requestJson(Context context, JSONObject params, Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener failure) {
        long startTime = System.currentTimeMillis();
        // Connectivity is checked first, so with no network a null params still yields error 2000,
        // not 2001. Neither early exit builds a request.
        if (!DeviceInfo2.isNetworkConnected(context)) {
            if (failure != null) {
                failure.onError(buildError(2000, StringCipher.encode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043831L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (params == null) {
            if (failure != null) {
                failure.onError(buildError(2001, StringCipher.encode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043831L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The signed URL is computed from getBaseUrl's identifier plus two encoded constants.
        String signUrl = DeviceInfoHelper.buildSignature(getBaseUrl(), StringCipher.encode(""), StringCipher.encode(""));
        ApiRequest build = (ApiRequest) HttpClient.newRequest(context).url(signUrl).params(params).method(Method.POST).onSuccess(response -> {
            long callbackStart = System.currentTimeMillis();
            // A null body on the success path is turned into error 2101, so the caller hears about
            // it through the failure listener rather than not at all.
            if (response != null) {
                if (success != null) {
                    success.onSuccess(response);
                }
            } else {
                if (failure != null) {
                    failure.onError(buildError(2101, StringCipher.encode("")));
                }
            }
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1747735043831L) {
                System.out.println(callbackElapsed + "");
            }
        }).onError(error -> {
            long callbackStart = System.currentTimeMillis();
            if (failure != null) {
                // Transport errors are passed through unchanged, keeping the server-side error
                // code.
                failure.onError(error);
            }
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1747735043831L) {
                System.out.println(callbackElapsed + "");
            }
        }).retryPolicy(new RetryPolicy3(30000, 3, 1.0f)).build();
        build.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043831L) {
            System.out.println(elapsed + "");
        }
    }

}
