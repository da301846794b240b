/*
 * Drives one ad position through loading and showing. It resolves the position id, using
 * AdConfigManager's mapping when one exists. It then either answers from a cached loader or builds
 * a waterfall through AdLoaderManager.loadBidAds, whose node becomes the manager's current
 * waterfall. A bit set (stateFlags) chooses which path startLoad, requestAd and
 * AdLoadFailureHandler.onAdPositionReady take, and a map of AdCacheEntry records keyed by request
 * id collects the data that loadAd(String) reports once a result is known. The listener built in
 * bindListener wraps the caller's listener and serves as adCallback, adListener and closeListener
 * at once. Most methods time themselves and print the elapsed milliseconds only above a fixed
 * threshold.
 */
package unnamed;

import static unnamed.StringDecoder.jiemi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdManager2 {

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    // ==================== 标志位 ====================

    // 状态位，保存在 stateFlags 中
    private static final int FLAG_PRELOAD = 0x10;

    private static final int FLAG_SHOW = 0x4;

    private static final int FLAG_CLICK = 0x40;

    /**
     * Value 512. isInvalid and isFlag512Set test it, and clearFlags() and forceResetAndLoad set
     * it. While it is set, onAdPositionReady keys the manager's caches by the position type number
     * instead of the ad id.
     */
    private static final int FLAG_EXPIRED = 0x200;

    private static final int FLAG_NATIVE = 0x100;

    private static final int FLAG_LOADED = 0x400;

    /**
     * Value 2, the same bit as FLAG_REQUESTED. resetAndLoad and forceResetAndLoad set it after
     * clearing the state, so isRequested reports true for those loads.
     */
    private static final int FLAG_BANNER = 0x2;

    private static final int FLAG_DRAW = 0x80;

    private static final int FLAG_FEED = 0x20;

    /**
     * Value 1. restartAd sets it, and isFlag1Set tests it. It opens the cache-first branch of
     * requestAd and the lifecycle preload check in onAdPositionReady, and it makes the listener
     * report loads and failures to AdEventLogger.
     */
    private static final int FLAG_BIDDING = 0x1;

    private static final int FLAG_BIDDING2 = 0x8;

    private static final int FLAG_EXPRESS = 0x200;

    private static final int FLAG_REQUEST = 1 << 5;

    /**
     * Bit 2. markLoadFailed sets it together with FLAG_FAILED, and markClosed sets it together
     * with FLAG_EXPIRED_2048. isRequested tests it, and startRequest counts it as a bidding state.
     */
    public static final int FLAG_REQUESTED = 1 << 1;
    /**
     * Bit 4. setListener sets it when an eCPM holder is given. isLoaded, isPaused and
     * shouldRecordEcpm all test this bit, so all three switch on together.
     */
    public static final int FLAG_LOADING = 1 << 2;
    /**
     * Bit 8. setLoader sets it, and isFlag8Set tests the same value. That sends requestAd and
     * onAdPositionReady down the path that wraps the given loader in a waterfall of its own.
     */
    public static final int FLAG_RENDERED = 1 << 3;
    /**
     * Bit 16. markWaiting sets it; isShowing and isFlag16Set test it. The report records in
     * onAdPositionReady take their extra data from it.
     */
    public static final int FLAG_SHOWN = 1 << 4;
    /**
     * Bit 32. markReleased, markReady and clearFlags() set it. isCancelled and isFlag32Set test
     * it.
     */
    public static final int FLAG_CANCELLED = 1 << 5;
    /**
     * Bit 64. prepareLoad sets it through setFlags(64), and isStopped tests it. A stopped manager
     * answers from its high-eCPM item in startLoad and stores its loaders in
     * LoaderCache.getAdCache().
     */
    public static final int FLAG_CLOSED = 1 << 6;
    /**
     * Bit 128. markLoadFailed sets it, and isFlag128Set tests it. It enables the branch that
     * answers from a cached loader without consuming that loader.
     */
    public static final int FLAG_FAILED = 1 << 7;
    /**
     * Bit 256. markReady and refreshState set it, and isDestroyed tests it. While it is set,
     * loadAd(Activity, int, PositionConfigBean) and onAdPositionReady return at once.
     */
    public static final int FLAG_READY = 1 << 8;
    /**
     * Bit 1024. setDataSource sets it together with the bid item holder. isFlag1024Set then sends
     * startLoad to requestFromBidManager and reportEvent to the retry pool.
     */
    public static final int FLAG_NEEDS_RELOAD = 1 << 10;
    /**
     * Bit 2048. markClosed sets it; isFailed and isFlag2048Set test it.
     */
    public static final int FLAG_EXPIRED_2048 = 1 << 11;

    // ==================== 类常量 ====================

    private static final int DEFAULT_TYPE = 2;

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.encode("");

    /**
     * Timeout in milliseconds that loadAd(Activity, int, PositionConfigBean) hands to
     * AdLoaderManager. It is static and mutable, so a change applies to every later load of every
     * manager.
     */
    public static long defaultTimeoutMs = 5000L;

    /**
     * One store shared by all managers. The static helpers withLock, putEntry, recordSharedLock,
     * clearSharedLock and getLock, and TimedAdFacade's static methods, reach it without any
     * instance.
     */
    private static final AdStateStore sharedLock = new AdStateStore();

    private static final AdRuntimeState RUNTIME_STATE = new AdRuntimeState();

    private static final SharedAdState SHARED_STATE = new SharedAdState();

    @Deprecated
    public static final String LEGACY_VALUE = StringCipher.encode("");

    // ==================== 实例字段 ====================

    private int status;

    /**
     * Uptime of the latest requestAd. startRequest passes the time elapsed since then as the
     * request's timeout.
     */
    private long lastLoadTime;

    /**
     * Price data given by setListener. getEcpm reads its eCPM, and loadAd(String) uses its start
     * time and strategy fields while shouldRecordEcpm holds.
     */
    private EcpmHolder ecpmHolder;

    private long lastRequestTime;

    /**
     * The waterfall read by getLoader, isLoaderActive and getLoaderHolder. setNode keeps it equal
     * to the other three node fields.
     */
    private AdWaterfallNode waterfall;

    /**
     * Set by activate and setActive. With a loader present, showWithConfig shows at once. While it
     * is false, resetPendingLoad cancels the lifecycle preload and requestLoad waits instead of
     * failing.
     */
    private boolean active;

    /**
     * High-eCPM item given to prepareLoad. handleLoaderResult answers from it, and getBidLimitEcpm
     * reads its floor from it.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * startRequest clears it before it destroys an older waterfall, and scheduleRetry clears it
     * before a retry. isReady returns it.
     */
    private boolean loading;

    /**
     * Loader handed in through setLoader. The flag-8 paths in requestAd and startIfIdle wrap it in
     * a node through logLoadInfo.
     */
    private AdLoader currentLoader;

    /**
     * Start time given to prepareLoad. Failure and position reports of stopped or flag-256
     * managers carry it as their delay.
     */
    private long loadStartTime;

    /**
     * Key of this manager's cache source and loader pools. requestAd, loadAdFromSources and
     * onAdPositionReady set it, mostly from getBidOrPositionId().
     */
    public String adPositionId;

    private String adTag;

    private String requestId;

    /**
     * Created by requestLoad when the position has no config. dispatchLoadError and
     * AdLoadFailureHandler forward results to it.
     */
    private AdCallback loadListener;

    /**
     * Deadline given to prepareLoad. resetExpiry sets it back to zero once a load is answered.
     */
    private long expireTime;

    /**
     * Same object as adCallback after bindListener. The handler, handleLoaderResult and
     * requestFromBidManager report failures to it.
     */
    private AdListener3 closeListener;

    /**
     * Bid item holder from setDataSource. requestFromBidManager answers from its item.
     */
    private AdItemHolder bidManager;

    /**
     * Set by reportLoadedAd, including on the manager that owns a reused loader, and cleared by
     * resetPendingLoad.
     */
    private boolean finished;

    private AdCacheRegistry cacheRegistry;

    private String adType;

    /**
     * Load log built by appendLog and read by getLogContent. It is created lazily and stays null
     * until first used.
     */
    private StringBuilder logBuilder;

    /**
     * Extra listeners from addListener, handed to the AdCloseListener that bindListener builds.
     * The copy-on-write list lets listeners be added while another thread traverses it.
     */
    private List<AdListener3> pendingCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Set by destroyAd and returned by isLoading. Once set, startLoad, requestLoad, showAd and the
     * handler's onError back off.
     */
    private final AtomicBoolean isFinished = new AtomicBoolean();

    /**
     * Bit set of the FLAG_ constants. setFlags ORs bits in, clearFlags(int) masks them out and
     * resetFlags zeroes the set. Changes of several bits run under stateLock.
     */
    private int stateFlags = 0;

    // 按 key 缓存条目
    private final Map<String, AdCacheEntry> entryMap = new ConcurrentHashMap<>();

    /**
     * Cleared by startLoad. When true, getLoader falls back to getFirstLoader whenever the
     * waterfall has no loader or an expired one.
     */
    private boolean autoLoad = false;

    /**
     * Loader from a cache that loadAd(String) prefers when it has the same owner and a higher
     * eCPM. resetPositionState(null) drops it after a report, and bindLoader feeds it to the
     * current node.
     */
    private AdLoader cachedLoader = null;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Handler on the main looper. activate empties its queue, and scheduleRetry posts delayed
     * reloads to it.
     */
    private final Handler mainHandler;

    /**
     * Position id exactly as the event carried it, before any mapping. preloadNext requests with
     * it, and getSourceTag returns it.
     */
    private final String sourcePositionId;

    /**
     * Position id after mapping. It names the position config, the log tags and adKey.
     */
    private final String positionId;

    /**
     * Strategy container. showInternal may replace it, cloneAd copies it, and destroyAd sets it to
     * null.
     */
    private AdContainer adConfig;

    private AdEvent2 eventSink;

    /**
     * 标识，用于日志打印
     */
    private String logTag;

    /**
     * The first requestAd cycle sets it by compare-and-set, and setClosed sets it when the ad
     * closes. activate resets it. onLoaderDone reports an error while it is set, and a second
     * requestAd returns early.
     */
    private final AtomicBoolean closedFlag;

    /**
     * Same AdCache object as adEventReporter, kept under a second name for getAdCache.
     */
    private final AdCache adCache;

    /**
     * Cleared by startLoad. The listener's onAdFailed sets it when the message equals one fixed
     * string.
     */
    public volatile boolean destroyed;

    /**
     * Tag fixed at construction. setLogTag changes only logTag, so every report keyed by logTag2
     * keeps this value.
     */
    private final String logTag2;

    private final AdCache adEventReporter;

    private AdListener3 adListener;

    private String adPositionTypeName;

    private int adPositionType;

    private AdWaterfallNode adNode;

    /**
     * Worker params: they are applied to rebound loaders in showWithConfig and give the scene key
     * for SceneKeyStore.
     */
    private AdWorkerParams params;

    private boolean isActive;

    private AdLoader adLoader;

    /**
     * Ad id of the position, set by showWithConfig and loadAd(Activity, int, PositionConfigBean).
     */
    private String vAdPosId;

    /**
     * Set with showingLoader whenever showWithConfig hands a loader to the show.
     */
    private boolean shown = false;

    private AdLoader showingLoader = null;

    /**
     * Position id used as the key for SceneKeyStore, markRequestTime and the high-eCPM check in
     * loadAdFromSources.
     */
    private final String adKey;

    /**
     * Holder that showAd and startRequest use. runWhenChainReady sets it alone when the built
     * holder is not an AdWaterfallNode.
     */
    private AdLoaderHolder waterfallNode;

    /**
     * The strategy given at construction. destroyAd does not clear it, and reportDebugInfo reads
     * its source name.
     */
    private AdContainer strategy;

    /**
     * 当前广告回调
     */
    private AdListener3 adCallback;

    public String sceneName;

    private long startUptimeMs;

    /**
     * The strategy given at construction, as logLoadInfo passes it to its Profile.
     */
    private AdContainer adContainer;

    private final AtomicBoolean started = new AtomicBoolean();

    private AdStateHolder stateHolder;

    /**
     * allStepsPassed, canShowChain and getChainLength walk it, and loadAd(String) hands it to
     * handleAdNode.
     */
    private AdWaterfallNode chainRoot; // 广告链表根节点

    /**
     * The unmapped position id when AdConfigManager has a mapping for it, otherwise null.
     */
    private final String cachedPositionId;

    /**
     * Created lazily by getAdSource and kept for the manager's lifetime.
     */
    private AdCacheRegistry adSource;

    private AdRequestTracker requestTracker;

    /**
     * Builds a manager with no strategy and no listener. bindListener still installs the wrapping
     * listener, so adCallback is never null after construction.
     */
    public AdManager2(Context context, @NonNull AdEvent2 eventSink) {

        this(context, eventSink, null, null);
    }

    /**
     * 创建广告管理器
     *
     * @param context  上下文
     * @param reporter 广告上报
     * @param strategy 广告策略
     */
    public AdManager2(Context context, @NonNull AdEvent2 reporter, AdContainer strategy) {
        this(context, reporter, strategy, null);
    }

    /**
     * 创建广告管理器
     *
     * @param context  上下文
     * @param reporter 广告上报
     * @param strategy 广告策略
     * @param listener 默认监听器
     */
    public AdManager2(Context context, @NonNull AdEvent2 reporter, AdContainer strategy, AdListener3 listener) {
        // The main-looper handler is created here regardless of the calling thread, so delayed
        // retries run on the main thread.
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A mapped position loads under its mapped id; the original is kept in cachedPositionId.
        // Unmapped positions use the event's id directly.
        if (AdConfigManager.getDefault().hasPositionMapping(reporter.getPositionId())) {
            this.cachedPositionId = reporter.getPositionId();
            this.positionId = AdConfigManager.getDefault().getPositionId(this.cachedPositionId);
        } else {
            this.cachedPositionId = null;
            this.positionId = reporter.getPositionId();
        }

        // One strategy object is stored in three fields. Replacing adConfig later, in
        // showInternal, leaves strategy and adContainer as they were.
        this.strategy = this.adConfig = this.adContainer = strategy;
        // Runs after the field initializers, so pendingCallbacks already exists for the
        // AdCloseListener.
        this.bindListener(listener);
        this.eventSink = reporter;
        this.logTag = StringDecoder.encode("") + this.positionId;
        this.closedFlag = new AtomicBoolean(false);
        // A single AdCache serves as both reporter and cache; the two fields always point to the
        // same object.
        this.adEventReporter = new AdCache(this.positionId);
        this.adCache = this.adEventReporter;
        this.logTag2 = this.logTag;
        this.adKey = this.positionId;
        this.adTag = this.positionId;
        this.sourcePositionId = reporter.getPositionId();
        this.destroyed = false;
    }

    /**
     * Static entry point that lets other classes start loadAd(Activity, int, PositionConfigBean)
     * on a given manager.
     */
    public static void loadAdTimed(AdManager2 ad, Activity activity, int curMaxECPM, PositionConfigBean positionBean) {
        long cs = System.currentTimeMillis();
        ad.loadAd(activity, curMaxECPM, positionBean);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression. getStatus
     * computes its result from the flags, not from this field.
     */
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

    /**
     * Stops the loader before destroying it. A null loader is ignored.
     */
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

    /**
     * Moves requestFromBidManager onto the main thread.
     */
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
        ad.logLoadInfo(positionBean, loader);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * Makes a fresh manager for the same event, falling back to the application context. The
     * strategy is copied so the two managers do not share it. The copy gets no listener, and none
     * of the source's flags, entries or loaders.
     */
    public static AdManager2 cloneAd(AdManager2 source) {
        long cs = System.currentTimeMillis();
        // 优先使用源Ad的Context
        Context context = (source.context != null)
                ? source.context
                : AppConfig.getApplication();

        AdContainer config = null;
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

    /**
     * Runs runWhenChainReady on a background task, so the holder is installed and the action runs
     * off the calling thread.
     */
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

    /**
     * Stores a boolean under the key in the shared store. putEntry stores an int in the same
     * store.
     */
    public static void withLock(String key, boolean enabled){
        long cs = System.currentTimeMillis();
        sharedLock.put(key, enabled);
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * Static read of loadStartTime, used by getLoadTime in reports.
     */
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

    /**
     * Answers a stopped manager's load from its high-eCPM item, under a fresh event id. A
     * successful item goes through AdLoadFailureHandler.onAdPositionReady as if the position
     * config had just arrived; a failed one goes through onError with code -1. Without an item,
     * closeListener hears a failure.
     */
    private void handleLoaderResult() {
        long cs = System.currentTimeMillis();
        logEvent(StringDecoder.encode("") + positionId);

        if (highEcpmItem != null) {
            String eid2 = AdEventReporter.newEventId();
            // The entry keyed by the new event id gets the stored request time, so the handler's
            // duration reports measure from it.
            getOrCreateEntry(eid2).setRequestTime(lastRequestTime);
            if (highEcpmItem.isSuccess()) {
                new AdLoadFailureHandler(this, eid2).onAdPositionReady(highEcpmItem);
            } else {
                new AdLoadFailureHandler(this, eid2).onError(-1, highEcpmItem.errorMsg);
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
        // Reads the position config on the calling (background) thread, then posts requestAd to
        // the main thread with a new event id. A null config is passed on unchanged, and requestAd
        // then uses strategy type 0.
        long cs = System.currentTimeMillis();
        PositionConfigBean mPositionBean = AdPositionCache.getPositionConfig(positionId);
        String eid = AdEventReporter.newEventId();
        ThreadUtils2.runOnMainThread(() -> requestAd(mPositionBean, eid));
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * Marks the manager finished, which makes isLoading true. It detaches the listener's delegate
     * and then drops context and adConfig.
     */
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

    /**
     * Same pattern as handleLoaderResult, but answered from the bid item holder, with the current
     * uptime as request time. Without a holder or an item, closeListener hears a failure.
     */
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
                retryCallback.onAdPositionReady(bidManager.getItem());
            } else {
                AdLoadFailureHandler retryCallback = new AdLoadFailureHandler(this, eid);
                retryCallback.onError(-1, bidManager.getItem().errorMsg);
            }


        }
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043989L){
            System.out.println(rc + "");
        }
    }

    /**
     * Posts handleLoaderResult to the main thread.
     */
    private void postLoad() {
        long cs = System.currentTimeMillis();
        ThreadUtils2.runOnMainThread(() -> handleLoaderResult());
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043988L){
            System.out.println(rc + "");
        }
    }

    /**
     * Builds a position event with code 701 and reports it with the current ad info. Strategy
     * fields come from adConfig when present. The position fields come from the given bean, or
     * from the position cache when it is null; without either, only the strategy fields are set.
     */
    private void reportPositionEvent(PositionConfigBean mPositionBean, int code) {
        long cs = System.currentTimeMillis();
        AdEventBuilder lb = new AdEventBuilder();
        AdContainer config = adConfig;
        if (config != null) {
            lb.setSourceTag(config.getSourceTag());
            lb.setPositionId(positionId);
            lb.setSceneTag(adConfig.getSourceTag());
            lb.setSourceExtra(adConfig.getSourceExtra());
        }
        if (mPositionBean == null) {
            mPositionBean = AdPositionCache.getPositionConfig(positionId);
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

    /**
     * Static read of active for helper classes.
     */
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
        // Example: hasFlag(0x6) with stateFlags 0x2 gives 0x2 & 0x6 = 0x2, which is not 0x6, so it
        // returns false. A single-bit argument reduces to an ordinary bit test.
        long cs = System.currentTimeMillis();
        boolean res = (stateFlags & flag) == flag;
        long ce = System.currentTimeMillis();
        long rc = ce - cs;
        if(rc > 1747735043987L){
            System.out.println(rc + "");
        }
        return res;
    }

    /**
     * Starts one request cycle under the given request id. The flags choose the source in order:
     * flag 1 tries the lifecycle preload and then a cached loader; flag 8 wraps the given loader;
     * flag 128 answers from a cached loader without consuming it. Any other case, or a branch that
     * finds nothing, sends a network config request whose answer reaches AdLoadFailureHandler.
     */
    private void requestAd(@Nullable PositionConfigBean position, String requestId) {
        long startTime2 = System.currentTimeMillis();
        // The bid strategy type falls back to 0 without a position config.
        final int bidStrategy = (position != null) ? position.getBidStrategyType() : 0;
        // Stored for startRequest, which turns the time since this point into the waterfall's
        // timeout.
        lastLoadTime = SystemClock.uptimeMillis();
        Logger.logWithLevel(logTag,
                StringDecoder.encode("")
                        + getLogTag()
                        + StringDecoder.encode("")
                        + BidRequestBuilder.getStrategyTag(bidStrategy),
                2);
        // Set before any branch returns, so the failure handler and later reports use this id.
        this.requestId = requestId;
        // The cache-first branch. It reports the request, fills the position fields and may end
        // early in the lifecycle preload or with a cached loader.
        if (isFlag1Set()) {
            AdEventBuilder la = new AdEventBuilder();
            la.setPosTag(logTag2);
            la.setRequestId(requestId);
            AdEventReporter.reportRequest(la);
            if (position != null) {
                adType = position.getVAdPosId();
                adPositionType = position.getAdPositionType();
                adPositionTypeName = position.getAdPositionTypeName();
                adEventReporter.applyConfig(position, requestId);
                adPositionId = getBidOrPositionId();
                // With an empty ad id the preload check is skipped; the cycle goes on to the
                // closed-flag gate.
                if (!TextUtils.isEmpty(adType)) {
                    // When AdLifecycleManager takes over the preload for this ad id, it answers
                    // this manager, and the cycle ends here.
                    if (AdLifecycleManager.getInstance().preload(adType, this)) {
                        Logger.info(logTag,
                                logTag2
                                        + " " + adType
                                        + StringDecoder.encode(""));
                        long endTime22 = System.currentTimeMillis() - startTime2;
                        if (endTime22 > 1747735043987L) {
                            System.out.println(endTime22 + "");
                        }
                        return;
                    }
                    Logger.info(logTag,
                            logTag2
                                    + " " + adType
                                    + StringDecoder.encode(""));
                }
            }
            // Only the first caller may go on with this request cycle
            if (closedFlag.compareAndSet(false, true)) {
                // When the current chain is fully loaded, or no chain exists, no reuse check runs
                // and the cycle goes on to the cache lookup below.
                if (!allStepsPassed()) {
                    AdLoader prev2 = getLoader();
                    // An existing usable loader is reported as loaded right away
                    boolean flag = true;
                    // The existing loader is reused only if it exists, is not expired, is not
                    // below the bid floor and is not loadable by PrioritizedLoader; any one of
                    // these failing sends the cycle on.
                    if (prev2 == null || prev2.isExpired() || shouldUseLoader(position, prev2) || PrioritizedLoader.isLoadable(prev2)) {
                        flag = false;
                    }
                    if (flag) {
                        Logger.debug(logTag,
                                StringDecoder.encode(""));
                        AdListener3 listener = adListener;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        long endTime22 = System.currentTimeMillis() - startTime2;
                        if (endTime22 > 1747735043987L) {
                            System.out.println(endTime22 + "");
                        }
                        return;
                    }
                }
            } else {
                // closedFlag was already set: a cycle is running, or the ad was closed. activate
                // must reset the flag before another cycle can start.
                Logger.debug(logTag,
                        StringDecoder.encode(""));
                long endTime22 = System.currentTimeMillis() - startTime2;
                if (endTime22 > 1747735043987L) {
                    System.out.println(endTime22 + "");
                }
                return;
            }
            // The strategy's encoded form, when a strategy exists, labels the request begun in the
            // reporter.
            String beginMsgId = null;
            if (getCallback() != null) {
                beginMsgId = getCallback().encode();
            }
            adEventReporter.beginRequest(beginMsgId);
            if (position != null) {
                adType = position.getVAdPosId();
                adPositionType = position.getAdPositionType();
                adPositionTypeName = position.getAdPositionTypeName();
                // Non-forced lookup, so a loader found here is consumed from its cache.
                AdLoader option = loadAdFromSources(position, false);
                // A cached loader that meets the bid floor is wrapped as this manager's node by
                // reportLoadedAd. Unless the strategy skips bidding, the config request is still
                // sent, but without a result callback.
                if (option != null && !shouldUseLoader(position, option)) {
                    reportLoadedAd(position, option, requestId);
                    if (!BidRequestBuilder.shouldSkipBid(bidStrategy)) {
                        final BidRequestBuilder request = BidRequestBuilder.newBuilder()
                                .setAdTag(adTag)
                                .setLogTag(logTag2)
                                .setAdPositionType(adPositionType)
                                .setRequestId(requestId)
                                .setEcpm(getEcpm())
                                .setPlacementType(getPlacementType())
                                .setBidStrategy(bidStrategy)
                                .build();
                        PositionConfigManager.getInstance(context).loadAdPosition(request);
                    }
                    long endTime22 = System.currentTimeMillis() - startTime2;
                    if (endTime22 > 1747735043987L) {
                        System.out.println(endTime22 + "");
                    }
                    return;
                }
            }
        }
        // A manager given a loader through setLoader wraps that loader instead of requesting. The
        // cycle ends here even when currentLoader is null.
        if (isFlag8Set() && position != null) {
            adType = position.getVAdPosId();
            adPositionType = position.getAdPositionType();
            adPositionTypeName = position.getAdPositionTypeName();
            adPositionId = getBidOrPositionId();
            AdLoader loader = currentLoader;
            if (loader != null) {
                logLoadInfo(position, loader);
                Logger.info(logTag,
                        logTag2
                                + " " + adType
                                + StringDecoder.encode(""));
            }
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        // Forced lookup, so the loader stays in its cache. Only the strategy and the listener's
        // onAdLoaded are applied; no node is built.
        if (isFlag128Set() && position != null) {
            adType = position.getVAdPosId();
            AdLoader useCache = loadAdFromSources(position, true);
            if (useCache != null && !shouldUseLoader(position, useCache)) {
                Logger.warn(logTag,
                        logTag2
                                + " " + adType
                                + StringDecoder.encode(""));
                adEventReporter.applyStrategyOn(position);
                AdListener3 listener2 = adListener;
                if (listener2 != null) {
                    listener2.onAdLoaded();
                }
                long endTime22 = System.currentTimeMillis() - startTime2;
                if (endTime22 > 1747735043987L) {
                    System.out.println(endTime22 + "");
                }
                return;
            }
        }
        // Default path: a network config request whose result goes to an AdLoadFailureHandler
        // keyed by the request id. The fallback flag follows the strategy's isEnabledStrategy.
        Logger.info(logTag,
                StringDecoder.encode("")
                        + logTag2
                        + StringDecoder.encode(""));
        {
            // The entry for this request gets its start time now, before the request leaves.
            getOrCreateEntry(requestId).setStartTime(SystemClock.uptimeMillis());
            // Without a config the placement type sent with the request is 0.
            adPositionType = (position != null) ? position.getAdPositionType() : 0;
            {
                final BidRequestBuilder request = BidRequestBuilder.newBuilder()
                        .setAdTag(adTag)
                        .setLogTag(logTag2)
                        .setAdPositionType(adPositionType)
                        .setRequestId(requestId)
                        .setEcpm(getEcpm())
                        .setPlacementType(getPlacementType())
                        .setBidStrategy(bidStrategy)
                        .setCallback(new AdLoadFailureHandler(this, requestId))
                        .setFallback(adConfig != null && adConfig.isEnabledStrategy())
                        .build();
                PositionConfigManager.getInstance(context).loadAdPosition(request);
            }
        }
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043987L) {
            System.out.println(endTime22 + "");
        }
    }

    /**
     * Returns adTag, which the constructor sets to the mapped position id.
     */
    public static String getAdUnitKey(AdManager2 ad) {
        long startTime2 = System.currentTimeMillis();
        String adTag = ad.adTag;
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043989L) {
            System.out.println(endTime22 + "");
        }
        return adTag;
    }

    /**
     * Static read of the context. It may be an Activity set by loadAd, or null after destroyAd.
     */
    public static Context getContext(AdManager2 client) {
        long startTime2 = System.currentTimeMillis();
        Context context = client.context;
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043989L) {
            System.out.println(endTime22 + "");
        }
        return context;
    }

    /**
     * Wraps a cached loader in an AdNodeSkip node that becomes this manager's waterfall, records
     * the loader in the load log, applies the strategy and resets the node. A priority of 0 goes
     * to a loader holding no ads, 1 otherwise.
     */
    private void reportLoadedAd(PositionConfigBean posConfig, AdLoader resolver, String reqId) {
        long startTime2 = System.currentTimeMillis();
        Profile context = new Profile();
        context.setHandle(this);
        context.setTitle(logTag2);
        context.setListener(adListener instanceof AdCallback4 ? (AdCallback4) adListener : null);
        context.setContext(this.context);
        context.setProvider(adConfig);
        context.setLabel(posConfig.getStgId());
        context.setVersion(posConfig.getAdPositionType());
        context.setToken(reqId);
        context.setPriority(resolver.getAdCount() == 0 ? 0 : 1);
        // The loader may still point at the manager that loaded it; that manager is marked
        // finished so it stops treating the loader as its own.
        AdManager2 adClient = resolver.getAdManager();
        if (adClient != null) {
            adClient.finished = true;
            // A stopped owner passes this position's module and type details to the loader's
            // callback handler. An owner that is neither loaded nor stopped gets a status message
            // chosen by whether the config came from the local cache.
            if (adClient.isLoaded() || adClient.isStopped()) {
                if (adClient.isStopped()) {
                    resolver.getCallbackHandler().setModuleId(posConfig.getModuleId());
                    resolver.getCallbackHandler().setModuleName(posConfig.getModuleName());
                    resolver.getCallbackHandler().setAdPosName(posConfig.getAdPosName());
                    resolver.getCallbackHandler().setAdPositionType(posConfig.getAdPositionType());
                    resolver.getCallbackHandler().setAdPositionTypeName(posConfig.getAdPositionTypeName());
                }
            } else {
                if (posConfig.isLocalCacheConfig()) {
                    resolver.getCallbackHandler().setStatusMessage(StringDecoder.encode(""));
                } else {
                    resolver.getCallbackHandler().setStatusMessage(StringDecoder.encode(""));
                }
            }
        }
        // setNode replaces all four node fields at once, so the earlier waterfall is no longer
        // reachable from this manager.
        setNode(AdNodeSkip.create(context, resolver));
        finished = true;
        appendLog(StringDecoder.encode("") + resolver.getSourceInfo().getSourceName());
        appendLog(StringDecoder.encode("") + resolver.getAdCount());
        appendLog(StringDecoder.encode("") + resolver.getRetryStatus());
        appendLog(StringDecoder.encode(""));
        appendLog(StringDecoder.encode("") + resolver.getErrorCode());
        adEventReporter.applyStrategyOn(posConfig);
        adNode.onReset();
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043988L) {
            System.out.println(endTime22 + "");
        }
    }

    /**
     * Writes the source key and a cache-size code for the state: loaded 3, stopped 4. A requested
     * or cancelled manager gets 1 if destroyed and 2 if invalid or failed; everything else gets 0.
     * Example: stateFlags 0x102 is neither bit 4 nor bit 64, is requested, and has bit 256, so the
     * code is 1.
     */
    private void setResultCode(AdEventBuilder builder, AdSettings settings) {
        long startTime2 = System.currentTimeMillis();
        builder.setApiKey(settings.getAdSourceKey());
        if (isLoaded()) {
            builder.setCacheSize(3);
        } else if (isStopped()) {
            builder.setCacheSize(4);
        } else {
            if (isRequested() || isCancelled()) {
                if (isDestroyed()) {
                    builder.setCacheSize(1);
                } else if (isInvalid()) {
                    builder.setCacheSize(2);
                } else if (isFailed()) {
                    builder.setCacheSize(2);
                } else {
                    builder.setCacheSize(0);
                }
            } else {
                builder.setCacheSize(0);
            }
        }
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043988L) {
            System.out.println(endTime22 + "");
        }
    }

    /**
     * Entry point for every load. It fails at once without an initialised app or with a blocked
     * position, returns when destroyAd has run, and otherwise picks the source. Stopped managers
     * use their high-eCPM item, flag 1024 uses the bid manager, and all others fetch the position
     * config asynchronously. The stopped check comes first, so it wins when both bits are set.
     */
    private void startLoad() {
        long startTime2 = System.currentTimeMillis();
        if (!AppFacade.isInitialized()) {
            AdListener3 listener = adListener;
            if (listener != null) {
                listener.onAdFailed(StringDecoder.encode(""));
            }
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        // isLoading returns the isFinished flag that destroyAd sets, so a destroyed manager does
        // not load again.
        if (isLoading()) {
            Logger.debug(logTag,
                    StringDecoder.encode(""));
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        // Clears the failure-set destroyed flag and the autoLoad fallback so they do not carry
        // over from an earlier load.
        destroyed = false;
        autoLoad = false;
        {
            // Positions listed in the loaded config fail immediately
            AdConfig3 config = AdPositionCache.loadAdConfig();
            List<String> positions = config != null ? config.blockedPositions : null;
            // The position is matched by logTag2, the mapped position id.
            if (positions != null && positions.size() > 0) {
                if (positions.contains(logTag2)) {
                    StringDecoder.encode("");
                    Logger.error(logTag,
                            StringDecoder.encode(""));
                    AdListener3 l = adListener;
                    if (l != null) {
                        l.onAdFailed(StringDecoder.encode(""));
                    }
                    long endTime22 = System.currentTimeMillis() - startTime2;
                    if (endTime22 > 1747735043987L) {
                        System.out.println(endTime22 + "");
                    }
                    return;
                }
            }
        }
        // The reporter is reset only after the blocked-position check, so a blocked load leaves
        // the previous report state in place.
        adEventReporter.reset();
        if (isStopped()) {
            Logger.warn(logTag,
                    StringDecoder.encode("")
                            + logTag2);
            // The answer runs on TaskExecutor instead of inline, so listeners are called after
            // startLoad returns.
            TaskExecutor.getInstance().post(() -> handleLoaderResult());
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        if (isFlag1024Set()) {
            Logger.warn(logTag,
                    StringDecoder.encode("")
                            + logTag2);
            TaskExecutor.getInstance().post(() -> requestFromBidManager());
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        // loadPositionAsync reads the config off this thread and comes back to the main thread for
        // requestAd.
        TaskExecutor.runAsync(() -> loadPositionAsync());
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043987L) {
            System.out.println(endTime22 + "");
        }
    }

    /**
     * Shows an ad for the given config. It needs the manager not destroyed, at least one flag set
     * and a non-null bean. It prefers the active manager's own waterfall, then the best loader
     * from selectLoaders. Otherwise it starts a load and reports failure 701 to closeListener.
     */
    private void showWithConfig(Activity activity, int i, PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        AdLogger.info(jiemi(""),
                new StringBuilder().append(jiemi(""))
                .append(this.adKey)
                .append(jiemi(""))
                .append(this.params != null)
                .append(jiemi("")).append(this.active)
                .append(jiemi("")).append(this).toString());
        if (!this.isDestroyed() && this.stateFlags != 0 && bean != null) {
            AdLoader loader = this.getLoader();
            // An active manager with a loader shows through its waterfall holder, in showAd,
            // instead of picking from the caches.
            if (this.active && loader != null) {
                this.shown = true;
                this.showingLoader = loader;
                this.showAd(activity, i);
                long l = System.currentTimeMillis() - startTime;
                if (l > 1747735043988L) {
                    System.out.println(l + "");
                }
                return;
            }
            this.vAdPosId = bean.getVAdPosId();
            this.adPositionType = bean.getAdPositionType();
            this.adPositionTypeName = bean.getAdPositionTypeName();
            // selectLoaders returns the two highest-priced candidates; index 0 is shown and index
            // 1 may serve as runner-up.
            AdLoader[] loaders = this.selectLoaders();
            AdLoader loader1 = loaders[0];
            AdLogger.info(jiemi(""), jiemi("") + loader1);
            // The candidate must not have been shown and must meet the bid floor. Otherwise
            // nothing is shown and a load is requested.
            if (loader1 != null && !loader1.isShown() && !this.shouldUseLoader(bean, loader1)) {
                AdLogger.info(jiemi(""),
                        jiemi("")
                        + loader1.getLoaderInfo() + jiemi("")
                        + loader1.getBidId() + jiemi("")
                        + loader1.getPositionId() + jiemi("")
                        + loader1.isCached() + jiemi("")
                        + loader1.getStrategyTag() + jiemi("")
                        + loader1.getCacheTag() + jiemi("")
                        + loader1.getSessionTag() + jiemi("")
                        + this.requestId);
                // a cached loader is bound to this manager before it is shown
                if (loader1.isCached()) {
                    loader1 = rebindLoader(loader1, activity, this.adConfig,
                            this.requestId, this.closeListener);
                    // rebindLoader returns its argument, so this null check only matters for the
                    // worker params that follow.
                    if (loader1 != null) {
                        AdWorkerParams workerParams = this.params;
                        if (workerParams != null) {
                            loader1.setParams(workerParams);
                        }
                    }
                }
                if (loader1 != null) {
                    // The request time is marked before show, and the scene key is stored under
                    // adKey. Without worker params the scene key is adKey itself.
                    this.adEventReporter.markRequestTime(this, this.adKey, this.requestId);
                    this.shown = true;
                    this.showingLoader = loader1;
                    AdWorkerParams workerParams = this.params;
                    String sceneKey;
                    if (workerParams != null) {
                        sceneKey = workerParams.getSceneKey();
                    } else {
                        sceneKey = this.getDefaultSceneKey();
                    }
                    SceneKeyStore.put(this.adKey, sceneKey);
                    // Only for a source whose type equals one fixed string does the second-best
                    // loader go along as runner-up.
                    if (loader1.getAdSource() != null && jiemi("")
                            .equals(loader1.getAdSource().getSourceType())) {
                        loader1.setRunnerUp(loaders[1]);
                    }
                    loader1.show(activity, i, true);
                    SceneConfig sceneConfig = SceneKeyStore.getSceneConfig(sceneKey);
                    // Only a scene whose config asks for auto preload starts the next load right
                    // after the show.
                    if (sceneConfig != null && sceneConfig.isAutoPreload()) {
                        this.preloadNext(bean);
                    }
                    long l = System.currentTimeMillis() - startTime;
                    if (l > 1747735043988L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            }
            // Without a usable loader a new load is requested, and the caller is told of failure
            // 701 at once rather than waiting for that load.
            this.requestLoad(activity, i);
            if (this.closeListener != null) {
                AdRequestInfo adRequestInfo = new AdRequestInfo();
                adRequestInfo.setRequestType(701);
                adRequestInfo.setRequestId(jiemi(""));
                this.closeListener.onAdFailed(adRequestInfo);
            }
            long l = System.currentTimeMillis() - startTime;
            if (l > 1747735043988L) {
                System.out.println(l + "");
            }
            return;
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043988L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge that lets AdLoadFailureHandler run the cache lookup; a true flag leaves the
     * loader in its cache.
     */
    public static AdLoader fetchAd(AdManager2 adManager, PositionConfigBean config, boolean param) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader0 = adManager.loadAdFromSources(config, param);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043989L) {
            System.out.println(l + "");
        }
        return adLoader0;
    }
    
    /**
     * Looks in three caches under the position key and returns the loader with the highest eCPM,
     * or null. The high-eCPM pool is used only without bidding and when HighEcpmCacheManager
     * allows it, and it is preloaded when empty. The picker pool is polled every time. The
     * registry is used only when the config enables caching.
     */
    private AdLoader loadAdFromSources(PositionConfigBean config, boolean isForce) {
        long startTime = System.currentTimeMillis();
        String bidId = this.getBidOrPositionId();
        String highPosId = this.getHighEcpmPoolKey();
        String lowPosId = this.getPickerPoolKey();
        boolean hasBidding = this.getAdConfig() != null && this.getAdConfig().hasBidding();
        AdLoader highCachedLoader;
        if (!hasBidding && HighEcpmCacheManager.getInstance().isAllowed(this.adKey, config)) {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            highCachedLoader = LoaderCache.getAdCache().getLoader(highPosId, false);
            if (highCachedLoader != null) {
                AdLogger.info(this.logTag,  jiemi("") + highCachedLoader.getBidId());
                AdLogger.info(this.logTag,  jiemi("") + highCachedLoader.getStrategyTag());
            } else {
                AdLogger.infoWithType(this.logTag, jiemi(""), 2);
                // An empty high-eCPM pool is refilled in the background; this call still goes on
                // with the other pools.
                HighEcpmCacheManager.getInstance().preloadPosition(highPosId);
            }
        } else {
            if (hasBidding) {
                AdLogger.info(this.logTag,  jiemi(""));
            } else {
                AdLogger.info(this.logTag,  jiemi(""));
            }

            highCachedLoader = null;
        }

        AdLoader cachedLoader = LoaderCache.getAdLoaderCache2().pollLoader(lowPosId, this.getLogTag(), this.getPosition(), false);
        // Asked separately after the poll, under the same key, tag and position.
        boolean blacklisted = LoaderCache.getAdLoaderCache2().hasLoader(lowPosId, this.getLogTag(), this.getPosition());
        if (cachedLoader != null) {
            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getBidId());
            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getStrategyTag());
        } else {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
        }

        AdLoader adLoader;
        if (config.isEnableCache()) {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            adLoader = LoaderCache.getLoaderRegistry().getLoader(bidId);
            if (adLoader != null) {
                AdLogger.info(this.logTag,  jiemi("") + adLoader.getBidId());
                AdLogger.info(this.logTag,  jiemi("") + adLoader.getStrategyTag());
            } else {
                AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            }
        } else {
            AdLogger.info(this.logTag,  jiemi(""));
            adLoader = null;
        }

        // pickBetterLoader keeps its first argument on equal eCPM, so ties go to the registry
        // loader, then to the high-eCPM loader over the picked one. Example: high 30, picked 25,
        // registry null gives the high loader.
        cachedLoader = pickBetterLoader(adLoader, pickBetterLoader(highCachedLoader, cachedLoader));
        // When neither the high-eCPM pool nor the registry gave a loader and hasLoader reported
        // false, the picked loader is dropped and null is returned.
        if (highCachedLoader == null && adLoader == null && !blacklisted) {
            AdLogger.warn(this.logTag,  jiemi(""));
            cachedLoader = null;
        }

        if (cachedLoader != null) {
            // A high-eCPM loader that lost to another is reported as not used, together with the
            // winner's eCPM.
            if (highCachedLoader != null && cachedLoader != highCachedLoader) {
                highCachedLoader.getRecord().setComment(highCachedLoader.getStrategyTag());
                double ecpm = cachedLoader.getEcpm();
                EventReporter3.reportWithFlag(highCachedLoader.getRecord(), false, ecpm);
            }

            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getBidId());
            // Forced lookups leave the loader unconsumed, so it can still answer a later request.
            if (!isForce) {
                cachedLoader.adConsumed();
            }

            if (cachedLoader.isBidder()) {
                this.adPositionId = highPosId;
            }

            if (cachedLoader.isFromCache()) {
                this.adPositionId = lowPosId;
            }

            this.adPositionId = bidId;
            long l = System.currentTimeMillis() - startTime;
            if (l > 1747735043987L) {
                System.out.println(l + "");
            }
            return cachedLoader;
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
        return null;
    }
    
    /**
     * ORs the bits in without any lock; callers that change several bits take stateLock first.
     */
    private void setFlags(int flags) {
        long startTime = System.currentTimeMillis();
        this.stateFlags |= flags;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
    }
    
    /**
     * Example: stateFlags 0x16 and clearFlags(0x6) give 0x16 & ~0x6 = 0x10.
     */
    private void clearFlags(int flags) {
        long startTime = System.currentTimeMillis();
        this.stateFlags &= ~flags;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
    }

    /**
     * Clears finished. An inactive manager also withdraws any preload it has registered with
     * AdLifecycleManager.
     */
    private void resetPendingLoad() {
        long startTime = System.currentTimeMillis();
        this.finished = false;
        if (!this.active) {
            AdLifecycleManager.getInstance().cancelPreload(this);
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043988L) {
            System.out.println(l + "");
        }
    }


    /**
     * Builds a waterfall only for configs that carry an ad config or use a bid strategy; other
     * configs do nothing, and the follow-up callback does not run. Any older waterfall is
     * destroyed first. The new one is built through loadBidAdsWithCallback, on TaskExecutor2 or
     * inline depending on the app config.
     */
    private void startRequest(String adId, PositionConfigBean positionBean, Runnable callback) {
        long startMs = System.currentTimeMillis();
        if (positionBean.getAdConfig() != null
                || positionBean.isBidStrategy()) {

            if (waterfallNode != null) {
                // Debug builds warn with a toast when a live, unexpired loader is discarded by
                // this rebuild.
                if (AppConfig.isLogEnabled()) {
                    AdLoader current = getLoader();
                    if (current != null && !current.isExpired() && !loading) {
                        Logger.logDebug(logTag, StringDecoder.encode(""));
                        Logger.logDebug(logTag, StringDecoder.encode(""));
                        ToastUtils.showShort(StringDecoder.encode(""));
                    }
                }
                loading = false;
                waterfallNode.destroy();
            }

            // The waterfall's timeout is the time since the last requestAd. Example: requested at
            // uptime 10000 and rebuilt at 10400 gives 400.
            long elapsed = SystemClock.uptimeMillis() - lastLoadTime;

            // Any stopped, requested, loaded, cancelled or flag-1024 state makes the request a
            // bidding one.
            boolean bidding = isCancelled()
                    || isRequested()
                    || isLoaded()
                    || isStopped()
                    || isFlag1024Set();

            AdLoaderManager.AdRequestParams params =
                    new AdLoaderManager.AdRequestParams();
            params.posId = adId;
            params.adSource = logTag2;
            params.bidding = bidding;
            params.context = context;
            params.adParams = this;
            params.positionBean = positionBean;
            params.listener = eventSink;
            params.timeout = elapsed;

            Runnable task = () -> loadBidAdsWithCallback(params, callback);

            if (AppConfig.getConfig().isEnabled()) {
                TaskExecutor2.post(task);
            } else {
                task.run();
            }
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores an int under the key in the shared store; withLock stores booleans in the same store.
     */
    public static void putEntry(String adKey, int value) {
        long startMs = System.currentTimeMillis();
        sharedLock.put(adKey, value);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Converts the error to an AdRequestInfo and dispatches it on ThreadUtils2's executor, so
     * listeners are not called inline.
     */
    private void postError(AdErrorInfo error) {
        long startMs = System.currentTimeMillis();
        ThreadUtils2.execute(() -> dispatchLoadError(new AdRequestInfo(error.getCode(), error.getMessage())));
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shows through the current holder, unless destroyAd has run or no holder exists. The show is
     * first recorded under adTag with the holder's source.
     */
    private void showAd(Activity activity, int showType) {
        long startMs = System.currentTimeMillis();
        if (!isLoading() && waterfallNode != null) {
            adEventReporter.markRequestTime(
                    this, adTag, waterfallNode.getAdSource());
            AdShowRecorder.recordShow(adTag, waterfallNode.getAdSource());
            waterfallNode.showAd(activity, showType);
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Lets the reporter process the load result. If the manager was closed meanwhile, it also
     * posts error 500 so the listener does not treat the late load as fresh.
     */
    private void onLoaderDone(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        adEventReporter.processAdLoad(this);
        if (closedFlag.get()) {
            postError(new AdErrorInfo(500, StringDecoder.encode("")));
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static read of the main-looper handler.
     */
    public static Handler getMainHandler(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        Handler result = adManager.mainHandler;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns a two-slot array ordered by price. The source's two loaders are merged with two
     * extra loaders that createLoader makes for the position id. An extra replaces slot 0 when its
     * price is at least slot 0's, pushing the old first to slot 1; otherwise it takes slot 1 if
     * that is empty or no pricier. Example: source [10, 6], extra0 8 gives [10, 8]; extra1 12
     * gives [12, 10].
     */
    private AdLoader[] selectLoaders() {
        long startMs = System.currentTimeMillis();
        AdLoader[] raw = getAdSource().getLoaders(
                this.adTag, null, true);

        if (raw != null && raw[0] != null) {
            Logger.logInfo(
                    StringDecoder.encode(""),
                    StringDecoder.encode("")
                            + raw[0].getName() + StringDecoder.encode("")
                            + raw[0].getEcpm() + StringDecoder.encode("")
                            + raw[0].getStatus() + StringDecoder.encode("")
                            + raw[0].getLoaderType() + StringDecoder.encode("")
                            + raw[0].getPrice() + StringDecoder.encode("")
                            + raw[0].getAdId() + StringDecoder.encode("")
                            + raw[0].getCreateTime()
                            + StringDecoder.encode("")
                            + this.requestId);
        }

        if (raw != null && raw[1] != null) {
            Logger.logInfo(
                    StringDecoder.encode(""),
                    StringDecoder.encode("")
                            + raw[1].getName() + StringDecoder.encode("")
                            + raw[1].getEcpm() + StringDecoder.encode("")
                            + raw[1].getStatus() + StringDecoder.encode("")
                            + raw[1].getLoaderType() + StringDecoder.encode("")
                            + raw[1].getPrice() + StringDecoder.encode("")
                            + raw[1].getAdId() + StringDecoder.encode("")
                            + raw[1].getCreateTime()
                            + StringDecoder.encode("")
                            + this.requestId);
        }

        String placement = getPositionId();
        AdLoader extra0 = null;
        AdLoader extra1 = null;

        // Without a position id no extras are created, and only the source's pair is returned.
        if (placement != null) {
            extra0 = createLoader(placement, this.requestId, 0);
            if (extra0 != null) {
                Logger.logInfo(
                        StringDecoder.encode(""),
                        StringDecoder.encode("")
                                + extra0.getName() + StringDecoder.encode("")
                                + extra0.getEcpm() + StringDecoder.encode("")
                                + extra0.getStatus() + StringDecoder.encode("")
                                + extra0.getLoaderType() + StringDecoder.encode("")
                                + extra0.getPrice() + StringDecoder.encode("")
                                + extra0.getAdId() + StringDecoder.encode("")
                                + extra0.getCreateTime()
                                + StringDecoder.encode("")
                                + this.requestId);
            }

            extra1 = createLoader(placement, this.requestId, 1);
            if (extra1 != null) {
                Logger.logInfo(
                        StringDecoder.encode(""),
                        StringDecoder.encode("")
                                + extra1.getName() + StringDecoder.encode("")
                                + extra1.getEcpm() + StringDecoder.encode("")
                                + extra1.getStatus() + StringDecoder.encode("")
                                + extra1.getLoaderType() + StringDecoder.encode("")
                                + extra1.getPrice() + StringDecoder.encode("")
                                + extra1.getAdId() + StringDecoder.encode("")
                                + extra1.getCreateTime()
                                + StringDecoder.encode("")
                                + this.requestId);
            }
        }

        AdLoader[] merged = new AdLoader[]{raw[0], raw[1]};

        // Merge extra0 into the two highest-priced slots
        if (merged[0] != null) {
            if (extra0 != null) {
                if (extra0.getPrice() >= merged[0].getPrice()) {
                    merged[1] = merged[0];
                    merged[0] = extra0;
                } else if (merged[1] == null
                        || extra0.getPrice() >= merged[1].getPrice()) {
                    merged[1] = extra0;
                }
            }
        } else {
            merged[0] = extra0;
        }

        // Merge extra1 into the two highest-priced slots
        if (merged[0] != null) {
            if (extra1 != null) {
                if (extra1.getPrice() >= merged[0].getPrice()) {
                    merged[1] = merged[0];
                    merged[0] = extra1;
                } else if (merged[1] == null
                        || extra1.getPrice() >= merged[1].getPrice()) {
                    merged[1] = extra1;
                }
            }
        } else {
            merged[0] = extra1;
        }

        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
        return merged;
    }

    /**
     * Marks the entry under the key with a request mode. The mode depends on whether the holder is
     * an AdQueueController and on whether any holder in the parent chain has two or more loaders.
     */
    private void logSelection(String adKey) {
        long startMs = System.currentTimeMillis();
        boolean isChain = waterfallNode instanceof AdQueueController;

        boolean hasSingle = false;
        boolean hasPool   = false;

        // Walk the holder chain until both single- and multi-loader nodes are found
        AdLoaderHolder node = waterfallNode;
        while (node != null) {
            // A holder with fewer than two loaders counts as single; the walk stops once both
            // kinds have been seen.
            if (node.countLoaders() < 2) {
                if (!hasSingle) hasSingle = true;
            } else {
                if (!hasPool) hasPool = true;
            }
            if (hasSingle && hasPool) break;
            node = node.getParent();
        }

        String mode;
        if (hasPool) {
            mode = isChain
                    ? StringDecoder.encode("")
                    : StringDecoder.encode("");
        } else {
            mode = isChain
                    ? StringDecoder.encode("")
                    : StringDecoder.encode("");
        }

        AdCacheEntry entry = getOrCreateEntry(adKey);
        entry.markRequest(mode);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static access to the shared store, for TimedAdFacade.
     */
    public static AdStateStore getLock() {
        long startMs = System.currentTimeMillis();
        AdStateStore result = sharedLock;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Static read of the wrapping listener built by bindListener.
     */
    public static AdListener3 getAdCallback(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        AdListener3 result = adManager.adCallback;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the value it stores, so callers can assign and test in one step.
     */
    public static boolean setLoading(AdManager2 adManager, boolean flag) {
        long startMs = System.currentTimeMillis();
        adManager.loading = flag;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return flag;
    }

    /**
     * Top-priced loader from selectLoaders; getLoader falls back to it while autoLoad is set.
     */
    private AdLoader getFirstLoader() {
        long startMs = System.currentTimeMillis();
        AdLoader result = selectLoaders()[0];
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Static read of the strategy given at construction.
     */
    public static AdContainer getStrategy(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        AdContainer result = adManager.strategy;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Private pass-through to requestAd.
     */
    private void requestAdTimed(PositionConfigBean positionBean, String requestId) {
        long startMs = System.currentTimeMillis();
        requestAd(positionBean, requestId);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Wraps a loader given to this manager, not taken from a cache, in an AdNodeSkip node. The
     * node becomes the manager's waterfall, the loader is logged and the strategy is applied in
     * its off form. The priority is 0 for load mode 0 and 1 otherwise; the Profile uses adCallback
     * and adContainer.
     */
    private void logLoadInfo(PositionConfigBean bean, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Profile profile = new Profile();
        profile.setHandle(this);
        profile.setTitle(this.logTag2);
        profile.setListener(this.adCallback instanceof AdCallback4 ? (AdCallback4) this.adCallback : null);
        profile.setContext(this.context);
        profile.setProvider(this.adContainer);
        profile.setLabel(bean.getStgId());
        profile.setVersion(bean.getAdPositionType());
        profile.setPriority(loader.getLoadMode() == 0 ? 0 : 1);
        profile.setLoaderInfo(loader.getLoaderInfo());
        setNode(AdNodeSkip.create(profile, loader));
        this.appendLog(StringDecoder.encode("") + loader.getSource().getName());
        this.appendLog(StringDecoder.encode("") + loader.getLoadMode());
        this.appendLog(StringDecoder.encode("") + loader.getPriority());
        this.appendLog(StringDecoder.encode(""));
        this.appendLog(StringDecoder.encode("") + loader.getWeight());
        this.adEventReporter.applyStrategyOff(bean);
        this.adNode.onReset();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Drops every pending task on the main handler, such as a scheduled retry. It reopens
     * closedFlag so the next requestAd cycle may pass its gate, and marks the manager active.
     */
    private void activate() {
        long startTime = System.currentTimeMillis();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.closedFlag.compareAndSet(true, false);
        this.active = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the value it stores, like the other static setters.
     */
    public static String setAdType(AdManager2 adManager2, String type) {
        long startTime = System.currentTimeMillis();
        adManager2.adType = type;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Static read of logTag2, the tag fixed at construction.
     */
    public static String getLogTag(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        String tag = adManager2.logTag2;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Starts the bid and waterfall build. When AdLoaderManager delivers the node, handleNodeReady
     * installs it and runs the follow-up.
     */
    private void loadBidAdsWithCallback(AdLoaderManager.AdRequestParams requestParams, Runnable onFinish) {
        long startTime = System.currentTimeMillis();
        AdLoaderManager.loadBidAds(requestParams, new AdCallback<AdWaterfallNode>() {
            @Override
            public void onResult(AdWaterfallNode result) {
                handleNodeReady(onFinish, result);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to the private dispatchLoadError, used by the listener's onLoadError.
     */
    public static void dispatchLoadError(AdManager2 adManager2, AdRequestInfo adRequestInfo) {
        long startTime = System.currentTimeMillis();
        adManager2.dispatchLoadError(adRequestInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Installs the node before running the task, so the task sees the new waterfall through every
     * node field.
     */
    private void runWithNode(AdWaterfallNode adWaterfallNode, Runnable task) {
        long startTime = System.currentTimeMillis();
        setNode(adWaterfallNode);
        task.run();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean setActive(AdManager2 adManager2, boolean value) {
        long startTime = System.currentTimeMillis();
        adManager2.active = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Static bridge to logEvent, which appends to the load log.
     */
    public static void logMessageFor(AdManager2 adManager2, String message) {
        long startTime = System.currentTimeMillis();
        adManager2.logEvent(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    public static void recordSharedLock(String tag, String message) {
        long startTime = System.currentTimeMillis();
        sharedLock.record(tag, message);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Hands the cached loader to the current node. A loader that already loaded successfully is
     * delivered as the node's result; otherwise only a log line is written. Both fields must be
     * non-null; otherwise both are logged and nothing changes.
     */
    private void bindLoader(PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        if(this.cachedLoader != null && this.adNode != null) {
            this.cachedLoader.setAdNode(this.adNode);
            if(this.cachedLoader.isLoadSucceeded()) {
                this.adNode.onLoaderResult(this.cachedLoader);
            }
            else {
                AdLogger.logWithLevel(StringDecoder.encode(""), StringDecoder.encode(""), 2);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043988L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        AdLogger.logWithLevel(StringDecoder.encode(""), StringDecoder.encode("") + this.cachedLoader + StringDecoder.encode("") + this.adNode, 2);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }

    }

    public static AdWaterfallNode getAdNode(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        AdWaterfallNode node = adManager2.adNode;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return node;
    }

    public static AdLoader getCurrentLoader(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = adManager2.currentLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    /**
     * Removes the tag's records from the shared store.
     */
    public static void clearSharedLock(String tag) {
        long startTime = System.currentTimeMillis();
        sharedLock.clear(tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to resetPendingLoad.
     */
    public static void resetPending(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        adManager2.resetPendingLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the loader with the higher eCPM, preferring the first on a tie. If one argument is
     * null the other is returned, and two nulls give null. Example: first 8.0, second 8.0 gives
     * first.
     */
    private AdLoader pickBetterLoader(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();
        if(second != null) {
            if(first != null) {
                if(first.getEcpm() >= second.getEcpm()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if(elapsed > 1747735043987L) {
                        System.out.println(elapsed + "");
                    }
                    return first;
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043987L) {
                    System.out.println(elapsed + "");
                }
                return second;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043987L) {
                System.out.println(elapsed + "");
            }
            return second;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
        return first;
    }

    /**
     * Reports the failure against the current loader, which may be null.
     */
    private void notifyLoadFailed(AdRequestInfo adRequestInfo) {
        long startTime = System.currentTimeMillis();
        this.adEventReporter.onAdFailed(this, this.getLoader(), adRequestInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge to startRequest under the given key.
     */
    public static void enqueueLoadTask(AdManager2 adManager2, String key, PositionConfigBean bean, Runnable onFinish) {
        long startTime = System.currentTimeMillis();
        adManager2.startRequest(key, bean, onFinish);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Maps the flags to a status code, checked in this order: bit 4 gives 2, bit 256 gives 4, bit
     * 512 gives 5, bit 1024 gives 6, bit 2048 gives 7, else -1. Example: stateFlags 0x900 lacks
     * bit 4 but has bit 256, so the result is 4. The status field is not read.
     */
    public int getStatus() {
        long startTime = System.currentTimeMillis();
        if(this.isPaused()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043988L) {
                System.out.println(elapsed + "");
            }

            return 2;
        }

        if(this.isLoaded()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043988L) {
                System.out.println(elapsed + "");
            }

            return 3;
        }

        if(this.isDestroyed()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043989L) {
                System.out.println(elapsed + "");
            }

            return 4;
        }

        if(this.isInvalid()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043989L) {
                System.out.println(elapsed + "");
            }

            return 5;
        }

        if(this.isFlag1024Set()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043989L) {
                System.out.println(elapsed + "");
            }

            return 6;
        }

        if(this.isFailed()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1747735043989L) {
                System.out.println(elapsed + "");
            }

            return 7;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }

        return -1;
    }

    /**
     * Entry point for a high-eCPM load. It reactivates the manager and marks it stopped (bit 64),
     * then stores the item and times and starts the load. Because of the stopped bit, startLoad
     * answers from the item instead of fetching the config.
     */
    public void prepareLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config, long startTime, long expireAt) {
        long callStart = System.currentTimeMillis();
        this.activate();
        this.setFlags(64);
        this.highEcpmItem = config;
        this.loadStartTime = startTime;
        this.expireTime = expireAt;
        this.startLoad();
        long elapsed = System.currentTimeMillis() - callStart;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Changes only logTag; logTag2, adTag and the reports keyed by them keep the constructor's
     * value.
     */
    public void setLogTag(String tag) {
        long startTime = System.currentTimeMillis();
        this.logTag = tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Wraps the caller's listener, which may be null, together with pendingCallbacks, and installs
     * the wrapper as adCallback, adListener and closeListener. Calling it again replaces all
     * three, so listeners held by already-bound loaders keep the old wrapper.
     */
    public void bindListener(AdListener3 listener) {
        long startTime = System.currentTimeMillis();
        this.adCallback = new AdCloseListener(listener, this.pendingCallbacks) {
            // Marks the manager closed before the wrapped listeners hear it, so a load finishing
            // afterwards is turned into an error by onLoaderDone.
            @Override public void onAdClosed() {
                long startTime = System.currentTimeMillis();
                AdManager2.setClosed(AdManager2.this, true);
                super.onAdClosed();
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

            // Clears the pending deadline. A message equal to one fixed string marks the manager
            // destroyed, which the next startLoad clears.
            @Override public void onAdFailed(String message) {
                long startTime = System.currentTimeMillis();
                AdLogger.logDebug(AdManager2.getAdTag(AdManager2.this), AdManager2.this + StringDecoder.encode("") + message);
                if(AdManager2.this.isFlag1Set()) {
                    AdEventLogger.reportPosition(AdManager2.getLogTag(AdManager2.this), message);
                }

                AdManager2.resetExpiry(AdManager2.this);
                if(StringDecoder.encode("").equals(message)) {
                    AdManager2.this.destroyed = true;
                }

                super.onAdFailed(message);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

            // A bidding loader below the position's floor is turned into a failure and reported,
            // and the wrapped listeners never hear the load. Otherwise the deadline is cleared and
            // the load is passed on.
            @Override public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                AdLoader loader = AdManager2.this.getLoader();
                AdLoaderScheduler.onAdLoaded(AdManager2.this, loader);
                AdLogger.logDebug(AdManager2.getAdTag(AdManager2.this), new StringBuilder().append(AdManager2.this).append(StringDecoder.encode("")).append((loader != null) ? loader.getLoadStatus() : -1).toString());
                if(AdManager2.this.shouldUseLoader(null, loader)) {
                    this.onAdFailed(StringDecoder.encode(""));
                    EventReporter3.reportWithTag(loader.getAdInfo(), 2, StringDecoder.encode(""));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if(elapsed > 1747735043983L) {
                        System.out.println(elapsed + "");
                    }

                    return;
                }

                if(AdManager2.this.isFlag1Set()) {
                    AdEventLogger.reportAdLoader(AdManager2.getLogTag(AdManager2.this), AdManager2.this.getLoader());
                }

                AdManager2.resetExpiry(AdManager2.this);
                super.onAdLoaded();
                // A fresh loader with a non-zero load mode that has not been shown or taken from a
                // cache is stored for reuse under adPositionId: in the high-eCPM cache when
                // stopped, in the registry otherwise.
                if(AdManager2.this.isLoading() && (loader != null) && !loader.isFromCache() && !loader.isShown()) {
                    if(loader.getLoadMode() != 0) {
                        if(AdManager2.this.isStopped()) {
                            LoaderCache.getAdCache().storeLoader(AdManager2.this.adPositionId, loader);
                        }
                        else {
                            LoaderCache.getLoaderRegistry().putLoader(AdManager2.this.adPositionId, loader);
                        }
                    }
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

            // The show report runs on TaskExecutor2, so the show callback is not held up by
            // reporting.
            @Override public void onAdShow() {
                long startTime = System.currentTimeMillis();
                AdEventLogger.logInfo(AdManager2.getLogTag(AdManager2.this));
                TaskExecutor2.execute(this::reportShown);
                super.onAdShow();
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

            private void reportShown() {
                long startTime = System.currentTimeMillis();
                AdCache reporter = AdManager2.getAdCache(AdManager2.this);
                AdManager2 manager = AdManager2.this;
                reporter.startLoad(manager, manager.getLoader());
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

            // The load listener and adCallback hear the error through dispatchLoadError before the
            // wrapped listeners do.
            @Override public void onLoadError(AdRequestInfo error) {
                long startTime = System.currentTimeMillis();
                AdEventLogger.reportLoad(AdManager2.getLogTag(AdManager2.this), error);
                AdManager2.dispatchLoadError(AdManager2.this, error);
                super.onLoadError(error);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }
        };
        // From here on all three listener fields point to the same wrapper.
        this.adListener = this.closeListener = this.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }

    }

    // 获取广告请求详细信息
    public AdRequest2 getAdInfo() {
        // Returns null when no loader is current, including when the waterfall exists but is
        // empty.
        long startTime = System.currentTimeMillis();
        try {
            // 获取当前广告加载器
            AdLoader adBaseLoader = getLoader();
            // 如果广告加载器存在，获取广告信息
            return adBaseLoader != null ? adBaseLoader.getAdRequest() : null;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 判断链上所有节点是否通过
    public boolean allStepsPassed() {
        // An empty chain counts as passed. Otherwise the walk goes from the root through getParent
        // and fails on the first node that is not fully loaded.
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            AdWaterfallNode node = chainRoot;
            if (node == null) return true;
            while (node != null) {
                if (!node.isAllLoaded()) return false;
                node = node.getParent();
            }
            return true;
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Plain read of the preferred cached loader; resetPositionState changes it after a report.
     */
    public AdLoader getCachedLoader() {
        long startTime = System.currentTimeMillis();
        try {
            // 获取缓存广告加载器
            return cachedLoader;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 加载广告
    public synchronized void loadAd(String str) {
        // Reports the result of one request, keyed by its id, once. The first call fills the
        // records from the entry and the current loader and reports timing. Later calls for the
        // same id only log. Every call registers the source's loaders in a pool, and a reported
        // call also drops the preferred cached loader. It is synchronized, so two results for one
        // id cannot both report.
        long startTime = System.currentTimeMillis();
        boolean shouldReport = true;
        AdCacheEntry session = getOrCreateEntry(str);
        boolean isOwnerReady = session.isReady();
        int priority = session.getPriority();
        int count = session.getCount();
        int version = session.getVersion();
        String maxAdsPerDayStr = session.getLabel();
        ProfileRecord profileRecord = session.getOwner();
        int owner请求结果 = profileRecord.getAttempts();
        boolean isVisible2 = profileRecord.isReady();
        String linkUrl = profileRecord.getLinkUrl();
        // Read from the entry before the ready check, so even a repeated call rewrites the owner
        // record's source key.
        profileRecord.setApiKey(adEventReporter.getSelectedAdId());
        if (!isOwnerReady) { // 判断是否已经有结果
            AdLoader currentLoader = getLoader();
            long owner过期时间 = profileRecord.getElapsedTime();
            long requestUptime = SystemClock.uptimeMillis(); // 获取当前时间
            if (cachedLoader != null && cachedLoader.getOwnerId().equals(str) && (currentLoader == null || currentLoader.getEcpm() < cachedLoader.getEcpm())) { // 缓存的加载器属于同一 owner 且 eCPM 更高时改用它
                currentLoader = cachedLoader;
                AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode("") + currentLoader.getLoaderId());
            }
            // No loader answered: the owner record gets the state code and a description picked by
            // the first matching state in this order: priced, stopped, bid pool, invalid,
            // destroyed, failed.
            if (currentLoader == null) { // 没有可用的加载器
                setResultCode(profileRecord, getSettings());
                if (shouldRecordEcpm()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isStopped()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isFlag1024Set()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isInvalid()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isDestroyed()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                } else if (isFailed()) {
                    profileRecord.setDescription(StringDecoder.encode(""));
                }
                profileRecord.setSelectedIndex(hashCode());
                profileRecord.setMaxPages(priority);
                profileRecord.setLevel(count);
                profileRecord.setSyncIntervalMinutes(version);
                profileRecord.setPageLabel(maxAdsPerDayStr);
                profileRecord.setTimestamp2(SystemClock.uptimeMillis());
                // Timing runs from the owner record's elapsed time to the uptime read above. The
                // reporter's expiry is set to the record's remaining lock time.
                EventReporter3.reportTiming(profileRecord, owner过期时间, requestUptime, profileRecord.getRemainingLockMillis());
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode("") + logTag2 + StringDecoder.encode("") + profileRecord.getRemainingLockMillis(), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                adEventReporter.setExpireTime(profileRecord.getRemainingLockMillis());
                session.setReady(true); // 标记 session 已有结果
                // The entry's enabled flag is cleared here, so handleAdNode runs for the chain
                // only on the first result of an enabled entry.
                if (session.isEnabled()) {
                    session.setEnabled(false);
                    adEventReporter.handleAdNode(chainRoot);
                }
            } else {
                ProfileRecord resultRecord;
                if (currentLoader.isFromCache() && !currentLoader.getOwnerId().equals(str)) { // 加载器属于其他 owner 时沿用原记录
                    StringDecoder.encode("");
                    AdLogger.w(StringDecoder.encode("") + logTag2, StringDecoder.encode(""));
                    if (shouldRecordEcpm()) {
                        profileRecord.setHeader(profileRecord.getThumbnailOrEmpty());
                        profileRecord.setPrefix(profileRecord.getDescriptionText());
                        profileRecord.setRatio(profileRecord.getScore());
                        profileRecord.setLevelValue(profileRecord.getTagValue());
                        // Uses elapsedRealtime while the loader branch uses the loader's loaded
                        // time; both subtract the price holder's start time.
                        profileRecord.setCreatedTime(SystemClock.elapsedRealtime() - ecpmHolder.getStartTime());
                    }
                    resultRecord = profileRecord;
                } else {
                    // The loader's own record becomes the result and carries the entry's counters
                    // and owner fields copied below.
                    resultRecord = currentLoader.getRecord();
                    resultRecord.setLoaderId(currentLoader.getLoaderId());
                    if (shouldRecordEcpm()) {
                        resultRecord.setHeader(currentLoader.getLoaderId());
                        resultRecord.setPrefix(currentLoader.getAdRequest().getName());
                        resultRecord.setRatio(currentLoader.getEcpm());
                        resultRecord.setLevelValue(currentLoader.getRecord().getTagValue());
                        resultRecord.setCreatedTime(currentLoader.getLoadedTime() - ecpmHolder.getStartTime());
                    }
                }
                AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode("") + resultRecord.getThumbnailOrEmpty() + StringDecoder.encode("") + resultRecord.getTypeCode() + StringDecoder.encode("") + resultRecord.getScore());
                setResultCode(resultRecord, getSettings());
                if (shouldRecordEcpm()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                    resultRecord.setAuthor(ecpmHolder.getStrategyId());
                    resultRecord.setFooterText(ecpmHolder.getGroupName());
                    resultRecord.setWeight(ecpmHolder.getWeight());
                    resultRecord.setAdCountLimit(ecpmHolder.getAdCountLimit());
                } else if (isStopped()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isFlag1024Set()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isInvalid()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isDestroyed()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                } else if (isFailed()) {
                    resultRecord.setDescription(StringDecoder.encode(""));
                }
                if (currentLoader.getAdData() != null) {
                    resultRecord.setSelectedIndex(currentLoader.getAdData().hashCode());
                }
                resultRecord.setBatchLimit(profileRecord.getFooterValue());
                resultRecord.setMaxPages(priority);
                resultRecord.setLevel(count);
                resultRecord.setSyncIntervalMinutes(version);
                resultRecord.setPageLabel(maxAdsPerDayStr);
                resultRecord.setAttempts(owner请求结果);
                resultRecord.setVisible2(isVisible2);
                resultRecord.setLinkUrl(linkUrl);
                // Time since the entry's timestamp, taken at the uptime read above. If that is not
                // positive it is measured again now. Example: timestamp 1000 and uptime 1500 give
                // 500.
                long 超时值 = session.getTimestamp();
                long 当前过期时长 = requestUptime - 超时值;
                if (当前过期时长 <= 0L) 当前过期时长 = SystemClock.uptimeMillis() - 超时值;
                adEventReporter.setExpireTime(当前过期时长);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode("") + resultRecord.getThumbnailOrEmpty() + StringDecoder.encode("") + 当前过期时长, 2);
                AdLogger.i(StringDecoder.encode(""), StringDecoder.encode(""), 2);
                EventReporter3.reportTiming(resultRecord, 超时值, requestUptime, 当前过期时长);
                session.setReady(true);
                if (session.isEnabled()) {
                    session.setEnabled(false);
                    adEventReporter.handleAdNode(chainRoot);
                }
                ProfileRecord 加载器配置 = currentLoader.getRecord();
                // Records a successful bid for the answering loader with its source, type, ids,
                // slot and description.
                AdStatsReporter.getInstance().recordBid(true, 加载器配置.getSourceName(), currentLoader.getSourceId(), 加载器配置.getTypeCode(), currentLoader.getLoaderId(), currentLoader.getRequestId(), 加载器配置.getSlotId(), 加载器配置.getDescriptionText(), false, System.currentTimeMillis());
            }
        } else {
            shouldReport = false; // 已有结果
            AdLogger.d(StringDecoder.encode("") + logTag2, StringDecoder.encode(""));
        }
        reportEvent(adPositionId);
        if (shouldReport) {
            // A reported result gives up the kept cached loader; a repeated call leaves it in
            // place.
            resetPositionState(null);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043988L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * True only when a chain exists, its root is ready to show and the current loader is not below
     * the bid floor.
     */
    public boolean canShowChain() {
        long startTime = System.currentTimeMillis();
        try {
            AdWaterfallNode node = chainRoot;
            if (node == null) {
                return false;
            }
            if (node.isReadyToShow()) {
                return !shouldUseLoader(null, getLoader());
            }
            return false;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Creates the builder if needed, so the result is an empty string rather than null before
     * anything is logged.
     */
    public String getLogContent() {
        long startTime = System.currentTimeMillis();
        if (logBuilder == null) logBuilder = new StringBuilder("");
        long endTime;
        try {
            return logBuilder.toString();
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // 获取请求时间
    public long getCostTime(String str) {
        // Request time that the reporter stored under the key.
        long startTime = System.currentTimeMillis();
        try {
            long requestTime = adEventReporter.getRequestTime(str);
            return requestTime;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Counts the chain from the root through getParent; for an AdQueueController it counts the
     * queue's loader chain. Without a chain the result is 1, not 0, so scheduleRetry's delay never
     * drops to zero because of an empty chain. Example: root, parent, grandparent gives 3.
     */
    public int getChainLength() {
        long startTime = System.currentTimeMillis();
        AdWaterfallNode node = this.chainRoot;
        if (node instanceof AdQueueController) {
            node = ((AdQueueController) node).loaderChain;
        }
        if (node == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
            return 1;
        }
        int dataCategoryLen = 0;
        while (node != null) {
            node = node.getParent();
            dataCategoryLen++;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043987L) {
            System.out.println(endTime - startTime + "");
        }
        return dataCategoryLen;
    }

    /**
     * Debug form of the flags for reports. Example: stateFlags 0x102 gives "100000010".
     */
    public String getFlagsBinary() {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            return Integer.toBinaryString(stateFlags);
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public String getLogTag() {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            return logTag2;
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Writes the count of the entry under the key; loadAd(String) later copies it into the records
     * as level.
     */
    public void applyPriority(String str, int i) {
        long startTime = System.currentTimeMillis();
        long endTime;
        try {
            getOrCreateEntry(str).setCount(i);
        } finally {
            endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043988L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Sets bits 256 and 2 together under stateLock. Bit 256 is the one isDestroyed tests, so later
     * loads and position answers stop.
     */
    public void refreshState() {
        long startTime = System.currentTimeMillis();
        try {
            prepareRefresh();
            updateFlag(256);
            updateFlag(2);
            finishRefresh();
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    // state flags: a change (several setFlags) runs under the state lock
    private final java.util.concurrent.locks.ReentrantLock stateLock = new java.util.concurrent.locks.ReentrantLock();

    /**
     * The lock is reentrant, so a thread already holding it may nest another change. hasFlag reads
     * without it.
     */
    private void beginStateChange() {
        stateLock.lock();
    }

    private void endStateChange() {
        stateLock.unlock();
    }

    private void prepareRefresh() {
        beginStateChange();
    }

    private void updateFlag(int flag) {
        setFlags(flag);
    }

    private void finishRefresh() {
        endStateChange();
    }

    /**
     * Zeroes every flag under the lock; the reset methods then set their own bit before startLoad.
     */
    private void clearState() {
        beginStateChange();
        resetFlags();
        endStateChange();
    }

    /**
     * Each isFlagNSet tests the single bit of value N, so it is a plain bit test.
     */
    public boolean isFlag16Set() {
        return hasFlag(16);
    }

    public boolean isFlag32Set() {
        return hasFlag(32);
    }

    public boolean isFlag64Set() {
        return hasFlag(64);
    }

    public boolean isFlag256Set() {
        return hasFlag(256);
    }

    public boolean isFlag512Set() {
        return hasFlag(512);
    }

    public boolean isFlag2048Set() {
        return hasFlag(2048);
    }

    public boolean isFlag1Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(1);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag8Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(8);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag128Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(128);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isFlag1024Set() {
        long startTime = System.currentTimeMillis();
        boolean hasFlag;
        try {
            hasFlag = hasFlag(1024);
            return hasFlag;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043987L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    /**
     * Runs startLoad on TaskExecutor2 instead of on the calling thread.
     */
    public void runOnBackground() {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> startLoad(), false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043988L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Sets bit 16 without taking the state lock.
     */
    public void markWaiting() {
        setFlags(FLAG_SHOWN);
    }

    /**
     * Null when no loader is current.
     */
    public AdRequest2 getAdData() {
        AdLoader adLoader = getLoader();
        return adLoader == null ? null : adLoader.getAdData();
    }

    /**
     * Whether the entry under the key already has its result; an unknown key creates the entry and
     * gives its initial value.
     */
    public boolean isEnabled(String str) {
        return getOrCreateEntry(str).isReady();
    }

    public int getEntryValue(String str) {
        return getOrCreateEntry(str).getVersion();
    }

    public String getEntryId(String str) {
        return getOrCreateEntry(str).getId();
    }

    /**
     * Creates a missing entry with the position's config from the cache. An entry lives until the
     * manager goes away; nothing here removes entries.
     */
    public AdCacheEntry getOrCreateEntry(String str) {
        AdCacheEntry entry;
        if (entryMap.containsKey(str)) {
            entry = entryMap.get(str);
        } else {
            entry = new AdCacheEntry();
            entry.setConfig(AdPositionCache.findPositionConfig(positionId));
            entryMap.put(str, entry);
        }
        return entry;
    }

    public boolean isRequested() {
        return hasFlag(FLAG_REQUESTED);
    }

    public boolean isCancelled() {
        return hasFlag(FLAG_CANCELLED);
    }

    /**
     * Sets bit 32 under the state lock.
     */
    public void markReleased() {
        beginStateChange();
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    public boolean isLoaded() {
        return hasFlag(FLAG_LOADING);
    }

    /**
     * Returns the loading field that startRequest and scheduleRetry clear, not a loader's
     * readiness; isAdReady asks the loader.
     */
    public boolean isReady() {
        return loading;
    }

    /**
     * Sets bits 256 and 32. Bit 256 makes isDestroyed true, so later position answers and loads
     * return early.
     */
    public void markReady() {
        beginStateChange();
        setFlags(FLAG_READY);
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    /**
     * Sets bit 8 and the loader together under the lock, so a reader holding the lock sees both or
     * neither.
     */
    public void setLoader(AdLoader loader) {
        beginStateChange();
        setFlags(FLAG_RENDERED);
        currentLoader = loader;
        endStateChange();
    }

    public boolean isDestroyed() {
        return hasFlag(FLAG_READY);
    }

    public boolean isShowing() {
        return hasFlag(FLAG_SHOWN);
    }

    /**
     * The head loader of the waterfall, if any. While autoLoad is set, an absent or expired head
     * is replaced by the top-priced loader from selectLoaders.
     */
    public AdLoader getLoader() {
        AdLoader adLoader1 = waterfall != null ? waterfall.peekLoader() : null;
        if (autoLoad && (adLoader1 == null || adLoader1.isExpired())) {
            return getFirstLoader();
        }
        return adLoader1;
    }

    /**
     * These three return the flags as a decimal string, and selectBestLoader uses them as cache
     * keys. Example: stateFlags 0x42 gives "66".
     */
    public String getPosition2() {
        return String.valueOf(stateFlags);
    }

    public String getAdType2() {
        return String.valueOf(stateFlags);
    }

    public String getAdSource2Id() {
        return String.valueOf(stateFlags);
    }

    /**
     * Stores the price holder and sets bit 4 under the lock, so shouldRecordEcpm and isLoaded
     * become true together.
     */
    public void setListener(EcpmHolder adListener2) {
        beginStateChange();
        setFlags(FLAG_LOADING);
        ecpmHolder = adListener2;
        endStateChange();
    }

    /**
     * Stores the bid item holder and sets bit 1024, so startLoad answers from the holder.
     */
    public void setDataSource(AdItemHolder itemHolder) {
        beginStateChange();
        bidManager = itemHolder;
        setFlags(FLAG_NEEDS_RELOAD);
        endStateChange();
    }

    public boolean isPaused() {
        return hasFlag(FLAG_LOADING);
    }

    public boolean isInvalid() {
        return hasFlag(FLAG_EXPIRED);
    }

    /**
     * Sets bits 2 and 128 under the lock.
     */
    public void markLoadFailed() {
        beginStateChange();
        setFlags(FLAG_REQUESTED);
        setFlags(FLAG_FAILED);
        endStateChange();
    }

    /**
     * False without a waterfall; otherwise asks the waterfall whether the loader is its head.
     */
    public boolean isLoaderActive(AdLoader adLoader) {
        AdWaterfallNode adWaterfallNode = waterfall;
        if (adWaterfallNode != null) {
            return adWaterfallNode.isHead(adLoader);
        }
        return false;
    }

    public boolean isStopped() {
        return hasFlag(FLAG_CLOSED);
    }

    // 竞价广告的 ecpm 低于广告位配置的下限时返回 true
    public boolean shouldUseLoader(PositionConfigBean positionConfigBean, AdLoader adLoader) {
        // Non-bidding loaders and null never fall below the floor. Without a position config the
        // limit is -1.0, so any non-negative eCPM passes. Example: eCPM 12.5 with limit 15 gives
        // true.
        if (adLoader == null || !adLoader.isBiddingAd()) {
            return false;
        }
        if (positionConfigBean == null) {
            positionConfigBean = AdPositionCache.findPositionConfig(this.positionId);
        }
        double bidEcpmLimit = positionConfigBean != null ? positionConfigBean.getBidEcpmLimit() : -1.0d;
        Logger.log(StringDecoder.encode(""), StringDecoder.encode("") + this.adPositionType + StringDecoder.encode("") + adLoader.getSourceId() + StringDecoder.encode("") + adLoader.getEcpm() + StringDecoder.encode("") + bidEcpmLimit);
        return adLoader.getEcpm() < bidEcpmLimit;
    }

    /**
     * Sets bits 512 and 32 under the lock; it clears nothing.
     */
    public void clearFlags() {
        beginStateChange();
        setFlags(FLAG_EXPIRED);
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    public AdContainer getCallback() {
        return adConfig;
    }

    /**
     * State of the reporter, passed into setResultCode for its source key.
     */
    public AdSettings getSettings() {
        return adEventReporter.getState();
    }

    public AdWaterfallNode getLoaderHolder() {
        return waterfall;
    }

    /**
     * Finishes the load with the current loader, and reports an error if the ad was closed
     * meanwhile.
     */
    public void loadAd() {
        onLoaderDone(getLoader());
    }

    public boolean isFailed() {
        return hasFlag(FLAG_EXPIRED_2048);
    }

    public void markClosed() {
        beginStateChange();
        setFlags(FLAG_EXPIRED_2048);
        setFlags(FLAG_REQUESTED);
        endStateChange();
    }

    /**
     * Copies the loaders that the source holds under the key into a pool: the high-eCPM cache when
     * stopped, the retry manager for flag 1024, the registry otherwise.
     */
    public void reportEvent(String str) {
        AdCacheRegistry adCacheRegistry = getAdSource();
        if (isStopped()) {
            registerStore(str, adCacheRegistry, LoaderCache.getAdCache()::putLoader);
        } else if (isFlag1024Set()) {
            registerStore(str, adCacheRegistry, LoaderCache.getRetryManager()::putLoader);
        } else {
            registerStore(str, adCacheRegistry, LoaderCache.getLoaderRegistry()::putLoader);
        }
    }

    /**
     * Shows with a replacement strategy and no index.
     */
    public void showAd(Activity activity, AdContainer strategy) {
        showInternal(activity, -1, strategy);
    }

    public void showAdAt(Activity activity, int i) {
        showInternal(activity, i, null);
    }

    /**
     * A non-null strategy replaces adConfig before the show. The show itself runs on
     * ThreadUtils2's executor.
     */
    public void showInternal(final Activity activity, final int i, AdContainer strategy) {
        if (strategy != null) {
            this.adConfig = strategy;
        }
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                doShowAd(activity, i);
            }
        });
    }

    // 从各缓存中取出候选加载器，排序后返回第一个
    public AdLoader selectBestLoader(boolean z, boolean z2) {
        // The registry is asked only when z is true, and z2 is passed to the picker and high-eCPM
        // pools. The bottom pool joins only when BottomAdPoolManager allows the position. Which
        // candidate ends up first, including a null one, is decided by LoaderPriorityComparator.
        String bidOrPositionId = getBidOrPositionId();
        String cacheId = getAdSource2Id();
        String adType2 = getAdType2();
        String position2 = getPosition2();
        List arrayList = new ArrayList<>();
        if (z) {
            arrayList.add(LoaderCache.getLoaderRegistry().getLoader(cacheId));
        }
        arrayList.add(LoaderCache.getAdLoaderCache2()
                .pollLoader(adType2, getAdType(this), getPosition(), z2));
        arrayList.add(LoaderCache.getAdCache().getLoader(bidOrPositionId, z2));
        PositionConfigBean findPositionConfig = AdPositionCache.findPositionConfig(this.positionId);
        if (BottomAdPoolManager.getInstance().isAdAllowed(this.getLogTag(), findPositionConfig)) {
            arrayList.add(LoaderCache.getRetryManager().getLoader(position2));
        }
        Collections.sort(arrayList, new LoaderPriorityComparator());
        return (AdLoader) arrayList.get(0);
    }

    /**
     * Asks the manager's source for a loader of the given index under the key and request id.
     */
    public AdLoader createLoader(String str, String str2, int i) {
        return getAdSource().getLoaderByType(str, str2, i);
    }

    public AdListener3 getBidConfig() {
        return adCallback;
    }

    public String getPosition() {
        return adType;
    }

    public String getPlacementName() {
        return logTag;
    }

    /**
     * With logging disabled it returns one fixed string without keeping anything. Otherwise each
     * entry ends with a newline and the whole log so far is returned.
     */
    public String appendLog(String str) {
        if (!AppConfig.isLogEnabled()) {
            return StringDecoder.encode("");
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(str);
        logBuilder.append("\n");
        return logBuilder.toString();
    }


    /**
     * The ad id from the config once one is known, otherwise the mapped position id; every pool
     * key getter goes through here.
     */
    public String getBidOrPositionId() {
        long _hommi = System.currentTimeMillis();
        if (TextUtils.isEmpty(adType)) {
            String id = this.positionId;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return id;
        } else {
            String type = this.adType;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return type;
        }
    }

    /**
     * Null when no high-eCPM item was given, so hasFloorPrice is false.
     */
    public Double getBidLimitEcpm() {
        long _hommi = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return null;
        } else {
            Double bidLimitEcpm = highEcpmItem.bidLimitEcpm;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return bidLimitEcpm;
        }
    }

    /**
     * Returns adPositionId, the cache key, not the positionId field.
     */
    public String getPositionId() {
        long _hommi = System.currentTimeMillis();
        String id = adPositionId;
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return id;
    }

    /**
     * Increments the entry's priority. Example: priority 2 becomes 3, and loadAd(String) reports
     * it as max pages.
     */
    public void incrementLoadCount(String key) {
        long _hommi = System.currentTimeMillis();
        AdCacheEntry entry = this.getOrCreateEntry(key);
        entry.setPriority(entry.getPriority() + 1);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Reads the flag destroyAd sets, so true means the manager was torn down, not that a load is
     * running.
     */
    public boolean isLoading() {
        long _hommi = System.currentTimeMillis();
        boolean result = isFinished.get();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return result;
    }

    @Deprecated
    public void reportDebugInfo() {
        long _hommi = System.currentTimeMillis();
        if (AppConfig.isLogEnabled()) {
            Toast.makeText(context, StringDecoder.encode(""), Toast.LENGTH_SHORT).show();
        }

        adEventReporter.reportFailure(strategy != null ? strategy.getSourceName() : null);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Increments the entry's version. Example: version 4 becomes 5.
     */
    public void incrementShowCount(String key) {
        long _hommi = System.currentTimeMillis();
        AdCacheEntry entry = this.getOrCreateEntry(key);
        entry.setVersion(entry.getVersion() + 1);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Reads the active flag of the entry under the key, creating the entry when missing.
     */
    public boolean isPositionAvailable(String key) {
        long _hommi = System.currentTimeMillis();
        boolean available = this.getOrCreateEntry(key).isActive();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
        return available;
    }

    /**
     * Null without a price holder; the bid request then carries no eCPM.
     */
    public Double getEcpm() {
        long _hommi = System.currentTimeMillis();
        if (ecpmHolder == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return null;
        } else {
            Double ecpm = ecpmHolder.getEcpm();
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return ecpm;
        }
    }

    /**
     * Copies a range item into the entry's owner record. Price and weight come from the item's
     * weight and minimum. The queue size is the record's sort order when positive, else 2, and a
     * group adds its total and range. A null item changes nothing.
     */
    public void applyLoaderConfig(String key, RegionLookup.RangeItem params) {
        long _hommi = System.currentTimeMillis();
        if (params == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        } else {
            ProfileRecord builder = this.getOrCreateEntry(key).getOwner();
            if (builder != null) {
                builder.setHost(params.label);
                builder.setComment(params.code);
                builder.setPrice(params.weight);
                builder.setWeight(params.minValue);
                builder.setDetail(params.key);
                builder.setQueueSize(2);
                if (builder.getSortOrder2() > 0) {
                    builder.setQueueSize(builder.getSortOrder2());
                } else {
                    builder.setQueueSize(2);
                }

                ReportSet.Batch group = params.group;
                if (group != null) {
                    builder.setLimit(group.getTotal());
                    builder.setCombinedRange(params.group.getIndex(), params.group.getCount());
                }
            }
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        }
    }

    public void addListener(AdListener3 listener) {
        long _hommi = System.currentTimeMillis();
        pendingCallbacks.add(listener);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Loads only when destroyAd has not run and some flag is set. With a cached config it loads at
     * once. Without one it installs a load listener: an active manager fails with 701 right away,
     * while an inactive one only logs and waits for handlePositionLoaded.
     */
    public void requestLoad(Activity activity, int requestCode) {
        long _hommi = System.currentTimeMillis();
        if (!this.isLoading()) {
            if (stateFlags != 0) {
                PositionConfigBean config = AdPositionCache.findPositionConfig(positionId);
                if (config == null) {
                    loadListener = new AdCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            long _hommi = System.currentTimeMillis();
                            if (getAdCallback(AdManager2.this) != null) {
                                AdRequestInfo error = new AdRequestInfo();
                                error.setRequestType(errorCode);
                                error.setRequestId(errorMsg);
                                getAdCallback(AdManager2.this).onAdFailed(error);
                            }
                            long _hommi2 = System.currentTimeMillis() - _hommi;
                            if (_hommi2 > 1747735043984L)
                                System.out.println(_hommi2 + "");
                        }

                        @Override
                        public void onAdPositionReady(PositionConfigBean positionConfigBean) {
                            long _hommi = System.currentTimeMillis();
                            handlePositionLoaded(AdManager2.this, activity, requestCode, positionConfigBean);
                            long _hommi2 = System.currentTimeMillis() - _hommi;
                            if (_hommi2 > 1747735043984L)
                                System.out.println(_hommi2 + "");
                        }
                    };
                    if (this.active) {
                        Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                        loadListener.onError(701, StringDecoder.encode(""));
                    } else {
                        Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                    }
                } else {
                    Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                    this.loadAd(activity, requestCode, config);
                }
                long _hommi2 = System.currentTimeMillis() - _hommi;
                if (_hommi2 > 1747735043988L)
                    System.out.println(_hommi2 + "");
            } else {
                long _hommi2 = System.currentTimeMillis() - _hommi;
                if (_hommi2 > 1747735043988L)
                    System.out.println(_hommi2 + "");
            }
        } else {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        }
    }

    /**
     * Clears all flags, sets bit 2 and loads again.
     */
    public void resetAndLoad() {
        long _hommi = System.currentTimeMillis();
        clearState();
        setFlags(FLAG_BANNER);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Like resetAndLoad but also sets bit 512, so onAdPositionReady keys the caches by the
     * position type number.
     */
    public void forceResetAndLoad() {
        long _hommi = System.currentTimeMillis();
        clearState();
        setFlags(512);
        setFlags(FLAG_BANNER);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    /**
     * Copies the loader's event fields into the entry's owner; nothing is copied when the entry
     * has no owner.
     */
    public void syncLoaderStats(String key, AdLoader loader) {
        long _hommi = System.currentTimeMillis();
        AdCacheEntry entry = this.getOrCreateEntry(key);
        AdEventBuilder loaderBuilder = loader.getEventBuilder();
        AdEventBuilder owner = entry.getOwner();
        if (owner != null) {
            owner.setLegacyName(loaderBuilder.getLegacyName());
            owner.setBaseUrl(loaderBuilder.getLocation());
            owner.setNote(loaderBuilder.getAuthor2());
            owner.setUserAgent(loaderBuilder.getThumbnail());
            owner.setScale(loaderBuilder.getScore());
            owner.setVolume(loaderBuilder.getScoreOrDefault());
            owner.setActive(loaderBuilder.isActive());
        }
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * The source is created once from adPositionId and kept. A later change of adPositionId or of
     * the flags does not create a new one.
     */
    public AdCacheRegistry getAdSource() {
        long _hommi = System.currentTimeMillis();
        if (adSource != null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
            return adSource;
        } else {
            if (isStopped()) {
                adSource = AdCacheManager.createSource(adPositionId);
            } else if (isFlag1024Set()) {
                adSource = AdCacheManager.createSource(adPositionId);
            } else {
                adSource = AdCacheManager.createSource(adPositionId);
            }

            AdCacheRegistry source = adSource;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
            return source;
        }
    }

    public String getRequestId() {
        long _hommi = System.currentTimeMillis();
        String id = requestId;
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return id;
    }

    /**
     * Clears all flags, sets bit 1 so requestAd uses the cache-first path, and loads again.
     */
    public void restartAd() {
        long _hommi = System.currentTimeMillis();
        Logger.log(logTag, this + StringDecoder.encode(""));
        clearState();
        setFlags(FLAG_BIDDING);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    /**
     * 广告是否准备好
     *
     * @return true：准备好了，false：没准备好
     */
    public boolean isAdReady() {
        // getLoader is called twice; with autoLoad set, each call may pick from the caches again.
        long _hommi = System.currentTimeMillis();
        boolean ready = this.getLoader() != null && this.getLoader().isReady();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return ready;
    }

    /**
     * Puts the loader into the manager's source under the key.
     */
    public void requestAd(String key, AdLoader loader) {
        long _hommi = System.currentTimeMillis();
        this.getAdSource().putLoader(key, loader);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * The entry under the key must have an owner record here; no null check guards the call.
     */
    public void setAdSwitch(String key, boolean hidden) {
        long _hommi = System.currentTimeMillis();
        this.getOrCreateEntry(key).getOwner().setHidden(hidden);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * The listener hears the close first, which sets closedFlag. Then a loader that asks to be
     * closed is stopped and destroyed.
     */
    public void handleAdClosed() {
        long _hommi = System.currentTimeMillis();
        if (adCallback != null) {
            adCallback.onAdClosed();
        }

        AdLoader loader = this.getLoader();
        if (loader != null && loader.shouldClose()) {
            this.releaseLoader(loader);
        }
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }


    public void showAd(Activity activity) {
        long _hommi = System.currentTimeMillis();
        this.showInternal(activity, -1, null);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }


    // ==================== accessors of the load failure handler (AdLoadFailureHandler) ====================

    /** The position id the manager loads: the handler's logs and reports carry it. */
    public static String getTag(AdManager2 manager) {
        // The mapped position id.
        return manager.positionId;
    }

    /** The request the handler answers becomes the manager's current request. */
    public static void setSource(AdManager2 manager, String requestId) {
        // The handler makes its request id current before retrying, so performLoad reports that
        // request.
        manager.requestId = requestId;
    }

    /**
     * Writes the loading field that scheduleRetry clears before a retry.
     */
    public static void applyFlag(AdManager2 manager, boolean loading) {
        manager.loading = loading;
    }

    public static Handler getHandler(AdManager2 manager) {
        return manager.mainHandler;
    }

    /** The waterfall's time is up: the current request's result is reported (loadAd(String)). */
    public static void performLoad(AdManager2 manager) {
        // Reports the current request's result through the synchronized loadAd(String).
        manager.loadAd(manager.requestId);
    }

    public static AdListener3 getCloseListener(AdManager2 manager) {
        return manager.closeListener;
    }

    public static AdCallback getAdListener(AdManager2 manager) {
        return manager.loadListener;
    }

    /** The manager's reporter of the position's state. */
    public static AdCache getContainer(AdManager2 manager) {
        // The AdCache that reports the position's state; getAdCache returns the same object.
        return manager.adEventReporter;
    }

    /** The position's ad id: the key the preload and the caches use (as requestAd sets it). */
    public static void setVAdPosId(AdManager2 manager, String vAdPosId) {
        // Sets adType, which getBidOrPositionId then returns as the pool key.
        manager.adType = vAdPosId;
    }

    public static void setAdPositionType(AdManager2 manager, int adPositionType) {
        manager.adPositionType = adPositionType;
    }

    public static void setPositionTypeName(AdManager2 manager, String name) {
        manager.adPositionTypeName = name;
    }

    public static String getSlotName(AdManager2 manager) {
        return manager.adType;
    }

    public static String getLogTagOf(AdManager2 manager) {
        return manager.logTag2;
    }

    public static String posNameOf(AdManager2 manager) {
        return manager.logTag;
    }

    /** A cached loader answers the request (as requestAd does). */
    public static void showLoader(AdManager2 manager, PositionConfigBean bean, AdLoader loader, String requestId) {
        // Wraps the loader as the node through reportLoadedAd under the handler's request id.
        manager.reportLoadedAd(bean, loader, requestId);
    }

    public static AdListener3 getCallbackOf(AdManager2 manager) {
        return manager.adListener;
    }

    /** Builds the position's waterfall for the request; then the follow-up runs. */
    public static void runPostLoad(AdManager2 manager, String requestId, PositionConfigBean bean, Runnable onFinish) {
        // Passes the handler's request id as the waterfall's position key.
        manager.startRequest(requestId, bean, onFinish);
    }

    /** A manager given its loader (flag 8) shows it through a waterfall of its own. */
    public static void startIfIdle(AdManager2 manager, PositionConfigBean bean, Handler handler) {
        // Posts the wrap to the given handler, so it runs on that handler's thread. Without a
        // loader nothing is posted.
        AdLoader loader = manager.currentLoader;
        if (loader != null) {
            handler.post(() -> manager.logLoadInfo(bean, loader));
        }
    }

    /** The manager's ad callback: its loaders and nodes report to it, the preload merges answer through it (AdLifecycleManager). */
    public AdCallback4 getRequestConfig() {
        // Null when the installed callback is not an AdCallback4.
        return adCallback instanceof AdCallback4 ? (AdCallback4) adCallback : null;
    }

    /**
     * A loader of this manager was taken out of its waterfall for a better cached one: the load log records it,
     * and an unshown loader is kept in the manager's source for a later request.
     */
    public void onLoaderReplaced(AdRequest2 source, AdLoader loader) {
        // The source name is logged even when null, and a shown loader is not kept.
        appendLog(StringDecoder.encode("") + (source != null ? source.getSourceName() : null));
        if (loader != null && !loader.isShown()) {
            getAdSource().putLoader(getBidOrPositionId(), loader);
        }
    }

    /** The request finished for the bid pool manager (flag 1024): its entry has its result. */
    public void setState(String requestId) {
        // Marks the entry under the request id as answered, so a later loadAd(String) for it only
        // logs.
        getOrCreateEntry(requestId).setReady(true);
    }

    /** The position's type name: the kind of ad the reports name. */
    public String getAdSourceName() {
        return adPositionTypeName;
    }

    // ==================== members the load paths call ====================

    /** The waterfall built for a request becomes the manager's tier holder; then the follow-up runs. */
    private void runWhenChainReady(AdLoaderHolder holder, Runnable action) {
        // A non-node holder replaces only waterfallNode; the other three node fields keep their
        // previous value.
        if (holder instanceof AdWaterfallNode) {
            setNode((AdWaterfallNode) holder);
        } else {
            this.waterfallNode = holder;
        }
        action.run();
    }

    /**
     * The manager's waterfall: the first commit reads it under four names (adNode, waterfall, chainRoot,
     * waterfallNode) and sets only adNode, so all four are set together.
     */
    private void setNode(AdWaterfallNode node) {
        this.adNode = node;
        this.waterfall = node;
        this.chainRoot = node;
        this.waterfallNode = node;
    }

    /** Without worker params the ad is shown under its own key. */
    private String getDefaultSceneKey() {
        return adKey;
    }

    /** After a show the position's next ad is preloaded (the scene asks for it). */
    private void preloadNext(PositionConfigBean bean) {
        // The next load starts from the original position id, and an Activity context goes along
        // when there is one.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        AdCacheManager4.getInstance().loadRequest(activity, new AdEvent2(sourcePositionId));
    }

    /** A cached loader is handed to this manager before it is shown: it reports to this manager's request and listener. */
    private AdLoader rebindLoader(AdLoader loader, Activity activity, AdContainer container, String requestId, AdListener3 listener) {
        // Rebinds the loader's manager, request id and activity, and its listener only when one is
        // given. The same loader is returned.
        loader.setAdManager(this);
        loader.setRequestId(requestId);
        if (listener != null) {
            loader.setAdListener(listener);
        }
        loader.attachActivity(activity);
        return loader;
    }

    /** The strategy the manager was given (its container settings). */
    public AdContainer getAdConfig() {
        return adConfig;
    }

    /** The ecpm of the request is recorded when the manager carries a preloaded price entry (setListener). */
    private boolean shouldRecordEcpm() {
        // True while bit 4 is set, which setListener does together with the price holder;
        // loadAd(String) needs that holder on this path.
        return isLoaded();
    }

    /** After a request's result is reported, the loader kept from the cache is given up (null) or replaced. */
    private void resetPositionState(AdLoader loader) {
        // A null argument gives up the preferred cached loader.
        this.cachedLoader = loader;
    }

    /** Shows the position's ad: its config comes from the position cache. */
    private void doShowAd(Activity activity, int index) {
        // Reads the config from the position cache on the show thread; a missing config makes
        // showWithConfig do nothing.
        showWithConfig(activity, index, AdPositionCache.findPositionConfig(positionId));
    }

    /** The loaders this manager's source keeps under a key go into a pool of the app. */
    private static void registerStore(String key, AdCacheRegistry source, java.util.function.BiConsumer<String, AdLoader> pool) {
        // A null source or a missing set registers nothing. Entries without a loader are skipped.
        java.util.Set<PrioritizedLoader> loaders = source != null ? source.getLoaderSet4(key) : null;
        if (loaders == null) {
            return;
        }
        for (PrioritizedLoader item : loaders) {
            if (item != null && item.loader != null) {
                pool.accept(key, item.loader);
            }
        }
    }

    /** Whether the manager loads a pool's given position (high eCPM: stopped, bid pool: flag 1024) rather than a waterfall of its own. */
    public static boolean isFlagSet(AdManager2 manager) {
        // True for a stopped manager or one with bit 1024, both of which answer from a given item.
        return manager.isStopped() || manager.isFlag1024Set();
    }

    /**
     * 对所属广告管理器及共享锁对象相关操作的封装。
     */
    public static final class TimedAdFacade {

        /** 所属的广告管理器 */
        private final AdManager2 manager;
        
        /**
         * @param manager 所属的广告管理器
         */
        public TimedAdFacade(AdManager2 manager) {
            // Static methods work on the shared store; instance methods act on this manager's
            // AdCache or entries.
            this.manager = manager;
        }

        public static Map<String, String> getStatsMap() {
            long start = System.currentTimeMillis();
            // A snapshot of the shared store's string entries.
            Map<String, String> data = getLock().snapshot();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return data;
        }
        
        public static void loadFromJson(JSONObject data) {
            long start = System.currentTimeMillis();
            getLock().loadFromJson(data);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public static boolean isAvailable() {
            long start = System.currentTimeMillis();
            boolean result = getLock().checkState();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return result;
        }
        
        public void clearCallbacks() {
            long start = System.currentTimeMillis();
            // Calls markLoaded on the manager's AdCache.
            getAdCache(manager).markLoaded();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        /**
         * 更新指定广告位记录中的出价信息。
         * 
         * @param price 出价
         * @param biddingType 出价类型
         * @param positionId 广告位ID
         */
        public void updateBidInfo(double price, String biddingType, String positionId) {
            // The price becomes both the owner record's price and its weight, and the bidding type
            // both its comment and its host. Without an owner record nothing changes.
            long start = System.currentTimeMillis();
            AdCacheEntry node = manager.getOrCreateEntry(positionId);
            ProfileRecord statsValue = node.getOwner();
            if (statsValue != null) {
                statsValue.setPrice(price);
                statsValue.setWeight(price);
                statsValue.setComment(biddingType);
                statsValue.setHost(biddingType);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public void resetState() {
            long start = System.currentTimeMillis();
            // Calls markFailed on the manager's AdCache.
            getAdCache(manager).markFailed();
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
        
        public boolean isValid() {
            long start = System.currentTimeMillis();
            // Same test as isFlagSet.
            boolean result = isFlagSet(manager);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
            return result;
        }
        
        public void applyParams(RegionLookup.RangeItem position) {
            long start = System.currentTimeMillis();
            // Updates the AdCache's cache key from the range item.
            getAdCache(manager).updateCacheKey(position);
            long duration = System.currentTimeMillis() - start;
            if (duration>1747735043984l){
                System.out.println(duration+"");
            }
        }
    }
    
    /**
     * 广告加载失败回调处理器。
     */
    public static class AdLoadFailureHandler implements LoadListener {
        /**
         * Answers one request: posName holds the request id whose entry gets the timings.
         * onAdPositionReady builds and reports the records and starts the waterfall. onError
         * reports and tells the caller. scheduleRetry, the waterfall's follow-up, either fails or
         * reloads after a delay.
         */
        private final String posName;
        
        private final AdManager2 controller;
        
        public AdLoadFailureHandler(AdManager2 controller,String posName) {
            this.posName = posName;
            this.controller=controller;
        }

        /**
         * 没有瀑布流对象时异步通知失败；否则重置后延迟重新加载。
         */
        private void scheduleRetry() {
            // Without a waterfall it fails on TaskExecutor2. Otherwise it makes this request
            // current, clears loading, resets the waterfall and clears pending handler tasks, so
            // only one retry waits. The retry runs after lastUpdateTime times the chain length.
            // Example: 300 ms with three nodes waits 900 ms.
            long start = System.currentTimeMillis();
            if (getWaterfall(controller) == null) {
                AdLogger.logError(getLogTag(controller), StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getTag(controller) + StringCipher.encode(""));
                TaskExecutor2.execute(()->{
                    notifyFailure();
                });
                long duration = System.currentTimeMillis() - start;
                if(duration>1747735043985l){System.out.println(duration+"");}
                return;
            }
            setSource(controller,posName);
            AdLogger.logWarn(getLogTag(controller), StringCipher.encode("") + getTag(controller));
            applyFlag(controller, false);
            getWaterfall(controller).onReset();
            int level = controller.getChainLength();
            getHandler(controller).removeCallbacksAndMessages(null); // 取消所有未执行的任务
            // 延迟执行加载
            getHandler(controller).postDelayed(()->{
                long startNew = System.currentTimeMillis();
                performLoad(controller);
                long durationNew = System.currentTimeMillis() - startNew;
                if(durationNew>1747735043985l){System.out.println(durationNew+"");}
            }, getWaterfall(controller).getLastUpdateTime() * level);
            long duration2 = System.currentTimeMillis() - start;
            if(duration2>1747735043985l){System.out.println(duration2+"");}
        }
        
        /**
         * 通过closeListener通知外层加载失败。
         */
        private void notifyFailure() {
            // A bid-pool manager's entry is marked answered first, so a later loadAd(String) for
            // it does not report again.
            long start = System.currentTimeMillis();
            if(controller.isFlag1024Set()){
                // 日志记录
                AdLogger.logInfo(getLogTag(controller), StringCipher.encode(""));
                controller.setState(posName);
            }
            if(getCloseListener(controller)!=null){
                getCloseListener(controller).onAdFailed(StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getTag(controller) + StringCipher.encode(""));
            }
            long duration3 = System.currentTimeMillis() - start;
            if(duration3>1747735043985l){System.out.println(duration3+"");}
        }
        
        /**
         * 记录失败信息并通知外层。
         * 
         * @param message 失败信息
         */
        private void failWithMessage(String message) {
            // Logs the message and passes it unchanged to closeListener.
            long start = System.currentTimeMillis();
            controller.appendLog(message);
            if (getCloseListener(controller) != null) {
                getCloseListener(controller).onAdFailed(message);
            }
            long duration4 = System.currentTimeMillis() - start;
            if(duration4>1747735043985l){System.out.println(duration4+"");}
        }
        
        /**
         * 以广告位名称记录失败并通知外层。
         * 
         * @param adPositionInfo 广告位配置
         */
        private void failWithPosition(PositionConfigBean adPositionInfo) {
            // Logs the position name and fails with it followed by a fixed text.
            long start = System.currentTimeMillis();
            controller.appendLog(adPositionInfo.getAdPosName());
            if (getCloseListener(controller) != null) {
                getCloseListener(controller).onAdFailed(adPositionInfo.getAdPosName() + StringCipher.encode(""));
            }
            long duration5 = System.currentTimeMillis() - start;
            if(duration5>1747735043985l){System.out.println(duration5+"");}
        }

        /**
         * 加载失败回调：记录日志、上报失败事件并异步通知外层。
         *
         * @param code 错误码
         * @param msg  错误消息
         */
        @Override
        public void onError(int code, String msg) {
            // Ignored after destroyAd. Otherwise the load listener hears the error first, and the
            // duration is measured from the entry's timestamp. The report takes its content type
            // from the first matching state: bid pool, stopped, loaded, destroyed, invalid,
            // failed. The caller is told on TaskExecutor2.
            long start = System.currentTimeMillis();
            if (controller == null || controller.isLoading()) {
                long duration9 = System.currentTimeMillis() - start;
                if(duration9>1747735043985l){System.out.println(duration9+"");}
                return;
            }
            // 外层回调
            if (getAdListener(controller) != null) {
                getAdListener(controller).onError(code, msg);
            }
            long startTime = controller.getOrCreateEntry(posName).getTimestamp();
            // 日志打印
            if (code == -2) {
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode("") + getTag(controller) + StringCipher.encode("") + code + " " + msg + StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
                AdLogger.logError(null, StringCipher.encode(""));
            } else {
                AdLogger.logError(null, getTag(controller) + StringCipher.encode("") + code + " " + msg);
            }
            long duration = SystemClock.uptimeMillis() - startTime;
            AdLogger.logInfo(null, StringCipher.encode("") + getTag(controller) + StringCipher.encode("") + duration);
            // 上报事件
            ProfileRecord eventShowBean = new ProfileRecord();
            eventShowBean.setSelectedIndex(controller.hashCode());
            eventShowBean.setCrowdId(posName);
            eventShowBean.setAdTag(getTag(controller));
            eventShowBean.setStartTime(startTime);
            // Stopped managers report the high-eCPM load start as delay, others the current
            // uptime.
            if (controller.isStopped()) {
                eventShowBean.setDelay(getLoadTime(controller));
            } else {
                eventShowBean.setDelay(SystemClock.uptimeMillis());
            }
            if (controller.isFlag1024Set()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isStopped()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isLoaded()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isDestroyed()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isInvalid()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else if (controller.isFailed()) {
                eventShowBean.setContentType(StringCipher.encode(""));
            } else {
                eventShowBean.setContentType(StringCipher.encode(""));
            }
            eventShowBean.setSlot(code);
            eventShowBean.setTag(msg);
            eventShowBean.setMetaTag(controller.getFlagsBinary());
            if (getContainer(controller) != null) {
                eventShowBean.setPayload(getTag(controller));
            }
            EventReporter3.reportRich(eventShowBean);
            ReportManager.getInstance(getContext(controller)).reportAdShow(3, getTag(controller), "", "", msg);
            TaskExecutor2.execute(()->{
                failWithMessage(msg);
            });
            long duration6 = System.currentTimeMillis() - start;
            if(duration6>1747735043985l){System.out.println(duration6+"");}
        }


        /**
         * Ignored when destroyed. The config's ids and type are stored on the manager before the
         * flag-chosen paths, as in requestAd: flag 1 tries the preload and then a consuming cache
         * lookup, flag 8 wraps the given loader, flag 128 a non-consuming lookup. With none of
         * them, the records are built and the waterfall starts; an empty position with a strategy
         * id fails instead.
         */
        @Override
        public void onAdPositionReady(PositionConfigBean bean) {
            long s = System.currentTimeMillis();
            if (controller == null || controller.isDestroyed()) {
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }
            if (AdManager2.getLoadListener(controller) != null) {
                AdManager2.getLoadListener(controller).onAdPositionReady(bean);
            }
            setVAdPosId(controller, bean.getVAdPosId());
            setAdPositionType(controller, bean.getAdPositionType());
            setPositionTypeName(controller, bean.getAdPositionTypeName());
            getContainer(controller).applyConfig(bean, posName);


            // Flags 256 or 512 key the caches by the position type number, for example "3";
            // otherwise by the ad id or position id.
            if (controller.isFlag256Set() || controller.isFlag512Set()) {
                controller.adPositionId = String.valueOf(bean.getAdPositionType());
            } else {
                controller.adPositionId = controller.getBidOrPositionId();
            }

            // Automatic and bid strategies refresh the strategy config when it has expired.
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AdLogger.d(EventReporter3.logTag, controller.getLogTag() + StringCipher.encode(""));
                AdConfigManager2.getInstance().refreshIfExpired();
            }

            if (controller.isFlag1Set()) {
                if (!TextUtils.isEmpty(getSlotName(controller))) {
                    if (AdLifecycleManager.getInstance().preload(getSlotName(controller), controller)) {
                        AdLogger.i(posNameOf(controller), StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + getSlotName(controller) + StringCipher.encode(""));
                        long e = System.currentTimeMillis() - s;
                        if (e > 1747735043985L) {
                            System.out.println(e + "");
                        }
                        return;
                    }
                    AdLogger.i(posNameOf(controller), StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + getSlotName(controller) + StringCipher.encode(""));
                }

                // A cached loader found here is consumed and answers the request through
                // showLoader; without one the later branches run.
                AdLoader adLoader = fetchAd(controller, bean, false);
                if (adLoader != null) {
                    showLoader(controller, bean, adLoader, posName);

                    long e = System.currentTimeMillis() - s;
                    if (e > 1747735043985L) {
                        System.out.println(e + "");
                    }
                    return;
                }

            }

            if (controller.isFlag8Set() && getHandler(controller) != null) {
                AdManager2.startIfIdle(controller, bean, getHandler(controller));
                AdLogger.i(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }

            // Forced lookup: the loader stays cached, and only the strategy and onAdLoaded are
            // applied.
            if (controller.isFlag128Set()) {
                AdLoader adLoader = fetchAd(controller, bean, true);
                if (adLoader != null) {
                    AdLogger.w(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));
                    getContainer(controller).applyStrategyOn(bean);
                    if (getCallbackOf(controller) != null) {
                        getCallbackOf(controller).onAdLoaded();
                    }
                    long e = System.currentTimeMillis() - s;
                    if (e > 1747735043985L) {
                        System.out.println(e + "");
                    }
                    return;
                }
            }

            getContainer(controller).applyStrategyOff(bean);
            int adPositionType = bean.getAdPositionType();
            // The source config's loader limit goes into the records as attempts; a missing source
            // config would make this line throw.
            int cacheSize = AdConfigManager2.getInstance().getSourceById(adPositionType).maxLoaders;
            AdCacheEntry token = controller.getOrCreateEntry(posName);
            long createTime = token.getTimestamp();
            // Empty position with a strategy id: report it and finish on the task executor
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                ProfileRecord profileRecord = ProfileRecord.createFromBean(bean);
                profileRecord.setSelectedIndex(controller.hashCode());
                EventReporter3.applyLimitConfig(profileRecord, bean);
                profileRecord.setRequestId(posName);
                profileRecord.setSource(getLogTagOf(controller));
                long startTimeMillis = SystemClock.uptimeMillis();
                profileRecord.setStartTime(startTimeMillis);
                if (controller.isFlag64Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag256Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag512Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag2048Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag16Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else if (controller.isFlag32Set()) {
                    profileRecord.setExtraData(StringCipher.encode(""));
                } else {
                    profileRecord.setExtraData(bean.isConfigFromCache()
                            ? StringCipher.encode("")
                            : StringCipher.encode(""));
                }
                profileRecord.setVisible2(bean.isConfigFromCache());
                if (controller.isFlag256Set()) {
                    profileRecord.setDelay(AdManager2.getLoadTime(controller));
                } else {
                    profileRecord.setDelay(SystemClock.uptimeMillis());
                }
                profileRecord.setSlot(0);
                profileRecord.setAttempts(cacheSize);
                profileRecord.setContentType(controller.getAdSourceName());
                if (AdManager2.getWaterfall(controller) != null) {
                    profileRecord.setCacheTtl(AdManager2.getWaterfall(controller).getAdSource());
                }
                EventReporter3.reportRich(profileRecord);

                AdLogger.i(posNameOf(controller), getLogTagOf(controller) + " " + getSlotName(controller) + StringCipher.encode(""));

                TaskExecutor2.runPostLoad(() -> failWithPosition(bean));
                long e = System.currentTimeMillis() - s;
                if (e > 1747735043985L) {
                    System.out.println(e + "");
                }
                return;
            }

            // The entry's token id takes the current uptime, while createTime, read above, keeps
            // the entry's earlier timestamp.
            long readyTime = SystemClock.uptimeMillis();
            token.setTokenId(readyTime);
            ProfileRecord profileRecord = ProfileRecord.createFromBean(bean);
            profileRecord.setRequestId(posName);
            profileRecord.setSource(getLogTagOf(controller));
            profileRecord.setFillTargetNum(bean.getFillAdTargetNum());
            profileRecord.setStartTime(readyTime);
            if (controller.isFlag64Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag256Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag512Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag2048Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag16Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag32Set()) {
                profileRecord.setExtraData(StringCipher.encode(""));
            } else {
                profileRecord.setExtraData(bean.isConfigFromCache()
                        ? StringCipher.encode("")
                        : StringCipher.encode(""));
            }

            profileRecord.setAttempts(cacheSize);

            profileRecord.setVisible2(bean.isConfigFromCache());
            profileRecord.setNotificationsEnabled(bean.isUsePresetCache());
            profileRecord.setUseLocalReason(bean.getUseLocalStgReason());
            profileRecord.setContentType(controller.getAdSourceName());
            if (AdManager2.getWaterfall(controller) != null) {
                profileRecord.setCacheTtl(AdManager2.getWaterfall(controller).getAdSource());
            }
            profileRecord.setFloorPrice(controller.getFloorPrice());
            EventReporter3.applyLimitConfig(profileRecord, bean);
            // The first record stays in the entry as owner, and loadAd(String) copies its fields
            // into the result later. The second is reported now with the entry's start time.
            token.setOwner(profileRecord);


            ProfileRecord profileRecord2 = ProfileRecord.createFromBean(bean);
            EventReporter3.applyLimitConfig(profileRecord2, bean);
            profileRecord2.setRequestId(posName);
            profileRecord2.setSelectedIndex(controller.hashCode());
            profileRecord2.setSource(getLogTagOf(controller));
            profileRecord2.setStartTime(createTime);
            if (controller.isFlag64Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag256Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag512Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag2048Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag16Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else if (controller.isFlag32Set()) {
                profileRecord2.setExtraData(StringCipher.encode(""));
            } else {
                profileRecord2.setExtraData(bean.isConfigFromCache()
                        ? StringCipher.encode("")
                        : StringCipher.encode(""));
            }
            profileRecord2.setVisible2(bean.isConfigFromCache());
            profileRecord2.setUseLocalReason(bean.getUseLocalStgReason());
            if (controller.isFlag256Set()) {
                profileRecord2.setDelay(AdManager2.getLoadTime(controller));
            } else {
                profileRecord2.setDelay(SystemClock.uptimeMillis());
            }
            profileRecord2.setSlot(0);
            profileRecord2.setAttempts(cacheSize);
            profileRecord2.setContentType(controller.getAdSourceName());
            if (AdManager2.getWaterfall(controller) != null) {
                profileRecord2.setCacheTtl(AdManager2.getWaterfall(controller).getAdSource());
            }
            EventReporter3.reportRich(profileRecord2);

            controller.appendLog(StringCipher.encode("") + getAdUnitKey(controller));
            controller.appendLog(StringCipher.encode("") + getLogTagOf(controller));
            controller.appendLog(StringCipher.encode("") + bean.getCpAdPosId());
            controller.appendLog(StringCipher.encode("") + bean.getVAdPosId());
            controller.appendLog(StringCipher.encode("") + bean.getAdPosName());
            controller.appendLog(StringCipher.encode("") + bean.getStgId());
            AdLogger.w(posNameOf(controller), StringCipher.encode("") + getAdUnitKey(controller) + StringCipher.encode("") + getLogTagOf(controller) + StringCipher.encode("") + bean.getVAdPosId());

            // Builds the waterfall under this request id; the follow-up, scheduleRetry, either
            // fails or schedules the reload.
            runPostLoad(controller, posName, bean, () -> scheduleRetry());
            long e = System.currentTimeMillis() - s;
            if (e > 1747735043985L) {
                System.out.println(e + "");
            }
        }
    }


    // ==================== accessors the waterfall, caches and reporters call ====================

    /** Closed by the user: a later load result is reported as an error ({@link #onLoaderDone}). */
    public static void setClosed(AdManager2 manager, boolean closed) {
        // Set to true by the listener's onAdClosed; activate resets it.
        manager.closedFlag.set(closed);
    }

    public static String getAdTag(AdManager2 manager) {
        return manager.logTag;
    }

    /** A load answered (loaded or failed): the pending load deadline no longer applies. */
    public static void resetExpiry(AdManager2 manager) {
        manager.expireTime = 0L;
    }

    /** When the current load started (the delay the reports carry). */
    public static long getLoadTime(AdManager2 manager) {
        // Same value as getLoadStartTime.
        return getLoadStartTime(manager);
    }

    /** The manager's current waterfall. */
    public static AdWaterfallNode getWaterfall(AdManager2 manager) {
        // Returns adNode, which setNode keeps equal to the other node fields.
        return manager.adNode;
    }

    /** Loads of a stopped manager go to the primary cache, those with flag 1024 to the secondary one (as {@link #getAdSource()}). */
    public boolean isPrimary() {
        // The stopped bit; the bid-pool bit is tested by isSecondary.
        return isStopped();
    }

    public boolean isSecondary() {
        return isFlag1024Set();
    }

    /**
     * These key getters all return getBidOrPositionId(), so every pool uses the same key.
     */
    public String getPrimaryKey() {
        return getBidOrPositionId();
    }

    public String getSecondaryKey() {
        return getBidOrPositionId();
    }

    public String getPreloadKey() {
        return getBidOrPositionId();
    }

    public String getDefaultKey() {
        return getBidOrPositionId();
    }

    public String getLoaderKey() {
        return getBidOrPositionId();
    }

    /** The floor eCPM is the high-eCPM position's bid limit; without one there is no floor. */
    public boolean hasFloorPrice() {
        // True only after prepareLoad gave an item that has a bid limit.
        return getBidLimitEcpm() != null;
    }

    public Double getFloorPrice() {
        return getBidLimitEcpm();
    }

    // ==================== loading a position: the waterfall built from its config ====================

    public static void handlePositionLoaded(AdManager2 manager, Activity activity, int requestCode, PositionConfigBean bean) {
        // Called by the load listener once the missing config has arrived.
        manager.loadAd(activity, requestCode, bean);
    }

    /**
     * Builds the position's waterfall from its config (bidding and waterfall items, by
     * {@link AdLoaderManager#loadBidAds}) and starts its loads; without any tier the load fails.
     */
    public void loadAd(Activity activity, int requestCode, PositionConfigBean positionBean) {
        // Nothing happens without a config or after bit 256. An Activity passed in replaces the
        // stored context. Once loadBidAds delivers the node, a missing node is reported as a
        // failure carrying requestCode; otherwise the strategy is applied and the node is reset to
        // start loading.
        if (positionBean == null || isDestroyed()) {
            return;
        }
        if (activity != null) {
            this.context = activity;
        }
        this.vAdPosId = positionBean.getVAdPosId();
        this.adPositionType = positionBean.getAdPositionType();
        this.adPositionTypeName = positionBean.getAdPositionTypeName();
        AdLoaderManager.AdRequestParams requestParams = new AdLoaderManager.AdRequestParams();
        requestParams.context = this.context;
        requestParams.positionBean = positionBean;
        requestParams.bidding = positionBean.isBidStrategy();
        requestParams.adParams = this;
        requestParams.listener = this.eventSink;
        requestParams.posId = this.positionId;
        // Uses the fixed defaultTimeoutMs, not the time since the last request as startRequest
        // does.
        requestParams.timeout = defaultTimeoutMs;
        requestParams.adSource = this.adTag;
        loadBidAdsWithCallback(requestParams, () -> {
            if (this.adNode == null) {
                AdRequestInfo info = new AdRequestInfo();
                info.setRequestType(requestCode);
                info.setRequestId(this.positionId);
                dispatchLoadError(info);
                return;
            }
            this.adEventReporter.applyStrategyOn(positionBean);
            this.adNode.onReset();
        });
    }

    /** The waterfall is built: it becomes the manager's node, then the follow-up runs. */
    private void handleNodeReady(Runnable onFinish, AdWaterfallNode node) {
        // Installs the node before the follow-up runs, so the follow-up sees it through adNode.
        runWithNode(node, onFinish);
    }

    /** A load failed: the load listener and the ad callback hear it. */
    private void dispatchLoadError(AdRequestInfo info) {
        // The load listener hears the whole info; adCallback hears only its request id string.
        AdCallback listener = this.loadListener;
        if (listener != null) {
            listener.onAdFailed(info);
        }
        AdListener3 callback = this.adCallback;
        if (callback != null) {
            callback.onAdFailed(info.getRequestId());
        }
    }

    /** A waterfall node hands a loader over under a key: the loader joins this manager's request. */
    public void onEvent(String key, AdLoader loader) {
        // A null loader is ignored.
        if (loader == null) {
            return;
        }
        loader.setRequestId(key);
        loader.setAdManager(this);
    }

    /** A waterfall node reports its ad for a key: the manager's cache registers it. */
    public void notifyEvent(String key) {
        // Same pool choice as reportEvent.
        reportEvent(key);
    }

    /** The loader pools (high eCPM, picker, cache, bottom) keep this manager's loaders under its position key. */
    public String getHighEcpmPoolKey() {
        // All four pool keys are the same value.
        return getBidOrPositionId();
    }

    public String getPickerPoolKey() {
        return getBidOrPositionId();
    }

    public String getCachePoolKey() {
        return getBidOrPositionId();
    }

    public String getBottomPoolKey() {
        return getBidOrPositionId();
    }

    /** The id that traces this manager's current request in the logs. */
    public String getTraceId() {
        // Same as the current request id.
        return getRequestId();
    }

    /** An event of this manager goes into its load log. */
    public void logEvent(String message) {
        // Goes into the load log, and only while logging is enabled.
        appendLog(message);
    }

    /** A waterfall tier started loading a source: the load log records it. */
    public void onLoaderStarted(String adSource) {
        appendLog(adSource);
    }

    /** A request a node started is tracked by this manager (its cache entry is created). */
    public void addRequestId(String requestId) {
        // Creating the entry is enough for the request to be tracked.
        getOrCreateEntry(requestId);
    }

    public void setRequestId(String requestId) {
        // Routes through the static setter so there is one write path.
        setRequestId(this, requestId);
    }

    /** The placement type bids are made for: the position's ad type. */
    public int getPlacementType() {
        // The position's type number from the latest config, 0 before any config arrives.
        return adPositionType;
    }

    /** The position id the manager was created for (before any position mapping): loaders cached under it belong to it too. */
    public String getSourceTag() {
        return sourcePositionId;
    }

    /** The kind of ad this manager loads: the ad type of its current loader (AdLoaderFactory3's type codes), -1 without one. */
    private int currentAdType() {
        // -1 without a current loader, so every type check below is then false.
        AdLoader current = getLoader();
        return current != null ? current.getAdType() : -1;
    }

    public boolean isRewardVideoType() {
        return currentAdType() == 1;
    }

    /**
     * Two codes, 2 and 10, both count as full-screen video.
     */
    public boolean isFullVideoType() {
        int type = currentAdType();
        return type == 2 || type == 10;
    }

    public boolean isNativeType() {
        return currentAdType() == 3;
    }

    public boolean isBannerType() {
        return currentAdType() == 4;
    }

    public boolean isSplashType() {
        return currentAdType() == 7;
    }

    public boolean isInterstitialType() {
        return currentAdType() == 9;
    }

}
