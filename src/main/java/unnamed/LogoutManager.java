/*
 * Decides whether to prompt a logged-out user with the account cancellation tip, and keeps that
 * decision in a local preference file. checkLogout registers a login-state listener. On a
 * logged-out report, that listener calls queryLogoutState, which answers from the stored switch
 * when it is already on. Otherwise queryLogoutState requests remote config, stores the parsed
 * values through storeSettings and hands the switch to the callback. A true answer starts the tip
 * screen for the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/***
 *
 * 注销管理器
 *
 */
public class LogoutManager {

    // 单例
    private static volatile LogoutManager instance;
    // sp key
    private static final String prefKey = StringCipher.encode("");
    /**
     * Remote config source: fetchConfig uses its first request type and queryLogoutState its
     * second.
     */
    private final ConfigFetcher settings;

    private LogoutManager(Context context) {

        // Only the application context is kept, so the singleton never holds the activity or other
        // short-lived context passed in.
        settings = new ConfigFetcher(context.getApplicationContext());
    }

    /**
     * The context matters only on the call that creates the instance; later calls ignore it.
     */
    public static LogoutManager getInstance(Context context) {

        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 应用配置数据
     */
    private void applyResponse(ResultCallback callback, JSONObject response) {
        // 注销是否允许
        boolean allowLogout = response.optBoolean(StringCipher.
                encode(""), false);
        // 提示是否展示过
        boolean tipShown = response.optBoolean(StringCipher.encode(""), false);
        // 提示展示的时间，允许时存储，不允许时无意义
        long tipTimestamp = allowLogout ?
                response.optLong(StringCipher.encode(""), 0) :
                0;
        // 存储注销配置
        storeSettings(allowLogout, tipShown, tipTimestamp);
        // 结果回调
        callback.onResult(allowLogout);
    }

    public interface ResultCallback {

        void onResult(boolean allowLogout);
    }

    public void checkLogout(Activity activity) {

        LoginStateMonitor.getInstance().addListener(new LoginStateListener() {

            @Override
            public void onLoginStateChanged(boolean status) {

                // A true status ends the check before any stored flag is read or any request is
                // made.
                if (status) {
                    // 未登出就不用检测是否支持注销，弹框提醒了
                    return;
                }
                // Only a true result opens the tip; a false one leaves the screen as it is.
                queryLogoutState(allowLogout -> {

                    if (allowLogout) {
                        // 注销状态拉取完成之后提示注销
                        LogoutTipActivity.start(activity);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 存储配置数据到本地
     */
    public void storeSettings(boolean allowLogout, boolean tipShown, long tipTimestamp) {

        // Every value goes into the preference file named by prefKey, the same file that
        // queryLogoutState and isTipShown read.
        FlagStore store = new FlagStore(AppFacade.getApplication(), prefKey);
        // 保存注销开关
        store.setFlag(StringCipher.encode(""), allowLogout);
        // 保存注销提醒是否展示过了
        store.setFlag(StringCipher.encode(""), tipShown);
        // 时间戳
        store.setLong(StringCipher.encode(""), tipTimestamp);
    }

    /**
     * 获取注销提示展示标记
     */
    public boolean isTipShown() {

        FlagStore store = new FlagStore(AppFacade.getApplication(), prefKey);
        boolean result = store.getFlag(StringCipher.encode(
                ""), false);
        return result;
    }

    /**
     * 拉取注销配置
     */
    public void fetchConfig(Listeners.SuccessListener<JSONObject> successListener,
                            Listeners.ErrorListener errorListener) {

        // Unlike queryLogoutState, this neither stores nor interprets the response; the listeners
        // receive it as is.
        settings.requestFirst(successListener, errorListener);
    }

    /**
     * 请求配置数据来检测
     */
    public void queryLogoutState(ResultCallback callback) {

        // 开关已经开启则不需要再拉取配置
        FlagStore store = new FlagStore(AppFacade.getApplication(), prefKey);
        // When this stored flag is true, the callback fires synchronously with true and no config
        // request is made.
        boolean allowLogout = store.getFlag(StringCipher.encode(
                ""), false);
        if (allowLogout) {
            callback.onResult(true);
            return;
        }
        // 走拉取配置环节
        settings.requestSecond(response -> applyResponse(callback, response), null);
    }
}
