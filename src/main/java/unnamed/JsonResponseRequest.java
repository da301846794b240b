package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * A request of the SDK answered with a JSON object: the answer goes to the success listener on the main thread;
 * an answer that is not a JSON object fails (through {@link ApiRequest}'s handling) to the error listener.
 */
public class JsonResponseRequest extends ApiRequest<JSONObject> {

    public JsonResponseRequest(Builder<JSONObject, ?> builder) {
        super(builder);
    }

    @Override
    public void parseResponse(@NonNull ResponseBody body, JSONObject request,
                              Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) throws Throwable {
        final JSONObject answer = new JSONObject(body.string());
        if (success != null) {
            TaskExecutor2.runOnMainThread(() -> success.onSuccess(answer));
        }
    }
}
