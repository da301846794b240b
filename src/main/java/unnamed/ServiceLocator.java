package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's registry of services: each service interface maps to the one object that provides it.
 * A service nothing provides is {@code null}; callers check for that.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /** Registers the services the SDK carries itself. */
    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        WxLoginPayHelper wx = new WxLoginPayHelper();
        wx.onCreate(application);
        register(WechatService.class, wx);
        AlipayAuthPayHandler alipay = new AlipayAuthPayHandler();
        alipay.onCreate(application);
        register(AlipayService.class, alipay);
        register(PayService.class, alipay);
        // an order pays through the channel its tag names: WeChat's is its pay request as JSON (AppWXPayBean), Alipay's its order string
        register(OrderPayService.class, (app, tag, callback) -> {
            if (JSON.isValidObject(tag)) wx.requestPay(app, tag, callback);
            else alipay.startPay(ActivityUtils.getTopActivity(), tag, null, callback);
        });
        register(StatService.class, StatReporter.getInstance());
        if (!SERVICES.containsKey(FunctionInnerBuy.class)) {
            register(FunctionInnerBuy.class, new InnerBuyManager(application));
        }
        DeviceInfoProvider hostInfo = new DeviceInfoProvider();
        hostInfo.init(application);
        register(SdkHostInfo.class, hostInfo);
        register(AdConfig2.class, hostInfo);
        register(AdChannelType.class, hostInfo);
        UserSessionManager account = new UserSessionManager(application);
        register(AccountService.class, account);
        register(UserDataApi.class, account);
    }

    public static <T> void register(Class<T> type, T service) {
        if (service != null) SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return getService(type);
    }

    public static <T> T request(Class<T> type) {
        return getService(type);
    }
}
