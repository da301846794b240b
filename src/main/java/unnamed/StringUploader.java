package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads a text (e.g. a log) to the SDK's server. */
public class StringUploader extends BaseApi {

    public StringUploader(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringCipher.encode("");
    }

    public void upload(String content, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.encode(""), content);
        } catch (JSONException ignored) {
            // the content is left out
        }
        ApiRequest request = (ApiRequest) newRequest()
                .url(getMethod(StringCipher.encode("")))
                .body(params)
                .onSuccess(successListener)
                .onError(errorListener)
                .retry(1)
                .build();
        request.execute();
    }
}
