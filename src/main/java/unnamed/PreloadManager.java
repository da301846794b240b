/*
 * Preloads ads from a fetched preload configuration and pushes single waterfall nodes, through one
 * shared PreloadManager from getInstance. init or loadConfig asks PositionConfigManager for a
 * PreLoadBean. On success the bean is stored, and applyConfig starts up to loadQueueSize loads
 * from a copy of its position list. Each finished load, success or failure, starts the next queued
 * entry and then calls preloadAds, which triggers the HighEcpmCacheManager refresh once no
 * configured load is still pending. loadingPositions is a plain HashSet guarded by the read-write
 * lock and dedupes in-flight work by position id or request id, while cachedAds holds config
 * entries whose loads have not reported back; the requesting, loading and autoPreloading flags
 * each let their action start once until reset.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 * 用于管理广告的预加载和展示
 */
public class PreloadManager {

    // 日志标签
    private static final String TAG = StringCipher.encode("");
    // 正在加载的广告位ID
    private final Set<String> loadingPositions = new HashSet<>();
    // 正在加载的广告配置列表，使用线程安全的List
    private final List<PreLoadBean.AdConfigBean> cachedAds = new CopyOnWriteArrayList<>();
    // 用于同步loadingPositions的读写锁
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 是否已触发全局预加载
    private final AtomicBoolean loading = new AtomicBoolean(false);
    // 是否已请求预加载配置
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    // 是否已触发底部广告自动预加载
    private final AtomicBoolean autoPreloading = new AtomicBoolean(false);
    // 预加载配置
    private PreLoadBean config;
    // 加载队列大小
    private int loadQueueSize = 3;

    /**
     * Stores bean as the current config and returns it unchanged; the loadConfig callback calls it
     * before applyConfigTo, so getVAdPosId already sees the new position list while the loads
     * start.
     */
    public static PreLoadBean setConfig(PreloadManager manager, PreLoadBean bean) {
        long startTime = System.currentTimeMillis();
        manager.config = bean;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
        return bean;
    }

    /**
     * Runs processFirst on list, loading its head entry if there is one; the loadAd listeners call
     * it to continue the queue they captured.
     */
    public static void processList(PreloadManager manager, List list, boolean check) {
        long startTime = System.currentTimeMillis();
        manager.processFirst(list, check);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * Removes id from the lock-guarded loading set; the pushAd and loadAd listeners call it once a
     * load succeeds or fails, so the same id can be loaded again.
     */
    public static void removeLoading(PreloadManager manager, String id) {
        long startTime = System.currentTimeMillis();
        manager.removeFromLoading(id);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * Returns the live requesting flag, not a snapshot, so a caller that sets it changes whether
     * loadConfig sends another request.
     */
    public static AtomicBoolean getRequesting(PreloadManager manager) {
        long startTime = System.currentTimeMillis();
        AtomicBoolean flag = manager.requesting;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
        return flag;
    }

    /**
     * Returns the instance held by InstanceHolder, which is created on the first call.
     */
    public static PreloadManager getInstance() {
        long startTime = System.currentTimeMillis();
        PreloadManager instance = InstanceHolder.getInstance();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
        return instance;
    }

    /**
     * Delegates to preloadAds; the loadAd listeners call it after each finished load so the
     * refresh can start once cachedAds has drained.
     */
    public static void preloadAllWith(PreloadManager manager, boolean check) {
        long startTime = System.currentTimeMillis();
        manager.preloadAds(check);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * Delegates to applyConfig, passing the request's preload flag as check.
     */
    public static void applyConfigTo(PreloadManager manager, PreLoadBean bean, boolean check) {
        long startTime = System.currentTimeMillis();
        manager.applyConfig(bean, check);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * Returns the live cachedAds list, not a copy; the loadAd listeners remove their finished
     * entry through it.
     */
    public static List getCachedAds(PreloadManager manager) {
        long startTime = System.currentTimeMillis();
        List<PreLoadBean.AdConfigBean> list = manager.cachedAds;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
        return list;
    }

    /**
     * Starts a load for one waterfall node on a clone of its ad context, deduped by the node's
     * requestId in the same loading set that loadAd uses for position ids. With show true it goes
     * on only when the placement has no position config, or when its config allows an auto push on
     * an empty cache and node.validateChain() passes; with show false those checks are skipped. A
     * null node is logged and ignored.
     */
    public void pushAd(AdWaterfallNode node, boolean show) {
        long startTime = System.currentTimeMillis();
        if (node == null) {
            Logger.logWarn(TAG, StringCipher.encode(""));
            return;
        }

        String placement = node.getPlacement();
        String requestId = node.requestId;

        if (show) {
            // 检查是否自动投放
            Logger.logLevel(
                    StringCipher.encode("") + requestId,
                    node.logTag + StringCipher.encode("")
                    , 2
            );
            // A null result does not block the push: the else branch below only logs and falls
            // through to the load.
            PositionConfigBean position = AdPositionCache.findPositionConfig(placement);
            if (position != null) {
                // 缓存是否为空
                boolean isCacheEmpty = position.isCacheEmptyAutoPush();
                // When isCacheEmptyAutoPush is false the push stops here, before anything is added
                // to the loading set.
                if (!isCacheEmpty) {
                    // 缓存不为空
                    Logger.logInfo(
                            StringCipher.encode("") + requestId,
                            node.logTag + StringCipher.encode("")
                    );
                    return;
                } else {
                    // 缓存为空, 检查是否可投放
                    boolean validateChain = node.validateChain();
                    // Only a passing chain validation continues; otherwise it returns before the
                    // id is marked as loading.
                    if (!validateChain) {
                        // 不可投放
                        Logger.logInfo(
                                StringCipher.encode("") + requestId,
                                node.logTag + StringCipher.encode("")
                        );
                        return;
                    } else {
                        // 可投放, 继续尝试投放
                    }
                }
            } else {
                Logger.logInfo(
                        StringCipher.encode("") + requestId,
                        node.logTag + StringCipher.encode("")
                );
            }
        } else {
            // 不检查, 直接尝试投放
            Logger.logInfo(
                    StringCipher.encode("") + requestId,
                    node.logTag + StringCipher.encode("")
            );
        }

        // 检查是否正在加载
        if (isInLoadingSet(requestId)) {
            Logger.logInfo(
                    StringCipher.encode("") + requestId,
                    node.logTag + StringCipher.encode("")
            );
            return;
        }
        // Marked before the load starts, so a second pushAd with the same requestId is refused by
        // the check above until a listener removes it.
        addLoading(requestId);

        Logger.logInfo(
                StringCipher.encode("") + requestId,
                node.logTag + StringCipher.encode("")
        );

        // 创建广告管理器实例
        AdManager2 adContext = node.getAdContext();
        // The listener below is attached to the copy; both of its callbacks remove requestId, and
        // if neither fires the id stays in the set and later pushes with it are refused.
        AdManager2 copyAdContext = AdManager2.cloneAd(adContext);
        copyAdContext.addListener(new AdLoadListener() {
            @Override
            public void onAdFailed(String errorMsg) {
                long startTime = System.currentTimeMillis();
                // Runs the base AdLoadListener behaviour before clearing the id.
                super.onAdFailed(errorMsg);
                // 从加载集合中移除

                PreloadManager.removeLoading(PreloadManager.this, requestId);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043881L) System.out.println(costTime + "");
            }

            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                super.onAdLoaded();
                // 从加载集合中移除

                PreloadManager.removeLoading(PreloadManager.this, requestId);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043881L) System.out.println(costTime + "");
            }
        });

        // When isFlag1Set is true, both show values restart the copy; otherwise a shown push uses
        // resetAndLoad and an unshown one uses forceResetAndLoad.
        if (adContext.isFlag1Set()) {
            if (show) {
                // 展示竞价广告
                copyAdContext.restartAd();
            } else {
                copyAdContext.restartAd();
            }
        } else {
            if (show) {
                // 展示普通广告
                copyAdContext.resetAndLoad();
            } else {
                copyAdContext.forceResetAndLoad();
            }
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * Same as pushAd(node, true), so the placement's auto-push and chain checks apply.
     */
    public void pushAdDefault(AdWaterfallNode node) {
        long startTime = System.currentTimeMillis();
        pushAd(node, true);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * 加载配置
     *
     * @param preload 是否预加载
     */
    public void loadConfig(boolean preload) {
        // The compare-and-set lets only one config request through. On success the flag stays
        // true, so later calls are refused with a warning until a failed request or stopAll clears
        // it. The preload argument is captured and used as check when the result is applied.
        long startTime = System.currentTimeMillis();
        if (!requesting.compareAndSet(false, true)) {
            Logger.logWarn(TAG, StringCipher.encode(""));
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043881L) System.out.println(costTime + "");
            return;
        }
        // Reported only when a request is actually sent, after the flag has been won.
        AdEventLogger.reportStart();
        PositionConfigManager configManager =
                PositionConfigManager.getInstance(AppFacade.getApplication());
        configManager.requestPreLoad(new ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                long startTime = System.currentTimeMillis();
                // obj is cast to PreLoadBean, so the callback must deliver that type.
                applyResult((PreLoadBean) obj);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043880L) System.out.println(costTime + "");
            }

            @Override
            public void onFail(String message) {
                long startTime = System.currentTimeMillis();
                // Clearing the flag on failure is what lets loadConfig retry; no config is stored
                // in this case.
                requesting.set(false);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043880L) System.out.println(costTime + "");
            }

            public void applyResult(PreLoadBean bean) {
                long startTime = System.currentTimeMillis();
                // Order matters: config is assigned before the loads start, so getVAdPosId answers
                // from the new bean while applyConfig runs.
                PreloadManager.setConfig(PreloadManager.this, bean);
                PreloadManager.applyConfigTo(PreloadManager.this, bean, preload);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043880L) System.out.println(costTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
    }

    /**
     * 初始化实例的方法
     */
    public void init() {
        // Requests the config with check true, so once the queue drains preloadAds may trigger the
        // refresh.
        long startTime = System.currentTimeMillis();
        // 加载配置
        loadConfig(true);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
    }

    /**
     * 加载广告的方法
     */
    public void load() {
        // Skips the config request and goes straight to fetchConfig, which refreshes with the
        // current loadQueueSize (3 unless changed) if no refresh has started yet.
        long startTime = System.currentTimeMillis();
        // 获取预加载配置
        fetchConfig();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
    }

    /**
     * 处理配置文件的方法
     *
     * @param config 配置文件
     * @param check  是否检查
     */
    private void applyConfig(PreLoadBean config, boolean check) {
        // When AppFacade is not initialized nothing is queued or loaded, but on the loadConfig
        // path setConfig has already stored the bean.
        long startTime = System.currentTimeMillis();
        if (!AppFacade.isInitialized()) {
            Logger.logWarn(
                    null,
                    StringCipher.encode("")
            );
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043881L) System.out.println(costTime + "");
            return;
        }
        // 获取广告加载队列大小
        PreLoadBean bean = config;
        // The config's adLoadQueueSize replaces any value from setLoadQueueSize; it bounds the
        // starts below and the count fetchConfig passes to the refresh.
        this.loadQueueSize = bean.adLoadQueueSize;
        Logger.logLevel(TAG, StringCipher.encode("") + this.loadQueueSize, 2);
        // 获取配置列表
        List<PreLoadBean.AdConfigBean> configList = bean.positionList == null ? null : new ArrayList<>(bean.positionList);
        // The list was copied, so removing entries as they start never touches
        // config.positionList, which getVAdPosId still searches.
        if (Logger.isDebugEnabled()) {
            Logger.logInfo(TAG, StringCipher.encode("") + configList);
        }
        // With no positions nothing is queued, so the refresh decision is made at once; with check
        // true and cachedAds empty, that starts fetchConfig.
        if (configList == null || configList.isEmpty()) {
            Logger.logInfo(TAG, StringCipher.encode(""));
            // 刷新全局配置
            preloadAds(check);
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043881L) System.out.println(costTime + "");
            return;
        }
        // max is the smaller of queue size and list size: 5 entries with a queue size of 3 give 3
        // starts now and leave 2 for the listeners, while 2 entries give 2. A size of zero or less
        // starts nothing.
        int max = this.loadQueueSize;
        if (configList.size() < this.loadQueueSize) {
            max = configList.size();
        }

        // Each pass takes the head, and loadAd removes it in every path. A skipped head (already
        // cached or loading) makes loadAd recurse through processFirst until one entry starts or
        // the list is empty, so each pass starts at most one load.
        for (int i = 0; i < max; i++) {
            // The list can run out early when that recursion consumes skipped entries.
            if (configList.isEmpty()) {
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043881L) System.out.println(costTime + "");
                return;
            }
            PreLoadBean.AdConfigBean adConfigBean = configList.get(0);
            loadAd(configList, adConfigBean, check);
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
    }

    /**
     * 加载广告的方法
     *
     * @param configBeanList 广告配置列表
     * @param configBean     广告配置
     * @param check          是否检查
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> configBeanList,
                        PreLoadBean.AdConfigBean configBean, boolean check) {
        // Takes one entry from configBeanList and either skips it or starts its load. The key is
        // vAdPosId when it is non-empty and adPosId otherwise: adPosId p1 with vAdPosId v1 is
        // keyed v1, and with no vAdPosId it is keyed p1. The listeners created here share the list
        // and continue it after the load ends.
        long startTime = System.currentTimeMillis();
        String records = configBean.adPosId;
        String copyLogs = configBean.vAdPosId;

        // 广告位ID
        String rawIdentifier;
        if (TextUtils.isEmpty(copyLogs)) {
            rawIdentifier = records;
        } else {
            rawIdentifier = copyLogs;
        }

        // 检查广告是否已经被缓存
        if (LoaderCache.getAdCache().hasLoader2(rawIdentifier)) {
            // Already in the loader cache: drop the entry and move on to the next head, leaving
            // the loading set and cachedAds untouched.
            Logger.logInfo(TAG, StringCipher.encode("") + records + StringCipher.encode("") + copyLogs);
            configBeanList.remove(configBean);

            processFirst(configBeanList, check);
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043882L) System.out.println(costTime + "");
            return;
        }
        // 检查广告是否正在加载
        if (isInLoadingSet(rawIdentifier)) {
            // A load with the same key is in flight: drop this entry the same way instead of
            // starting a duplicate.
            Logger.logInfo(TAG, StringCipher.encode("") + records + StringCipher.encode("") + copyLogs);
            configBeanList.remove(configBean);
            processFirst(configBeanList, check);
            return;
        }
        // 添加到正在加载的列表
        addLoading(rawIdentifier);

        // 构建广告事件
        final String posId = records;
        final String vPosId = copyLogs;
        // The event is built from adPosId even when the loading key is vAdPosId.
        AdEvent2 adEvent = new AdEvent2(posId);
        final String loadIdentifier = rawIdentifier;
        // Both callbacks run the same steps: free the key, drop the entry from cachedAds, start
        // the next head of the captured list, then let preloadAds decide on the refresh. Removing
        // from cachedAds before preloadAds is what lets the last load to finish see an empty list
        // and trigger fetchConfig.
        AdManager2 adContext = new AdManager2(
                AppFacade.getApplication(), adEvent, new AdContainer(), new AdLoadListener() {
            @Override
            public void onAdFailed(String errorMsg) {
                long startTime = System.currentTimeMillis();
                super.onAdFailed(errorMsg);
                // 移除正在加载的
                PreloadManager.removeLoading(PreloadManager.this, loadIdentifier);
                // 移除加载中的配置
                getCachedAds(PreloadManager.this).remove(configBean);
                Logger.logInfo(StringCipher.encode(""), StringCipher.encode("") + posId + StringCipher.encode("") + vPosId);
                Logger.logInfo(StringCipher.encode(""), StringCipher.encode("") + getCachedAds(PreloadManager.this).size() + StringCipher.encode("") + getCachedAds(PreloadManager.this).toString());
                // 处理队列
                PreloadManager.processList(PreloadManager.this, configBeanList, check);
                // 请求后续广告
                PreloadManager.preloadAllWith(PreloadManager.this, check);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043880L) System.out.println(costTime + "");
            }

            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                super.onAdLoaded();
                // 移除正在加载的
                PreloadManager.removeLoading(PreloadManager.this, loadIdentifier);
                // 移除加载中的配置
                getCachedAds(PreloadManager.this).remove(configBean);
                Logger.logInfo(StringCipher.encode(""), StringCipher.encode("") + posId + StringCipher.encode("") + vPosId);
                Logger.logInfo(StringCipher.encode(""), StringCipher.encode("") + getCachedAds(PreloadManager.this).size() + StringCipher.encode("") + getCachedAds(PreloadManager.this).toString());
                // 处理队列
                PreloadManager.processList(PreloadManager.this, configBeanList, check);
                // 请求后续广告
                PreloadManager.preloadAllWith(PreloadManager.this, check);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043880L) System.out.println(costTime + "");
            }
        });
        // 从待加载队列中移除
        configBeanList.remove(configBean);
        // 添加到加载中的列表
        cachedAds.add(configBean);
        // The entry is added to cachedAds before the load is started, so a later callback finds it
        // to remove. An entry with a vAdPosId is only marked ready instead of loaded through
        // resetAndLoad.
        if (!TextUtils.isEmpty(vPosId)) {
            adContext.markReady();
        } else {
            // 加载广告
            adContext.resetAndLoad();
        }
        Logger.logInfo(TAG, StringCipher.encode("") + posId + StringCipher.encode("") + vPosId);
        // cachedAds.size() counts the configured loads still waiting for their callback.
        Logger.logInfo(TAG, StringCipher.encode("") + cachedAds.size() + StringCipher.encode("") + cachedAds.toString());

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    // 线程安全的检查方法
    private boolean isInLoadingSet(String rawIdentifier) {
        // The read lock lets several checks run at once while addLoading and removeFromLoading
        // hold the write lock; the result is returned after the finally block releases it.
        long startTime = System.currentTimeMillis();
        // 使用读锁(lock)来确保线程安全
        try {
            this.lock.readLock().lock();
            return this.loadingPositions.contains(rawIdentifier);
        } finally {
            this.lock.readLock().unlock();

            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043882L) System.out.println(costTime + "");
        }
    }

    // 线程安全的添加方法
    private void addLoading(String rawIdentifier) {

        // The HashSet is not thread-safe, so each write goes through the write lock; adding an id
        // already present leaves the set unchanged.
        long startTime = System.currentTimeMillis();

        // 使用写锁来确保添加操作的原子性

        this.lock.writeLock().lock();

        try {

            // 将指定的 rawIdentifier 添加到 loadingPositions 集合中

            this.loadingPositions.add(rawIdentifier);

        } finally {

            // 释放写锁，以便其他线程可以获取写锁或读取 loadingPositions 集合

            this.lock.writeLock().unlock();

            // 获取结束时间

            long endTime = System.currentTimeMillis();

            // 计算执行时间

            long costTime = endTime - startTime;

            // 如果执行时间大于阈值，则输出执行时间

            if (costTime > 1747735043882L) System.out.println(costTime + "");

        }
    }

    // 线程安全的移除方法
    private void removeFromLoading(String rawIdentifier) {

        // Removing an absent id, such as one already cleared by stopAll, changes nothing.
        long startTime = System.currentTimeMillis();

        // 使用写锁来确保移除操作的原子性

        this.lock.writeLock().lock();

        try {

            // 从集合中移除指定的 rawIdentifier

            this.loadingPositions.remove(rawIdentifier);

        } finally {

            // 释放写锁

            this.lock.writeLock().unlock();

            // 计算执行时间

            long endTime = System.currentTimeMillis();

            long costTime = endTime - startTime;

            // 如果执行时间大于阈值，则输出执行时间

            if (costTime > 1747735043882L) System.out.println(costTime + "");

        }
    }

    /**
     * Loads the head of configList via loadAd, which removes that head in every path, so repeated
     * calls move through the list; an empty list returns at once.
     */
    private void processFirst(List<PreLoadBean.AdConfigBean> configList, boolean check) {
        long startTime = System.currentTimeMillis();
        if (configList.isEmpty()) {
            return;
        }

        // 加载队列中的第一个广告

        PreLoadBean.AdConfigBean configBean = configList.get(0);

        loadAd(configList, configBean, check);
        long endTime = System.currentTimeMillis();

        long costTime = endTime - startTime;

        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * 预加载广告
     *
     * @param check 是否检查
     */
    private void preloadAds(boolean check) {

        // Triggers the refresh only when check is true and no configured load remains in
        // cachedAds. With check false it only logs; with loads pending it logs and waits for the
        // last listener to call again.
        long startTime = System.currentTimeMillis();

        // 需要检查且没有加载中的广告时，触发全局预加载

        if (check && this.cachedAds.isEmpty()) {

            fetchConfig();

        } else if (!check) {

            Logger.logError(TAG, StringCipher.encode(""));

        } else {

            Logger.logError(TAG, StringCipher.encode(""));

        }

        // 结束时间

        long endTime = System.currentTimeMillis();

        // 计算耗时

        long costTime = endTime - startTime;

        // 如果耗时大于阈值，则打印耗时

        if (costTime > 1747735043882L) System.out.println(costTime + "");

    }

    /**
     * The loading flag makes this one-shot: the first caller refreshes HighEcpmCacheManager with
     * the current loadQueueSize, and later calls do nothing until stopAll resets it. isLoading
     * reports this flag, not whether a single ad is loading.
     */
    private void fetchConfig() {
        long startTime = System.currentTimeMillis();
        if (this.loading.compareAndSet(false, true)) {
            Logger.logInfo(TAG, StringCipher.encode(""));
            HighEcpmCacheManager.getInstance().refresh(this.loadQueueSize);
        }

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * 开始预加载广告数据
     */
    public void startPreload() {

        // 记录开始时间

        long startTime = System.currentTimeMillis();

        // 尝试设置自动预加载状态为 true，若设置成功则进入条件分支

        if (this.autoPreloading.compareAndSet(false, true)) {

            // 记录日志，表示正在尝试自动预加载底部广告

            Logger.logInfo(TAG, StringCipher.encode(""));

            // 请求底部广告资源

            BottomAdPoolManager.getInstance().requestAds();
        }

        // 记录结束时间

        long endTime = System.currentTimeMillis();

        // 计算耗时

        long costTime = endTime - startTime;

        // 如果耗时超过阈值，则打印耗时信息

        if (costTime > 1747735043882L) System.out.println(costTime + "");

    }

    /**
     * 加载竞价广告
     *
     * @param mgr 广告管理器
     */
    public void loadBiddingAd(AdManager2 mgr) {

        // 获取当前时间
        long startTime = System.currentTimeMillis();

        // 若广告管理器为空，直接返回
        if (mgr == null) {
            // A null manager does nothing. Otherwise the position config is found by the manager's
            // log tag: a missing config does nothing, and one without isCacheNotEmptyAutoBidding
            // only logs.
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043882L) System.out.println(costTime + "");
            return;
        }

        // 获取广告位标识
        String rawIdentifier = mgr.getLogTag();

        // 根据广告位标识查找广告位配置
        PositionConfigBean position = AdPositionCache.findPositionConfig(rawIdentifier);

        // 若广告位配置不为空
        if (position != null) {
            // 判断广告位是否支持自动竞价
            if (position.isCacheNotEmptyAutoBidding()) {

                // 从竞价池 LoaderCache 中拉取广告加载器
                AdLoader loader = LoaderCache.getAdLoaderCache2().pollLoader(
                        mgr.getPickerPoolKey(), mgr.getLogTag(), mgr.getPosition(), false);
                // 若未拉取到，则尝试从缓存管理器中获取
                if (loader == null) {
                    // Falls back to the loader registry, keyed by the bid-or-position id, when the
                    // pool gives no loader for the pool key, tag and position.
                    loader = LoaderCache.getLoaderRegistry()
                            .getLoader(mgr.getBidOrPositionId());
                }

                // 若未拉取到广告加载器，记录日志并返回
                if (loader == null) {
                    // No loader from either source: log and return before any clone is made.
                    Logger.logError(TAG,
                            StringCipher.encode(""));
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    if (costTime > 1747735043882L) System.out.println(costTime + "");
                    return;
                }

                // 判断是否为竞价广告
                String bidLog = StringCipher.encode(
                        loader.isBiddingLoader()
                                ? ""
                                : ""
                );
                // 记录日志，输出广告位标识和竞价广告信息
                Logger.logInfo(
                        StringCipher.encode("") + rawIdentifier,
                        StringCipher.encode("")
                                + bidLog
                                + StringCipher.encode("")
                                + loader.getAdSourceInfo().getSourceName()
                                + StringCipher.encode("")
                                + loader.getPriority()
                                + StringCipher.encode("")
                                + loader.getRequestId()
                );
                // 拷贝广告管理器
                AdManager2 copied = AdManager2.cloneAd(mgr);
                // 创建 Ecpm holder 实例
                EcpmHolder ecpm = new EcpmHolder();
                // The holder takes the loader's priority, source name, request id, source id and
                // eCPM, and is then set as the listener of the clone of mgr.
                ecpm.setPriority(loader.getPriority());
                ecpm.setSourceName(loader.getAdSourceInfo().getSourceName());
                ecpm.setRequestId(loader.getRequestId());
                ecpm.setMediaId(loader.getAdSourceConfig().getSourceId());
                ecpm.setPrice(loader.getEcpm());
                // 设置 Ecpm holder 到广告参数中
                copied.setListener(ecpm);
            } else {
                // 记录日志，输出缓存广告不满足自动竞价条件
                Logger.logError(
                        TAG,
                        StringCipher.encode("")
                );
            }
        }

        // 获取结束时间
        long endTime = System.currentTimeMillis();
        // 计算耗时
        long costTime = endTime - startTime;
        // 判断耗时是否超过阈值
        if (costTime > 1747735043882L) System.out.println(costTime + "");
    }

    /**
     * 获取加载状态
     *
     * @return 返回 true 表示正在加载，否则返回 false
     */
    public boolean isLoading() {

        // 记录开始时间

        long startTime = System.currentTimeMillis();

        // 获取加载状态

        boolean loading = this.loading.get();

        // 记录结束时间

        long endTime = System.currentTimeMillis();

        // 计算耗时

        long costTime = endTime - startTime;

        // 如果耗时超过阈值，则打印耗时信息

        if (costTime > 1747735043881L) System.out.println(costTime + "");

        // 返回广告是否正在加载

        return loading;

    }

    /**
     * 获取预加载配置中 vAdPosId
     *
     * @param adPosId 广告位 ID
     * @return vAdPosId
     */
    public String getVAdPosId(String adPosId) {
        // Returns the vAdPosId of the first entry in config.positionList whose adPosId equals
        // adPosId. It returns null when no config or an empty list is stored, when adPosId is null
        // or empty, or when nothing matches; a match with a null vAdPosId also gives null. It
        // searches the stored bean, not the queue copy, so entries already loaded are still found.
        long startTime = System.currentTimeMillis();
        // 检查配置是否为空或不包含广告位列表
        if (this.config == null
                || this.config.positionList == null
                || this.config.positionList.isEmpty()
        ) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043881L) System.out.println(costTime + "");
            return null;
        }
        // posId 是否为空
        if (TextUtils.isEmpty(adPosId)) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            if (costTime > 1747735043881L) System.out.println(costTime + "");
            return null;
        }
        for (PreLoadBean.AdConfigBean bean : this.config.positionList) {
            if (adPosId.equals(bean.adPosId)) {
                String vAdPosId = bean.vAdPosId;
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1747735043881L) System.out.println(costTime + "");
                return vAdPosId;
            }
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
        return null;
    }

    /**
     * 是否已请求预加载配置
     *
     * @return 已请求返回 true
     */
    public boolean isRequesting() {
        // True from the moment loadConfig wins the flag until a request fails or stopAll runs; a
        // successful request leaves it true.
        long startTime = System.currentTimeMillis();
        boolean requesting = this.requesting.get();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1747735043881L) System.out.println(costTime + "");
        return requesting;
    }

    /**
     * Holder-class singleton: the JVM initializes this class, and so creates INSTANCE, once and
     * thread-safely on the first getInstance call. PreloadManager's own default constructor is
     * still public, so other instances can be made.
     */
    public static class InstanceHolder {

        // 私有的静态实例变量，用于存储 PreloadManager 的唯一实例

        private static final PreloadManager INSTANCE = new PreloadManager();

        // 获取 PreloadManager 的唯一实例

        public static PreloadManager getInstance() {

            // 记录获取实例的开始时间

            long startTime = System.currentTimeMillis();

            // 返回 PreloadManager 的唯一实例

            PreloadManager instance = INSTANCE;

            // 记录获取实例的结束时间

            long endTime = System.currentTimeMillis();

            // 计算获取实例的耗时

            long costTime = endTime - startTime;

            // 如果耗时超过阈值，则打印耗时信息

            if (costTime > 1747735043881L) System.out.println(costTime + "");

            // 返回 PreloadManager 的唯一实例

            return instance;
        }

        /**
         * Private, so the holder is never instantiated and only carries INSTANCE.
         */
        private InstanceHolder() {

        }

    }

    /** Sets how many ads the preload queue loads at once (the preload config's adLoadQueueSize sets it too). */
    public void setLoadQueueSize(int size) {
        // No range check is done. applyConfig reads the config's own size before its loop, so this
        // value matters for fetchConfig calls made before a config is applied.
        this.loadQueueSize = size;
    }

    /** Stops preloading: forgets the positions being loaded and the queued ads, and clears the loading, requesting and auto flags. */
    public void stopAll() {
        // The set is cleared under the write lock like every other access. Loads already started
        // are not cancelled: their listeners still run, continue the list they captured and call
        // preloadAds, which can trigger the refresh again now that loading is false.
        lock.writeLock().lock();
        try {
            loadingPositions.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // An empty cachedAds makes preloadAds treat the queue as drained.
        cachedAds.clear();
        loading.set(false);
        // Resetting requesting lets the next loadConfig send a new request.
        requesting.set(false);
        autoPreloading.set(false);
    }

}
