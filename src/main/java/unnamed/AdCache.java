/*
 * Keeps one AdSettings record for a single ad position, fills it from position config, request
 * timing and load callbacks, and hands it to AdEventReporter. A request cycle runs
 * markRequestTime, then requestAd, then prepareAd, then processAdLoad, which may start a request
 * through reportStatus, fills the bid and ecpm fields and sets a result code. A finished load
 * enters through startLoad or onAdFailed and goes to checkCacheAndLoad, which stores the chain
 * index, clears the two AtomicBoolean flags and reports detail with the first-ad index. Those
 * flags make requestAd skip repeat work within a cycle, and reset clears the request timing and
 * load-derived fields.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdCache
 *
 * 维护单个广告位的状态（AdSettings），在加载成功、失败等节点更新并上报。
 */
public class AdCache {
    public static final boolean DEBUG = false;

    /**
     * reportStatus starts a request only for TYPE_LOAD; reportFailure passes the literal 0, which
     * has the same value as TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOAD = 1;
    public static final String EMPTY_TAG = StringDecoder.encode("");

    // 广告位状态容器
    private final AdSettings state;

    /**
     * Held apart from state so that applyConfig can write it back onto state, and so that
     * getRequestTime can log it.
     */
    private final String positionId;


    // 标记是否已执行 initializeState
    private final AtomicBoolean initialized;
    // 标记是否已进入 processAdLoad 的加载统计
    private final AtomicBoolean loading;
    // 请求开始时间
    private Long requestStartTime;


    /**
     * 构造函数
     * 初始化广告位 ID 并准备相关的状态对象。
     */
    public AdCache(String positionId) {
        // Both flags start false, so the first requestAd runs initializeState before it prepares
        // the load.
        this.positionId = positionId;
        this.state = new AdSettings();
        this.state.setPositionId(positionId);
        this.initialized = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }


    /** 开启监控；status 为 TYPE_LOAD 且尚无广告 ID 时开始请求 */
    private void reportStatus(int status, String adId) {
        long startTime = System.currentTimeMillis();

        // Nothing happens unless AppConfig returns a config and reports itself initialized; in
        // that case monitoring is not switched on and no request starts.
        AdSdk config = AppConfig.getConfig();
        if (config != null && AppConfig.isInitialized()) {
            config.setMonitorEnabled(true);
            // A request starts only for a load status and only while state has no ad ID, so the
            // status 0 passed by reportFailure can only switch on monitoring.
            if (status == TYPE_LOAD && TextUtils.isEmpty(state.getAdId())) {
                beginRequest(adId);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }


    /** 记录首个广告索引并上报状态 */
    private void updateCacheWithNode(AdLoaderHolder node) {
        long startTime = System.currentTimeMillis();
        // resolveFirstAd returns -1 for a null node, a skip node or a paused root, and -2 when
        // unwrapping yields null; otherwise it returns the level of the first attached or changed
        // node found walking up.
        int firstAdIndex = resolveFirstAd(node);
        state.setFirstAdIndex(firstAdIndex);

        logMessage(StringDecoder.encode(""));
        // The detail report carries whatever chainIndex checkCacheAndLoad stored just before, so
        // on that path this call must come after setChainIndex.
        AdEventReporter.reportFbDetail(state);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }


    /** 执行广告加载统计 */
    private void prepareAd(AdManager2 manager) {
        long startTime = System.currentTimeMillis();
        logMessage(StringDecoder.encode(""));
        processAdLoad(manager);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    /** 沿父节点遍历加载链，返回命中的结果码 */
    private int walkAdChain(AdLoaderHolder node) {
        long startTime = System.currentTimeMillis();
        logMessage(StringDecoder.encode(""));

        // A null node gives -1, which callers can tell apart from the -2 returned when a level-0
        // linked node has no head node.
        if (node == null) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }

        AdLoaderHolder holder = unwrapNode(node);
        if (holder == null) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return -2;
        }

        // -2 is the fallback for every exit that does not set a code, such as a changed node, a
        // running root or a validated root.
        int code = -2;
        AdLoaderHolder current = holder;
        while (true) {
            logMessage(StringDecoder.encode("") + current.getLevel());
            boolean changed = current.isChanged();
            boolean running = current.isRunning();
            // Unlike resolveFirstAd, a changed node here stops the walk without taking its level,
            // so the code stays -2.
            if (changed) {
                logMessage(StringDecoder.encode("") + current.getLevel());
                break;
            }

            // A running node is passed over toward its parent; at the root current becomes null,
            // and the check at the bottom of the loop ends it with -2.
            if (running) {
                if (current.getParent() == null) {
                    logMessage(StringDecoder.encode(""));
                    code = -2;
                }
                current = current.getParent();
            } else {
                boolean notValidated = !current.validateChain();
                // 情况1：当前节点为空，且原始节点已释放或当前为终端节点
                if (current.isEmpty() && (node.isReleased() || current instanceof AdNodeSkip)) {
                    code = 0;
                    logMessage(StringDecoder.encode("") + "0");
                    break;
                }
                // 情况2：validateChain 返回 false
                if (notValidated) {
                    // When validation fails on a node that is not released, the result is that
                    // node's level; a failed level-3 node gives 3.
                    if (!current.isReleased()) { // 未释放，返回当前层级
                        code = current.getLevel();
                        logMessage(StringDecoder.encode("") + code);
                        break;
                    }
                    // 已释放，取待处理加载器的加载类型
                    AdLoader loader = current.findFirstPending();
                    if (loader != null) {
                        code = loader.getLoadType();
                    }
                    logMessage(StringDecoder.encode("") + code);
                    break;
                }
                // 情况3：无父节点则结束
                if (current.getParent() == null) {
                    logMessage(StringDecoder.encode(""));
                    break;
                }
                current = current.getParent();
            }
            if (current == null) {
                break;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return code;
    }


    /** 计时日志（空实现） */
    private void logTiming(String code) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }

    /** 返回策略 ID，策略为空时返回 null。*/
    private String extractId(AdContainer strategy) {
        long startTime = System.currentTimeMillis();
        // A null strategy gives a null ID, and reportStatus then passes that null on to
        // beginRequest, which leaves the source tag as it was.
        String id = strategy != null ? strategy.getSourceTag() : null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    /** 层级为 0 的链表节点取其头节点 */
    private AdLoaderHolder unwrapNode(AdLoaderHolder node) {
        long startTime = System.currentTimeMillis();
        // Only a level-0 AdChainLinkedNode is replaced by its head node; any other node comes back
        // as given. Callers test the node for null first because getLevel is called on it.
        if (node.getLevel() == 0 && node instanceof AdChainLinkedNode) {
            node = ((AdChainLinkedNode) node).getHeadNode();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return node;
    }


    /** 更新链结果；状态为 500 且缓存项未就绪时只启用缓存项，否则重置标记并上报 */
    private void checkCacheAndLoad(AdManager2 manager) {
        long startTime = System.currentTimeMillis();
        AdSettings settings = state;
        // Cache status 500 with a position name and an entry that is not ready turns the entry on
        // and holds back the report; the flags then keep their values, so a loading cycle stays
        // blocked in requestAd.
        boolean cacheEligible = settings.getCacheStatus() == 500;
        boolean scheduled = false;
        if (cacheEligible) {
            String adPosName = settings.getAdPosName();
            if (!TextUtils.isEmpty(adPosName)) {
                AdCacheEntry entry = manager.getOrCreateEntry(adPosName);
                if (!entry.isReady()) {
                    entry.setEnabled(true);
                    scheduled = true; // 本次不上报
                }
            }
        }

        // The chain result is computed on both paths, so chainIndex is refreshed even when the
        // report is held back.
        int loadResult = walkAdChain(manager.getLoaderHolder());
        state.setChainIndex(loadResult);

        if (scheduled) {
            logMessage(StringDecoder.encode(""));
        } else {
            // Clearing both flags lets the next requestAd run initializeState and prepareAd again
            // as a new cycle.
            loading.set(false);
            initialized.set(false);
            updateCacheWithNode(manager.getLoaderHolder());
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    /** 触发广告请求 */
    private void requestAd(AdManager2 manager) {
        long startTime = System.currentTimeMillis();
        boolean initDone = initialized.get();
        boolean isLoading = loading.get();

        // Work is skipped only when both flags are set, which happens after processAdLoad has set
        // loading in this cycle. If processAdLoad returned early, loading stays false, so the load
        // is tried again without reinitializing.
        if (initDone && isLoading) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043976L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (!initDone) {
            logMessage(StringDecoder.encode(""));
            initializeState();
        } else {
            logMessage(StringDecoder.encode(""));
        }

        prepareAd(manager);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }


    /** 记录会话时间并标记已初始化 */
    private void initializeState() {
        long startTime = System.currentTimeMillis();
        // Stamps the session timestamp onto state. This runs from requestAd, from processAdLoad
        // through its compare-and-set, and every time beginRequest is called.
        state.setSessionTimestamp(SessionInfo.getSessionTimestamp());
        logTiming(StringDecoder.encode("") + state.getAdId());
        initialized.set(true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }


    /** 加载状态置为 2 */
    public void markFailed() {
        long startTime = System.currentTimeMillis();
        // Load status values used here: 0 after reset, 1 from markLoaded, 2 from markFailed, 3 or
        // 4 from processAdLoad when the facade is valid.
        state.setLoadStatus(2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }


    /** 以状态 0 开启监控 */
    public void reportFailure(String adId) {
        long startTime = System.currentTimeMillis();
        // Status 0 is never TYPE_LOAD, so this only switches on monitoring and never calls
        // beginRequest.
        reportStatus(0, adId);
        logMessage(StringDecoder.encode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    /** 广告加载成功时更新状态；没有广告 ID 或广告功能未启用时跳过。 */
    public void startLoad(AdManager2 manager, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdSettings settings = state;
        // Without an ad ID or with ads disabled, the method returns before any field changes and
        // before checkCacheAndLoad, so the flags stay set.
        if (settings.getAdId() == null || !AppConfig.getConfig().isEnabled()) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The loader's score and weight replace the stored ones only when a loader is passed;
        // otherwise earlier values, possibly from processAdLoad, remain.
        if (loader != null) {
            settings.setScore(loader.getInfo().getScore());
            settings.setWeight(loader.getInfo().getWeight());
        }

        // A success marks the ad preloaded, resets the retry count to 0, sets the timeout to 200
        // and clears the request ID before the chain result is taken and reported.
        settings.setPreloaded(true);
        settings.setRetryCount(0);
        settings.setTimeout(200);
        settings.setRequestId("");
        logMessage(StringDecoder.encode(""));
        checkCacheAndLoad(manager);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Returns the start time recorded by markRequestTime, or the current uptime if none is
     * recorded yet. The fallback is not stored, so repeated calls before markRequestTime give
     * different values.
     */
    public long getRequestTime(String tag) {
        long startTime = System.currentTimeMillis();
        long timestamp; // 记录请求开始的时间戳
        if (requestStartTime != null) {
            timestamp = requestStartTime; // 如果请求开始时间已被记录，则直接使用该时间
        } else {
            // 如果请求开始时间未记录，则使用当前时间
            timestamp = SystemClock.uptimeMillis();
        }
        logMessage(StringDecoder.encode("")
                + positionId + StringDecoder.encode("")
                + tag + StringDecoder.encode("") + timestamp);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
        return timestamp; // 返回请求开始的时间戳
    }


    public void processAdLoad(AdManager2 manager) {
        long startTime = System.currentTimeMillis();

        // The loader decides later between load status 4 and 3; the callback supplies the source
        // tag passed to reportStatus.
        AdLoader loader = manager.getLoader();
        AdContainer strategy = manager.getCallback();

        String adId = "";
        if (manager.getLoaderHolder() != null) {
            adId = manager.getLoaderHolder().getAdSource();
        }
        // This can start a request through beginRequest when state still has no ad ID; the check
        // below then decides whether the load goes on.
        reportStatus(TYPE_LOAD, extractId(strategy));

        AdSettings settings = state;
        // These early returns happen before loading is set, which is what lets requestAd retry on
        // its next call.
        if (settings.getAdId() == null) {
            logMessage(StringDecoder.encode(""));
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Setting loading here, together with initialized, blocks repeat requestAd calls until
        // checkCacheAndLoad clears both flags.
        loading.set(true);
        long uptimeMillis = SystemClock.uptimeMillis();
        settings.setTimestamp(uptimeMillis);
        // The timestamp is updated on every call, but requestStart keeps its first value until
        // reset sets it to null.
        if (settings.getRequestStart() == null) {
            settings.setRequestStart(uptimeMillis);
        }

        long loadDuration = settings.getLoadEndTime() - settings.getLoadStartTime();
        long costTime = settings.getCostMillis();
        logMessage(StringDecoder.encode("")
                + loadDuration + StringDecoder.encode("") + costTime);

        // Bid data comes from the entry's owner when that owner has a display name. Otherwise
        // position type 1 gets ecpm -1 and empty bid fields, and any other type gets ecpm 0 with
        // the bid fields left unchanged.
        AdEventBuilder lb = manager.getOrCreateEntry(adId).getOwner();
        if (lb != null && !TextUtils.isEmpty(lb.getDisplayName2())) {
            settings.setScore(lb.getScore());
            settings.setWeight(lb.getWeight());
            settings.setEcpm(lb.getScaleFactor3());
            settings.setBidKey(lb.getDisplayName2());
            settings.setBidText(lb.getCacheKey2());
        } else if (settings.getAdPositionType() == 1) {
            settings.setEcpm(-1.0);
            settings.setBidKey("");
            settings.setBidText("");
        } else {
            settings.setEcpm(0.0);
        }

        settings.setLoaderBound(false);
        // A valid facade skips the chain walk: load status is 4 if a loader exists and 3 if not,
        // and the result code is -2. Otherwise the code comes from walkAdChain.
        AdManager2.TimedAdFacade facade = new AdManager2.TimedAdFacade(manager);
        if (facade.isValid()) {
            if (loader != null) {
                settings.setLoaderBound(true);
                settings.setLoadStatus(4);
            } else {
                settings.setLoadStatus(3);
            }
            settings.setResultCode(-2);
        } else {
            long computeStart = System.currentTimeMillis();
            int result = walkAdChain(manager.getLoaderHolder());
            settings.setResultCode(result);
            long elapsed = System.currentTimeMillis() - computeStart;
            logMessage(StringDecoder.encode("") + settings.getResultCode()
                    + StringDecoder.encode("") + elapsed + StringDecoder.encode(""));
        }

        // The candidate becomes the best ad only while none is set; reset clears it for the next
        // cycle.
        if (settings.getBestAd() == null) {
            settings.setBestAd(settings.getCandidate());
        }

        // The compare-and-set runs initializeState at most once per cycle, and only when requestAd
        // has not already done it.
        if (initialized.compareAndSet(false, true)) {
            logMessage(StringDecoder.encode(""));
            initializeState();
        }

        logMessage(StringDecoder.encode(""));
        AdEventReporter.reportFb(settings);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    /** 获取 广告位状态 */
    public AdSettings getState() {
        long startTime = System.currentTimeMillis();
        AdSettings result = state;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return result;
    }



    /** 状态同步： 把位置参数同步到 settings */
    public void applyConfig(PositionConfigBean positionConfigBean, String requestConfig) {
        long startTime = System.currentTimeMillis();
        // positionId is written again in case state was changed elsewhere; positionConfigBean must
        // not be null.
        state.setPositionId(positionId);
        state.setAdPosName(positionConfigBean.getAdPosName());
        state.setAdPositionType(positionConfigBean.getAdPositionType());
        state.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
        state.setVAdPosId(positionConfigBean.getVAdPosId());
        state.setVadPosName(positionConfigBean.getVadPosName());
        state.setStgId(positionConfigBean.getStgId());
        state.setStgName(positionConfigBean.getStgName());
        state.setCrowdId(positionConfigBean.getCrowdId());
        state.setRequestConfig(requestConfig);

        PositionConfigBean.PositionConfigItem configItem = null;
        // Priority comes from the last entry of the ad config list; a null or empty list gives
        // priority 0.
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            configItem = positionConfigBean.getAdConfig().get(positionConfigBean.getAdConfig().size() - 1);
        }
        int priority = configItem != null ? configItem.getPriorityS() : 0;
        state.setPriority(priority);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }

    public void setExpireTime(long expireTime) {
        long startTime = System.currentTimeMillis();
        state.setExpireTime(expireTime);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }

    /** 返回当前广告的 ID（如果没有，返回 null） */
    public String getSelectedAdId() {
        long startTime = System.currentTimeMillis();
        String id = state.getAdId();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public void handleAdNode(AdLoaderHolder node) {
        long startTime = System.currentTimeMillis();
        logMessage(StringDecoder.encode(""));
        // Reports detail without touching the flags or chainIndex, unlike the checkCacheAndLoad
        // path.
        updateCacheWithNode(node);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }

    /** 加载状态置为 1 */
    public void markLoaded() {
        long startTime = System.currentTimeMillis();
        state.setLoadStatus(1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }



    public void beginRequest(String adId) {
        long startTime = System.currentTimeMillis();
        // The source tag is stored before the enabled check, so it is kept even when ads are
        // disabled and nothing else happens.
        if (!TextUtils.isEmpty(adId)) {
            state.setSourceTag(adId);
        }
        if (!AppConfig.getConfig().isEnabled()) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Records the uptime of this request, stamps the session through initializeState, then
        // sends the basic report.
        state.setLastUpdateTime(SystemClock.uptimeMillis());
        logMessage(StringDecoder.encode(""));
        initializeState();
        AdEventReporter.reportBasic(state);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }



    public void markRequestTime(AdManager2 manager, String tag, String extra) {
        long startTime = System.currentTimeMillis();
        // With ads disabled neither requestAd nor the start-time recording runs.
        if (!AppConfig.getConfig().isEnabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043976L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        requestAd(manager);

        // Only the first call after construction or reset records the start time; later calls keep
        // it and only log.
        if (requestStartTime == null) {
            long uptimeMillis = SystemClock.uptimeMillis();

            logMessage(StringDecoder.encode("") + tag + StringDecoder.encode("") + extra + StringDecoder.encode("") + uptimeMillis);
            requestStartTime = uptimeMillis;

        } else {
            logMessage(StringDecoder.encode("") + tag + StringDecoder.encode("") + extra + StringDecoder.encode("") + SystemClock.uptimeMillis() + StringDecoder.encode("") + requestStartTime);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }

    /** 参数中的 key 非空且与当前值不同时写入 */
    public void updateCacheKey(RegionLookup.RangeItem adConfigHolder) {
        long startTime = System.currentTimeMillis();
        // A null holder or an empty key leaves the current strategy ID unchanged.
        String cacheKey = adConfigHolder != null ? adConfigHolder.key : null;
        if (TextUtils.isEmpty(cacheKey)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        String currentKey = state.getStrategyId();
        // Any non-empty key that differs from the current one replaces it; an equal key causes no
        // write.
        if (TextUtils.isEmpty(currentKey) || !cacheKey.equals(currentKey)) {
            state.setStrategyId(cacheKey);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }


    /** 广告加载失败，请求类型为 701 时忽略 */
    public void onAdFailed(AdManager2 manager, AdLoader loader, AdRequestInfo code) {
        long startTime = System.currentTimeMillis();
        if (code != null && code.getRequestType() == 701) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdSettings settings = state;
        if (settings.getAdId() == null || !AppConfig.getConfig().isEnabled()) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loader != null) {
            settings.setScore(loader.getInfo().getScore());
            settings.setWeight(loader.getInfo().getWeight());
        }

        settings.setPreloaded(false);
        if (code != null) {
            settings.setRequestType(code.getRequestType());
            settings.setRequestId(code.getRequestId());
        }
        logMessage(StringDecoder.encode(""));
        checkCacheAndLoad(manager);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }


    /** 以模式 0 写入自动策略 */
    public void applyStrategyOff(PositionConfigBean positionConfigBean) {
        long startTime = System.currentTimeMillis();
        // Mode 0 here, mode 1 in applyStrategyOn, and mode 2 after reset. A non-empty ad config
        // list gives load status 1, and a null or empty one gives 2.
        state.setMode(0);
        state.setStrategyId(positionConfigBean.getAutoStrategyId());
        state.setStrategyType(positionConfigBean.getAutoStrategyType());
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            markLoaded();
        } else {
            markFailed();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }

    /** 以模式 1 写入自动策略 */
    public void applyStrategyOn(PositionConfigBean positionConfigBean) {
        long startTime = System.currentTimeMillis();
        // Matches applyStrategyOff except for mode 1; both take the strategy ID and type from the
        // auto strategy fields.
        state.setMode(1);
        state.setStrategyId(positionConfigBean.getAutoStrategyId());
        state.setStrategyType(positionConfigBean.getAutoStrategyType());
        if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
            markLoaded();
        } else {
            markFailed();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }

    /** 获取第一个广告 索引 */
    public int resolveFirstAd(AdLoaderHolder node) {
        long startTime = System.currentTimeMillis();
        logMessage(StringDecoder.encode(""));
        if (node == null) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }

        AdLoaderHolder current = unwrapNode(node);
        if (current == null) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return -2;
        }

        // A skip node gives -1 at once, whereas walkAdChain can return 0 for an empty skip node.
        if (current instanceof AdNodeSkip) {
            logMessage(StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043977L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }

        int result = -1;
        AdLoaderHolder cursor = current;
        while (true) {
            logMessage(StringDecoder.encode("") + cursor.getLevel());
            // For example, a level-2 node that is neither attached nor changed, with an attached
            // level-1 parent, gives 1.
            if (cursor.isAttached()) {
                int level = cursor.getLevel();
                logMessage(StringDecoder.encode("") + level);
                result = level;
                break;
            }
            boolean isRoot = cursor.getParent() == null;
            boolean paused = cursor.isPaused();
            // A paused root stops the search with -1 before its changed flag is read.
            if (isRoot && paused) {
                logMessage(StringDecoder.encode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043977L) {
                    System.out.println(elapsed + "");
                }
                return -1;
            }
            if (cursor.isChanged()) {
                result = cursor.getLevel();
                break;
            }
            // Reaching the top without an attached or changed node leaves the result at -1.
            cursor = cursor.getParent();
            if (cursor == null) {
                break;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /** 重置广告位状态 */
    public void reset() {
        long startTime = System.currentTimeMillis();
        AdSettings settings = state;
        // Clears expire time, both stored request start times, the best ad, the chain index,
        // score, weight, ecpm and bid fields, and the load status. The flags, ad ID, source tag,
        // strategy and position config stay as they are.
        settings.setExpireTime(0L);
        requestStartTime = null;
        settings.setMode(2);
        settings.setBestAd(null);
        settings.setRequestStart(null);
        settings.setChainIndex(-1);
        settings.setScore(0.0);
        settings.setWeight(0.0);
        settings.setEcpm(-1.0);
        settings.setBidText("");
        settings.setBidKey("");
        settings.setLoadStatus(0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043976L) {
            System.out.println(elapsed + "");
        }
    }

    /** 日志输出（空实现） */
    private void logMessage(String message) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043977L) {
            System.out.println(elapsed + "");
        }
    }
}
