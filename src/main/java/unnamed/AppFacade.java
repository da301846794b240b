package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.talratra.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.base.log.LogConfigE;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFacade {
    private static Application appContext;
    private static AdConfig config;
    private static LoginInfo loginInfo;
    private static String cachedDeviceId;
    private static String channelName;
    private static WechatCallback configInfo;
    private static boolean eventPosted = false;
    private static boolean initialized;
    private static DataCache dataCache = new DataCache();
    private static boolean testMode;
    private static final int STATE_READY = 2;
    private static final int STATUS_DISABLED = 1;
    private static boolean initPending;
    private static String pendingToken = null;

    private AppFacade() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static AdConfig getConfig() {
        return config;
    }

    public static Application getApplication() {
        return appContext == null ? Utils.getApp() : appContext;
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    public static String getDeviceIdOrDefault(Context context) {
        String cached = getOptionalService().get();
        return TextUtils.isEmpty(cached) ? DeviceInfo2.getImei(context) : cached;
    }

    public static boolean isCacheDisabled() {
        return config == null || !config.isCacheEnabled();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setConfig(AdConfig c) {
        config = c;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException(StringCipher.encode(""));
        }
    }

    public static LoginInfo getLoginInfo2() {
        return loginInfo;
    }

    public static WechatCallback getLoginListener() {
        return configInfo;
    }

    public static boolean isStatusOk() {
        return getStatusCode() != STATUS_DISABLED;
    }

    public static int getStatusCode() {
        return config == null ? STATUS_DISABLED : config.getStatusCode();
    }

    public static int getErrorCodeValue() {
        return 31003;
    }

    @Deprecated
    public static void logout(Activity activity) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            LogoutManager.getInstance(activity)
                    .queryLogoutState(show -> {
                        if (show) {
                            LogoutTipActivity.start(activity);
                        }
                    });
        }
    }

    @Deprecated
    public static void startLogin(Activity activity) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            LogoutManager.getInstance(activity).checkLogout(activity);
        }
    }

    public static boolean checkPackage(String pkgName) {
        return SignatureHelper.verifySignature(appContext, pkgName);
    }

    public static boolean isPrivacyConfirmed() {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
            return false;
        }
        return LoginController.getInstance().isLoggedIn();
    }

    public static boolean isInitPending() {
        return initPending;
    }

    public static void setAccount(String account) {
        ReportManager.getInstance(appContext).reportWithReferrer(account);
    }

    public static boolean isPrivacyAccepted() {
        return ImplUtils.getInstance().isAgreed();
    }

    public static void showPrivacy(Activity activity) {
        ImplUtils.getInstance().showPrivacyDialog(activity);
    }

    public static void requestAuth(Activity activity, LoginStateListener listener) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        }
        LoginEntry.setSource(0);
        LoginController.getInstance().login(listener);
    }

    public static BigDecimal getBalance() {
        return AdManager3.getInstance().getBalance();
    }

    public static void resetSession() {
        ConfigManager.getInstance().restoreFromPrefs();
    }

    public static void updateToken(String token) {
        if (!initialized) {
            pendingToken = token;
        } else {
            checkInitialized();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (config != null) {
                config.setToken(token);
            }
            EventReporter4.getInstance(appContext).sendEvent(token);
        }
    }

    public static String getSessionKey() {
        return config.getSessionKey();
    }

    public static String getAppKey() {
        return config.getAppKey();
    }

    public static String getAppSecret() {
        return config.getSecret();
    }

    public static String getSessionId() {
        checkInitialized();
        return config.getSessionId();
    }

    public static void refreshConfig() {
        checkInitialized();
        config.getStrategy().onComplete();
    }

    public static void fetchConfigCallback(String key, ConfigFetchCallback callback) {
        ConfigManager.getInstance().fetchConfigWithCallback(key, callback);
    }

    public static void loadConfig(Context context, WechatCallback listener) {
        ServiceLocator.getService(WechatService.class)
                .requestLogin(context, 1, listener);
    }

    public static void setLoginListener(WechatCallback listener) {
        configInfo = listener;
        ServiceLocator.getService(ConfigService.class)
                .setLoginListener(listener);
    }

    public static void setAdCacheListener(int type, LoadCallback callback) {
        AdCacheMonitor.setLoadCallback(type, callback);
    }

    public static void startAutoCheck() {
        if (!config.isAutoCheck()) {
            throw new IllegalStateException(StringCipher.encode(""));
        }
        AdSourceManagerHelper.getInstance(appContext).setCache(appContext, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void sendMessage(String target, JSONObject data) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            StatsReporter.getInstance().reportEvent(target, data);
        }
    }

    public static void reportStats(JSONObject data) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            StatsReporter.getInstance().mergeToCache(data);
        }
    }

    public static void uploadData(JSONObject data) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            StatsReporter.getInstance().reportWithCallbacks(data, null, null);
        }
    }

    public static void startAccountFlow(Context context) {
        if (!isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            LogoutManager.getInstance(context).fetchConfig(null, null);
        }
    }

    public static void showDialog(Activity activity, boolean visible, AuthCallback listener) {
        ServiceLocator.getService(AuthDialogService.class).showDialog(activity, visible, listener);
    }

    public static void startAccountPage(Activity activity) {
        if (!isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
            return;
        }
        try {
            JSONObject searchMap = new JSONObject();
            searchMap.put(StringCipher.encode(""), StringCipher.encode(""));
            JSONObject uiTheme = new JSONObject();
            uiTheme.put(StringCipher.encode(""),
                    DeviceInfoHelper.getSerialNumber() + StringCipher.encode("") + AppHelper.getAppName(getApplication()));
            uiTheme.put(StringCipher.encode(""), true);
            searchMap.put(StringCipher.encode(""), uiTheme);
            LaunchHelper.launchFromPayload(activity, searchMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化应用
     *
     * @param application app实例
     */
    public static void initApplication(Application application, boolean isAlipay) {
        initWithOptions(application, isAlipay, true);
    }

    public static void resumeSession2() {
        ReportManager.getInstance(appContext).reportAppLaunch();
    }

    private static void performStartupTasks(Application application) {
        TaskExecutor2.execute(() -> {
            if (config != null && config.isAutoCheck()) {
                startAutoCheck();
            }

            if (config != null && config.isAutoFetch()) {
                checkAndStart();
            }

            if (config != null) {
                fetchUserInfo();
            }

            ThirdPartyInit.init();
            Log.i(StringCipher.encode(""), StringCipher.encode("") + getChannelName2() + StringCipher.encode("") + getDeviceIdOrDefault(application));
        });
    }

    public static boolean checkFeature(DetailInfo info) {
        return ImplUtils.getInstance().checkFeature(info);
    }

    public static boolean isSdkReady() {
        AccountService2 accountService = ServiceLocator.getService(AccountService2.class);
        if (accountService == null) {
            return false;
        }
        boolean isLoggedIn = accountService.isLoggedIn();
        return isLoggedIn;
    }

    public static int getUserNum() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService == null) {
            return 0;
        }
        UserInfo userInfo = accountService.getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getMustangUserNum();
    }

    public static long getTimeOffset() {
        AccountService2 accountService = ServiceLocator.getService(AccountService2.class);
        if (accountService == null) {
            return 0;
        }
        long expireTime = accountService.getExpireTime();
        return expireTime;
    }

    public static long getTimestamp(String key) {
        return StandardCheckManager.getInstance().getLastRequestTime(key);
    }

    public static String getChannelNameValue() {
        return channelName;
    }

    public static String getAliUserId() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService == null || accountService.getUserInfo() == null) {
            return null;
        }
        return accountService.getUserInfo().getAliUserId();
    }

    public static String getCurrentUserId() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService == null) {
            return null;
        }
        UserInfo userInfo = accountService.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        return userInfo.getUserId();
    }

    public static boolean isAudioEnabled() {
        return ConfigManager.getInstance().isCacheEnabled();
    }

    /**
     * 构建登录信息的 JSON 对象
     *
     * @return 包含登录信息的 JSONObject
     */
    public static JSONObject buildLoginJson() {
        JSONObject json = new JSONObject();
        try {
            String imei = DeviceInfo2.getImei(appContext);
            json.put(StringCipher.encode(""), config.getVersionName());
            json.put(StringCipher.encode(""), StringCipher.encode(""));
            try {
                String encryptedImei = !TextUtils.isEmpty(imei) ? Convert.encrypt(imei) : "";
                json.put(StringCipher.encode(""), encryptedImei);
                String realImei = !TextUtils.isEmpty(imei) ? Convert.encrypt(imei) : "";
                json.put(StringCipher.encode(""), realImei);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String buildSignedDeviceParams(Context context) {
        JSONObject params = DeviceInfoHelper.buildDeviceJson(context);
        try {
            long timestamp = System.currentTimeMillis();
            params.put(StringCipher.encode(""), timestamp);
            String sign = Convert.signParams(params);
            params.put(StringCipher.encode(""), sign);
            ParamsHelper.addCommonParams(params);
        } catch (JSONException e) {
            // 签名失败时返回未签名的参数
        }
        return params.toString();
    }

    @MainThread
    public static void initCore(Application application, AdConfig adConfig) {
        appContext = application;
        PrefsWriter.init(adConfig.getRootTag());
        if (!isPackageValid(application)) {
            return;
        }

        config = adConfig;
        AdLogger.setDebug(adConfig.isDebugMode());
        CoreInitializer.init(application, adConfig.getBaseUrl());
        ConfigManager.getInstance().setAppActive(true);
        if (!ConsentHelper.consent.isGranted()) {
            DeviceInfo2.initUserAgent(appContext);
        }

        if (!initialized) {
            initPending = true;
            initLogging();
        }

        AdEventLogger.reportState(ImplUtils.getInstance().isAgreed());
        if (isMainProcess(appContext)) {
            if (adConfig.isAutoCheck() && !ConsentHelper.consent.isChecked()) {
                startAutoCheck();
            }

            fetchUserInfo();
        }
    }

    @MainThread
    public static void initFull(Application application, AdConfig adConfig) {
        PrefsWriter.init(adConfig.getRootTag());
        initApplication(application, false);
        if (initialized) {
            return;
        }

        if (adConfig.isDebugMode()) {
            String channel = adConfig.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                // 调试模式下渠道号不是数字时直接抛出异常
                Integer.parseInt(channel);
            }
        }

        Utils.init(application);
        appContext = application;
        AdLogger.setDebug(adConfig.isDebugMode());
        config = adConfig;
        CoreInitializer.init(application, adConfig.getBaseUrl());
        EarlyInitializer.init(application);
        SystemClock.currentThreadTimeMillis();
        if (!isPackageValid(application)) {
            return;
        }

        setReflectedFlag();
        initNetwork();
        ConfigManager.getInstance().setAppActive(true);
        DeviceInfo2.initUserAgent(appContext);
        if (!initPending) {
            initLogging();
        }

        AdSdkInitializer.getInstance().init(appContext, adConfig);
        AdEventLogger.init(adConfig);
        AdPositionCache.loadCache();
        AdConfigManager2.getInstance().initConfig();
        AdConfigManager2.getInstance().refreshAsync();
        AdConfigManager2.getInstance().scheduleDailyFetch();
        LaunchTracker.init(appContext);
        AdSourceManager.initialize(adConfig);
        initialized = true;
        initPending = false;
        if (isMainProcess(appContext)) {
            ReportManager.getInstance(application).reportAppLaunch();
            ProcessLifecycleObserver.register();
            performStartupTasks(application);
        }

        if (adConfig.getPreloadCount() >= 0) {
            PreloadManager.getInstance().setLoadQueueSize(adConfig.getPreloadCount());
        }

        applyPendingToken();
        PluginManager.getInstance().load();
        if (isLogEnabled()) {
            PropertyReader.init(application);
            SignatureHelper.reportSignature(application);
        }
    }

    private static void initLogging() {
        Utils.init(appContext);
        MMKV.initialize(appContext);
        if (isLogEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceLocator.init(appContext);
        LogConfigE[] logConfigs = config.getLogConfigs();
        if (logConfigs == null) {
            LogConfigE[] configs = PropertyReader.getLogConfigs();
            LogConfigManager.getInstance().setConfigs(configs);
        } else {
            LogConfigManager.getInstance().setConfigs(logConfigs);
        }

        boolean isMainProcess = isMainProcess(appContext);
        if (isMainProcess) {
            ActivityTracker activityTracker = new ActivityTracker(config);
            appContext.registerActivityLifecycleCallbacks(activityTracker);
            appContext.registerActivityLifecycleCallbacks(AdManager4.getInstance());
            PositionConfigLoader.getInstance().init(appContext);
        }

        ReportManager.getInstance(appContext).uploadSession();
        if (isMainProcess && config != null && config.isTimerEnabled()) {
            appContext.registerActivityLifecycleCallbacks(new ActivityRegistrar());
            DeviceUtils2.init();
            DeviceUtils2.start();
        }

        if (config != null) {
            DebugFlags.enabled = config.isDebugMode();
        }

        DownloadManager3.init(appContext);
        AppCacheManager manager = new AppCacheManager();
        manager.refresh();
        AdConfigManager2.getInstance().warmUp();
        AdPositionCache.initCachedKey();
        PrivacyTextSaver.saveCategoryPrivacy(config.getDeviceChannel());
    }

    // 当前进程名经处理后出现在内置名单中时视为无效
    private static boolean isPackageValid(Application application) {
        boolean isValid = true;
        try {
            String processName = getAppPackage();
            if (processName != null) {
                String pkgName = processName.replaceAll(StringCipher.encode(""), StringCipher.encode(""));
                if (StringCipher.encode("").contains(pkgName)) {
                    isValid = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    public static void initWithOptions(Application application, boolean isAlipay, boolean preInit) {
        appContext = application;
        ImplUtils.getInstance().setupAll(isAlipay, preInit);
    }

    private static void fetchUserInfo() {
        if (ImplUtils.getInstance().isAgreed()) {
            return;
        }

        AccountService accountService = ServiceLocator.getService(AccountService.class);
        accountService.fetchUserInfo(new Listeners.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                UserInfo userInfo = (UserInfo) o;
                AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + userInfo.toString());
                if (getLoginListener() != null) {
                    getLoginListener().onUserInfo(userInfo);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                AdLogger.logWarn(StringCipher.encode(""), StringCipher.encode("") + volleyError.getMessage());
                if (getLoginListener() != null) {
                    getLoginListener().onUserInfo(null);
                }
            }
        });
    }

    public static void updateUser(UserInfoListener2 loginCallback) {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        accountService.setEventListener(loginCallback);
    }

    public static void handleError(int errorCode, String errorMsg) {
        if (errorCode != 5 && errorCode != 6 && errorCode != 7 && errorCode != 10 && errorCode != 10029 && errorCode != 10030) {
            ConfigManager.getInstance().sendStatus(errorCode, errorMsg);
        }
    }

    public static String getAppPackage() {
        return getProcessName(appContext);
    }

    public static String signBody(@NonNull String body) {
        return Convert.signRequestBody(body);
    }

    public static void checkAndStart() {
        if (!config.isAutoFetch()) {
            throw new IllegalStateException(StringCipher.encode(""));
        } else {
            StandardCheckManager.getInstance().setupStart(appContext);
        }
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getAppPackage(), context.getPackageName());
    }

    public static void notifyStart() {
        if (!isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            PreloadManager.getInstance().init();
        }
    }

    public static void setNotify(boolean notify) {
        if (!isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            PreloadManager.getInstance().loadConfig(notify);
        }
    }

    public static void stopAll() {
        if (!isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            PreloadManager.getInstance().stopAll();
        }
    }

    public static void setChannelName(String name) {
        channelName = name;
    }

    public static void openAccount(Activity activity) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            PropertyReader.showPanel(activity);
        }
    }

    public static String convertString(String input) {
        return StringTransformer.decryptText(input);
    }

    public static boolean isLogEnabled() {
        return config == null ? false : config.isDebugMode();
    }

    public static void notifyListeners(Activity activity) {
        checkInitialized();
        List<AdRequest2> sources = AdSourceManager.getInstance().getAllSources();

        for (int i = 0; i < sources.size(); i++) {
            AdRequest2 source = sources.get(i);
            source.show(activity);
        }
    }

    public static void registerAdCache(@NonNull AdCacheListener callback) {
        AdCacheMonitor.register(callback);
    }

    public static void bindAdCache(@Nullable LifecycleOwner activity, @NonNull AdCacheListener callback) {
        AdCacheMonitor.bind(activity, callback);
    }

    public static void openWebView(Context context, String url) {
        LaunchHelper.launchFromPayload(context, url);
    }

    public static int getType() {
        checkInitialized();
        return config.getConfigType();
    }

    public static void setEnabled(boolean enabled) {
        if (config == null) {
            return;
        }
        AdSourceManager.initialize(config).setSourcesEnabled(enabled);
    }

    public static boolean hasLoginInfo() {
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken());
    }

    public static void setStatus(int status) {
        ConfigManager.getInstance().postNetworkStatus(status);
    }

    public static void sendEventData(JSONObject eventData) {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
        } else {
            StatsReporter.getInstance().reportJson(eventData);
        }
    }

    public static String getLoginInfo() {
        AccountService2 accountService = ServiceLocator.getService(AccountService2.class);
        if (accountService == null) {
            return null;
        } else {
            return accountService.getUserToken();
        }
    }

    public static String getChannelName2() {
        return getDeviceId(appContext);
    }

    public static void initNetwork() {
        ConfigProvider.getRequestQueue(appContext);
    }

    public static String bypassHiddenApiRestriction() {
        if (config != null && !config.isCacheOnly()) {
            return StringCipher.encode("");
        } else {
            return StringCipher.encode("");
        }
    }

    public static void logEvent(String eventName, String label, String value, String extra) {
        EventReporter3.reportRaw(eventName, label, value, extra);
    }

    public static String getDefaultString() {
        return StringCipher.encode("");
    }

    public static void showPopup(Activity activity, AuthCallback listener) {
        ServiceLocator.getService(AuthDialogService.class).showDialog(activity, true, listener);
    }

    public static void showRewardAd(Activity activity) { ImplUtils.getInstance().showRewardDialog(activity);
    }

    public static void recordDuration(String eventName, long durationMs) {
        ReportManager.getInstance(appContext).reportDuration(eventName, durationMs);
    }

    public static void setLoginInfo(String token, long timestamp) {
        loginInfo = new LoginInfo(token, timestamp);
    }

    public static void showAd(Activity activity, LauncherCallback callback) {
        ImplUtils.getInstance().showLauncher(activity, callback);
    }

    public static void setConfigId(int configId, ConfigCallback listener) {
        ConfigManager.getInstance().loadConfig(configId, listener);
    }

    public static DataCache useCache(String key) {
        dataCache.use(key);
        return dataCache;
    }

    public static void requestCount() {
        RequestCounter.getInstance().reportRequest();
    }

    public static DataCache getOptionalService() {
        return dataCache;
    }

    public static void loadUserIfMissing() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService == null) {
            return;
        }
        UserInfo userInfo = accountService.getUserInfo();
        if (userInfo != null) {
            return;
        }
        fetchUserInfo();
    }

    @Deprecated
    public static void resetState() {
        ConfigManager.getInstance().resetRetry(6);
    }

    public static DataCache updateCache(String token) {
        dataCache.update(token);
        setPendingToken(token);
        return dataCache;
    }

    // 只在第一次调用时打日志并通过 EventBus 广播
    private static void setPendingToken(String token) {
        if (eventPosted) {
            return;
        }
        AdLogger.logError(StringCipher.encode(""), StringCipher.encode(""));
        EventBus.getDefault().post(new TokenUpdateEvent(token));
        eventPosted = true;
    }

    private static void applyPendingToken() {
        if (!TextUtils.isEmpty(pendingToken)) {
            updateToken(pendingToken);
            pendingToken = null;
        }
    }

    public static void resumeSession(String key1, String key2, AccountService2.ResultListener callback) {
        AccountService2 accountService = ServiceLocator.getService(AccountService2.class);
        if (accountService == null) {
            if (callback != null) {
                callback.onResult(false, StringCipher.encode(""), StringCipher.encode(""), new JSONObject());
            }
            return;
        }
        accountService.fetchData(key1, key2, callback);
    }

    public static DataCache storeData(String token) {
        dataCache.store(token);
        return dataCache;
    }

    public static void requestDataAsync(String key, AccountService2.ResultListener callback) {
        AccountService2 accountService = ServiceLocator.getService(AccountService2.class);
        if (accountService == null) {
            if (callback != null) {
                callback.onResult(false, StringCipher.encode(""), StringCipher.encode(""), new JSONObject());
            }
            return;
        }
        accountService.fetchDataWith(key, callback);
    }

    public static void postEvent(String eventType, String data) {
        EventBus.getDefault()
                .post(new ResultEvent(0, new ResultData(eventType, data)));
    }

    @Deprecated
    public static boolean isInitialized2() {
        if (!isInitPending() && !isInitialized()) {
            AdLogger.logError(null, StringCipher.encode(""));
            return false;
        } else {
            return LogoutManager.getInstance(appContext).isTipShown();
        }
    }

    public static void registerCallback(String tag, ResultCallback4 callback) {
        AdSourceManager.getInstance().loadSource(tag, callback);
    }

    public static void recordRequest(String key) {
        StandardCheckManager.getInstance().recordRequest(key);
    }

    public static String getVersionName() {
        if (config != null) {
            return config.getVersionName();
        } else {
            return "";
        }
    }

    public static String getProductId() {
        if (config != null) {
            return config.getProductId();
        } else {
            return "";
        }
    }

    public static SdkEnvironment getEnvironment() {
        return SdkEnvironment.getInstance();
    }

    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = AppHelper.getProcessName(context);
        }
        return cachedDeviceId;
    }

    public static String getDeviceId(Context context) {
        String channel = config != null ? config.getChannel() : null;
        if (context != null) {
            if (isLogEnabled()) {
                String debugChannel = PropertyReader.getDebugChannel();
                if (debugChannel != null) {
                    channel = debugChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReader.readChannel(context);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = StringCipher.encode("");
        }
        return channel;
    }

    // Android 9 及以上通过反射把某个单例对象的布尔字段置为 true
    private static void setReflectedFlag() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class.forName(StringCipher.encode(""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName(StringCipher.encode(""));
            Method instanceMethod = clazz.getDeclaredMethod(StringCipher.encode(""));
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Field flagField = clazz.getDeclaredField(StringCipher.encode(""));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The device id the SDK stores user data under. */
    public static String getDeviceIdentifier() {
        return getDeviceIdOrDefault(getApplication());
    }

    /** The encrypted form of a device id, as stored with the cached user info ("" for none). */
    public static String encodeDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        String encoded = Convert.encrypt(deviceId);
        return encoded == null ? "" : encoded;
    }

    @Nullable
    public static CoreService getCoreService() {
        if (initialized) {
            CoreServiceImpl service = ServiceLocator.getService(CoreServiceImpl.class);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    @Nullable
    public static FunctionInnerBuy getInnerBuyService() {
        if (initialized) {
            FunctionInnerBuy service = ServiceLocator.getService(FunctionInnerBuy.class);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    public interface Callback2 {
        void onComplete();
    }

    /** Folder (in the assets, and in the external cache dir in log mode) the preset ad strategy files are read from. */
    public static String getPresetDir() {
        return StringCipher.encode("");
    }

}
