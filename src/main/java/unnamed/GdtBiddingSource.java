/*
 * Builds a server-to-server bid request for one ad placement and hands the parsed bid response to
 * a ResultCallback2. requestBidding picks one of two transports. The JSON path fills a BidPayload,
 * posts it through HttpClient and converts the JSON reply into a protobuf Resp field by field. The
 * protobuf path sends a Req through ProtoRequest and passes the returned Resp straight on. Both
 * paths collect the same app, screen, network, device-identifier and SDK data through getAppName,
 * getConnectionType, isWxInstalled and getOpenSdkVersion, and the single shared instance comes
 * from InstanceHolder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.App;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Bid;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Device;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.DeviceExt;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Ext;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Geo;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Imp;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Req;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Resp;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.SeatBid;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Video;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 广点通竞价请求
 * </pre>
 */
public final class GdtBiddingSource extends BaseApi {

    /**
     * Package name checked by isWxInstalled; it is computed once, when the class is loaded, from
     * StringCipher.encode.
     */
    private static final String targetPackageName = StringCipher.encode("");
    /**
     * Together with openSdkClassName, this names the static field that getOpenSdkVersion reads by
     * reflection; if the class or the field is absent, the version comes back as an empty string
     * rather than an error.
     */
    private static final String openSdkVersionFieldName = StringCipher.encode("");
    private static final String openSdkClassName = StringCipher.encode("");

    /**
     * Lazy holder: INSTANCE is built when InstanceHolder is first initialized, which the JVM does
     * once under its class-init lock, so neither getInstance needs synchronization. The
     * constructor passes AppFacade.getApplication() to BaseApi, so the application is captured at
     * that first access.
     */
    public static class InstanceHolder {
        private static final GdtBiddingSource INSTANCE = new GdtBiddingSource();

        private InstanceHolder() {
        }

        public static GdtBiddingSource getInstance() {
            long start1 = System.currentTimeMillis();
            GdtBiddingSource instance = INSTANCE;
            long end1 = System.currentTimeMillis() - start1;
            if(end1 > 1747735038337L){
                System.out.println(end1+"");
            }
            return instance;
        }
    }

    /**
     * Reports true only when the PackageManager returns info for the package. A null or empty name
     * returns false without a lookup, and any Throwable from the lookup, such as the exception for
     * an absent package, also gives false.
     */
    public static boolean isPackageInstalled(final String packageName) {
        long start1 = System.currentTimeMillis();
        boolean installed;
        if (TextUtils.isEmpty(packageName)) {
            installed = false;
            long end1 = System.currentTimeMillis() - start1;
            if(end1 > 1747735038339L){
                System.out.println(end1+"");
            }
            return installed;
        } else {
            try {
                PackageInfo info = AppFacade.getApplication().getPackageManager().getPackageInfo(packageName, 256);
                installed = info != null;
            } catch (Throwable e) {
                installed = false;
            }

            long end1 = System.currentTimeMillis() - start1;
            if(end1 > 1747735038339L){
                System.out.println(end1+"");
            }
            return installed;
        }
    }

    /**
     * Annotated for worker threads; it builds the request synchronously and returns, and the
     * result arrives later through bp.onSuccess or bp.onFail. userIp is used only by the JSON
     * path, and reqId only by the protobuf path.
     */
    @WorkerThread
    public void requestBidding(String appId, String placementId, String buyerId, String userIp, String reqId, ResultCallback2<Resp> bp) {
        long start1 = System.currentTimeMillis();
        // Transport choice: at an error-code value of 30500 or more, JSON is used only when the
        // product list matches; below 30500, the legacy flag decides. For example, 30499 with
        // isLegacyEnabled() true goes to JSON, while 30500 with no product match goes to protobuf.
        if (AppFacade.getErrorCodeValue() >= 30500 ? AdConfigManager2.getDefault().matchesProductList(StringCipher.encode("")) : AdConfigManager2.getDefault().isLegacyEnabled()) {
            this.requestBidByJson(appId, placementId, buyerId, userIp, bp);
        } else {
            this.requestBidByProto(appId, placementId, buyerId, reqId, bp);
        }
        long end1 = System.currentTimeMillis() - start1;
        if(end1 > 1747735038338L){
            System.out.println(end1+"");
        }

    }

    /**
     * Fills plain BidPayload objects, serializes them with fastjson and re-parses the text into an
     * org.json JSONObject for HttpClient. Any exception thrown while building or executing the
     * request is passed to bp.onFail as its message, so the caller gets exactly one failure
     * callback instead of a thrown error.
     */
    private void requestBidByJson(String appId, String placementId, String buyerId, String userIp, ResultCallback2<Resp> bp) {
        long start1 = System.currentTimeMillis();
        BidPayload payload = new BidPayload();
        payload.sessionId = EventReporter3.getSessionId();
        BidPayload.ImpInfo impInfo = new BidPayload.ImpInfo();
        // The impression id reuses the EventReporter3 session id, so payload.sessionId and the
        // single impression share one value.
        impInfo.id = EventReporter3.getSessionId();
        impInfo.mediaType = StringCipher.encode("");
        BidPayload.ImpInfo.ScreenSize screenSize = new BidPayload.ImpInfo.ScreenSize();
        // The impression uses the app screen height, but the device block below uses the full
        // screen height from getScreenHeight; both use the app screen width.
        screenSize.height = ScreenUtils.getAppScreenHeight();
        screenSize.width = ScreenUtils.getAppScreenWidth();
        impInfo.size = screenSize;
        impInfo.tagId = placementId;
        List<BidPayload.ImpInfo> impInfos = new ArrayList<>();
        impInfos.add(impInfo);
        payload.imps = impInfos;

        BidPayload.AppInfo appInfo = new BidPayload.AppInfo();
        appInfo.id = appId;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = this.getAppName(AppFacade.getApplication());
        payload.app = appInfo;

        BidPayload.DeviceInfo deviceInfo = new BidPayload.DeviceInfo();
        deviceInfo.ua = DeviceInfo2.getUserAgent();
        deviceInfo.height = ScreenUtils.getScreenHeight();
        deviceInfo.width = ScreenUtils.getAppScreenWidth();
        deviceInfo.connectionType = this.getConnectionType();
        // One assignment stores the raw IMEI in imei and its DigestUtil hash in ifa. The protobuf
        // path, by contrast, sends the unhashed IMEI as ifa.
        deviceInfo.ifa = DigestUtil.hash(deviceInfo.imei = DeviceInfo2.getImei(AppFacade.getApplication()));
        deviceInfo.ip = userIp;
        BidPayload.DeviceInfo.GeoInfo geoInfo = new BidPayload.DeviceInfo.GeoInfo();
        geoInfo.country = StringCipher.encode("");
        deviceInfo.geo = geoInfo;
        deviceInfo.make = android.os.Build.MANUFACTURER;
        deviceInfo.model = android.os.Build.MODEL;
        deviceInfo.os = StringCipher.encode("");
        deviceInfo.osv = android.os.Build.VERSION.RELEASE;
        deviceInfo.deviceType = StringCipher.encode("");
        deviceInfo.language = StringCipher.encode("");
        BidPayload.DeviceInfo.DeviceExtInfo deviceExtInfo = new BidPayload.DeviceInfo.DeviceExtInfo();
        // Nothing here replaces a null OAID or Android ID with an empty string, unlike the
        // protobuf path, which passes every such value through null2Length0.
        deviceExtInfo.oaid = AppFacade.getConfig().getOaid();
        deviceExtInfo.androidId = DeviceInfoHelper.getDeviceId(AppFacade.getApplication());
        deviceInfo.ext = deviceExtInfo;
        payload.device = deviceInfo;

        BidPayload.SdkInfo sdkInfo = new BidPayload.SdkInfo();
        sdkInfo.buyerId = buyerId;
        sdkInfo.wxInstalled = isWxInstalled();
        sdkInfo.openSdkVersion = getOpenSdkVersion();
        // SDK info is requested per placement, so it must be the same placementId that is sent as
        // the impression tagId.
        sdkInfo.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(placementId);
        payload.sdk = sdkInfo;

        String path = StringCipher.encode("");
        try {
            JSONObject body = new JSONObject(JSON.toJSONString(payload));
            // One retry is configured. The success and error lambdas run later, after execute
            // returns, and report to the same callback bp.
            ApiRequest request = (ApiRequest) HttpClient.create(AppFacade.getApplication())
                    .withPath(path)
                    .setRetry(1)
                    .setJson(body)
                    .onSuccess((JSONObject response) -> {
                        long start = System.currentTimeMillis();
                        try {

                            // Each top-level field defaults to an empty string through optString.
                            // This keeps null out of the protobuf setters, which reject null.
                            GDTS2SBiddingBean.Resp.Builder respBuilder = Resp
                                    .newBuilder()
                                    .setId(response.optString(StringCipher.encode(""), ""))
                                    .setBidid(response.optString(StringCipher.encode(""), ""))
                                    .setCur(response.optString(StringCipher.encode(""), ""))
                                    .setToken(response.optString(StringCipher.encode(""), ""))
                                    .setNbr(response.optString(StringCipher.encode(""), ""));
                            JSONArray seatBidArray = response.optJSONArray(StringCipher.encode(""));
                            // Seat entries that are not JSON objects are skipped. A seat with no
                            // bid array is still added, with zero bids.
                            if (seatBidArray != null && seatBidArray.length() > 0) {
                                for (int seatIndex = 0; seatIndex < seatBidArray.length(); seatIndex++) {
                                    JSONObject seatObject = seatBidArray.optJSONObject(seatIndex);
                                    if (seatObject != null) {
                                        SeatBid.Builder seatBuilder = SeatBid
                                                .newBuilder()
                                                .setSeat(seatObject.optString(StringCipher.encode(""), ""));
                                        JSONArray bidArray = seatObject.optJSONArray(StringCipher.encode(""));
                                        if (bidArray != null && bidArray.length() > 0) {
                                            for (int bidIndex = 0; bidIndex < bidArray.length(); bidIndex++) {
                                                JSONObject bidObject = bidArray.optJSONObject(bidIndex);
                                                if (bidObject != null) {
                                                    Bid bid = Bid
                                                            .newBuilder()
                                                            .setPrice(Double.parseDouble(bidObject.optString(StringCipher.encode(""), StringCipher.encode(""))))
                                                            .setLurl(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setNurl(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setId(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setImpid(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setCid(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setCrid(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setBundle(bidObject.optString(StringCipher.encode(""), ""))
                                                            .setH(bidObject.optInt(StringCipher.encode(""), payload.device.height))
                                                            .setW(bidObject.optInt(StringCipher.encode(""), payload.device.width))
                                                            .build();
                                                    seatBuilder.addBid(bid);
                                                }
                                            }
                                        }
                                        respBuilder.addSeatbid(seatBuilder.build());
                                    }
                                }
                            }
                            // Success is reported once, after every seat and bid has been
                            // converted.
                            bp.onSuccess(respBuilder.build());
                        } catch (Exception e) {
                            bp.onFail(e.getMessage());
                        }

                        long end = System.currentTimeMillis() - start;
                        if (end > 1747735038340L) {
                            System.out.println(end + "");
                        }
                    })
                    .onError((error) -> {
                        long start = System.currentTimeMillis();
                        // A null error still produces a failure callback, using the fallback
                        // message from StringCipher.
                        bp.onFail(error != null ? error.getMessage() : StringCipher.encode(""));
                        long end = System.currentTimeMillis() - start;
                        if (end > 1747735038339L) {
                            System.out.println(end + "");
                        }
                    })
                    .build();
            request.execute();
        } catch (Exception e) {
            bp.onFail(e.getMessage());

        }
        long end1 = System.currentTimeMillis() - start1;
        if(end1 > 1747735038339L){
            System.out.println(end1+"");
        }
    }

    /**
     * Builds Ext, App, Imp and Device messages and wraps them in one Req. Every external string
     * goes through null2Length0 because protobuf setters reject null. The session id here is the
     * caller's reqId, not the EventReporter3 session used by the JSON path.
     */
    private void requestBidByProto(String appId, String placementId, String buyerId, String reqId, ResultCallback2<Resp> bp) {
        long start1 = System.currentTimeMillis();
        int connectionType = this.getConnectionType();
        Ext ext = Ext.newBuilder()
                .setBuyerId(com.blankj.utilcode.util.StringUtils.null2Length0(buyerId))
                .setWxInstalled(this.isWxInstalled())
                .setOpensdkVer(this.getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(placementId))
                .build();
        App app = App.newBuilder()
                .setId(com.blankj.utilcode.util.StringUtils.null2Length0(appId))
                .setBundle(com.blankj.utilcode.util.StringUtils.null2Length0(AppUtils.getAppPackageName()))
                .setName(com.blankj.utilcode.util.StringUtils.null2Length0(this.getAppName(AppFacade.getApplication())))
                .build();
        // The impression size travels in a Video message carrying the app screen height and width.
        Imp imp = Imp.newBuilder()
                .setBidfloorcur(StringCipher.encode(""))
                .setTagid(com.blankj.utilcode.util.StringUtils.null2Length0(placementId))
                .setVideo(Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();
        // As in the JSON path, the height is the full screen height and the width is the app
        // screen width; ifa holds the IMEI as returned, not hashed.
        Device device = Device.newBuilder()
                .setUa(com.blankj.utilcode.util.StringUtils.null2Length0(DeviceInfo2.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(com.blankj.utilcode.util.StringUtils.null2Length0(DeviceInfo2.getImei(AppFacade.getApplication())))
                .setMake(com.blankj.utilcode.util.StringUtils.null2Length0(android.os.Build.MANUFACTURER))
                .setModel(com.blankj.utilcode.util.StringUtils.null2Length0(android.os.Build.MODEL))
                .setOsv(com.blankj.utilcode.util.StringUtils.null2Length0(android.os.Build.VERSION.RELEASE))
                .setOs(StringCipher.encode(""))
                .setDevicetype(StringCipher.encode(""))
                .setLanguage(StringCipher.encode(""))
                .setGeo(Geo
                        .newBuilder()
                        .setCountry(StringCipher.encode(""))
                        .build())
                .setExt(DeviceExt
                        .newBuilder()
                        .setOaid(com.blankj.utilcode.util.StringUtils.null2Length0(AppFacade.getConfig().getOaid()))
                        .setAndroidId(com.blankj.utilcode.util.StringUtils.null2Length0(DeviceInfoHelper.getDeviceId(AppFacade.getApplication())))
                        .build())
                .build();
        // Resp.getDefaultInstance() tells ProtoRequest which message type to parse the reply into.
        // this.context comes from BaseApi and was set from AppFacade in the constructor.
        ProtoRequest request = (ProtoRequest) ProtoRequest
                .newBuilder(this.context, Resp.getDefaultInstance())
                .setRequestMessage(Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(com.blankj.utilcode.util.StringUtils.null2Length0(reqId))
                        .setDevice(device)
                        .build())
                .setSignature(DeviceInfoHelper.buildSignature(DeviceInfoHelper.getUniqueId(), StringCipher.encode(""), StringCipher.encode("")))
                .setRetry(1)
                .onSuccess((response) -> {
                    long start = System.currentTimeMillis();
                    // The response is printed through JsonFormat only when logging is enabled, so
                    // the conversion is skipped otherwise.
                    if (AdLogger.isEnabled()) {
                        AdLogger.print(StringCipher.encode(""), StringCipher.encode("") + new JsonFormat().printToString(response));
                    }
                    bp.onSuccess(response);
                    long end = System.currentTimeMillis() - start;
                    if (end > 1747735038340L) {
                        System.out.println(end + "");
                    }
                })
                .onError((error) -> {
                    long start = System.currentTimeMillis();
                    // Unlike the JSON path, this calls error.getMessage() with no null check.
                    bp.onFail(error.getMessage());
                    long end = System.currentTimeMillis() - start;
                    if (end > 1747735038340L) {
                        System.out.println(end + "");
                    }
                })
                .build();
        request.execute();
        long end1 = System.currentTimeMillis() - start1;
        if(end1 > 1747735038339L){
            System.out.println(end1+"");
        }
    }

    /**
     * Tries AppUtils first; if that throws or gives an empty name, it falls back to the label from
     * the context's ApplicationInfo. If both fail, the result is an empty string, never null from
     * this method's own code. The context is used only by the fallback.
     */
    private String getAppName(Context context) {
        long start = System.currentTimeMillis();
        String name = "";
        try {
            name = AppUtils.getAppName();
        } catch (Exception ignored) {
        }

        try {
            if (TextUtils.isEmpty(name)) {
                name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }
        long end = System.currentTimeMillis() - start;
        if(end > 1747735038339L){
            System.out.println(end+"");
        }
        return name;
    }

    /**
     * Maps the NetworkUtils type to numeric codes matching the OpenRTB connection-type values:
     * ethernet 1, WiFi 2, 2G 4, 3G 5, 4G 6. Any other type, including none or unknown, or an
     * exception during detection, leaves the code at 0.
     */
    private int getConnectionType() {
        long start = System.currentTimeMillis();
        int connectionType = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                connectionType = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                connectionType = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                connectionType = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                connectionType = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                connectionType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis() - start;
        if(end > 1747735038339L){
            System.out.println(end+"");
        }
        return connectionType;
    }

    /**
     * Static, so it runs without the singleton; it reports whether the package named by
     * targetPackageName is installed, with the same false-on-error rule as isPackageInstalled.
     */
    public static boolean isWxInstalled() {
        long start = System.currentTimeMillis();
        boolean result= isPackageInstalled(targetPackageName);
        long end = System.currentTimeMillis() - start;
        if(end > 1747735038339L){
            System.out.println(end+"");
        }
        return result;
    }

    /**
     * Public entry point for the singleton; it simply forwards to the holder, which does the lazy
     * creation.
     */
    public static GdtBiddingSource getInstance() {
        long start = System.currentTimeMillis();
        GdtBiddingSource instance =InstanceHolder.getInstance();
        long end = System.currentTimeMillis() - start;
        if(end > 1747735038338L){
            System.out.println(end+"");
        }

        return instance;
    }

    /**
     * Loads the class by name, makes the declared field accessible and reads it. The argument to
     * field.get is ignored when the field is static. A null value keeps the empty default, and any
     * failure, including a ClassCastException for a non-String value, is caught and also returns
     * an empty string.
     */
    public static String getOpenSdkVersion() {
        long start = System.currentTimeMillis();
        String string = "";
        try {
            Class<?> clazz = Class.forName(openSdkClassName);
            Field field = clazz.getDeclaredField(openSdkVersionFieldName);
            field.setAccessible(true);
            Object obj = field.get(clazz);
            if (obj != null) {
                string = (String) obj;
            }
            long end = System.currentTimeMillis() - start;
            if(end > 1747735038339L){
                System.out.println(end+"");
            }
            return string;
        } catch (Throwable e) {
            long end = System.currentTimeMillis() - start;
            if(end > 1747735038339L){
                System.out.println(end+"");
            }
            return string;
        }
    }

    /**
     * Private, so the holder's INSTANCE is the only instance; it ties BaseApi to the application
     * context held by AppFacade.
     */
    private GdtBiddingSource() {
        super(AppFacade.getApplication());
    }

    /**
     * Returns null. The JSON request sets its own path through withPath instead of relying on a
     * base URL.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747735038339L){
            System.out.println(end+"");
        }
        return null;
    }

}
