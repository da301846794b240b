package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The user-account calls of the SDK's server: the user's info, binding an account, and plain parameter posts. */
public class ReportClient extends BaseApi {

    public ReportClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    public void fetchUserInfo(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        post(StringCipher.encode(""), new JSONObject(), successListener, errorListener);
    }

    public void queryUserInfo(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        post(StringCipher.encode(""), new JSONObject(), successListener, errorListener);
    }

    public void bindAccount(String wxCode, String nickname, String aliAccount, String aliName,
                            Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), wxCode);
            params.put(StringCipher.encode(""), nickname);
            params.put(StringCipher.encode(""), aliAccount);
            params.put(StringCipher.encode(""), aliName);
        } catch (JSONException ignored) {
            // a field that cannot be written is left out
        }
        post(StringCipher.encode(""), params, successListener, errorListener);
    }

    public void postParams(Map<String, String> params, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        post(StringCipher.encode(""), new JSONObject(params), successListener, errorListener);
    }

    private void post(String function, JSONObject params, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(function))
                .body(params)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();
    }
}
