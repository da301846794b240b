package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the parameters every SDK request carries: app version, product id and channel. */
public final class ParamsHelper {
    private ParamsHelper() {
    }

    public static void addCommonParams(JSONObject params) throws JSONException {
        params.put(StringCipher.encode(""), AppFacade.getVersionName());
        params.put(StringCipher.encode(""), AppFacade.getProductId());
        params.put(StringCipher.encode(""), AppFacade.getChannelName2());
    }
}
