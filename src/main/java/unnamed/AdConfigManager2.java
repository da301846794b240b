/*
 * Keeps one process-wide ad configuration: a product-ID-to-position-ID mapping held in two maps
 * under a read/write lock, plus whitelist, sampling rate, ratios, bid type and per-source items
 * taken from a remote AdConfig3. initConfig restores the mapping from AdPositionCache or an asset
 * file, then either schedules fetchRemoteConfig after 3 seconds or sets deferredUpdate so that
 * refreshAsync runs it later. loadIfStale and fetchRemoteConfigAndApply fill the remaining fields
 * through applyConfig. fetchConfig, guarded by the loading flag, fetches a strategy file, and its
 * result or error sets lastRequestTime, which drives the 12-hour checks. Many getters read
 * AdPositionCache.loadAdConfig() on every call instead of the fields, so they see the persisted
 * config rather than the one applyConfig last applied.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告配置管理器：维护产品ID到广告位ID的映射、白名单与采样配置，并负责远程配置的拉取与缓存。
 * 各方法末尾的耗时判断阈值极大，正常情况下不会打印。
 */
public class AdConfigManager2 {

    /**
     * Keys that requestLoad has already sent on to fetchConfig; nothing in this class removes
     * entries, so each key starts at most one fetch for the life of the process.
     */
    private static final Set<String> pendingRequests = new HashSet<>();
    /**
     * 5 * 60 * 1000 = 300,000 ms, and 12 * 60 * 60 * 1000 = 43,200,000 ms, the same 12-hour span
     * that refreshIfExpired and isSampled write out as a literal.
     */
    private static final long RETRY_INTERVAL_MS = 5 * 60 * 1000L;
    private static final long REFRESH_INTERVAL_MS = 12 * 60 * 60 * 1000L;

    // ════════ 公开字段 ════════
    public List<String> whitelist;
    /**
     * Parsed in applyConfig and null until a parse succeeds; getPrimaryRatio and getSecondaryRatio
     * replace null with 1 on first read.
     */
    private BigDecimal primaryRatio;
    private BigDecimal secondaryRatio;
    /**
     * Boxed so that null can mean "not loaded yet"; getBidType retries loadBidType while it is
     * null and answers 1 if it stays null.
     */
    private Integer bidType;
    /**
     * Overwritten by applyConfig from each non-null config; getMaxRetries turns any value below 1
     * into 3.
     */
    public int maxRetries = 3;
    /**
     * Percentage compared in isSampled against a random value from 0 to 98; applyConfig uses 100
     * when the config has no value.
     */
    public int sampleRate = 100;

    // ════════ 内部状态 ════════
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Filled only by fetchRemoteConfig. Entries pile up across fetches and are never cleared, and
     * once the map is non-empty every lookup uses it instead of localMap.
     */
    private final Map<String, String> remoteMap = new HashMap<>();
    /**
     * Fallback mapping from the persisted cache or the asset file; it is cleared once a remote
     * mapping arrives, because lookups no longer read it after that.
     */
    private final Map<String, String> localMap = new HashMap<>();
    /**
     * From settings.productIds; isProductListed treats null or empty as "nothing listed".
     */
    private List<String> productIds;
    private String configKey;
    /**
     * Copied from settings in applyConfig; matchesProductList returns it when the config has no
     * matchedProductIds list.
     */
    @Deprecated
    private boolean legacyEnabled;

    /**
     * Keyed by AdConfigItem.key. applyConfig only adds or replaces entries, so items from an
     * earlier config stay until a later one reuses the same key.
     */
    private final Map<Integer, AdConfig3.AdConfigItem> sourceCache = new HashMap<>();
    /**
     * Both hold SystemClock.elapsedRealtime() stamps, and -1 means never set. isSampled refreshes
     * only when lastLoadTime >= 0. refreshIfExpired fetches only when lastRequestTime is 0, which
     * onConfigError sets, or older than 12 hours, so -1 never triggers it.
     */
    private long lastLoadTime = -1L, lastRequestTime = -1L;
    /**
     * Set only by markRefreshNeeded and never reset here, so once set, shouldRefresh answers true
     * for the rest of the process.
     */
    private boolean refreshNeeded;
    /**
     * Set by initConfig when the mapping fetch is not scheduled there; refreshAsync consumes it
     * once.
     */
    private boolean deferredUpdate = false;

    // ════════ 单例 ════════
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private static final AdConfigManager2 instance = new AdConfigManager2();

        private SingletonHolder() {
        }

        public static AdConfigManager2 getInstance() {
            long T = System.currentTimeMillis();
            AdConfigManager2 manager = instance;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043927L) {
                System.out.println(elapsed + "");
            }
            return manager;
        }
    }

    /**
     * Delegates to the holder, so every caller gets the same instance; getDefault is a plain
     * alias.
     */
    public static AdConfigManager2 getInstance() {
        long T = System.currentTimeMillis();
        AdConfigManager2 manager = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043927L) {
            System.out.println(elapsed + "");
        }
        return manager;
    }

    public static AdConfigManager2 getDefault() {
        return getInstance();
    }

    /**
     * Cleared by onFetchResult or onConfigError. If neither callback ever runs, it stays true and
     * fetchConfig and requestLoad skip all later fetches.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * True only while loadIfStale decides between the cached and remote config; it is set back to
     * false on both paths.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    // ════════ 初始化流程 ════════
    public void initConfig() {
        long T = System.currentTimeMillis();
        // The source config manager is initialized before the mapping is restored.
        AdConfigManager.initialize();
        // Restoring first means getPositionId can answer from the cache (or, shortly after, from
        // the assets) before any network result comes in.
        this.restoreCachedConfig();
        if (AppFacade.getConfig().isEnabled()) {
            // The remote mapping is fetched 3000 ms later only while init is pending and the
            // config is not local; otherwise it waits until refreshAsync runs.
            if (AppFacade.isInitPending() && !AppFacade.getConfig().isLocal()) {
                AdConfigManager2 manager = this;
                TaskExecutor2.executeDelayed(() -> {
                    manager.fetchRemoteConfig();
                }, 3000L);
            } else {
                this.deferredUpdate = true;
            }
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043927L) {
            System.out.println(elapsed + "");
        }
    }

    // ════════ 远程拉取产品ID与广告位映射 ════════
    private void fetchRemoteConfig() {
        long T = System.currentTimeMillis();
        // Records the start time in uptime milliseconds. The callbacks stamp the end time and
        // report slot -1 on failure or 0 on a non-empty success.
        ProfileRecord tracker = new ProfileRecord();
        tracker.setStartTime(SystemClock.uptimeMillis());

        PositionConfigManager request = PositionConfigManager.getInstance(AppFacade.getApplication());
        request.requestAdProdIdList(new ResultCallback2() {
            @Override
            public void onFail(String errorMsg) {
                long T9 = System.currentTimeMillis();
                tracker.setSlot(-1);
                tracker.setDelay(SystemClock.uptimeMillis());
                AdStatReporter.reportEmpty(tracker);
                long elapsed = System.currentTimeMillis() - T9;
                if (elapsed > 1747735043926L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(Object result) {
                long T9 = System.currentTimeMillis();
                // Unchecked cast: a result of another type throws ClassCastException here, before
                // any map is touched.
                List<AdProdID2PosAdIDBean> data = (List<AdProdID2PosAdIDBean>) result;
                handleProductList(data);
                long elapsed = System.currentTimeMillis() - T9;
                if (elapsed > 1747735043926L) {
                    System.out.println(elapsed + "");
                }
            }

            public void handleProductList(List<AdProdID2PosAdIDBean> data) {
                long T10 = System.currentTimeMillis();
                // An empty list leaves both maps unchanged and reports nothing, so the tracker is
                // never sent for an empty success.
                if (data.isEmpty()) {
                    long elapsed = System.currentTimeMillis() - T10;
                    if (elapsed > 1747735043926L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                tracker.setDelay(SystemClock.uptimeMillis());
                tracker.setSlot(0);
                AdStatReporter.reportEmpty(tracker);
                try {
                    lock.writeLock().lock();
                    for (int i = 0; i < data.size(); i++) {
                        AdProdID2PosAdIDBean item = data.get(i);
                        // put overwrites, so a duplicate productID keeps the last positionId in
                        // the list. Mappings from earlier fetches that are missing now stay in the
                        // map.
                        remoteMap.put(item.productID, item.positionId);
                    }
                    // Clearing localMap under the same write lock means readers see either the old
                    // local mapping or the new remote one. Saving it lets restoreCachedConfig load
                    // it on the next start.
                    if (!remoteMap.isEmpty()) {
                        localMap.clear();
                        AdPositionCache.saveStringMap(remoteMap);
                    }
                } finally {
                    lock.writeLock().unlock();
                    long elapsed = System.currentTimeMillis() - T10;
                    if (elapsed > 1747735043926L) {
                        System.out.println(elapsed + "");
                    }
                }
            }
        });
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    private void restoreCachedConfig() {
        long T = System.currentTimeMillis();
        Map<String, String> cached = AdPositionCache.loadStringMap();
        if (cached == null || cached.isEmpty()) {
            // 无缓存时从 assets 读取默认映射
            ThreadUtils2.execute(() -> {
                this.loadAssetConfig();
            });
        } else {
            // Copies the persisted mapping, which may have been written by an earlier remote
            // fetch, into the fallback map.
            this.localMap.putAll(cached);
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean isAdEnabled() {
        long T = System.currentTimeMillis();
        boolean result;
        lookup:
        {
            // Reads the persisted config on each call; a missing config or settings block counts
            // as disabled.
            AdConfig3 config = AdPositionCache.loadAdConfig();
            if (config != null) {
                AdConfig3.AdSettings settings = config.settings;
                if (settings != null) {
                    result = settings.enabled;
                    break lookup;
                }
            }
            result = false;
        }

        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Map getLocalMap(AdConfigManager2 manager) {
        long T = System.currentTimeMillis();
        // Returns the live map, not a copy; inside this class, access to it is guarded by the lock
        // that getLock returns.
        Map<String, String> result = manager.localMap;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static ReadWriteLock getLock(AdConfigManager2 manager){
        long T = System.currentTimeMillis();
        ReadWriteLock result = manager.lock;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 从未请求成功或距上次请求超过12小时则重新拉取
    public void refreshIfExpired() {
        long T = System.currentTimeMillis();
        // -1 does not match either branch. 0 always fetches. For example, lastRequestTime 1,000
        // and now 43,201,001 gives 43,200,001 > 43,200,000, so it fetches.
        if (this.lastRequestTime == 0L || this.lastRequestTime > 0L && SystemClock.elapsedRealtime() - this.lastRequestTime > 43200000L) {
            AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""));
            this.fetchConfig();
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A null config only resets whitelist to empty and sampleRate to 100. Every other field keeps
     * its earlier value, and the ConfigHolder event is still posted.
     */
    private void applyConfig(AdConfig3 config) {
        long T = System.currentTimeMillis();
        if (config != null) {
            this.whitelist = config.whitelist;
            this.sampleRate = config.sampleRate != null ? config.sampleRate : 100;
            AdConfig3.AdSettings settings = config.settings;
            if (settings != null) {
                // If settings is null, productIds and legacyEnabled keep their earlier values.
                this.productIds = settings.productIds;
                this.legacyEnabled = settings.legacyEnabled;
            }

            try {
                // If the first parse throws, neither ratio changes; if only the second throws, the
                // primary ratio is updated and the secondary keeps its old value. Either failure
                // is ignored.
                this.primaryRatio = new BigDecimal(config.primaryRatio);
                this.secondaryRatio = new BigDecimal(config.secondaryRatio);
            } catch (Exception ignored) {
            }

            String adSourceJson = config.adSourceJson;
            this.configKey = config.configKey;
            // Order matters: the source JSON is saved, AdConfigManager reloads it, sources are
            // initialized, and only then is the bid type read from the reloaded config.
            if (!TextUtils.isEmpty(adSourceJson)) {
                AdPositionCache.saveAdSourceConfigJson(adSourceJson);
                AdConfigManager.reload();

                try {
                    AdSourceManager.getInstance().initConfiguredSources();
                    // Any exception from source setup is ignored, and bidType may stay null;
                    // getBidType then answers 1.
                    this.loadBidType();
                } catch (Exception ignored) {
                }
            }

            if (config.items != null && !config.items.isEmpty()) {
                for (AdConfig3.AdConfigItem item : config.items) {
                    this.sourceCache.put(item.key, item);
                }
            }

            // The cache is updated before maxRetries is copied, so a config with no items still
            // reaches AdCacheManager2.
            AdCacheManager2.updateCache(config);
            this.maxRetries = config.maxRetries;
        } else {
            this.whitelist = new ArrayList<>();
            this.sampleRate = 100;
        }

        // Subscribers get the applied config, which may be null after a failed fetch with nothing
        // cached.
        EventBus.getDefault().post(new ConfigHolder(config));
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    private void loadBidType() {
        long T = System.currentTimeMillis();
        // If no source config is found, bidType keeps its current value rather than being set to
        // null.
        AdSourceIDConfig config = AdConfigManager.getInstance().getSourceConfig(StringCipher.encode(""));
        if (config != null) {
            this.bidType = config.bidType;
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    private void onFetchResult(ReportSet result) {
        long T = System.currentTimeMillis();
        // The strategy description is built only when detailed logging is on, so its cost is
        // skipped otherwise.
        if (AdLogger.isEnabled()) {
            String message = StringCipher.encode("") + AdStrategyConverter.describeStrategies(result);
            AdLogger.logDetail(StringCipher.encode(""), message, 2);
        }

        // loading is cleared before the result is saved, so a new fetchConfig may start even while
        // this result is still being stored.
        this.loading.set(false);
        AdPositionCache.saveRemoteConfig(result);
        // The stamp starts the 12-hour window that refreshIfExpired checks.
        this.lastRequestTime = SystemClock.elapsedRealtime();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    private void loadAssetConfig() {
        long T = System.currentTimeMillis();
        String content = ResourceUtils.readAssets2String(StringCipher.encode(""));
        if (content != null) {
            // A parse failure prints the stack trace and leaves list null, so localMap is left as
            // it was.
            List<AdProdID2PosAdIDBean> list = null;

            try {
                list = JSON.parseArray(content, AdProdID2PosAdIDBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (list != null) {
                try {
                    this.lock.writeLock().lock();

                    for (int i = 0; i < list.size(); ++i) {
                        AdProdID2PosAdIDBean item = list.get(i);
                        // Entries are added without clearing, so anything restored earlier keeps
                        // its mapping unless the asset lists the same productID.
                        this.localMap.put(item.productID, item.positionId);
                    }
                } finally {
                    this.lock.writeLock().unlock();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public static void updateConfig(AdConfigManager2 manager, AdConfig3 config) {
        long T = System.currentTimeMillis();
        // Static bridge that the anonymous callbacks in fetchRemoteConfigAndApply use to reach the
        // private applyConfig.
        manager.applyConfig(config);
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    private void onConfigError(VolleyError error) {
        long T = System.currentTimeMillis();
        AdLogger.logError(StringCipher.encode(""), StringCipher.encode("") + error.getMessage(), 2);
        this.loading.set(false);
        // 0 rather than -1, so the next refreshIfExpired call, for example from isSampled, retries
        // the fetch straight away.
        this.lastRequestTime = 0L;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public static void refreshRemoteConfig(AdConfigManager2 manager) {
        long T = System.currentTimeMillis();
        // Static bridge used by refreshAsync's Runnable to start the private mapping fetch.
        manager.fetchRemoteConfig();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    // ════════ 公开 Getter ════════

    public static Map getRemoteMap(AdConfigManager2 manager) {
        long T = System.currentTimeMillis();
        // Returns the live map; writes to it happen under the write lock in fetchRemoteConfig.
        Map<String, String> result = manager.remoteMap;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Double getFloorPrice() {
        long T = System.currentTimeMillis();
        Double result;
        lookup:
        {
            AdConfig3 config = AdPositionCache.loadAdConfig();
            if (config != null) {
                AdConfig3.AdSettings settings = config.settings;
                if (settings != null) {
                    // null when the persisted config or its settings are missing, and also when
                    // settings carries no floor price.
                    result = settings.floorPrice;
                    break lookup;
                }
            }

            result = null;
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AdConfig3.StrategyConfig getStrategy() {
        long T = System.currentTimeMillis();
        AdConfig3 config = AdPositionCache.loadAdConfig();
        // Read from the persisted config on each call, not from fields set by applyConfig.
        AdConfig3.StrategyConfig result = config != null ? config.strategy : null;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isProductListed(String productId) {
        long T = System.currentTimeMillis();
        boolean result;
        check:
        {
            // Empty or null IDs, and a missing or empty productIds list, all give false; only a
            // real lookup is logged.
            if (TextUtils.isEmpty(productId)) {
                result = false;
            } else {
                if (this.productIds != null && this.productIds.size() > 0) {
                    boolean contains = this.productIds.contains(productId);
                    AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + productId + StringCipher.encode("") + contains);
                    result = contains;
                    break check;
                }

                result = false;
            }
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean matchesProductList(String productId) {
        long T = System.currentTimeMillis();
        AdConfig3 config = AdPositionCache.loadAdConfig();
        List<String> ids = null;
        if (config != null) {
            AdConfig3.AdSettings settings = config.settings;
            if (settings != null) {
                ids = settings.matchedProductIds;
            }
        }

        boolean result;
        match:
        {
            // With no matchedProductIds list, legacyEnabled decides. With an empty list, the
            // result is false. Matching ignores case, so "ABC" matches "abc", and a null productId
            // never matches.
            if (ids == null) {
                result = this.legacyEnabled;
            } else {
                for (String id : ids) {
                    if (id.equalsIgnoreCase(productId)) {
                        result = true;
                        break match;
                    }
                }

                result = false;
            }
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isLegacyEnabled() {
        long T = System.currentTimeMillis();
        // This is the field copied in applyConfig, not the legacyConfig switch that
        // isLegacyConfigEnabled reads.
        boolean result = this.legacyEnabled;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 已标记需要刷新时直接返回 true，否则取远程配置中的开关
    public boolean shouldRefresh() {
        long T = System.currentTimeMillis();
        // The sticky flag from markRefreshNeeded wins over the persisted settings switch.
        if (this.refreshNeeded) {
            AdLogger.logInfo(AdStatReporter.KEY_CROWD_ID, StringCipher.encode(""));
            boolean result = true;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            // Without a persisted config or settings, the answer is false.
            AdConfig3 config = AdPositionCache.loadAdConfig();
            if (config != null) {
                AdConfig3.AdSettings settings = config.settings;
                if (settings != null) {
                    boolean result = settings.refreshEnabled;
                    long elapsed = System.currentTimeMillis() - T;
                    if (elapsed > 1747735043928L) {
                        System.out.println(elapsed + "");
                    }
                    return result;
                }
            }

            boolean result = false;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    // 每个 key 只触发一次拉取，无网络或正在加载时跳过
    public synchronized void requestLoad(String key) {
        long T = System.currentTimeMillis();
        // A key equal to this fixed encoded value is ignored before any other check.
        if (StringCipher.encode("").equals(key)) {
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (pendingRequests.contains(key)) {
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // While a strategy fetch is in flight, the key is not recorded, so the same key can
        // trigger a fetch later.
        if (this.loading.get()) {
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // With no connection, the key is not recorded either, so a later call with the same key
        // retries once the network is back.
        if (!NetworkUtils.isConnected()) {
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + key + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLogger.logVerbose(StringCipher.encode(""), StringCipher.encode("") + key + StringCipher.encode(""));
        // The key is marked before fetching and never unmarked, so even if this fetch fails, the
        // key will not trigger another one.
        pendingRequests.add(key);
        this.fetchConfig();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    // 未取到竞价类型时默认返回 1
    public int getBidType() {
        long T = System.currentTimeMillis();
        // Loads lazily on first use, and again on later calls while the value is still missing.
        if (this.bidType == null) {
            this.loadBidType();
        }
        if (this.bidType == null) {
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return 1;
        } else {
            int t = this.bidType;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return t;
        }
    }

    public String getSourceTag() {
        long T = System.currentTimeMillis();
        AdConfig3 config = AdPositionCache.loadAdConfig();
        // An empty string when nothing is persisted; a config that has no tag passes its own value
        // through.
        String result = config != null ? config.sourceTag : "";
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 配置值小于 1 时按 3 处理
    public int getMaxRetries() {
        long T = System.currentTimeMillis();
        // For example, a config value of 0 or -2 is treated as 3, while 5 is returned as is.
        if (this.maxRetries < 1) {
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return 3;
        } else {
            int r = this.maxRetries;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return r;
        }
    }

    public void scheduleDailyFetch() {
        long T = System.currentTimeMillis();
        // The time and record-age throttles apply only once a config is ready and logging is off;
        // otherwise it always fetches.
        if (AdPositionCache.isConfigReady() && !AppFacade.isLogEnabled()) {
            Calendar calendar = Calendar.getInstance();
            // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE, so the skip window is 00:00 to
            // 00:10 inclusive: 00:10 is skipped, 00:11 fetches.
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            // 零点后十分钟内不拉取
            if (DeviceInfo2.isManufacturerMatch() && hour == 0 && minute >= 0 && minute <= 10) {
                AdLogger.logDebug(null, StringCipher.encode(""));
                // Stamping the time as if a request had been made keeps refreshIfExpired from
                // fetching for another 12 hours.
                this.lastRequestTime = SystemClock.elapsedRealtime();
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            // 距记录时间不足两小时则不拉取
            long recordTime = MmkvProvider.getStore(StringCipher.encode("")).decodeLong(StringCipher.encode(""));
            // Wall-clock milliseconds; 7,200,000 ms is two hours. For example, a record from 90
            // minutes ago skips the fetch, and one from 130 minutes ago fetches.
            if (recordTime > 0L && System.currentTimeMillis() - recordTime < 7200000L) {
                AdLogger.logDebug(null, StringCipher.encode(""));
                this.lastRequestTime = SystemClock.elapsedRealtime();
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // Reached when the throttles are off or neither skip condition holds; fetchConfig still
        // drops the call if a fetch is already running.
        this.fetchConfig();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public BigDecimal getSecondaryRatio() {
        long T = System.currentTimeMillis();
        // The default of 1 is stored, so later reads return the same instance until applyConfig
        // parses a new ratio.
        if (this.secondaryRatio == null) {
            this.secondaryRatio = BigDecimal.valueOf(1L);
        }
        BigDecimal result = this.secondaryRatio;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public BigDecimal getPrimaryRatio() {
        long T = System.currentTimeMillis();
        if (this.primaryRatio == null) {
            this.primaryRatio = BigDecimal.valueOf(1L);
        }

        BigDecimal result = this.primaryRatio;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 执行初始化时被推迟的映射拉取
    public void refreshAsync() {
        long T = System.currentTimeMillis();
        // The flag is cleared before scheduling, so repeated calls schedule the mapping fetch at
        // most once.
        if (this.deferredUpdate) {
            this.deferredUpdate = false;
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    long T9 = System.currentTimeMillis();
                    AdConfigManager2.refreshRemoteConfig(AdConfigManager2.this);
                    long elapsed = System.currentTimeMillis() - T9;
                    if (elapsed > 1747735043926L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043927L) {
            System.out.println(elapsed + "");
        }
    }

    // 远程映射非空时优先使用，否则使用本地映射
    public boolean hasPositionMapping(String productId) {
        long T = System.currentTimeMillis();
        boolean result;
        try {
            this.lock.readLock().lock();
            Map<String, String> source = this.localMap;
            // The same source choice as getPositionId: the remote map once it has any entry,
            // otherwise the local fallback.
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                source = this.remoteMap;
            }
            if (source == null) {
                result = false;
            } else {
                result = source.containsKey(productId);
            }
        } finally {
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
        }
        return result;
    }

    public void markRefreshNeeded() {
        long T = System.currentTimeMillis();
        // Nothing here ever resets the flag.
        this.refreshNeeded = true;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    // 查不到或为空时返回原产品ID
    public String getPositionId(String productId) {
        long T = System.currentTimeMillis();
        try {
            this.lock.readLock().lock();
            Map<String, String> source = this.localMap;
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                source = this.remoteMap;
            }

            String result;
            // For example, with remote {"p1"→"pos9", "p2"→""}, "p1" gives "pos9", "p2" gives "p2"
            // because its value is empty, and "p3" gives "p3".
            if (source != null && source.containsKey(productId)) {
                String positionId = source.get(productId);
                if (TextUtils.isEmpty(positionId)) {
                    result = productId;
                } else {
                    result = positionId;
                }
                return result;
            }

            result = productId;
            return result;
        } finally {
            // The lock is released in finally, so both return paths above unlock it.
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public boolean isSourceEnabled() {
        long T = System.currentTimeMillis();
        // Read from the persisted config on each call; missing config or settings means false.
        AdConfig3 config = AdPositionCache.loadAdConfig();
        boolean result;
        if (config != null) {
            AdConfig3.AdSettings settings = config.settings;
            if (settings != null) {
                result = settings.sourceEnabled;
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        result = false;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getAdSourceName() {
        long T = System.currentTimeMillis();
        AdConfig3 config = AdPositionCache.loadAdConfig();
        // An empty string when nothing is persisted; otherwise the stored name, whatever it is.
        String result = config != null ? config.adSourceName : "";
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isLegacyConfigEnabled() {
        long T = System.currentTimeMillis();
        AdConfig3 config = AdPositionCache.loadAdConfig();
        if (config != null) {
            AdConfig3.AdSettings settings = config.settings;
            if (settings != null) {
                // The persisted settings switch, separate from the legacyEnabled field that
                // applyConfig copies.
                boolean result = settings.legacyConfig;
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        boolean result = false;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 白名单内直接命中，否则按采样率随机命中
    public boolean isSampled(String productId) {
        long T = System.currentTimeMillis();
        // A lastLoadTime of 0, set after a failed fetch, makes this true on any device up for more
        // than 12 hours, so each call refetches until a fetch succeeds.
        if (this.lastLoadTime >= 0L && SystemClock.elapsedRealtime() - this.lastLoadTime > 43200000L) {
            this.fetchRemoteConfigAndApply();
        }

        // May also start a strategy fetch before sampling, so calling isSampled has network side
        // effects.
        this.refreshIfExpired();
        // A whitelisted ID is always sampled, whatever the sample rate.
        if (this.whitelist != null && this.whitelist.contains(productId)) {
            AdLogger.logDebug(AdStatReporter.KEY_CROWD_ID, productId + StringCipher.encode(""));
            boolean result = true;
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            // nextInt(99) gives 0 to 98. A rate of 100 always samples; a rate of 30 samples keys 0
            // to 29, which is 30 of the 99 values; a rate of 0 never samples.
            int sampleKey = (new Random()).nextInt(99);
            System.out.println(sampleKey);
            // Decisions are logged only for a rate other than 100.
            if (this.sampleRate != 100) {
                AdLogger.logDebug(AdStatReporter.KEY_CROWD_ID, productId + StringCipher.encode("") + this.sampleRate);
            }

            if (sampleKey < this.sampleRate) {
                if (this.sampleRate != 100) {
                    AdLogger.logDebug(AdStatReporter.KEY_CROWD_ID, productId + StringCipher.encode(""));
                }

                boolean result = true;
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } else {
                if (this.sampleRate != 100) {
                    AdLogger.logDebug(AdStatReporter.KEY_CROWD_ID, productId + StringCipher.encode(""));
                }
                boolean f = false;
                long elapsed = System.currentTimeMillis() - T;
                if (elapsed > 1747735043928L) {
                    System.out.println(elapsed + "");
                }
                return f;
            }
        }
    }

    // 同一时间只发起一次策略拉取
    public void fetchConfig() {
        long T = System.currentTimeMillis();
        // compareAndSet lets one caller start a fetch; the others return at once until a callback
        // clears the flag.
        if (this.loading.compareAndSet(false, true)) {
            AdStrategyManager2.getInstance().fetchStrategyFile((result) -> {
                this.onFetchResult(result);
            }, (error) -> {
                this.onConfigError(error);
            });
        }
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public AdConfig3.AdConfigItem getSourceById(int id) {
        long T = System.currentTimeMillis();
        // The int is boxed to match the Integer keys that applyConfig stored.
        if (this.sourceCache.containsKey(id)) {
            AdConfig3.AdConfigItem item = this.sourceCache.get(id);
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return item;
        } else {
            // Unknown IDs get the shared default item rather than null, so callers need no null
            // check.
            AdConfig3.AdConfigItem item = AdConfig3.AdConfigItem.getInstance();
            long elapsed = System.currentTimeMillis() - T;
            if (elapsed > 1747735043928L) {
                System.out.println(elapsed + "");
            }
            return item;
        }
    }

    public void warmUp() {
        long T = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    public String getConfigKey() {
        long T = System.currentTimeMillis();
        // null until applyConfig runs with a non-null config; a config without a key also sets it
        // back to null.
        String result = this.configKey;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void loadIfStale() {
        long T = System.currentTimeMillis();
        this.refreshing.set(true);
        AdConfig3 config = AdPositionCache.loadAdConfig();
        if (config != null) {
            // When logging is on, the cache is ignored and the config is always fetched.
            if (!AppFacade.isLogEnabled()) {
                long cached = AdPositionCache.getLastUpdateTime();
                // 缓存半小时内有效，直接使用
                if (cached > 0L && System.currentTimeMillis() - cached < 1800000L) {
                    this.refreshing.set(false);
                    this.applyConfig(config);
                    this.lastLoadTime = SystemClock.elapsedRealtime();
                    AdLogger.logDebug(null, StringCipher.encode(""));
                    long elapsed = System.currentTimeMillis() - T;
                    if (elapsed > 1747735043928L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
        }
        this.refreshing.set(false);
        // Reached with no persisted config, with logging on, or with a stale or missing update
        // time.
        this.fetchRemoteConfigAndApply();
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
    }

    // 拉取远程配置；失败时回退到本地缓存的配置
    public void fetchRemoteConfigAndApply() {
        long T = System.currentTimeMillis();
        RemoteConfigClient client = RemoteConfigClient.getInstance(AppFacade.getApplication());
        client.fetchConfig(new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                long T9 = System.currentTimeMillis();
                handleConfigResponse((AdConfig3) result);
                long elapsed = System.currentTimeMillis() - T9;
                if (elapsed > 1747735043926L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long T9 = System.currentTimeMillis();
                // On failure the persisted config is applied instead; if it is null, whitelist and
                // sampleRate are reset.
                AdConfig3 cached = AdPositionCache.loadAdConfig();
                AdConfigManager2.updateConfig(AdConfigManager2.this, cached);
                // 0 rather than the current time, so isSampled keeps retrying; see its 12-hour
                // check.
                AdConfigManager2.setLastLoadTime(AdConfigManager2.this, 0L);
                long elapsed = System.currentTimeMillis() - T9;
                if (elapsed > 1747735043926L) {
                    System.out.println(elapsed + "");
                }
            }

            public void handleConfigResponse(AdConfig3 config) {
                long T9 = System.currentTimeMillis();
                // The config is applied before it is saved, so the fields are updated even if
                // saving fails afterwards.
                AdConfigManager2.updateConfig(AdConfigManager2.this, config);
                AdPositionCache.saveAdConfig(config);
                // A successful load stamps lastLoadTime, which stops isSampled from refetching for
                // 12 hours of uptime.
                AdConfigManager2.setLastLoadTime(AdConfigManager2.this, SystemClock.elapsedRealtime());
                AdConfig3.AdSettings settings = config.settings;
                if (settings != null) {
                    // The settings values are forwarded only when the response carries a settings
                    // block.
                    ReportFacade.sendBatch(settings.key, settings.value, settings.id, settings.extra);
                }
                long elapsed = System.currentTimeMillis() - T9;
                if (elapsed > 1747735043926L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043927L) {
            System.out.println(elapsed + "");
        }
    }

    public static long setLastLoadTime(AdConfigManager2 manager, long time) {
        long T = System.currentTimeMillis();
        // Static bridge for the anonymous callback; it returns the same time it was given.
        manager.lastLoadTime = time;
        long elapsed = System.currentTimeMillis() - T;
        if (elapsed > 1747735043928L) {
            System.out.println(elapsed + "");
        }
        return time;
    }

    /**
     * Private, so the holder's single instance is the only one.
     */
    private AdConfigManager2() {
    }

    /** Whether CSJ ad slots get the waterfall's first code id and load sequence (remote settings switch). */
    public boolean shouldApplySeq() {
        // Read from the persisted config on each call; missing config or settings gives false.
        AdConfig3 config = AdPositionCache.loadAdConfig();
        return config != null && config.settings != null && config.settings.slotSeqEnabled;
    }
}
