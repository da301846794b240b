package unnamed;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSJ server-to-server bidding: sends the SDK's bid token with the slot to the ad server and hands the bid back as a
 * {@link CSJS2SBiddingBean.Resp} (status, adm, price, win and loss notice URLs, description).
 */
public final class BidRequester {

    private static final BidRequester INSTANCE = new BidRequester();

    private BidRequester() {
    }

    public static BidRequester getInstance() {
        return INSTANCE;
    }

    /**
     * @param token      the SDK's bidding token
     * @param adType     the loader's ad type
     * @param codeId     the CSJ slot id
     * @param extraInfo  the position the bid is for
     * @param payload    the loader's request extra (may be null)
     * @param extraPrice the position's third-party eCPM in cents (0 when none)
     * @param callback   gets the Resp, or the failure message
     */
    public void requestBid(String token, int adType, String codeId, String extraInfo, Object payload, long extraPrice,
                           ResultCallback2 callback) {
        try {
            JSONObject body = new JSONObject();
            body.put(StringCipher.encode(""), token);
            body.put(StringCipher.encode(""), adType);
            body.put(StringCipher.encode(""), codeId);
            body.put(StringCipher.encode(""), extraInfo);
            body.put(StringCipher.encode(""), extraPrice);
            body.put(StringCipher.encode(""), EventReporter3.getSessionId());
            if (payload != null) {
                body.put(StringCipher.encode(""), new JSONObject(JSON.toJSONString(payload)));
            }
            ApiRequest request = (ApiRequest) HttpClient.create(AppFacade.getApplication())
                    .withPath(StringCipher.encode(""))
                    .setRetry(1)
                    .setJson(body)
                    .onSuccess((JSONObject response) -> {
                        try {
                            callback.onSuccess(toResp(response));
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }
                    })
                    .onError((error) -> callback.onFail(error != null ? error.getMessage() : StringCipher.encode("")))
                    .build();
            request.execute();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }

    private static CSJS2SBiddingBean.Resp toResp(JSONObject response) {
        CSJS2SBiddingBean.Resp.Builder builder = CSJS2SBiddingBean.Resp.newBuilder()
                .setStatusCode(response.optInt(StringCipher.encode(""), 512))
                .setAdm(response.optString(StringCipher.encode(""), ""))
                .setPrice(response.optDouble(StringCipher.encode(""), 0d))
                .setDesc(response.optString(StringCipher.encode(""), ""));
        JSONArray winUrls = response.optJSONArray(StringCipher.encode(""));
        if (winUrls != null) {
            for (int i = 0; i < winUrls.length(); i++) {
                builder.addWinNoticeUrl(winUrls.optString(i, ""));
            }
        }
        JSONArray lossUrls = response.optJSONArray(StringCipher.encode(""));
        if (lossUrls != null) {
            for (int i = 0; i < lossUrls.length(); i++) {
                builder.addLossNoticeUrl(lossUrls.optString(i, ""));
            }
        }
        return builder.build();
    }
}
