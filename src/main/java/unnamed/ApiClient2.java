/*
 * Builds signed HTTP requests and log uploads on top of BaseApi, and shares one instance through a
 * nested holder class. sendSignedRequest joins the app id, a version or channel name and an
 * optional key into one string. It passes that string through getMethod, which combines it with
 * DeviceInfoHelper's app id and getBaseUrl. The success handler pulls a nested JSON object out of
 * the response for the caller's listener; any other outcome goes to the error listener. uploadLog
 * does nothing under a debug config; otherwise it posts a JSON log record and reports the outcome
 * only through AdLogger.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient2 extends BaseApi {

    /**
     * Delegates to SingletonHolder, so every call returns the one instance that the holder creates
     * when its class is initialized.
     */
    public static ApiClient2 getInstance() {
        long start = System.currentTimeMillis();
        ApiClient2 val = ApiClient2.SingletonHolder.getInstance();
        {
            // Prints the measured elapsed time only when it passes a fixed threshold; the returned
            // value does not depend on it.
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735044186L) {
                System.out.println(elapsed + "");
            }
        }
        return val;
    }

    public ApiClient2() {
        // Hands the application object from AppFacade to BaseApi.
        super(AppFacade.getApplication());
    }

    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        // getMethod feeds this value into every signature, so changing it changes both request
        // bodies this class builds.
        String val = StringCipher.encode("");
        {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735044186L) {
                System.out.println(elapsed + "");
            }
        }
        return val;
    }

    public void sendSignedRequest(String key,
            final Listeners.SuccessListener<JSONObject> successListener,
            final Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        String _appChannel;
        {
            // The version name takes priority; the channel name is used only when
            // TextUtils.isEmpty reports the version name as null or empty.
            if (TextUtils.isEmpty(AppFacade.getVersionName())) {
                _appChannel = AppFacade.getChannelNameValue();
            } else {
                _appChannel = AppFacade.getVersionName();
            }
        }
        String sign;
        {
            // The order matters because the whole string is signed: encoded piece, app id, encoded
            // piece, channel, then optionally encoded piece and key.
            sign = StringCipher.encode("");
            {
                sign += AppFacade.getConfig().getAppId();
            }
            sign += StringCipher.encode("");
            {
                sign += _appChannel;
            }
            // A null or empty key drops both the key and the encoded piece before it, leaving four
            // parts instead of six.
            if (!TextUtils.isEmpty(key)) {
                sign += StringCipher.encode("");
                {
                    sign += key;
                }
            }
        }
        ApiRequest request = (ApiRequest) HttpClient.create(AppFacade.getApplication())
                .setBody(getMethod(sign))
                .onSuccess(response -> {
                    long lambdaStart = System.currentTimeMillis();
                    try {
                        // The response is parsed again from its string form, and only the object
                        // under one key reaches the success listener.
                        JSONObject result = new JSONObject(response.toString());
                        JSONObject data = result.optJSONObject(StringCipher.encode(""));
                        if (data != null) {
                            successListener.onSuccess(data);
                        } else {
                            errorListener.onError(new VolleyError(StringCipher.encode("")));
                        }
                    } catch (JSONException e) {
                        errorListener.onError(new VolleyError(StringCipher.encode("")));
                    }
                    {
                        long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                        if (lambdaElapsed > 1747735044186L) {
                            System.out.println(lambdaElapsed + "");
                        }
                    }
                })
                .onError(error -> {
                    long lambdaStart = System.currentTimeMillis();
                    // Transport errors are forwarded unchanged to the caller.
                    errorListener.onError(error);
                    {
                        long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                        if (lambdaElapsed > 1747735044186L) {
                            System.out.println(lambdaElapsed + "");
                        }
                    }
                })
                .build();
        request.execute();
        {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735044186L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override
    public String getMethod(String source) {
        long start = System.currentTimeMillis();
        // Both sendSignedRequest and uploadLog build their bodies through here, so a change to the
        // signature inputs affects both.
        String val = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getAppId(), getBaseUrl(), source);
        {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735044186L) {
                System.out.println(elapsed + "");
            }
        }
        return val;
    }

    public void uploadLog(String logType, String logMsg, String exception) {
        long start = System.currentTimeMillis();
        // A debug config returns before anything is built or sent.
        if (AppFacade.getConfig().isDebug()) {
            {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735044186L) {
                    System.out.println(elapsed + "");
                }
            }
            return;
        }
        String url = getMethod(StringCipher.encode(""));
        try {
            JSONObject json = new JSONObject();
            json.put(StringCipher.encode(""), logType);
            // The message entry is added only when it is non-empty; the type and exception are
            // always put, though org.json's put with a null value removes the key instead of
            // storing it.
            if (!TextUtils.isEmpty(logMsg)) {
                json.put(StringCipher.encode(""), logMsg);
            }
            json.put(StringCipher.encode(""), exception);
            ApiRequest request = (ApiRequest) newRequest()
                    .setBody(url)
                    .setJson(json)
                    .onSuccess(response -> {
                        long lambdaStart = System.currentTimeMillis();
                        // The outcome is only written to AdLogger at level 2; the caller of
                        // uploadLog is never notified.
                        AdLogger.log(StringCipher.encode(""), StringCipher.encode(""), 2);
                        {
                            long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                            if (lambdaElapsed > 1747735044186L) {
                                System.out.println(lambdaElapsed + "");
                            }
                        }
                    })
                    .onError(error -> {
                        long lambdaStart = System.currentTimeMillis();
                        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + error.getMessage(), 2);
                        {
                            long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                            if (lambdaElapsed > 1747735044186L) {
                                System.out.println(lambdaElapsed + "");
                            }
                        }
                    })
                    .setRetry(1)
                    .build();
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735044186L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static class SingletonHolder {

        /**
         * Created once, when the holder class is initialized, which happens on the first
         * getInstance call.
         */
        private static final ApiClient2 INSTANCE = new ApiClient2();

        private SingletonHolder() {}

        public static ApiClient2 getInstance() {
            long start = System.currentTimeMillis();
            ApiClient2 val = INSTANCE;
            {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735044186L) {
                    System.out.println(elapsed + "");
                }
            }
            return val;
        }
    }

}
