/*
 * Answers the SDK's questions about the host app by forwarding each getter to AppFacade, its
 * config object, AppHelper, AppConfig2 or AdPositionCache, and forwards event calls to
 * EventReporter3. The first block of overrides each times itself. The second block adds no timing
 * and reuses the first: channel aliases return getChannel, and the mode getters all read
 * isTestMode through getMode. Only getDeviceModel and getAppId check AppFacade.getConfig() for
 * null; the other config getters dereference it directly, so they need isUnset to be false. The
 * only state is the inherited application field, returned by getContext and getApplication.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 向 SDK 提供宿主应用的设备、配置与登录信息。
 */
public class DeviceInfoProvider extends BaseSdkModule implements SdkHostInfo, AdConfig2, AdChannelType {

    /** 把列表元素拼接成字符串，仅供日志调试使用 */
    private String joinList(List<?> list) {
        // Each timed method follows the same pattern: read the clock on entry, compute the result,
        // and print the elapsed milliseconds only when they exceed the fixed constant. The
        // returned value is the same whether or not anything prints.
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        // The text is an encoded prefix, then each item followed by an encoded separator, then an
        // encoded suffix. For [a, b] that is prefix + a + sep + b + sep + suffix, so the last item
        // also gets a separator.
        builder.append(StringCipher.encode(""));
        // A null or empty list yields just the prefix and suffix. StringBuilder.append(Object)
        // writes a null element as "null".
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                builder.append(item).append(StringCipher.encode(""));
            }
        }
        builder.append(StringCipher.encode(""));
        String result = builder.toString();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getVersionCode() {
        long startTime = System.currentTimeMillis();

        // The context is fetched up front but is only used by the package lookup fallback below.
        Context context = AppFacade.getApplication();
        if (isDebug()) {
            // In debug mode a property can override the installed version code. For example, "57"
            // returns 57, while "0" or "-3" falls through to the package lookup. A non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            String apkVersion = PropertyReader.getProperty();
            if (apkVersion != null && Integer.parseInt(apkVersion) > 0) {
                int result = Integer.parseInt(apkVersion);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1747735044138L) {
                    System.out.println(duration + "");
                }
                return result;
            }
        }

        // The fallback reads the version code of the host's own package name through AppHelper.
        int result = AppHelper.getVersionCode(context, context.getPackageName());
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getDeviceKey() {
        long startTime = System.currentTimeMillis();
        // The device key is AppFacade's session id. It is not the value returned by getSessionId
        // below.
        String result = AppFacade.getSessionId();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void saveSetting(Context context, String url) {
        long startTime = System.currentTimeMillis();
        // The url is passed straight to LaunchHelper.launchFromPayload. Nothing is stored in this
        // class.
        LaunchHelper.launchFromPayload(context, url);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onEventData(JSONObject eventJson) {
        long startTime = System.currentTimeMillis();
        EventData eventData = new EventData();
        // The event type is a fixed encoded constant. The name and payload come from two lookups
        // in the incoming JSON.
        eventData.eventType = StringCipher.encode("");
        // JSONObject.optString returns an empty string when a key is missing, so absent fields are
        // reported as empty rather than null.
        String inner = eventJson.optString(StringCipher.encode(""));
        String outer = eventJson.optString(StringCipher.encode(""));
        eventData.eventName = inner;
        eventData.eventData = outer;
        // Only the built EventData object goes to the reporter, not the original JSON.
        EventReporter3.reportObject(eventData);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onEventWithData(String key, JSONObject eventJson) {
        long startTime = System.currentTimeMillis();
        // The key and JSON are forwarded unchanged. report() below reaches the reporter through
        // this method.
        EventReporter3.sendJson(key, eventJson);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public String getDeviceModel() {
        long startTime = System.currentTimeMillis();
        // This getter returns null when the config has not been created.
        String result = AppFacade.getConfig() != null ? AppFacade.getConfig().getDeviceModel() : null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getSDKVersionCode() {
        long startTime = System.currentTimeMillis();
        // The SDK version code is the fixed value 31003, whatever the host's own version is.
        int result = 31003;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isDebug() {
        long startTime = System.currentTimeMillis();
        // The debug flag is AppFacade's log switch. It also gates the property override in
        // getVersionCode.
        boolean result = AppFacade.isLogEnabled();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void init(Application application) {
        long startTime = System.currentTimeMillis();
        // Initialization is left entirely to BaseSdkModule.init; this override only adds the
        // timing.
        super.init(application);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public List<String> getPendingList() {
        long startTime = System.currentTimeMillis();
        List<String> result = null;
        // With no parsed ad config, only the encoded message is logged and null is returned, not
        // an empty list.
        AdConfig3 config = AdPositionCache.parseAdConfig();
        if (config == null) {
            AdLogger.log(null, StringCipher.encode(""));
        } else {
            // The config's own list object is returned. The joined text is logged only when that
            // list has at least one element.
            result = config.pendingList;
            if (result != null && result.size() > 0) {
                AdLogger.log(null, StringCipher.encode("") + joinList(result));
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isAdEnabled() {
        long startTime = System.currentTimeMillis();
        // The ad switch comes from the AppConfig2 singleton, not from AppFacade.
        boolean result = AppConfig2.getInstance().isAdEnabled();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getVersionName() {
        long startTime = System.currentTimeMillis();
        // Unlike getDeviceModel, this reads the config without a null check.
        String result = AppFacade.getConfig().getVersionName();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getSessionId() {
        long startTime = System.currentTimeMillis();
        // The value returned as the session id is AppFacade's channel name value.
        String result = AppFacade.getChannelNameValue();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getUserToken() {
        long startTime = System.currentTimeMillis();
        String result = AppFacade.getConfig().getToken();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public Class<? extends ActivityTarget> getServiceClass() {
        long startTime = System.currentTimeMillis();
        Class<? extends ActivityTarget> result = AppFacade.getConfig().getServiceClass();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        // The enabled flag is AppFacade.isInitPending().
        boolean result = AppFacade.isInitPending();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isTestMode() {
        long startTime = System.currentTimeMillis();
        boolean result = AppFacade.isTestMode();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getOaid() {
        long startTime = System.currentTimeMillis();
        String result = AppFacade.getConfig().getOaid();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getAppId() {
        long startTime = System.currentTimeMillis();
        // Like getDeviceModel, this returns null when the config is absent.
        String result = AppFacade.getConfig() != null ? AppFacade.getConfig().getAppId() : null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getUserName() {
        long startTime = System.currentTimeMillis();
        String result = AppFacade.getConfig().getUserName();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isLoggedIn() {
        long startTime = System.currentTimeMillis();
        boolean result = AppFacade.getConfig().isLoggedIn();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getSource() {
        long startTime = System.currentTimeMillis();
        // The source is a fixed encoded constant.
        String result = StringCipher.encode("");
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isPrivacyAccepted() {
        long startTime = System.currentTimeMillis();
        // Privacy acceptance is read from AppFacade.isStatusOk().
        boolean result = AppFacade.isStatusOk();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getSdkLevel() {
        long startTime = System.currentTimeMillis();
        int result = AppFacade.getConfig().getSdkLevel();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getDeviceId() {
        long startTime = System.currentTimeMillis();
        // The device id comes from AppFacade, which is given the application; the chosen default
        // lives there.
        String result = AppFacade.getDeviceIdOrDefault(AppFacade.getApplication());
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getChannel() {
        long startTime = System.currentTimeMillis();
        String result = AppFacade.getConfig().getChannel();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getAppName() {
        long startTime = System.currentTimeMillis();
        String result = AppHelper.getAppName(AppFacade.getApplication());
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isSuccess() {
        long startTime = System.currentTimeMillis();
        // This reads the ad config with loadAdConfig, whereas getPendingList uses parseAdConfig.
        AdConfig3 config = AdPositionCache.loadAdConfig();
        if (config == null) {
            AdLogger.log(null, StringCipher.encode(""));
        } else {
            // One of two encoded labels is chosen by whether status equals 1, and that label is
            // appended to the log line.
            String banner = StringCipher.encode(config.status == 1 ? "" : "");
            AdLogger.log(null, StringCipher.encode("") + banner);
        }
        // The result is true only for a non-null config with status 1. For example, status 0 gives
        // false, and a null config gives false after a different log line.
        boolean result = config != null && config.status == 1;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getBuildNumber() {
        long startTime = System.currentTimeMillis();
        // The build number is AppFacade's status code.
        int result = AppFacade.getStatusCode();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public JSONObject getConfig() {
        long startTime = System.currentTimeMillis();
        // The config JSON handed to the SDK is the login JSON built by AppFacade.
        JSONObject result = AppFacade.buildLoginJson();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getRegion() {
        long startTime = System.currentTimeMillis();
        // The region value is AppFacade's static version name, not the config-based one that
        // getVersionName returns.
        String result = AppFacade.getVersionName();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isUnset() {
        long startTime = System.currentTimeMillis();
        // This returns true exactly when AppFacade has no config. The config getters without null
        // checks need it to be false.
        boolean result = AppFacade.getConfig() == null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getDefaultValue() {
        long startTime = System.currentTimeMillis();
        String result = "";
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044138L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /* The SDK settings (AdConfig2) and the product and channel (AdChannelType) of the host app. */
    @Override
    public Context getContext() {
        // Both context getters return the same inherited application field, so they depend on it
        // having been set by the base class.
        return application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getChannelKey() {
        // getChannelKey, getSubChannel and getActivityChannel all resolve to the config's channel,
        // so all three share its null-config requirement.
        return getChannel();
    }

    /** The host app sets no device id of its own: the SDK works it out. */
    @Override
    public String getCustomId() {
        return null;
    }

    @Override
    public boolean isOptedOut() {
        return false;
    }

    @Override
    public boolean isImeiDisabled() {
        return false;
    }

    @Override
    public String getSdkVersionName() {
        // The SDK version name reported is the host app's version name from the config, not
        // anything derived from 31003.
        return getVersionName();
    }

    @Override
    public int getMode() {
        // Test mode maps to 1 and anything else to 0. getConfigMode, getEnvironment and getCode
        // all return this same number.
        return isTestMode() ? 1 : 0;
    }

    @Override
    public int getConfigMode() {
        return getMode();
    }

    @Override
    public List<String> getFilteredEvents() {
        // Collections.emptyList() is immutable, so a caller that adds to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isDirectReport() {
        return false;
    }

    @Override
    public void report(String eventName, JSONObject data) {
        // Events reported by the SDK take the same path as onEventWithData, including its timing.
        onEventWithData(eventName, data);
    }

    @Override
    public int getEnvironment() {
        return getMode();
    }

    @Override
    public int getCode() {
        return getMode();
    }

    @Override
    public String getProductId() {
        // The product id is read from AppFacade without the timing wrapper.
        return AppFacade.getProductId();
    }

    @Override
    public String getSubChannel() {
        return getChannel();
    }

    @Override
    public int getAppVersionCode() {
        // This goes through getVersionCode, so the debug property override applies here too.
        return getVersionCode();
    }

    @Override
    public String getActivityChannel() {
        return getChannel();
    }

    @Override
    public boolean useDefaultDeviceId() {
        return false;
    }

    @Override
    public String getImei() {
        // The IMEI lookup is delegated to DeviceInfo2 using the inherited application.
        return DeviceInfo2.getImei(application);
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public JSONObject getExtraInfo() {
        // A new empty JSONObject is built on every call, so a caller's changes do not carry over
        // to the next call.
        return new JSONObject();
    }
}
