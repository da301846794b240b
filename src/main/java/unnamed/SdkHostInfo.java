package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** What the SDK knows of the host app, its device and its user, as {@link DeviceInfoProvider} provides it. */
public interface SdkHostInfo {
    int getVersionCode();

    String getDeviceKey();

    void saveSetting(Context context, String url);

    void onEventData(JSONObject eventJson);

    void onEventWithData(String key, JSONObject eventJson);

    String getDeviceModel();

    int getSDKVersionCode();

    boolean isDebug();

    List<String> getPendingList();

    boolean isAdEnabled();

    String getVersionName();

    String getSessionId();

    String getUserToken();

    Class<? extends ActivityTarget> getServiceClass();

    boolean isEnabled();

    boolean isTestMode();

    String getOaid();

    String getAppId();

    String getUserName();

    boolean isLoggedIn();

    String getSource();

    boolean isPrivacyAccepted();

    int getSdkLevel();

    String getDeviceId();

    String getChannel();

    String getAppName();

    boolean isSuccess();

    int getBuildNumber();

    JSONObject getConfig();

    String getRegion();

    boolean isUnset();

    String getDefaultValue();
}
