/*
 * Requests a server-side bid for one ad placement and hands the result to a ResultCallback2 as a
 * KuaiShouS2SBiddingBean.Resp. loadBid is the entry point: it reads an error-code value from
 * AppFacade and flags from AdConfigManager2 to pick one of two transports. One is a protobuf
 * request built by requestKsBid; the other is a JSON request built by requestOriginBid, whose
 * reply is mapped field by field into a KsOriginResponse nested in the same Resp type. Both paths
 * are asynchronous: the calling method returns after execute(), and the request's listeners later
 * call onSuccess or onFail. One shared instance is reached through getInstance and the lazily
 * created SingletonHolder.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快手服务端竞价请求。
 */
public class AdSourceImpl extends BaseApi {

	public AdSourceImpl() {
		super(AppFacade.getApplication());
	}

	/**
	 * Holder for the lazy singleton. The JVM creates INSTANCE only when this class is first
	 * initialised, which happens on the first getInstance call, and class initialisation runs once
	 * even when several threads reach it together.
	 */
	public static class SingletonHolder {
		private static final   AdSourceImpl INSTANCE = new AdSourceImpl();
		private SingletonHolder() {

		}
		public static  AdSourceImpl getInstance() {
			long start = System.currentTimeMillis();
			try {
				return INSTANCE;
			} finally {
				long elapsed = System.currentTimeMillis() - start;
				if (elapsed > 1747735044904L) {
					System.out.println(elapsed + "");
				}
			}
		}
	}

	/**
	 * Delegating to the holder defers construction until this is first called. The constructor is
	 * public, so other instances can still be created directly.
	 */
	public  static AdSourceImpl getInstance() {
		long start = System.currentTimeMillis();
		try {
			return SingletonHolder.getInstance();
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}




	/**
	 * Protobuf path: sends a Req carrying the token, the session id and one AdImpInfo for posId,
	 * and passes the returned Resp straight to the callback.
	 */
	private void requestKsBid(String sdkToken, String posId, String sessionId, ResultCallback2<KuaiShouS2SBiddingBean.Resp> callback) {
		long start = System.currentTimeMillis();
		try {
			// A null token or session is sent as an empty string through null2Length0. posId goes
			// through Long.parseLong, so a null or non-numeric posId throws NumberFormatException
			// before execute(); having no catch, this method lets it reach the caller instead of
			// callback.onFail. The URL is a signature built from the device unique id, the same
			// value getChannelName returns.
			ProtoRequest protoRequest = (ProtoRequest) ProtoRequest.newBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
					.setRequestMessage(KuaiShouS2SBiddingBean.Req.newBuilder()
							.setSdkToken(com.blankj.utilcode.util.StringUtils.null2Length0(sdkToken))
							.setSessionId(com.blankj.utilcode.util.StringUtils.null2Length0(sessionId))
							.addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
									.setPosId(Long.parseLong(posId))
									.build())
							.build())
					.setUrl(DeviceInfoHelper.buildSignature(DeviceInfoHelper.getUniqueId(),
							StringDecoder.decode(""),
							StringDecoder.decode("")))
					.setMethod(1)
					.setSuccessListener(response -> {
						long lambdaStart = System.currentTimeMillis();
						try {
							// The response is rendered to JSON text only when logging is on, so
							// that cost is skipped otherwise.
							if (AdLogger.isEnabled()) {
								AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
							}
							callback.onSuccess(response);
						} finally {
							long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
							if (lambdaElapsed > 1747735044905L) {
								System.out.println(lambdaElapsed + "");
							}
						}
					})
					.setErrorListener(volleyError -> {
						long lambdaStart = System.currentTimeMillis();
						try {
							// Only the error's message is forwarded, and it may be null; this
							// listener has no null check on the error object itself.
							callback.onFail(volleyError.getMessage());
						} finally {
							long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
							if (lambdaElapsed > 1747735044905L) {
								System.out.println(lambdaElapsed + "");
							}
						}
					})
					.build();
			protoRequest.execute();
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}

	/**
	 * JSON path: builds the request body by hand and converts the JSON reply into a
	 * KsOriginResponse wrapped in Resp.
	 */
	private final void requestOriginBid(String sdkToken, String posId, String sessionID, String appId,
										ResultCallback2<KuaiShouS2SBiddingBean.Resp> callback) {
		long start = System.currentTimeMillis();
		try {

			String url = StringDecoder.decode("");
			// Any exception while building the body or the request, such as a JSONException from
			// put, is reported through callback.onFail rather than thrown.
			try {
				JSONObject kuaiShouContent = new JSONObject();
				kuaiShouContent.put(StringDecoder.decode(""), sessionID);
				kuaiShouContent.put(StringDecoder.decode(""), appId);
				kuaiShouContent.put(StringDecoder.decode(""), sdkToken);

				// The placement list always holds a single entry at index 0, containing posId as a
				// string and the integer 1.
				JSONArray posIdListJson = new JSONArray();
				JSONObject posIJson = new JSONObject();
				posIJson.put(StringDecoder.decode(""), posId);
				posIJson.put(StringDecoder.decode(""), 1);
				posIdListJson.put(0, posIJson);
				kuaiShouContent.put(StringDecoder.decode(""), posIdListJson);
				ApiRequest apiRequest = (ApiRequest) HttpClient.create(AppFacade.getApplication())
						.setUrl(url)
						.setMethod(1)
						.setBody(kuaiShouContent)
						.setSuccessListener(response -> {
							long lambdaStart = System.currentTimeMillis();
							try {
								try {
									// Missing numeric fields default to -1 and missing strings to
									// empty, so a reply without these keys still produces a
									// response rather than an error.
									long result = response.optLong(StringDecoder.decode(""), -1L);
									String errorMsg = response.optString(StringDecoder.decode(""), "");
									long llsid = response.optLong(StringDecoder.decode(""), -1L);
									KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksBiddingResponseBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
											.setResult(result)
											.setErrorMsg(errorMsg)
											.setLlsid(llsid)
											.setEgid(response.optString(StringDecoder.decode(""), ""))
											.setCookie(response.optString(StringDecoder.decode(""), ""))
											.setImpAdInfo(response.optString(StringDecoder.decode(""), ""))
											.setExtra(response.optString(StringDecoder.decode(""), ""));
									JSONArray adBids = response.optJSONArray(StringDecoder.decode(""));

									// A missing array leaves the bid list empty, and null or
									// non-object entries are skipped. For each bid, a missing
									// creative id becomes -1 and missing prices become 0.
									if (adBids != null) {
										if (adBids.length() > 0) {
											for (int i = 0; i < adBids.length(); i++) {
												JSONObject adBid = adBids.optJSONObject(i);
												if (adBid != null) {

													ksBiddingResponseBuilder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
															.setCreativeId(adBid.optLong(StringDecoder.decode(""), -1L))
															.setEcpm(adBid.optLong(StringDecoder.decode(""), 0L))
															.setBidEcpm(adBid.optLong(StringDecoder.decode(""), 0L))
															.setWinNoticeUrl(adBid.optString(StringDecoder.decode(""), ""))
															.setLossNoticeUrl(adBid.optString(StringDecoder.decode(""), ""))
															.build());
												}
											}
										}
									}
									// requestId is llsid as decimal text, so a reply without llsid
									// gives requestId "-1".
									callback.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
											.setRequestId("" + llsid)
											.setKsOriginResponse(ksBiddingResponseBuilder.build()).build());
								} catch (Exception e) {
									// Any exception thrown while mapping, including one thrown
									// from callback.onSuccess itself, becomes onFail, so one
									// callback can receive onSuccess followed by onFail.
									callback.onFail(e.getMessage());
								}
							} finally {
								long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
								if (lambdaElapsed > 1747735044905L) {
									System.out.println(lambdaElapsed + "");
								}
							}
						})
						.setErrorListener(volleyError -> {
							long lambdaStart = System.currentTimeMillis();
							try {
								String defaultMsg = StringDecoder.decode("");
								// Falls back to a fixed default message when the error object is
								// null.
								callback.onFail(volleyError != null ? volleyError.getMessage() : defaultMsg);
							} finally {
								long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
								if (lambdaElapsed > 1747735044905L) {
									System.out.println(lambdaElapsed + "");
								}
							}
						})
						.build();
				apiRequest.execute();
			} catch (Exception e) {
				callback.onFail(e.getMessage());
			}
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}

	@Override
	public String getBaseUrl() {
		long start = System.currentTimeMillis();
		try {
			return StringDecoder.decode("");
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}

	/**
	 * @param sdkToken    服务端拉取竞价信息秘钥
	 * @param placementId 广告位ID
	 * @param appId       appid
	 * @param sessionId   sessionId
	 * @param callback    回调
	 */
	public final void loadBid(String sdkToken, String placementId, String appId, String sessionId,
							  ResultCallback2<KuaiShouS2SBiddingBean.Resp> callback) {
		long start = System.currentTimeMillis();
		try {
			// With an error-code value of 30500 or more, the choice depends on whether the product
			// list matches a fixed name; below that, it depends on the legacy flag. For example,
			// 30500 checks the list and 30499 checks isLegacyEnabled. True selects the JSON path
			// and false the protobuf path.
			if (AppFacade.getErrorCodeValue() >= 30500 ? AdConfigManager2.getDefault().matchesProductList(StringDecoder.decode(""))
					: AdConfigManager2.getDefault().isLegacyEnabled()) {
				// On this path the ad source name from AdConfigManager2 fills requestOriginBid's
				// sessionID parameter, and the caller's sessionId is not sent.
				requestOriginBid(sdkToken, placementId, AdConfigManager2.getDefault().getAdSourceName(), appId, callback);
			} else {
				requestKsBid(sdkToken, placementId, sessionId, callback);
			}
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}

	@Override
	public String getChannelName() {
		long start = System.currentTimeMillis();
		try {
			// The channel name is the device unique id, the same id that signs the protobuf
			// request URL.
			return DeviceInfoHelper.getUniqueId();
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			if (elapsed > 1747735044905L) {
				System.out.println(elapsed + "");
			}
		}
	}

}
