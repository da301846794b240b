/*
 * Throttles and relays two server calls through one shared instance. fetchData asks a
 * SyncChainStrategy for data and, on success, saves the current elapsed-realtime clock in a
 * key-value store. getCooldownRemaining later reads that time back to tell how many seconds remain
 * of a 60-second wait. submitOrder sends the request together with a token, and on success
 * startBuyFlow hands the request string to the in-app purchase service, saves it as the stored
 * token, calls the listener and reports a success event. Submit failures reach the listener and
 * are reported as failed events, while fetch failures only reach the listener.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用间隔在代码层面控制为1分钟一次
 */
public class SyncCooldownManager {

    private static final String tokenKey = StringCipher.encode("");
    private static final String lastRequestKey = StringCipher.encode("");

    /**
     * 处理失败上报
     */
    private void reportFailure(VolleyError error, AccountService2.ResultListener listener) {
        String code = StringCipher.encode("");
        String desc = StringCipher.encode("");

        // Only a YGServerError carries a server code and message; any other error keeps the
        // default code and description.
        if (error instanceof YGServerError) {
            YGServerError serverErr = (YGServerError) error;
            code = String.valueOf(serverErr.getErrorCode());
            desc = serverErr.getMessage();
        }

        if (listener != null) {
            // A failure hands the listener an empty JSONObject, so the data argument is never null
            // here.
            listener.onComplete(false, code, desc, new JSONObject());
        }
    }

    /**
     * 处理接口请求错误
     */
    private void onRequestError(AccountService2.ResultListener listener, VolleyError error) {
        reportFailure(error, listener);
        // The listener is called first, then the failed event is reported.
        trackEvent(false);
    }

    /**
     * 事件上报：记录操作日志（成功/失败）
     *
     * @param isSuccess 本次操作是否成功
     */
    private void trackEvent(boolean isSuccess) {
        JSONObject info = new JSONObject();
        try {
            info.put(StringCipher.encode(""),
                    StringCipher.encode(""));
            info.put(StringCipher.encode(""),
                    isSuccess ? StringCipher.encode("") : StringCipher.encode(""));

            // 获取配置实例并上报事件
            AdConfig2 clickCfg = ServiceLocator.getInstance(AdConfig2.class);
            if (clickCfg != null) {
                clickCfg.report(StringCipher.encode(""), info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 打印调试日志（仅日志开启时生效）
        if (AppFacade.isLogEnabled()) {
            AdLogger.log(StringCipher.encode(""),
                    StringCipher.encode("") + info.toString());
        }
    }

    /**
     * 请求失败时只回调错误，不上报事件
     */
    private void notifyError(AccountService2.ResultListener listener, VolleyError error) {
        // Used by fetchData; unlike onRequestError, this path reports no event.
        reportFailure(error, listener);
    }

    private SyncCooldownManager() {
    }

    /**
     * The holder class is initialized on first use, and the JVM's class-initialization rules
     * create exactly one instance.
     */
    public static final class InstanceHolder {
        private static final SyncCooldownManager instance = new SyncCooldownManager();

        private InstanceHolder() {
        }

        public static SyncCooldownManager getInstance() {
            return instance;
        }
    }

    public static SyncCooldownManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 计算剩余冷却时间（秒）
     */
    private long getRemainingCooldown(long cooldownLimit) {
        // A zero or negative limit falls back to 60 seconds.
        long limitSec = cooldownLimit > 0 ? cooldownLimit : 60;

        // 从缓存中读取最后请求时间
        long lastRequestCache = MmkvProvider.getStore(StringCipher.encode("")).decodeLong(lastRequestKey, 0);
        // A stored 0 is the default returned when no fetch has succeeded yet, so there is no
        // cooldown.
        if (lastRequestCache == 0) {
            return 0;
        }

        long timeDiff = SystemClock.elapsedRealtime() - lastRequestCache;
        // A stored time that is not earlier than the current clock yields no cooldown.
        if (timeDiff <= 0) {
            return 0;
        }

        // 计算剩余冷却时间（毫秒转秒，向上取整避免小数）
        long remaining = (long) Math.ceil((limitSec * 1000.0 - timeDiff) / 1000.0);
        // For example, with a limit of 60 and 15,500 ms elapsed, (60000 − 15500) / 1000 = 44.5,
        // which rounds up to 45; after 70,000 ms the result is −10, which is clamped to 0.
        return remaining >= 0 ? remaining : 0;
    }

    /**
     * 处理充值逻辑
     */
    private void startBuyFlow(String reqResult, AccountService2.ResultListener listener, JSONObject extraData) {
        FunctionInnerBuy buyService = AppFacade.getInnerBuyService();
        if (buyService != null) {
            buyService.verifyUserToken(reqResult, new SuccessCallback() {
                @Override
                public void onSuccess(Object o) {
                    onTimed((String) o);
                }

                public void onTimed(String result) {
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                }
            });
        }

        // 将Token写入缓存
        MmkvProvider.getStore(StringCipher.encode("")).encode(tokenKey, reqResult);

        // 执行成功回调
        if (listener != null) {
            // On success the listener receives the submit response as its data, not the stored
            // token.
            listener.onComplete(true, StringCipher.encode(""), StringCipher.encode(""), extraData);
        }

        trackEvent(true);
    }

    /**
     * 请求数据，成功后记录本次请求时间
     */
    public void fetchData(String reqResult, AccountService2.ResultListener listener) {
        SyncChainStrategy strategy = new SyncChainStrategy(AppFacade.getApplication());
        strategy.fetch(reqResult, jsonResult -> {
            // The time is recorded only on success, so a failed fetch does not start the cooldown.
            MmkvProvider.getStore(StringCipher.encode("")).encode(lastRequestKey, SystemClock.elapsedRealtime());
            if (listener != null) {
                listener.onComplete(true, StringCipher.encode(""), StringCipher.encode(""), jsonResult);
            }
        }, err -> notifyError(listener, err));
    }

    /**
     * 获取剩余冷却时间（保留1分钟冷却限制，避免频繁请求接口）
     */
    public long getCooldownRemaining() {
        // The limit is fixed at 60 seconds, so the fallback in getRemainingCooldown is not used on
        // this path.
        return getRemainingCooldown(60);
    }

    /**
     * 获取缓存中的Token
     */
    public String getStoredToken() {
        return MmkvProvider.getStore(StringCipher.encode("")).decodeString(tokenKey, "");
    }

    /**
     * 缓存中是否已有Token
     */
    public boolean hasToken() {
        // A missing token reads back as the empty default, so this returns false until
        // startBuyFlow has saved a non-empty request string.
        return !TextUtils.isEmpty(getStoredToken());
    }

    /**
     * 提交请求，成功后进入充值流程
     */
    public void submitOrder(String reqResult, String tokenStr, AccountService2.ResultListener listener) {
        SyncChainStrategy strategy = new SyncChainStrategy(AppFacade.getApplication());
        // On success it is reqResult itself, not the response, that startBuyFlow stores as the
        // token.
        strategy.submit(reqResult, tokenStr,
                jsonResult -> startBuyFlow(reqResult, listener, jsonResult),
                err -> onRequestError(listener, err));
    }
}
