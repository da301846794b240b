package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings the app starts the ad core with (AppFacade.initCore/initFull): app keys, channel, debug and log switches,
 * the SDKs' app ids (settings 1-23, in the order AdSourceManager registers the sources) and UI options.
 * Built with {@link #newBuilder()}.
 */
public class AdConfig extends AdSdk {

    private String appId;
    private String appKey;
    private boolean debug;
    private String channel;
    private boolean logEnabled;
    private int timeout;
    private String privacyUrl;
    private String serverUrl;
    private String appName;
    private String iconUrl;
    private int requestCode;
    private String unitId;
    private String posId;
    private String slotKey;
    private String analyticsTag;
    private boolean cacheEnabled;
    private String version;
    private Class<? extends android.app.Activity> activity;
    private String secret;
    private AdCallback5 callback;
    private boolean fullScreen;
    private String format;
    private String bgColor;
    private String textColor;
    private String hint;
    private String fontName;
    private String style;
    private String label;
    private String extra;
    private String extraKey;
    private String tag;
    private String description;
    private String appSid;
    private String appWebKey;
    private String wxAppId;
    private AdPolicy optionalService;
    private boolean autoCheck;
    private boolean autoFetch;
    private String[] tags;
    private int slideInterval;
    private int refreshInterval;
    private String defaultString;
    private java.util.List<String> supportGroupPackages;
    private int preloadCount;
    private boolean toastEnabled;
    private String deviceModel;
    private Class<? extends ActivityTarget> serviceClass;
    private String oaid;
    private String userName;
    private boolean loggedIn;
    private int sdkLevel;
    private int statusCode;
    private String token;
    private String sessionKey;
    private String sessionId;
    private AppFacade.Callback2 strategy;
    private com.talratra.guang.base.log.LogConfigE[] logConfigs;
    private boolean timerEnabled;
    private int configType;
    private boolean cacheOnly;
    private String productId;
    private int weight;
    private boolean dismissible;
    private int mode;
    private boolean flag;
    private String legacyName;
    private boolean enabled;
    private boolean local;
    private String configId;
    private final String[] settings = new String[23];
    private final Map<String, List<String>> stringLists = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebugMode() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceChannel() {
        return channel;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBaseUrl() {
        return serverUrl;
    }

    public String getRequestUrl() {
        return serverUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPosId() {
        return posId;
    }

    public String getSlotId() {
        return slotKey;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getAnalyticsTag() {
        return analyticsTag;
    }

    public String getRootTag() {
        return analyticsTag;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return version;
    }

    public Class<? extends android.app.Activity> getTargetActivity() {
        return activity;
    }

    public String getSecret() {
        return secret;
    }

    public String getSecretKey() {
        return secret;
    }

    public AdCallback5 getCallback() {
        return callback;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public String getFormat() {
        return format;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getStyle() {
        return style;
    }

    public String getAppSid() {
        return appSid;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public String getAppWebKey() {
        return appWebKey;
    }

    public void setAppWebKey(String appWebKey) {
        this.appWebKey = appWebKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public AdPolicy getOptionalService() {
        return optionalService;
    }

    public void setOptionalService(AdPolicy optionalService) {
        this.optionalService = optionalService;
    }

    public boolean isAutoCheck() {
        return autoCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public boolean isAutoFetch() {
        return autoFetch;
    }

    public void setAutoFetch(boolean autoFetch) {
        this.autoFetch = autoFetch;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public int getSlideInterval() {
        return slideInterval;
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public java.util.List<String> getSupportGroupPackages() {
        return supportGroupPackages;
    }

    public void setSupportGroupPackages(java.util.List<String> supportGroupPackages) {
        this.supportGroupPackages = supportGroupPackages;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public boolean isToastEnabled() {
        return toastEnabled;
    }

    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public Class<? extends ActivityTarget> getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Class<? extends ActivityTarget> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getSdkLevel() {
        return sdkLevel;
    }

    public void setSdkLevel(int sdkLevel) {
        this.sdkLevel = sdkLevel;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AppFacade.Callback2 getStrategy() {
        return strategy;
    }

    public void setStrategy(AppFacade.Callback2 strategy) {
        this.strategy = strategy;
    }

    public com.talratra.guang.base.log.LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    public void setLogConfigs(com.talratra.guang.base.log.LogConfigE[] logConfigs) {
        this.logConfigs = logConfigs;
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getLegacyName() {
        return legacyName;
    }

    public void setLegacyName(String legacyName) {
        this.legacyName = legacyName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getSetting1() {
        return settings[0];
    }

    public String getSetting2() {
        return settings[1];
    }

    public String getSetting3() {
        return settings[2];
    }

    public String getSetting4() {
        return settings[3];
    }

    public String getSetting5() {
        return settings[4];
    }

    public String getSetting6() {
        return settings[5];
    }

    public String getSetting7() {
        return settings[6];
    }

    public String getSetting8() {
        return settings[7];
    }

    public String getSetting9() {
        return settings[8];
    }

    public String getSetting10() {
        return settings[9];
    }

    public String getSetting11() {
        return settings[10];
    }

    public String getSetting12() {
        return settings[11];
    }

    public String getSetting13() {
        return settings[12];
    }

    public String getSetting14() {
        return settings[13];
    }

    public String getSetting15() {
        return settings[14];
    }

    public String getSetting16() {
        return settings[15];
    }

    public String getSetting17() {
        return settings[16];
    }

    public String getSetting18() {
        return settings[17];
    }

    public String getSetting19() {
        return settings[18];
    }

    public String getSetting20() {
        return settings[19];
    }

    public String getSetting21() {
        return settings[20];
    }

    public String getSetting22() {
        return settings[21];
    }

    public String getSetting23() {
        return settings[22];
    }

    /** App id of the i-th SDK setting (1-23). */
    public void setSetting(int index, String value) {
        settings[index - 1] = value;
    }

    public List<String> getStringFor(String key) {
        return stringLists.get(key);
    }

    public void putStringFor(String key, String value) {
        List<String> list = stringLists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            stringLists.put(key, list);
        }
        list.add(value);
    }

    public static final class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            config.logEnabled = logEnabled;
            return this;
        }

        public Builder setTimeout(int timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder setPrivacyUrl(String privacyUrl) {
            config.privacyUrl = privacyUrl;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            config.iconUrl = iconUrl;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public Builder setUnitId(String unitId) {
            config.unitId = unitId;
            return this;
        }

        public Builder setPosId(String posId) {
            config.posId = posId;
            return this;
        }

        public Builder setSlotKey(String slotKey) {
            config.slotKey = slotKey;
            return this;
        }

        public Builder setAnalyticsTag(String analyticsTag) {
            config.analyticsTag = analyticsTag;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setActivity(Class<? extends android.app.Activity> activity) {
            config.activity = activity;
            return this;
        }

        public Builder setSecret(String secret) {
            config.secret = secret;
            return this;
        }

        public Builder setCallback(AdCallback5 callback) {
            config.callback = callback;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            config.fullScreen = fullScreen;
            return this;
        }

        public Builder setFormat(String format) {
            config.format = format;
            return this;
        }

        public Builder setBgColor(String bgColor) {
            config.bgColor = bgColor;
            return this;
        }

        public Builder setTextColor(String textColor) {
            config.textColor = textColor;
            return this;
        }

        public Builder setHint(String hint) {
            config.hint = hint;
            return this;
        }

        public Builder setFontName(String fontName) {
            config.fontName = fontName;
            return this;
        }

        public Builder setStyle(String style) {
            config.style = style;
            return this;
        }

        public Builder setLabel(String label) {
            config.label = label;
            return this;
        }

        public Builder setExtra(String extra) {
            config.extra = extra;
            return this;
        }

        public Builder setExtraKey(String extraKey) {
            config.extraKey = extraKey;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }

    /** Where the app runs now (compared by the reward video sources); set by the app, empty until then. */
    private String location;

    /** Ad state the reward video sources leave on the config: shown at a matching location, ad page in front. */
    private boolean autoSync;

    private boolean autoSaveEnabled;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean isAutoSaveEnabled() {
        return autoSaveEnabled;
    }

    public void setAutoSaveEnabled(boolean autoSaveEnabled) {
        this.autoSaveEnabled = autoSaveEnabled;
    }

}
