package unnamed;

import java.util.List;

/** JSON body of the GDT server-to-server bid request (GdtBiddingSource.requestBidByJson), written with fastjson. */
public class BidPayload {
    public String sessionId;
    public List<ImpInfo> imps;
    public AppInfo app;
    public DeviceInfo device;
    public SdkInfo sdk;

    public static class ImpInfo {
        public String id;
        public String mediaType;
        public ScreenSize size;
        public String tagId;

        public static class ScreenSize {
            public int height;
            public int width;
        }
    }

    public static class AppInfo {
        public String id;
        public String bundle;
        public String name;
    }

    public static class DeviceInfo {
        public String ua;
        public int height;
        public int width;
        public int connectionType;
        public String ifa;
        public String imei;
        public String ip;
        public GeoInfo geo;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String deviceType;
        public String language;
        public DeviceExtInfo ext;

        public static class GeoInfo {
            public String country;
        }

        public static class DeviceExtInfo {
            public String oaid;
            public String androidId;
        }
    }

    public static class SdkInfo {
        public String buyerId;
        public boolean wxInstalled;
        public String openSdkVersion;
        public String sdkInfo;
    }
}
