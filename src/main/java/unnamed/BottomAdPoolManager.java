/*
 * Keeps a bottom ad pool topped up so that each configured position type holds at least its
 * configured minimum of cached ads. requestAds builds a fresh work list and hands it to fillPool
 * and requestFirstItem, which use it one item at a time; each started load's listener releases
 * that position's in-flight count and carries on with the same list. When the list runs out,
 * checkAllPositions checks whether any registered position is still short. If one is,
 * scheduleRetry pauses for LOAD_TIMEOUT_MS, after which resume calls fetchConfig and then
 * requestAds again, up to maxRetryCount attempts. Nothing loads until updateConfig or
 * applyHighEcpmConfig has set a config, and isBottomPoolEnabled reads the same config, pause flag
 * and registered types to decide whether a position may use the pool.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池管理器
 * 根据底部广告池配置为各广告位预加载广告，缓存不足时延迟重试
 * 采用单例模式确保全局唯一实例
 */
public class BottomAdPoolManager {
    // 默认最大重试次数
    public static final int DEFAULT_MAX_RETRY_COUNT = 2;

    // LOG_LEVEL: 传给带级别日志方法的级别参数
    // LOAD_TIMEOUT_MS: 重试前的等待时间，单位毫秒
    private static final int LOG_LEVEL = 2;
    /**
     * Used only by scheduleRetry as the pause before resume runs; executeDelayed logs it divided
     * by 1000, so 30000 appears as 30 seconds.
     */
    private static final int LOAD_TIMEOUT_MS = 30000;

    // 日志标签
    private static final String TAG = StringCipher.encode("");

    // 单例实例
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    // bottomAdPoolConfig: 底部广告池的配置信息
    private BottomAdPoolConfig bottomAdPoolConfig;

    // paused: 广告请求暂停状态标识，控制是否暂停广告加载
    private boolean paused = false;

    // failureCount: 重试次数计数器，用于重试策略判断
    private final AtomicInteger failureCount = new AtomicInteger(0);

    // lock: 读写锁，保护adCounts
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // positionTypes: 配置中注册的所有广告位类型
    private final Set<Integer> positionTypes = new HashSet<>();

    // maxRetryCount: 最大重试次数，根据配置动态调整
    private int maxRetryCount = DEFAULT_MAX_RETRY_COUNT;

    // adCounts: 记录每个广告位正在加载中的广告数量
    private final Map<String, Integer> adCounts = new HashMap<>();

    // loading: 加载状态标识，防止重复触发广告请求
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 私有构造函数，确保单例模式
     */
    private BottomAdPoolManager() {
    }

    /**
     * 注册广告位类型
     * 将配置中的所有广告位类型添加到positionTypes集合中
     *
     * @param config 广告池配置信息
     */
    private void registerPositionTypes(BottomAdPoolConfig config) {
        // Only poolConfigs are registered, not errorPoolConfigs, so a position listed only as an
        // error is never checked by checkAllPositions and is refused by isBottomPoolEnabled. The
        // set is cleared first, so types dropped from a new config stop counting.
        List<BottomAdPoolConfig.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        positionTypes.clear();
        if (poolConfigs != null) {
            for (PositionConfigBean poolConfig : poolConfigs) {
                int adPositionType = poolConfig.getAdPositionType();
                positionTypes.add(adPositionType);
                AdLogger.logWithLevel(TAG, StringCipher.encode("") + adPositionType, LOG_LEVEL);
            }
        }
    }

    /**
     * 释放广告位计数
     * 当广告加载完成或失败后，减少对应广告位的计数
     *
     * @param manager 当前广告池管理器实例
     * @param positionKey 广告位唯一标识
     */
    public static void releaseCount(BottomAdPoolManager manager, String positionKey) {
        // Static bridge called from the anonymous load listener in requestFirstItem;
        // decrementCount floors the count at 0.
        manager.decrementCount(positionKey);
    }

    /**
     * 调度重试
     * 未达到最大重试次数时延迟后重试，否则重置计数
     */
    private void scheduleRetry() {
        // Trace with maxRetryCount 2: the first shortfall gives attempts 1, which pauses and later
        // resumes. The second gives 2, which is at least 2, so the counter goes back to 0 and no
        // retry is scheduled; only an outside call to fetchConfig or requestAds starts the pool
        // again.
        int attempts = failureCount.incrementAndGet();
        if (attempts >= maxRetryCount) {
            AdLogger.logWarn(TAG, StringCipher.encode("") + maxRetryCount + StringCipher.encode(""));
            failureCount.set(0);
        } else {
            executeDelayed(LOAD_TIMEOUT_MS);
            AdLogger.logInfo(TAG, StringCipher.encode("")
                    + attempts + StringCipher.encode("") + maxRetryCount);
        }
    }

    /**
     * 获取广告位缓存数量
     * 根据广告位类型查询当前缓存中的广告数量
     *
     * @param adPositionType 广告位类型
     *
     * @return 广告位缓存数量，0表示无缓存
     */
    private int getCachedAdCount(int adPositionType) {
        // Queried with the position type as a decimal string, the same key form used for adCounts.
        return LoaderCache.getRetryManager().getCount(String.valueOf(adPositionType), false);
    }

    /**
     * 填充广告池
     *
     * 列表不为空时依次请求其中的广告，列表为空时结束加载并检查所有广告位
     *
     * @param items 广告池配置信息列表
     */
    private void fillPool(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        // 1. 检查items是否为空
        if (items == null || items.isEmpty()) {
            // 2. 设置加载状态为false
            loading.set(false);
            // 3. 记录日志
            AdLogger.logInfo(TAG, StringCipher.encode(""));
            // 4. 检查所有广告位状态
            checkAllPositions();
            // loading is cleared before checkAllPositions, so a retry that later reaches
            // requestAds is not turned away by the loading guard; this empty-list branch is the
            // only place a fill chain ends.
            return;
        }
        // 5. 设置加载状态为true
        loading.set(true);
        // 6. 请求第一个广告
        requestFirstItem(items);
    }

    /**
     * 请求第一个广告加载
     * 当广告位需要填充时加载该项，否则跳过并继续处理剩余项
     *
     * @param items 广告池配置信息列表
     */
    private void requestFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {

        // items is the LinkedList from collectPoolItems and is shared with the listeners created
        // below, so each step uses up its head. A skipped item is removed and the method recurses
        // at once; a started load returns, and the chain goes on only when that load's listener
        // fires.
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String adPoolId = item.getAdPoolId();
        AdLogger.logInfo(TAG, StringCipher.encode("")
                + adPoolId + StringCipher.encode("") + positionType);

        String positionKey = String.valueOf(positionType);
        boolean canLoad = needsFill(positionType);
        // Skips when the cache already meets the minimum or when the loads already in flight for
        // this key reach it. Example with minimum 3: cached 1 gives needsFill true, but with 3
        // loads in flight isLimitReached is true and the item is skipped. An item whose type has
        // minimum 0 is skipped whenever its cached count is 0 or more.
        if (!canLoad || isLimitReached(positionKey, positionType)) {
            String description = StringCipher.encode(!canLoad ? "" : "");
            AdLogger.logDebug(TAG, StringCipher.encode("") + description + StringCipher.encode("")
                    + adPoolId + StringCipher.encode("") + positionType);
            // The item came from get(0), so removing it drops the head before the rest is
            // processed.
            items.remove(item);
            fillPool(items);
            return;
        }
        // Counted before the load starts so later items of the same type see it in isLimitReached;
        // both listener callbacks release it.
        incrementCount(positionKey);

        AdEvent2 adEvent = new AdEvent2(adPoolId);

        // Failure and success are handled the same way: release this key's count, then continue
        // with the remaining list. A failed load therefore never stops the chain.
        AdManager2 ad = new AdManager2(AppFacade.getApplication(), adEvent, new AdContainer(), new AdLoadListener() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                BottomAdPoolManager.releaseCount(BottomAdPoolManager.this, positionKey);
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + adPoolId + StringCipher.encode("") + positionType);
                BottomAdPoolManager.refillPool(BottomAdPoolManager.this, items);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                BottomAdPoolManager.releaseCount(BottomAdPoolManager.this, positionKey);
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + adPoolId + StringCipher.encode("") + positionType);
                BottomAdPoolManager.refillPool(BottomAdPoolManager.this, items);
            }
        });
        BidManager bidManager = new BidManager(item);
        ad.setDataSource(bidManager);

        // Removed only after the listener has captured the list, so the continuation sees the list
        // without this item.
        items.remove(item);
        AdLogger.logDebug(TAG, StringCipher.encode("") + adPoolId + StringCipher.encode("") + positionType);
    }

    /**
     * 获取最小缓存数量
     * 根据广告位类型获取配置中指定的最小缓存数量
     *
     * @param adPositionType 广告位类型
     *
     * @return 最小缓存数量，0表示配置无效或错误
     */
    private int getMinCacheCount(int adPositionType) {
        // The success list is searched first, so a type present in both lists uses its success
        // minimum. A match in the error list and no match at all both return 0. Example: success
        // entry for type 5 with minCacheAdCount 2 gives 2; type 7 found only in errorPoolConfigs
        // gives 0.
        if (bottomAdPoolConfig != null
                && bottomAdPoolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem successConfig : bottomAdPoolConfig.poolConfigs) {
                if (adPositionType == successConfig.getAdPositionType()) {
                    int minCacheCount = successConfig.minCacheAdCount;
                    AdLogger.logWithLevel(TAG, StringCipher.encode("") + adPositionType +
                            StringCipher.encode("")
                            + minCacheCount, LOG_LEVEL);
                    return minCacheCount;
                }
            }
        }
        if (bottomAdPoolConfig != null
                && bottomAdPoolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem errorConfig : bottomAdPoolConfig.errorPoolConfigs) {
                if (adPositionType == errorConfig.getAdPositionType()) {
                    AdLogger.logWarn(TAG, StringCipher.encode("") + errorConfig.getAdPoolId() + StringCipher.encode("") + errorConfig.errorMsg
                            + StringCipher.encode(""));
                    return 0;
                }
            }
        }
        AdLogger.logInfo(TAG, StringCipher.encode("")
                + adPositionType + StringCipher.encode(""));
        return 0;
    }

    /**
     * 检查是否达到限制
     * 判断指定广告位正在加载的数量是否已达到其最小缓存数量
     *
     * @param key 广告位唯一标识
     * @param adPositionType 广告位类型
     *
     * @return true表示已达到限制，false表示未达到限制
     */
    private boolean isLimitReached(String key, int adPositionType) {
        // Compares loads in flight, not cached ads, with the minimum: 2 in flight against a
        // minimum of 2 returns true. A key never counted reads as 0.
        try {
            lock.readLock().lock();
            int currentCount = adCounts.getOrDefault(key, 0);
            int minCacheCount = getMinCacheCount(adPositionType);
            return currentCount >= minCacheCount;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 检查指定广告位是否需要加载广告
     * 根据广告位类型查询当前缓存中的广告数量和最小缓存数量，以此来判断是否需要加载广告。
     *
     * @param adPositionType 广告位类型
     * @return 如果缓存数量小于最小缓存数量，则返回true，表示需要加载广告；否则返回false。
     */
    private boolean needsFill(int adPositionType) {
        // 获取当前广告位缓存中的广告数量
        int cached = getCachedAdCount(adPositionType);

        // 获取当前广告位的最小缓存数量
        int minCache = getMinCacheCount(adPositionType);

        // 判断是否需要加载广告。如果当前缓存数量小于最小缓存数量，
        // 则返回true，表示需要加载广告。
        boolean needLoad = cached < minCache;

        // Example: cached 1 and minCache 3 gives 1 < 3, so the position needs loading; cached 3
        // gives false.
        AdLogger.logInfo(TAG, StringCipher.encode("") + adPositionType + StringCipher.encode("") + cached + StringCipher.encode("") + minCache + StringCipher.encode("")
                + needLoad);


        // 返回判断结果
        return needLoad;
    }

    /**
     * 检查当前是否处于加载状态
     * 通过原子变量loading来判断当前广告池是否正在加载广告。
     *
     * @return 如果正在加载则返回true，否则false。
     */
    private boolean isLoading() {
        // 使用原子操作读取loading的值，返回当前是否在加载状态的标志
        return loading.get();
    }

    /**
     * 通过缓存管理器检查本地的高ECPM配置
     *
     * @return 返回true时需要异步重新加载高ECPM配置
     */
    private boolean isHighEcpmEnabled() {
        // Returns whether the cache manager reports the locally stored high-eCPM config as
        // expired; true sends fetchConfig down the async reload path before it requests ads.
        HighEcpmPositionConfigBean config = AdPositionCache.loadHighEcpmConfig();
        return HighEcpmCacheManager.getInstance().isConfigExpired(config);
    }

    /**
     * 增加指定广告位的计数
     * 使用写锁来确保线程安全地更新计数
     *
     * @param adPositionType 广告位类型
     */
    private void incrementCount(String adPositionType) {
        // 获取写锁
        lock.writeLock().lock();
        try {
            // 获取当前广告位的计数并加1，如果不存在则从1开始
            Integer count = adCounts.get(adPositionType);
            // A null entry means this is the first load in flight for the key, so it starts at 1.
            count = count == null ? 1 : count + 1;
            // 更新计数
            adCounts.put(adPositionType, count);
        } finally {
            // 释放写锁
            lock.writeLock().unlock();
        }
    }

    /**
     * 检查是否暂停状态
     * 直接返回paused字段的值。
     *
     * @return 如果已暂停则返回true；否则返回false。
     */
    private boolean isPaused() {
        // 返回暂停状态
        return paused;
    }

    /**
     * 减少指定广告位的计数
     *
     * @param adPositionType 广告位类型
     */
    private void decrementCount(String adPositionType) {
        // 获取写锁，确保线程安全
        lock.writeLock().lock();
        // Math.max keeps the stored count at 0 or above even if a key is released more often than
        // it was counted.
        try {
            // 获取当前广告位的计数并减1，确保不低于0
            int count = Math.max(0, adCounts.get(adPositionType) - 1);
            // 更新计数
            adCounts.put(adPositionType, count);
        } finally {
            // 释放写锁
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取BottomAdPoolManager实例
     *
     * @return BottomAdPoolManager的唯一实例
     */
    public static BottomAdPoolManager getInstance() {
        // Created eagerly during class initialisation, so every caller shares one set of counters,
        // flags and config.
        return INSTANCE;
    }

    /**
     * 重新填充广告池
     * 该方法通过调用fillPool方法来重新填充广告池中的广告项。
     *
     * @param manager 广告池管理器
     * @param items 剩余待处理的广告池配置项
     */
    public static void refillPool(BottomAdPoolManager manager, List items) {
        // Raw List parameter; callers pass the same BottomAdPoolConfigItem list the listener
        // captured, which fillPool treats as a typed list.
        manager.fillPool(items);
    }

    /**
     * 暂停广告加载，并在指定延迟后恢复
     *
     * @param delayMs 恢复前的延迟时间（毫秒）
     */
    private void executeDelayed(long delayMs) {
        // 将 paused 标志设置为 true，表示已暂停
        paused = true;
        // 使用 TaskExecutor2 来延迟执行 resume 方法
        TaskExecutor2.executeDelayed(this::resume, delayMs);
        // 日志记录当前暂停的时间（秒）
        AdLogger.logInfo(TAG, StringCipher.encode("")
                + delayMs / 1000 + StringCipher.encode(""));
    }

    /**
     * 恢复操作
     * 该方法在暂停之后被调用，清除 paused 标志，记录日志，
     * 并调用 fetchConfig 方法重新开始请求。
     */
    private void resume() {
        // 更新 paused 标志，表示已恢复
        paused = false;
        // 使用 AdLogger 记录恢复操作的日志信息
        AdLogger.logInfo(TAG, StringCipher.encode(""));
        // 调用 fetchConfig 方法
        fetchConfig();
    }

    /**
     * 收集广告池配置项
     * 将poolConfigs和errorPoolConfigs中的配置项合并到一个列表中。
     *
     * @param config 广告池的配置对象
     * @return 包含所有广告池配置项的列表
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectPoolItems(BottomAdPoolConfig config) {
        // A new list on each call, so head removals in requestFirstItem never touch the config's
        // own lists. Pool items come first, then error items; LinkedList makes repeated head
        // removal cheap.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        // 如果存在有效的广告位配置，则添加到items中
        if (config.poolConfigs != null
                && !config.poolConfigs.isEmpty()) {
            items.addAll(config.poolConfigs);
        }
        // 如果存在有效的广告位错误配置，则添加到items中
        if (config.errorPoolConfigs != null
                && !config.errorPoolConfigs.isEmpty()) {
            items.addAll(config.errorPoolConfigs);
        }
        return items;
    }

    /**
     * 检查所有广告位的填充状态
     * <p>
     * 该方法遍历所有广告位，检查是否需要广告填充。如果有任何广告位需要填充，
     * 则启动重试机制；如果所有广告位都不需要填充，则重置失败计数。
     */
    private void checkAllPositions() {
        // 记录开始检查所有位置的日志
        AdLogger.logInfo(TAG, StringCipher.encode(""));
        // The loop does not stop at the first short position, so needsFill runs and logs for every
        // registered type.
        boolean needRefill = false;

        // 遍历所有广告位，检查是否需要填充广告
        for (int positionType : positionTypes) {
            if (needsFill(positionType)) {
                needRefill = true;
            }
        }

        // 如果有任何广告位需要填充，启动重试机制
        if (needRefill) {
            // Only registered types from poolConfigs take part, so error-only positions never
            // trigger a retry.
            scheduleRetry();
        } else {
            // 如果所有广告位都不需要填充，记录日志并重置失败计数
            AdLogger.logDebug(TAG, StringCipher.encode(""));
            // Resets the counter so the next shortfall starts again with the full maxRetryCount
            // budget.
            failureCount.set(0);
        }
    }

    /**
     * 请求广告
     * 该方法是广告请求的主要入口点，负责协调整个广告请求流程：
     * 1. 检查广告池配置是否已初始化
     * 2. 检查是否处于暂停状态
     * 3. 检查是否正在加载中
     * 4. 收集并填充广告池项目
     */
    public void requestAds() {
        // 1. 检查广告池配置是否已初始化
        if (bottomAdPoolConfig == null) {
            // Without updateConfig or applyHighEcpmConfig this method does nothing; no retry is
            // scheduled from here.
            AdLogger.logWarn(TAG, StringCipher.encode(""));
            return;
        }

        // 2. 检查是否处于暂停状态
        if (isPaused()) {
            AdLogger.logWarn(TAG, StringCipher.encode(""));
            // paused is true during the retry wait set by executeDelayed, so calls in that window
            // are dropped; resume clears it and calls fetchConfig.
            return;
        }

        // 3. 检查是否正在加载中，避免重复请求
        if (isLoading()) {
            AdLogger.logWarn(TAG, StringCipher.encode(""));
            // loading stays true from the first fillPool with items until the chain reaches an
            // empty list, so a second call while loads are pending is ignored.
            return;
        }

        // 4. 收集并填充广告池项目
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = collectPoolItems(bottomAdPoolConfig);
        if (!items.isEmpty()) {
            fillPool(items);
        } else {
            AdLogger.logWarn(TAG, StringCipher.encode(""));
        }
    }

    /**
     * 更新广告池配置
     * 更新本地配置，并重新注册广告位类型。
     *
     * @param config 新的广告池配置对象，如果为空则不进行更新
     */
    public void updateConfig(BottomAdPoolConfig config) {
        if (config != null) {
            // A null config is ignored and the old one kept. Unlike applyHighEcpmConfig, this
            // leaves maxRetryCount unchanged.
            this.bottomAdPoolConfig = config;
            AdLogger.logInfo(TAG, StringCipher.encode(""));
            registerPositionTypes(config);
        }
    }

    /**
     * 根据高ECPM配置状态请求广告
     * 需要重新加载高ECPM配置时先异步加载，完成后（无论成功失败）再请求广告，
     * 否则直接请求广告
     */
    public void fetchConfig() {
        // 检查高ECPM配置是否需要重新加载
        if (isHighEcpmEnabled()) {
            AdLogger.logWarn(TAG, StringCipher.encode(""));

            // Both outcomes end in requestAds and the loaded result is ignored here, so a failed
            // reload still lets the pool fill with the current config.
            HighEcpmCacheManager.getInstance().loadConfigAsync(new ResultCallback2<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                    this.handleSuccess(result);
                }

                public void handleSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                    BottomAdPoolManager.this.requestAds();
                }

                @Override
                public void onFail(String err) {
                    BottomAdPoolManager.this.requestAds();
                }
            });
        } else {
            BottomAdPoolManager.this.requestAds();
        }

    }

    /**
     * 应用高ECPM配置
     * 由高ECPM配置中的广告池项和错误广告池项生成广告池配置，
     * 并根据各广告位的最小缓存数调整最大重试次数。
     *
     * @param config 高ECPM配置对象，包含广告池项和错误广告池项
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean config) {
        // 如果配置对象为空，则直接返回，不进行任何操作
        if (config == null) {
            return;
        }
        // 从配置对象中提取广告池项和错误广告池项，并创建新的配置对象
        this.bottomAdPoolConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        // The loop below must follow registerPositionTypes, because it walks the newly registered
        // types and reads minimums from the config just set.
        AdLogger.logWithLevel(TAG, StringCipher.encode(""), LOG_LEVEL);
        // 注册广告位类型
        registerPositionTypes(bottomAdPoolConfig);

        // 最大重试次数取各广告位最小缓存数加默认重试次数中的最大值
        for (Integer positionType : positionTypes) {
            // Each type's candidate is its minimum plus DEFAULT_MAX_RETRY_COUNT. Minimums 3 and 1
            // give 5 and 3, so maxRetryCount becomes max(current, 5). It can only rise, so a later
            // config with smaller minimums keeps the larger value.
            int minCacheCount = getMinCacheCount(positionType);
            int maxRetryCountForType = minCacheCount + DEFAULT_MAX_RETRY_COUNT;
            maxRetryCount = Math.max(maxRetryCount, maxRetryCountForType);
        }
    }

    /**
     * 判断广告是否允许显示
     * 根据广告位配置中的广告源列表判断广告是否允许显示。
     *
     * @param sourceId 广告源的唯一标识符，在该广告位的列表中时不允许显示
     * @param data 广告位配置信息
     * @return 返回一个布尔值，表示广告是否适合显示。true表示广告适合显示，false表示广告不适合显示。
     */
    public boolean isAdAllowed(String sourceId, PositionConfigBean data) {
        // 加载广告配置
        AdConfig3 adConfig = AdPositionCache.loadAdConfig();

        // 如果当前数据或广告配置为空，则默认允许显示
        if (data == null || adConfig == null) {
            // Missing position data or ad config defaults to allowing the ad.
            AdLogger.logWarn(TAG, StringCipher.encode(""));
            return true;
        }

        // No position entries means nothing can be excluded, so the ad is allowed.
        if (adConfig.positionConfigs == null || adConfig.positionConfigs.size() == 0) {
            AdLogger.logWarn(TAG, StringCipher.encode(""));
            return true;
        }

        // 打印广告配置信息日志，仅在开启日志功能时执行
        if (AppFacade.isLogEnabled()) {
            // The dump of every entry is built only when logging is enabled, so the loop costs
            // nothing otherwise.
            StringBuilder sb = new StringBuilder();
            sb.append(StringCipher.encode(""));
            for (AdConfig3.PositionConfigEntry entry : adConfig.positionConfigs) {
                sb.append(StringCipher.encode(""));
                sb.append(entry.positionType).append(StringCipher.encode(""));
                if (entry.sourceIds != null) {
                    for (String id : entry.sourceIds) {
                        sb.append(id).append(StringCipher.encode(""));
                    }
                }
                sb.append(StringCipher.encode(""));
            }
            AdLogger.logInfo(TAG, sb.toString());
        }


        // Only the first entry whose positionType matches decides the result. Its sourceIds act as
        // an exclusion list: with ids [s1, s2], sourceId s2 returns false and s3 returns true. An
        // empty or null list, or no matching entry, allows the ad.
        int positionType = data.getAdPositionType();
        // 遍历广告配置项，根据当前数据中的广告位类型进行判断
        for (AdConfig3.PositionConfigEntry item : adConfig.positionConfigs) {
            // 如果当前数据广告位类型与配置项中的广告位类型相符
            if (positionType == item.positionType) {
                // 如果配置项的广告源ID列表不为空且不为空列表
                if (item.sourceIds != null && !item.sourceIds.isEmpty()) {
                    // 广告源ID不在配置项的广告源ID列表中时才允许显示
                    boolean isAllowed = !item.sourceIds.contains(sourceId);
                    AdLogger.logInfo(TAG, StringCipher.encode("")
                            + sourceId + StringCipher.encode("") + positionType + StringCipher.encode("")
                            + isAllowed);
                    return isAllowed;
                } else {
                    // 如果配置项的广告源ID列表为空，则默认允许所有广告源
                    AdLogger.logInfo(TAG, StringCipher.encode("") + positionType
                            + StringCipher.encode(""));
                    return true;
                }
            }
        }
        // 如果广告配置中不存在与当前数据广告位类型相符的配置项，则默认允许显示
        AdLogger.logInfo(TAG, StringCipher.encode("") + positionType
                + StringCipher.encode(""));
        return true;
    }

    /** The bottom pool serves a position when its config is loaded, the pool runs, the position's type is registered and the position is not excluded. */
    public boolean isBottomPoolEnabled(String positionId, PositionConfigBean data) {
        // paused is true during the retry wait, so positions are refused then even if their type
        // is registered.
        if (bottomAdPoolConfig == null || paused || data == null) {
            return false;
        }
        // positionTypes is read under the read lock; registerPositionTypes changes it without
        // taking the write lock.
        lock.readLock().lock();
        try {
            if (!positionTypes.contains(data.getAdPositionType())) {
                return false;
            }
        } finally {
            lock.readLock().unlock();
        }
        // positionId is passed on as the source id checked against the matching position entry's
        // exclusion list.
        return isAdAllowed(positionId, data);
    }
}
