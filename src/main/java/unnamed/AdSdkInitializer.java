/*
 * Starts the TTAdSdk advertising SDK and passes its result to every caller waiting on it. startSdk
 * claims the initStarted flag. A caller arriving while a run is in progress is either answered at
 * once, if the base class already reports initialization, or parked in listeners. The app id comes
 * from the config or else from the first entry of a config list, and the SDK is built with a
 * SdkCustomController that supplies device identifiers and declines location, phone state and
 * Android ID use. The missing-app-id path and the SDK's success and fail paths all end in
 * finishCallbacks, which clears the flag and drains listeners.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer extends AdRequest2 {
    /** The missing permissions are asked for once, on the first resume after init. */
    private boolean permissionRequested = true;

    /**
     * 等待 TTAdSdk 完成初始化的监听队列。
     * 仅在初始化流程进行中暂存回调，完成后统一触发。
     */
    private final Set<InitCallback> listeners = new HashSet<>();

    /**
     * 防止初始化流程被重复触发。
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    @Override
    public boolean supportsCode(int code) {
        return code == 2 || code == 5;
    }

    @Override
    public String getPluginName() {
        return StringCipher.decode("");
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean supportsAdType(int adType) {
        return adType == 2 || adType == 4
                || adType == 6 || adType == 8 || adType == 12;
    }

    @Override
    public void prepareInit(Context context, AdConfig config) {
        AdLogger.i(null, StringCipher.decode(""));
        // prepareInit passes no callback of its own, so this run's result reaches only listeners
        // registered by other callers.
        startSdk(context, config, null);
    }

    @Override
    public void startSdk(Context context, AdConfig config, InitCallback callback) {
        // 初始化流程进行中时不再重复启动，只登记回调。
        if (!initStarted.compareAndSet(false, true)) {
            // A repeat call with a null callback is simply dropped, since the run already in
            // progress needs no second start.
            if (callback != null) {
                // isInitialized is the base-class state; when it already holds, the caller gets
                // success at once instead of waiting in the listener set.
                if (isInitialized()) {
                    callback.onComplete(true, null);
                    AdLogger.i(null, StringCipher.decode(""));
                } else {
                    // listeners is guarded by its own monitor because finishCallbacks drains it
                    // under the same lock from whichever thread the SDK result arrives on.
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    AdLogger.i(null, StringCipher.decode(""));
                }
            }
            return;
        }
        AdLogger.i(null, StringCipher.decode(""));

        String slotId = StringCipher.decode("");
        String appId = config.getAppId();
        // Example: an empty getAppId with getStringFor returning ["a","b"] yields appId "a"; a
        // null or empty list leaves appId empty and the run fails below.
        if (TextUtils.isEmpty(appId)) {
            List<String> appIds = config.getStringFor(slotId);
            if (appIds != null && appIds.size() > 0) {
                appId = appIds.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            StringCipher.decode("");
            AdLogger.e(null, StringCipher.decode(""));
            // Failing here still goes through finishCallbacks, so the flag is released and any
            // parked listeners learn of the failure.
            finishCallbacks(false, StringCipher.decode(""), callback);
            return;
        }

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .appName(config.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        SdkCustomController controller = new SdkCustomController(context);
        builder.customController(controller);

        // init registers the configuration and start launches the SDK; the outcome arrives only
        // through the Callback below, so startSdk returns before any caller is notified.
        TTAdSdk.init(context, builder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The base-class hook runs before any callback hears of success.
                onSdkInitialized();
                AdLogger.i(null, StringCipher.decode(""));
                notifyCallback(AdSdkInitializer.this, true, null, callback);
            }

            @Override
            public void fail(int code, String msg) {
                // The SDK's error code and message are formatted into the text passed to every
                // waiting callback.
                String errMsg = String.format(Locale.CHINA, StringCipher.decode(""), code, msg);
                AdLogger.e(null, errMsg);
                notifyCallback(AdSdkInitializer.this, false, errMsg, callback);
            }
        });
    }

    /**
     * 统一处理初始化结果回调。
     */
    public static void notifyCallback(AdSdkInitializer adSdkInitializer, boolean success, String msg, InitCallback callback) {
        // Static bridge so the anonymous Callback can reach the private finishCallbacks.
        adSdkInitializer.finishCallbacks(success, msg, callback);
    }

    /**
     * 发放初始化结果，同时通知已登记的监听者。
     */
    private void finishCallbacks(boolean success, String msg, InitCallback callback) {
        // Clearing the flag first lets a later startSdk begin a fresh run rather than park on
        // listeners that would not be notified again.
        initStarted.set(false);
        if (callback != null) {
            callback.onComplete(success, msg);
        }
        // Each parked listener gets this one result and is then removed, so the set starts empty
        // for the next run; callbacks run while the lock is held.
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (InitCallback c : listeners) {
                    c.onComplete(success, msg);
                }
                listeners.clear();
            }
        }
    }

    @Override
    public void updateConfig(boolean disableP) {
        // Sends a one-element JSON array, built from disableP, to the SDK as an updated
        // configuration.
        String configStr = buildConfigData(disableP);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(configStr).build());
        AdLogger.d(null, getPluginName() + StringCipher.decode("") + disableP);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Runtime permission checks need API 23 (M), so no request is made on older devices.
        if (permissionRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        // Cleared on every resume, so only the first resume of this instance can trigger a
        // request, whatever the API level.
        permissionRequested = false;
    }

    /**
     * 生成用于更新 SDK 配置的数据。
     */
    private String buildConfigData(boolean disableP) {
        JSONArray configArray = new JSONArray();
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(StringCipher.decode(""), StringCipher.decode(""));
            // Only this value depends on disableP; the keys and the other value are fixed.
            dataObj.put(StringCipher.decode(""), StringCipher.decode(disableP ? "" : ""));
            configArray.put(dataObj);
        } catch (Exception e) {
            // If building the object throws, nothing was added and the empty array's text, [], is
            // returned.
            e.printStackTrace();
        }
        return configArray.toString();
    }

    /**
     * 对缺失的动态权限进行申请。
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        // Each of the four permissions is added only if not granted, so the list holds just those
        // still missing.
        if (activity.checkSelfPermission(StringCipher.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCipher.decode(""));
        }
        if (activity.checkSelfPermission(StringCipher.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCipher.decode(""));
        }
        if (activity.checkSelfPermission(StringCipher.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCipher.decode(""));
        }
        if (activity.checkSelfPermission(StringCipher.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringCipher.decode(""));
        }
        // Nothing is requested when all four are already granted.
        if (permissions.size() > 0) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            // 1025 is the request code delivered with the result to the activity's
            // permission-result callback.
            activity.requestPermissions(permissionArray, 1025);
        }
    }

    /**
     * 自定义的 SDK 控制类，用于关闭敏感能力。
     */
    public static final class SdkCustomController extends TTCustomController {

        private Context appContext;

        private SdkCustomController(Context context) {
            // Keeping the application context means the controller holds no reference to a
            // short-lived Activity.
            this.appContext = context.getApplicationContext();
        }

        /**
         * The false answers tell the SDK not to use location, phone state or Android ID itself,
         * while the getters hand it identifiers that the app supplies.
         */
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public String getDevImei() {
            return DeviceInfo2.getImei(appContext);
        }

        @Override
        public String getDevOaid() {
            return AppFacade.getConfig().getOaid();
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public String getAndroidId() {
            return AppFacade.getDeviceIdOrDefault(AppFacade.getApplication());
        }

        @Override
        public boolean isCanUseAndroidId() {
            return false;
        }

        @Override
        public boolean alist() {
            return false;
        }
    }

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AdSdkInitializer sharedInstance;

    /** The CSJ source the SDK start initialises early, before the other sources. */
    public static AdSdkInitializer getInstance() {
        if (sharedInstance == null) {
            synchronized (AdSdkInitializer.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sharedInstance == null) {
                    sharedInstance = new AdSdkInitializer();
                }
            }
        }
        return sharedInstance;
    }

}
