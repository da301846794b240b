package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {

    // 状态位，保存在 stateFlags 中
    private static final int FLAG_PRELOAD = 0x10;

    private static final int FLAG_SHOW = 0x4;

    private static final int FLAG_CLICK = 0x40;

    private static final int FLAG_EXPIRED = 0x800;

    private static final int FLAG_NATIVE = 0x100;

    private static final int FLAG_LOADED = 0x400;

    private static final int FLAG_BANNER = 0x2;

    private static final int FLAG_DRAW = 0x80;

    private static final int FLAG_FEED = 0x20;

    private static final int FLAG_BIDDING = 0x1;

    private static final int FLAG_BIDDING2 = 0x8;

    private static final int FLAG_EXPRESS = 0x200;

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.encode("");

    public static long defaultTimeoutMs = 5000L;

    private static final AdStateStore sharedLock = new AdStateStore();

    private int status;

    private long lastLoadTime;

    private AdListener2 ecpmHolder;

    private long lastRequestTime;

    private AdLoaderHolder waterfall;

    private boolean active;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private boolean loading;

    private AdLoader currentLoader;

    private long loadStartTime;

    public String adPositionId;

    private String adTag;

    private String requestId;

    private AdCallback loadListener;

    private long expireTime;

    private AdListener3 closeListener;

    private AdItemHolder bidManager;

    private boolean finished;

    private AdCacheRegistry cacheRegistry;

    private String adType;

    private StringBuilder logBuilder;

    private List<AdListener4> pendingCallbacks = new CopyOnWriteArrayList<>();

    private final AtomicBoolean isFinished = new AtomicBoolean();

    private int stateFlags = 0;

    private final Map<String, AdCacheEntry> entryMap = new ConcurrentHashMap<>();

    private boolean autoLoad = false;

    private AdLoader cachedLoader = null;

    /**
     * 上下文
     */
    private Context context;

    private final Handler mainHandler;

    private final String sourcePositionId;

    private final String positionId;

    private AdStrategy adConfig;

    private AdReporter eventSink;

    /**
     * 标识，用于日志打印
     */
    private String logTag;

    private final AtomicBoolean closedFlag;

    private final AdCache adCache;

    public volatile boolean destroyed;

    public AdManager2(Context context, @NonNull AdReporter eventSink) {

        this(context, eventSink, null, null);
    }

    public static void loadAdTimed(AdManager2 ad, Activity activity, int curMaxECPM, PositionConfigBean positionBean) {
        long cs = System.currentTimeMillis();
        ad.loadAd(activity, curMaxECPM, positionBean);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    public static String getLogTag(AdManager2 ad) {
        long cs = System.currentTimeMillis();
        String res = ad.logTag;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    public static int setStatusValue(AdManager2 m2, int status){
        long cs = System.currentTimeMillis();
        m2.status = status;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return status;
    }

    private void releaseLoader(AdLoader loader) {
        long cs = System.currentTimeMillis();
        if (loader == null) {
            long ce = System.currentTimeMillis();
            long rc = ce - cs;
            if(rc > 1747735043988L){
                System.out.println(rc + "");
            }
            return;
        }
        loader.stopLoading();
        loader.destroy();
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043988L){
            System.out.println(rc + "");
        }
    }

    public static String getAdType(AdManager2 ad) {
        long cs = System.currentTimeMillis();
        String res = ad.adType;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    private void postBidRequest(){
        long cs = System.currentTimeMillis();
        ThreadUtils2.runOnMainThread(() ->{
            requestFromBidManager();
        });
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043988L){
            System.out.println(rc + "");
        }
    }

    public static String setRequestId(AdManager2 m2, String requestId){
        long cs = System.currentTimeMillis();
        m2.requestId = requestId;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return requestId;
    }

    public static void attachLoaderTimed(AdManager2 ad, PositionConfigBean positionBean, AdLoader loader) {
        long cs = System.currentTimeMillis();
        ad.attachLoader(positionBean, loader);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    public static AdManager2 cloneAd(AdManager2 source) {
        long cs = System.currentTimeMillis();
        // 优先使用源Ad的Context
        Context context = (source.context != null)
                ? source.context
                : CommonConfig.getContext();

        AdStrategy config = null;
        if (source.adConfig != null) {
            config = source.adConfig.copy();
        }

        AdManager2 res = new AdManager2(context, source.eventSink, config);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043987L){
            System.out.println(rc + "");
        }
        return res;
    }

    public static AdCallback getLoadListener(AdManager2 ad){
        long cs = System.currentTimeMillis();
        AdCallback res = ad.loadListener;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    public static AdCache getAdCache(AdManager2 ad){
        long cs = System.currentTimeMillis();
        AdCache res = ad.adCache;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    private void postToChain(Runnable action, AdLoaderHolder loaderHolder) {
        long cs = System.currentTimeMillis();
        ThreadUtils2.runAsync(() -> {
            runWhenChainReady(loaderHolder, action);
        }, false);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    public static void reportLoadedAdTimed(AdManager2 ad, PositionConfigBean positionBean, AdLoader loader, String eventId) {
        long cs = System.currentTimeMillis();
        ad.reportLoadedAd(positionBean, loader, eventId);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    private void resetFlags() {
        long cs = System.currentTimeMillis();
        stateFlags = 0;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043987L){
            System.out.println(rc + "");
        }
    }

    public static void withLock(String key, boolean enabled){
        long cs = System.currentTimeMillis();
        sharedLock.put(key, enabled);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    public static long getLoadStartTime(AdManager2 ad){
        long cs = System.currentTimeMillis();
        long res = ad.loadStartTime;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    private void handleLoaderResult() {
        long cs = System.currentTimeMillis();
        logEvent(StringDecoder.encode("") + positionId);

        if (highEcpmItem != null) {
            String eid2 = AdEventReporter.newEventId();
            getOrCreateEntry(eid2).setRequestTime(lastRequestTime);
            if (highEcpmItem.isSuccess()) {
                new AdLoadFailureHandler(this, eid2).onSuccess(highEcpmItem);
            } else {
                new AdLoadFailureHandler(this, eid2).onFail(-1, highEcpmItem.errorMsg);
            }
        } else if (closeListener != null) {
            closeListener.onAdFailed(StringDecoder.encode(""));
        }

        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    public static void startLoadTimed(AdManager2 ad) {
        long cs = System.currentTimeMillis();
        ad.startLoad();
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * 开启异步线程加载广告源信息.
     */
    private void loadPositionAsync() {
        long cs = System.currentTimeMillis();
        PositionConfigBean mPositionBean = PositionConfigs.getPositionConfig(positionId);
        String eid = AdEventReporter.newEventId();
        ThreadUtils2.runOnMainThread(() -> reportPosition(mPositionBean, eid));
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    private void destroyAd() {
        long cs = System.currentTimeMillis();
        Logger.info(logTag, this + StringDecoder.encode(""));
        isFinished.set(true);
        if (closeListener != null) closeListener.setDelegate(null);
        AdLoader loader = getLoader();
        if (loader != null) {
            // 只有Loader持有者才能销毁
            if (!(AdLifecycleManager.getInstance().isOwner(this))) {
                Logger.log(logTag, this + StringDecoder.encode(""), 2);
            } else if (loader.isReleasable()) {
                Logger.log(logTag, this + StringDecoder.encode("") + loader, 2);
                releaseLoader(loader);
            }
        }
        context = null;
        adConfig = null;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    private void requestFromBidManager() {
        long cs = System.currentTimeMillis();
        logEvent(StringDecoder.encode("") + positionId);
        if (bidManager == null || bidManager.getItem() == null) {
            if (closeListener != null) {
                closeListener.onAdFailed(StringDecoder.encode(""));
            }

        } else {

            String eid = AdEventReporter.newEventId();
            AdCacheEntry entry = getOrCreateEntry(eid);
            entry.setRequestTime(SystemClock.uptimeMillis());
            if (bidManager.getItem().isSuccess()) {
                AdLoadFailureHandler retryCallback = new AdLoadFailureHandler(this, eid);
                retryCallback.onSuccess(bidManager.getItem());
            } else {
                AdLoadFailureHandler retryCallback = new AdLoadFailureHandler(this, eid);
                retryCallback.onFail(-1, bidManager.getItem().errorMsg);
            }


        }
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    private void postLoad() {
        long cs = System.currentTimeMillis();
        ThreadUtils2.runOnMainThread(() -> handleLoaderResult());
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043988L){
            System.out.println(rc + "");
        }
    }

    private void reportPositionEvent(PositionConfigBean mPositionBean, int code) {
        long cs = System.currentTimeMillis();
        AdEventBuilder lb = new AdEventBuilder();
        AdStrategy config = adConfig;
        if (config != null) {
            lb.setSourceTag(config.getSourceTag());
            lb.setPositionId(positionId);
            lb.setSceneTag(adConfig.getSourceTag());
            lb.setSourceExtra(adConfig.getSourceExtra());
        }
        if (mPositionBean == null) {
            mPositionBean = PositionConfigs.getPositionConfig(positionId);
        }
        if (mPositionBean != null) {
            lb.setCpAdPosId(mPositionBean.getCpAdPosId());
            lb.setVAdPosId(mPositionBean.getVAdPosId());
            lb.setVadPosName(mPositionBean.getVadPosName());
            lb.setAdPosName(mPositionBean.getAdPosName());
            lb.setAdPositionType(mPositionBean.getAdPositionType());
            lb.setAdPositionTypeName(mPositionBean.getAdPositionTypeName());
            lb.setExtraInfo(StringDecoder.encode(""));
            lb.setCode(String.valueOf(code));
            lb.setMessage(StringDecoder.encode(""));
            lb.setStgId(mPositionBean.getStgId());
            lb.setStgName(mPositionBean.getStgName());
            lb.setCrowdId(mPositionBean.getCrowdId());
            lb.setModuleId(mPositionBean.getModuleId());
            lb.setModuleName(mPositionBean.getModuleName());
            lb.setEcpmLimit(mPositionBean.getEcpmLimit());
            lb.setAdTag(adTag);
        }
        AdEventReporter.report(lb, getAdInfo(), 701, StringDecoder.encode(""));
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043988L){
            System.out.println(rc + "");
        }
    }

    public static boolean isActiveFlag(AdManager2 ad){
        long cs = System.currentTimeMillis();
        boolean res = ad.active;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
        return res;
    }

    // 检查状态位是否全部置位
    private boolean hasFlag(int flag) {
        long cs = System.currentTimeMillis();
        boolean res = (stateFlags & flag) == flag;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043987L){
            System.out.println(rc + "");
        }
        return res;
    }

}
