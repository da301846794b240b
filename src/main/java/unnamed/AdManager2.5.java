package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {
    private static final int FLAG_SHOW = 1<<2;

    private static final int FLAG_EXPIRED = 1 << 11;
    private static final int FLAG_LOADED = 1 << 10;
    private static final int FLAG_BANNER = 1 << 1;
    private static final int FLAG_DRAW = 1 << 7;
    private static final int FLAG_REQUEST = 1 << 5;
    private static final int FLAG_BIDDING = 1;
    private static final int FLAG_BIDDING2 = 1 << 3;
    private static final int FLAG_EXPRESS = 1 << 9;

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.encode("");
    public static long defaultTimeoutMs = 5000L;
    private static final LockObject sharedLock = new LockObject();
    public volatile boolean destroyed;
    private List<AdListener3> pendingCallbacks = new CopyOnWriteArrayList<>();
    private String logTag;
    public String adPositionId;
    /**
     * 当前广告回调
     */
    private AdCloseListener adCallback;
    private Context context;
    private AdContainer adContainer;
    private String adType;
    private final String logTag2;
    private final AtomicBoolean closedFlag;
    private final Handler mainHandler;
    private final AtomicBoolean started = new AtomicBoolean();
    private final Map<String, SessionToken> entryMap = new ConcurrentHashMap<>();
    private boolean active;
    private boolean finished;
    private final AdPositionController adEventReporter;
    private AdLoader cachedLoader = null;
    private AdWaterfallNode adNode;
    private long loadStartTime;
    private long expireTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String requestId;
    private AdStateHolder stateHolder;
    private AdLoader currentLoader;
    private long lastLoadTime;

    private void logLoadInfo(PositionConfigBean bean, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Profile profile = new Profile();
        profile.setAdManager(this);
        profile.setTag(this.logTag2);
        profile.setCallback(this.adCallback);
        profile.setContext(this.context);
        profile.setAdContainer(this.adContainer);
        profile.setStgId(bean.getStgId());
        profile.setAdPositionType(bean.getAdPositionType());
        profile.setLoadMode(loader.getLoadMode() == 0 ? 0 : 1);
        profile.setLoaderInfo(loader.getLoaderInfo());
        this.adNode = AdNodeSkip.create(profile, loader);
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

    public static String setAdType(AdManager2 adManager2, String type) {
        long startTime = System.currentTimeMillis();
        adManager2.adType = type;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    public static String getLogTag(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        String tag = adManager2.logTag2;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    private void loadBidAdsWithCallback(AdLoaderManager.AdRequestParams requestParams, Runnable onFinish) {
        long startTime = System.currentTimeMillis();
        AdLoaderManager.loadBidAds(requestParams, result -> this.handleNodeReady(onFinish, result));
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    public static void dispatchLoadError(AdManager2 adManager2, AdRequestInfo adRequestInfo) {
        long startTime = System.currentTimeMillis();
        adManager2.dispatchLoadError(adRequestInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    private void runWithNode(AdWaterfallNode adWaterfallNode, Runnable task) {
        long startTime = System.currentTimeMillis();
        this.adNode = adWaterfallNode;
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

    public static void logMessageFor(AdManager2 adManager2, String message) {
        long startTime = System.currentTimeMillis();
        adManager2.logMessage(message);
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

    private void bindLoader(PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        if(this.cachedLoader != null && this.adNode != null) {
            this.cachedLoader.setAdNode(this.adNode);
            if(this.cachedLoader.getLoadResult() != null) {
                this.cachedLoader.setResultData(this.cachedLoader.getLoadResult().getData());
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

    public static void clearSharedLock(String tag) {
        long startTime = System.currentTimeMillis();
        sharedLock.clear(tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    public static void resetPending(AdManager2 adManager2) {
        long startTime = System.currentTimeMillis();
        adManager2.resetPendingLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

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

    private void notifyLoadFailed(AdRequestInfo adRequestInfo) {
        long startTime = System.currentTimeMillis();
        this.adEventReporter.onAdFailed(this, this.getLoader(), adRequestInfo);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    public static void enqueueLoadTask(AdManager2 adManager2, String key, PositionConfigBean bean, Runnable onFinish) {
        long startTime = System.currentTimeMillis();
        adManager2.enqueueLoad(key, bean, onFinish);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }

    }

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

    public void prepareLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config, long startTime, long expireAt) {
        long callStart = System.currentTimeMillis();
        this.clearTimers();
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

    public void setLogTag(String tag) {
        long startTime = System.currentTimeMillis();
        this.logTag = tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }

    }

    public void bindListener(AdListener3 listener) {
        long startTime = System.currentTimeMillis();
        this.adCallback = new AdCloseListener(listener, this.pendingCallbacks) {
            @Override public void onAdClosed() {
                long startTime = System.currentTimeMillis();
                AdManager2.setClosed(AdManager2.this, true);
                super.onAdClosed();
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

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
                if(AdManager2.this.isLoading() && (loader != null) && !loader.isFromCache() && !loader.isShown()) {
                    if(loader.getLoadMode() != 0) {
                        if(AdManager2.this.isStopped()) {
                            LoaderCache.getDefault().storeLoader(AdManager2.this.adPositionId, loader);
                        }
                        else {
                            LoaderCache.getPrimary().storeLoaderLater(AdManager2.this.adPositionId, loader);
                        }
                    }
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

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
                AdPositionController reporter = AdManager2.getAdEventReporter(AdManager2.this);
                AdManager2 manager = AdManager2.this;
                reporter.startLoad(manager, manager.getLoader());
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1747735043983L) {
                    System.out.println(elapsed + "");
                }

            }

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
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }

    }
}
