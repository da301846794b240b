/*
 * Sends signed JSON requests to fixed endpoints through the request builder inherited from
 * BaseApi. Each public method makes a body from its two arguments, or no body for fetchConfig. It
 * then passes one endpoint field through DeviceInfoHelper.buildSignature together with the app id,
 * builds an ApiRequest with one retry setting, and executes it. The endpoint fields are set once
 * in static blocks and are only read afterwards. postEvent, reportEvent and fetchConfig hand
 * results to the caller's listeners, while submitForm supplies listeners that discard them.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequestClient extends BaseApi {

    private static final String pingUrl;

    static {
        pingUrl = StringCipher.encode("");
    }

    public AuthRequestClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        // The base URL is recomputed through StringCipher.encode on every call rather than held in
        // a field.
        String original = StringCipher.encode("");
        long end = System.currentTimeMillis();
        if (end - start > 1747735046640L) {
            System.out.println((end - start) + "");
        }
        return original;
    }

    /**
     * Each of these endpoint fields is signed by one method: getUrl by fetchConfig, postUrl by
     * postEvent, submitUrl by submitForm and reportUrl by reportEvent.
     */
    private static final String getUrl;
    private static final String postUrl;
    private static final String submitUrl;
    private static final String reportUrl;

    static {
        getUrl = StringCipher.encode("");
        postUrl = StringCipher.encode("");
        submitUrl = StringCipher.encode("");
        reportUrl = StringCipher.encode("");
    }

    /**
     * Any exception from JSONObject.put is printed and swallowed, so the request is still sent
     * with whatever fields were added before the failure.
     */
    public void postEvent(String eventType, String eventData, Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        long start = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        try {
            request.put(StringCipher.encode(""), eventType);
            request.put(StringCipher.encode(""), eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed string, not postUrl itself, becomes the request URL.
        String signedUrl = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getAppId(), StringCipher.encode(""), postUrl);
        ApiRequest apiRequest = (ApiRequest) newRequest()
                .setUrl(signedUrl)
                .setBody(request)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .setRetries(1)
                .build();
        apiRequest.execute();
        long end = System.currentTimeMillis();
        if (end - start > 1747735046640L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Works the same way as postEvent; the only difference is that it signs reportUrl instead of
     * postUrl.
     */
    public void reportEvent(String eventType, String eventData, Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        long start = System.currentTimeMillis();
        JSONObject request = new JSONObject();
        try {
            request.put(StringCipher.encode(""), eventType);
            request.put(StringCipher.encode(""), eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String signedUrl = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getAppId(), StringCipher.encode(""), reportUrl);
        ApiRequest apiRequest = (ApiRequest) newRequest()
                .setUrl(signedUrl)
                .setBody(request)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .setRetries(1)
                .build();
        apiRequest.execute();
        long end = System.currentTimeMillis();
        if (end - start > 1747735046640L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Sends no body; the cast gives the null argument the JSONObject type so it matches that form
     * of setBody.
     */
    public void fetchConfig(Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        long start = System.currentTimeMillis();
        String signedUrl = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getAppId(), StringCipher.encode(""), getUrl);
        ApiRequest apiRequest = (ApiRequest) newRequest()
                .setUrl(signedUrl)
                .setBody((JSONObject) null)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .setRetries(1)
                .build();
        apiRequest.execute();
        long end = System.currentTimeMillis();
        if (end - start > 1747735046640L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Takes no listeners, so callers cannot learn whether the submission succeeded. A
     * JSONException is swallowed without output, and the request goes out with whatever fields
     * were added.
     */
    public void submitForm(String first, String second) {
        long start = System.currentTimeMillis();
        String signedUrl = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getAppId(), StringCipher.encode(""), submitUrl
        );

        JSONObject request = new JSONObject();
        try {
            request.put(StringCipher.encode(""), first);
            request.put(StringCipher.encode(""), second);
        } catch (JSONException e) {
        }

        // The result of this request is ignored
        ApiRequest apiRequest = (ApiRequest) newRequest()
                .setUrl(signedUrl)
                .setBody(request)
                .setSuccessListener(
                        new Listeners.SuccessListener() {
                            public void onResponse(JSONObject response) {
                                long start = System.currentTimeMillis();
                                long end = System.currentTimeMillis();
                                if (end - start > 1747735046640L) {
                                    System.out.println((end - start) + "");
                                }
                            }

                            // The listener is used as a raw type, so the response arrives as
                            // Object and is cast to JSONObject; a response of any other type would
                            // throw ClassCastException here.
                            @Override
                            public void onSuccess(Object response) {
                                long start = System.currentTimeMillis();
                                onResponse((JSONObject) response);
                                long end = System.currentTimeMillis();
                                if (end - start > 1747735046640L) {
                                    System.out.println((end - start) + "");
                                }
                            }
                        }
                )
                .setErrorListener(
                        new Listeners.ErrorListener() {
                            // Errors are dropped, matching the discarded success result.
                            @Override
                            public void onError(VolleyError error) {
                                long start = System.currentTimeMillis();
                                long end = System.currentTimeMillis();
                                if (end - start > 1747735046640L) {
                                    System.out.println((end - start) + "");
                                }
                            }
                        }
                )
                .setRetries(1)
                .build();
        apiRequest.execute();

        long end = System.currentTimeMillis();
        if (end - start > 1747735046640L) {
            System.out.println((end - start) + "");
        }
    }
}
