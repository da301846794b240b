package unnamed;

import com.talratra.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs a request body: its signature goes into the body. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static void sign(JSONObject body) throws JSONException {
        body.put(StringCipher.encode(""), Convert.signParams(body));
    }
}
