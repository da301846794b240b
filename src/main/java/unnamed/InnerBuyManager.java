/*
 * Implements the in-app purchase contract by turning each request into a ServerApi call and
 * passing the result to the caller's success or error callback. A payment first posts an order to
 * the server and stores the returned duration value. It then decrypts the returned payload with
 * Convert and hands it to the payment service chosen by the coupon type, logging the outcome
 * through AdEventLogger and an analytics event. VIP state is cached in one named MMKV store
 * together with a fingerprint built from device and package data, and getVipInfo discards that
 * cache when the fingerprint changes. setUserId should be called before pay, payByApp or
 * getPurchaseRecords, because they send the stored userId, which starts as null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供应用内购的功能
 */
public class InnerBuyManager implements FunctionInnerBuy {
    private Application application;
    private ServerApi dataStore;
    /**
     * Sent to the server by pay, payByApp and getPurchaseRecords; it is null until setUserId is
     * called and is kept only in memory.
     */
    private String userId;

    /**
     * Name of the MMKV store that holds every cached value below; clearCache wipes the whole
     * store, not single keys.
     */
    private static final String DATA_STORE_NAME = StringCipher.encode("");
    private static final String KEY_VIP_DURATION = StringCipher.encode("");
    private static final String KEY_CACHE_TIMESTAMP = StringCipher.encode("");
    private static final String KEY_USER_TOKEN = StringCipher.encode("");
    private static final String KEY_CACHE_FINGERPRINT = StringCipher.encode("");

    /**
     * In-memory copies of the persisted values, loaded once in the constructor; cacheKey is the
     * fingerprint from the last stored write and is compared in getVipInfo against a freshly built
     * one.
     */
    private String cachedToken;
    private long cachedDuration;
    private long lastSyncTime;
    private String cacheKey;

    // 保存时长并记录当前缓存指纹
    private void saveCachedDuration(long duration) {
        cachedDuration = duration;
        MMKV mmkv = MmkvProvider2.getMmkv(DATA_STORE_NAME);
        // The value is saved together with a fresh fingerprint, so after the next constructor load
        // getVipInfo can tell whether the device or package has changed since then.
        mmkv.encode(KEY_VIP_DURATION, duration);
        mmkv.encode(KEY_CACHE_FINGERPRINT, buildCacheKey());
    }

    /**
     * Removes every key in the store, including the token and sync time; callers must reset the
     * in-memory fields themselves, as getVipInfo does.
     */
    private void clearCache() {
        MmkvProvider2.getMmkv(DATA_STORE_NAME).clearAll();
    }

    /**
     * Concatenates a value from the device JSON, the device id and the package name without
     * separators, so a change in any of the three gives a different key.
     */
    private String buildCacheKey() {
        StringBuilder builder = new StringBuilder();

        String userId = DeviceInfoHelper.buildDeviceJson(application).optString(StringCipher.encode(""));
        builder.append(userId);

        String deviceId = AppFacade.getDeviceIdOrDefault(application);
        builder.append(deviceId);

        String packageName = AppFacade.getAppPackage();
        builder.append(packageName);

        return builder.toString();
    }

    /**
     * Reports a payment outcome as an analytics event with four properties, using 200 as the code
     * for success; a JSONException from put is printed and the event is still sent with whatever
     * properties were added.
     */
    private void gaSend(String productId, int pricingTier, int errorCode, String detail) {
        JSONObject props = new JSONObject();
        try {
            props.put(StringCipher.encode(""), productId);
            props.put(StringCipher.encode(""), pricingTier);
            props.put(StringCipher.encode(""), errorCode);
            props.put(StringCipher.encode(""), detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatService track = ServiceLocator.getService(StatService.class);
        track.trackEvent(StringCipher.encode(""), props);
    }

    /**
     * Builds the server client and restores the cached state; a missing duration reads as 0 and a
     * missing token as empty.
     */
    public InnerBuyManager(Application application) {
        this.application = application;
        this.dataStore = new ServerApi(application);

        MMKV mmkv = MmkvProvider2.getMmkv(DATA_STORE_NAME);
        cachedDuration = mmkv.decodeLong(KEY_VIP_DURATION, 0);
        lastSyncTime = mmkv.decodeLong(KEY_CACHE_TIMESTAMP);
        cachedToken = mmkv.decodeString(KEY_USER_TOKEN, "");
        // May be null when nothing was stored; getVipInfo treats null or empty as having no
        // fingerprint and skips the comparison.
        cacheKey = mmkv.decodeString(KEY_CACHE_FINGERPRINT);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String uid) {
        userId = uid;
    }

    @Override
    public void pay(Activity activity, int couponType, FunctionInnerBuy.PayParams params, SuccessCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        // Only coupon types 0, 1, 2 and 4 are accepted; any other value, for example 3, fails at
        // once with code -1 and sends no request.
        if (couponType != 0 && couponType != 1 && couponType != 2 && couponType != 4) {
            error.onFailure(new ApiError(-1, StringCipher.encode("")));
            return;
        }
        // Type 0 is treated as 1, so it follows the submitOrder path.
        if (couponType == 0) couponType = 1;

        String productId = params.getProductId();
        // Copied into a new local because couponType was reassigned above and so cannot be
        // captured by the lambda below.
        int ifVer = couponType;

        dataStore.postWithParams(
                userId,
                productId,
                params.getAmount(),
                couponType,
                params.getExtra(),
                v -> {
                    // A null response reports -1 and returns before anything is cached.
                    if (v == null) {
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                        return;
                    }

                    String orderId = v.optString(StringCipher.encode(""));
                    String encryptedData = v.optString(StringCipher.encode(""));
                    long timestamp = v.optLong(StringCipher.encode(""));
                    // The timestamp field is stored as the cached VIP duration before decryption,
                    // so it stays saved even when decryption or the payment step fails.
                    saveCachedDuration(timestamp);
                    try {
                        // A decryption failure, or any exception thrown synchronously by the
                        // chosen payment step, falls into the catch below and is reported as -1.
                        String decrypted = Convert.decrypt(encryptedData);

                        // Type 1 goes to OrderPayService, 2 goes to PayService.startPay with the
                        // activity, and 4 goes to buyWithActivity; no other value can reach here
                        // after the check above.
                        switch (ifVer) {
                            case 1:
                                submitOrder(orderId, decrypted, 1, success, error);
                                break;
                            case 2:
                                startPurchase(activity, orderId, 2, decrypted, success, error);
                                break;
                            case 4:
                                buyWithActivity(activity, orderId, productId, 4, success, error);
                                break;
                        }
                    } catch (Exception e) {
                        AdEventLogger.logPayFailure(-1, StringCipher.encode(""));
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                    }
                },
                e -> {
                    //服务器应答错误
                    ApiError serverError = ApiError.fromVolleyError(e);

                    AdEventLogger.logPayFailure(
                            serverError.getCode(),
                            StringCipher.encode("") + serverError.getMessage()
                    );
                    error.onFailure(serverError);
                }
        );
    }

    private void buyWithActivity(Activity activity, String orderId,
                                 String productId, int ifVer,
                                 SuccessCallback<FunctionInnerBuy.PayResult> success,
                                 ErrorCallback error) {
        error.onFailure(new ApiError(-1, StringCipher.encode("")));
    }

    private void startPurchase(Activity activity, String orderId, int ifVer, String tag,
                               SuccessCallback<FunctionInnerBuy.PayResult> success,
                               ErrorCallback error) {
        // Hands the decrypted payload and the order id to PayService together with the activity;
        // each outcome is logged, reported to the caller and then sent as an analytics event with
        // 200 or the service's error code.
        ServiceLocator.getService(PayService.class).startPay(activity, tag, orderId, new LoginCallback() {
            @Override
            public void onComplete() {
                AdEventLogger.logPaySuccess(orderId);
                PayResult result = new PayResult();
                result.setOrderId(orderId);
                // The caller's callback runs before gaSend, so an exception thrown inside it would
                // prevent the analytics event.
                success.onSuccess(result);
                gaSend(orderId, ifVer, 200, "");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AdEventLogger.logPayFailure(errorCode, errorMessage);
                error.onFailure(new ApiError(errorCode, errorMessage));
                gaSend(orderId, ifVer, errorCode, errorMessage);
            }
        });
    }

    //提交订单
    private void submitOrder(String orderId, String tag, int ifVer,
                             SuccessCallback<FunctionInnerBuy.PayResult> success,
                             ErrorCallback error) {
        // Reports outcomes the same way as startPurchase, but goes through OrderPayService with
        // the Application rather than an Activity, so no foreground screen is passed.
        ServiceLocator
                .getService(OrderPayService.class)
                .pay(application, tag, new OrderCallback() {
                    @Override
                    public void onComplete() {
                        AdEventLogger.logPaySuccess(orderId);
                        PayResult result = new PayResult();
                        result.setOrderId(orderId);
                        success.onSuccess(result);
                        gaSend(orderId, ifVer, 200, "");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        AdEventLogger.logPayFailure(errorCode, errorMessage);
                        error.onFailure(new ApiError(errorCode, errorMessage));
                        gaSend(orderId, ifVer, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void payByApp(FunctionInnerBuy.PayParams params, SuccessCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        // Fails with -1 before any request when the required app is not installed.
        if (!AppHelper.isAppInstalled(application, StringCipher.encode(""))) {
            error.onFailure(new ApiError(-1, StringCipher.encode("")));
            return;
        }

        // Requests an order with the fixed type 2; unlike pay, neither the request's errors nor
        // its successes are logged through AdEventLogger or gaSend.
        dataStore.postWithCount(
                userId,
                params.getProductId(),
                2,
                v -> {
                    if (v == null) {
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                        return;
                    }

                    String encryptedData = v.optString(StringCipher.encode(""));
                    String orderId = v.optString(StringCipher.encode(""));
                    long timestamp = v.optLong(StringCipher.encode(""));
                    saveCachedDuration(timestamp);
                    try {
                        String decrypted = Convert.decrypt(encryptedData);
                        // Success is reported with the order id as soon as startSign has been
                        // called; it does not wait for the signing result.
                        ServiceLocator.getService(PayService.class).startSign(AppFacade.getApplication(), decrypted);
                        FunctionInnerBuy.PayResult result = new FunctionInnerBuy.PayResult();
                        result.setOrderId(orderId);
                        success.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                    }
                },
                e -> error.onFailure(ApiError.fromVolleyError(e))
        );
    }

    @Override
    public void verifyUserToken(String userToken, SuccessCallback<String> success, ErrorCallback error) {
        // An empty or null token fails with -1; this is the only branch that checks error for
        // null.
        if (TextUtils.isEmpty(userToken)) {
            if (error != null) {
                error.onFailure(new ApiError(-1, StringCipher.encode("")));
            }
            return;
        }

        // Once a token has been verified and cached, later calls are answered locally without
        // contacting the server: the same token succeeds, and any other token fails with code 2.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(userToken)) {
                success.onSuccess(StringCipher.encode(""));
            } else {
                error.onFailure(new ApiError(2, StringCipher.encode("")));
            }
            return;
        }

        dataStore.postWithToken(
                userToken,
                v -> {
                    // Server code 1 accepts the token and caches it in memory and in MMKV; codes 2
                    // and 3 pass through as error codes; any other value, including a missing
                    // field that optInt reads as 0, reports code 0.
                    int resultCode = v.optInt(StringCipher.encode(""));
                    switch (resultCode) {
                        case 1:
                            cachedToken = userToken;
                            MMKV mmkv = MmkvProvider2.getMmkv(DATA_STORE_NAME);
                            mmkv.encode(KEY_USER_TOKEN, userToken);
                            success.onSuccess(StringCipher.encode(""));
                            break;
                        case 2:
                            error.onFailure(new ApiError(2, StringCipher.encode("")));
                            break;
                        case 3:
                            error.onFailure(new ApiError(3, StringCipher.encode("")));
                            break;
                        default:
                            error.onFailure(new ApiError(0, StringCipher.encode("")));
                            break;
                    }
                },
                e ->
                        error.onFailure(new ApiError(500, e.getMessage()))
        );
    }

    @Override
    public void getProductList(String type, SuccessCallback<JSONArray> success, ErrorCallback error) {
        dataStore.postWithOptionalToken(
                type,
                v -> {
                    // A missing or non-array field reports -1 instead of an empty array.
                    JSONArray array = v.optJSONArray(StringCipher.encode(""));
                    if (array != null) {
                        success.onSuccess(array);
                    } else {
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                    }
                },
                e ->
                        error.onFailure(ApiError.fromVolleyError(e))
        );
    }

    @Override
    public void getPurchaseRecords(SuccessCallback<JSONArray> success, ErrorCallback error) {
        dataStore.postWithUserId(
                userId,
                v -> {
                    // Same handling as getProductList: an array is passed on as is, and anything
                    // else reports -1.
                    JSONArray array = v.optJSONArray(StringCipher.encode(""));
                    if (array != null) {
                        success.onSuccess(array);
                    } else {
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                    }
                },
                e ->
                        error.onFailure(ApiError.fromVolleyError(e))
        );
    }

    @Override
    public void getDefaultProductList(SuccessCallback<JSONArray> success, ErrorCallback error) {
        // Delegates with a null type; what null selects is decided by
        // ServerApi.postWithOptionalToken.
        getProductList(null, success, error);
    }

    @Override
    public void payDefault(FunctionInnerBuy.PayParams params, SuccessCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        // Uses the current top activity and coupon type 1, so this path always goes through
        // submitOrder.
        pay(ActivityUtils.getTopActivity(), 1, params, success, error);
    }

    @Override
    public void queryOrderStatus(String orderId, SuccessCallback<FunctionInnerBuy.OrderStatus> success, ErrorCallback error) {
        dataStore.postWithOptionalData(orderId,
                v -> {
                    // fastjson maps the whole response onto OrderStatus; a null result reports -1.
                    FunctionInnerBuy.OrderStatus orderStatus = JSON.parseObject(v.toString(), FunctionInnerBuy.OrderStatus.class);
                    if (orderStatus != null) {
                        success.onSuccess(orderStatus);
                    } else {
                        error.onFailure(new ApiError(-1, StringCipher.encode("")));
                    }
                },
                e ->
                        error.onFailure(ApiError.fromVolleyError(e))
        );
    }

    @Override
    public void getVipInfo(SuccessCallback<VipInfo> success) {
        //检查缓存指纹是否匹配
        if (!TextUtils.isEmpty(cacheKey) && !buildCacheKey().equals(cacheKey)) {
            // A stored fingerprint that differs from the current one, for example after the device
            // id changes, wipes the store and resets the fields so that the server is queried
            // again.
            clearCache();
            cachedDuration = 0;
            cachedToken = "";
            lastSyncTime = 0;
        }
        // A positive cached duration is returned immediately, without a network call.
        if (cachedDuration > 0) {
            VipInfo response = new VipInfo();
            response.setDuration(cachedDuration);
            response.setToken(cachedToken);
            success.onSuccess(response);
            return;
        }
        // Otherwise, if the server was already queried on the same day, the cached values are
        // returned; the duration is 0 or less at this point, so the server is asked at most once
        // per day while there is no positive duration.
        if (lastSyncTime > 0 && TimeChecker.isSameDay(System.currentTimeMillis(), lastSyncTime)) {

            VipInfo response = new VipInfo();
            response.setDuration(cachedDuration);
            response.setToken(cachedToken);
            success.onSuccess(response);
            return;
        }
        dataStore.postWithoutArgs(
                v -> {
                    String token = v.optString(StringCipher.encode(""));
                    long expiryTime = v.optLong(StringCipher.encode(""));

                    // A token that matches a fixed StringCipher value is normalised to empty
                    // before it is cached and returned.
                    if (StringCipher.encode("").equals(token)) token = "";
                    VipInfo result = new VipInfo();
                    result.setDuration(expiryTime);
                    result.setToken(token);
                    cachedDuration = expiryTime;
                    cachedToken = token;
                    lastSyncTime = System.currentTimeMillis();
                    MMKV mmkv = MmkvProvider2.getMmkv(DATA_STORE_NAME);
                    mmkv.encode(KEY_VIP_DURATION, expiryTime);
                    mmkv.encode(KEY_USER_TOKEN, token);
                    // The sync time and a fresh fingerprint are stored alongside the values so
                    // that the checks above still work after a restart.
                    mmkv.encode(KEY_CACHE_TIMESTAMP, lastSyncTime);
                    mmkv.encode(KEY_CACHE_FINGERPRINT, buildCacheKey());
                    success.onSuccess(result);
                },
                e -> {
                    // A network failure is reported as success with duration 0 and an empty token,
                    // and nothing is cached, so the next call asks the server again.
                    VipInfo result = new VipInfo();
                    result.setDuration(0);
                    result.setToken("");
                    success.onSuccess(result);
                }
        );
    }


}
