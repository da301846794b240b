package unnamed;

import org.json.JSONObject;

/** The product, channel and device of the host app and the server environment it talks to. */
public interface AdChannelType {
    /** 0: production, 2/3: the test environments. */
    int getEnvironment();

    int getCode();

    String getProductId();

    String getChannel();

    String getSubChannel();

    String getSdkVersionName();

    int getSDKVersionCode();

    int getAppVersionCode();

    String getActivityChannel();

    boolean useDefaultDeviceId();

    String getDeviceId();

    String getImei();

    String getSerialNumber();

    String getOaid();

    JSONObject getExtraInfo();
}
