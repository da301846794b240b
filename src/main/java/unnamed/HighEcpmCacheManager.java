/*
 * Keeps the local cache of high-eCPM ad loaders filled to each position's minimum count. refresh
 * gets a config (the persisted copy if it is less than 12 hours old, otherwise from the server,
 * falling back to the persisted copy on failure). It joins the config's success and error pool
 * lists into the queue held in items, drops entries whose cache is already full, and starts
 * loading a batch. Each finished queued load calls loadNext to start the next entry, until the
 * queue and the in-flight set activePoolIds are both empty; then the refreshing flag is cleared
 * and PreloadManager starts preloading. Loads that leave a position below its minimum schedule
 * delayed retries, tracked in retryCounts and pendingRequests, and each loaded loader is sent to
 * the registered listeners.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.ErrorPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.SuccessPositionConfigItem;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class HighEcpmCacheManager {

    /**
     * Log tag passed to most of this class's own log calls; some callbacks build their tag inline
     * instead.
     */
    private static final String TAG = StringCipher.encode("");
    /**
     * Stamped when a config check finishes, on success and on failure, and passed to prepareLoad
     * together with lastLoadTime.
     */
    private long lastCheckTime;
    /**
     * Time of the last successful server fetch, set only through setConfigTime; isConfigExpired
     * measures age from it, so while it is still 0 every check counts as expired.
     */
    private long configTime;
    /**
     * Stamped at the start of each config fetch, before any result arrives, and handed to every
     * prepareLoad call.
     */
    private long lastLoadTime;
    /**
     * Work queue of the current refresh; setItems replaces it and loadPendingBatch and
     * loadAdForItem remove from it in place, so whatever list is stored here must allow removal.
     */
    private List<HighEcpmPositionConfigItem> items = new ArrayList<>();
    /**
     * Position keys whose load is in flight; it stops a second load for the same position and,
     * once empty with an empty queue, lets loadNext end the refresh. Reads and writes go through
     * lock.
     */
    private final Set<String> activePoolIds = new HashSet<>();
    /**
     * Attempt number per position key, used by computeDelayMillis to lengthen the retry delay; it
     * is reset to 0 when a load succeeds or the cache is found full.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Position keys with a delayed retry already scheduled; handleLoad and requestPreload refuse
     * to queue another one until doScheduledLoad removes the key.
     */
    private final Set<String> pendingRequests = Collections.synchronizedSet(new HashSet<>());
    /**
     * Guards activePoolIds only; the other collections are not covered by it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Receivers of loaded loaders; notifyListeners iterates over this plain list directly.
     */
    private final List<ConfigListener<AdSlotConfig>> listeners = new ArrayList<>();
    /**
     * True from refresh until the queue drains, the config is empty or the fetch fails;
     * requestPreload ignores requests while it is set.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Holder-class singleton: INSTANCE is built when the JVM first initializes this nested class,
     * which happens once, on the first get call.
     */
    public static class InstanceHolder {
        private static final HighEcpmCacheManager INSTANCE = new HighEcpmCacheManager();

        public static HighEcpmCacheManager get() {
            long start = System.currentTimeMillis();
            HighEcpmCacheManager instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043858L) {
                System.out.println(elapsed + "");
            }
            return instance;
        }
    }

    /**
     * Entry point for callers; it delegates to InstanceHolder, so every caller shares one manager
     * and its queue, flags and listener list.
     */
    public static HighEcpmCacheManager getInstance() {
        long start = System.currentTimeMillis();
        HighEcpmCacheManager instance = InstanceHolder.get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * This and the following static helpers give the anonymous callbacks in this class access to
     * private fields and methods; the setters return the value they wrote.
     */
    public static long setConfigTime(HighEcpmCacheManager manager, long time) {
        long start = System.currentTimeMillis();
        manager.configTime = time;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
        return time;
    }

    public static long setLastCheckTime(HighEcpmCacheManager manager, long time) {
        long start = System.currentTimeMillis();
        manager.lastCheckTime = time;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
        return time;
    }

    /**
     * The flag object itself is returned, so callers change the manager's state directly, as
     * refresh's failure path does with compareAndSet.
     */
    public static AtomicBoolean getRefreshing(HighEcpmCacheManager manager) {
        long start = System.currentTimeMillis();
        AtomicBoolean flag = manager.refreshing;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return flag;
    }

    /**
     * Used by the config callbacks to turn a bean into the flat item list delivered to their
     * caller.
     */
    public static List collectItems(HighEcpmCacheManager manager, HighEcpmPositionConfigBean bean) {
        long start = System.currentTimeMillis();
        List<HighEcpmPositionConfigItem> list = manager.gatherItems(bean);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public static void refreshNext(HighEcpmCacheManager manager) {
        long start = System.currentTimeMillis();
        manager.loadNext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
    }

    public static void handleLoadResult(HighEcpmCacheManager manager, boolean flag, String key,
            HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        manager.handleLoad(flag, key, item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
    }

    public static void callPreloadAd(HighEcpmCacheManager manager, HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        manager.preloadAd(item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
    }

    public static void broadcastEvent(HighEcpmCacheManager manager, AdLoader event, int type) {
        long start = System.currentTimeMillis();
        manager.notifyListeners(event, type);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
    }

    public static void callRemoveActivePool(HighEcpmCacheManager manager, String poolId) {
        long start = System.currentTimeMillis();
        manager.removeActivePool(poolId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the given list without copying it, so later removals from the queue change the
     * caller's list too; refresh passes the fresh ArrayList built by gatherItems.
     */
    public static List setItems(HighEcpmCacheManager manager, List list) {
        long start = System.currentTimeMillis();
        manager.items = list;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public static void callLoadPendingBatch(HighEcpmCacheManager manager, int count) {
        long start = System.currentTimeMillis();
        manager.loadPendingBatch(count);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A true result means the position's cache already meets its minimum, so the callers skip
     * preloading it.
     */
    public static boolean callShouldPreload(HighEcpmCacheManager manager, HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        boolean result = manager.shouldPreload(item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043860L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Read lock lets several lookups run together while excluding addActivePool and
     * removeActivePool.
     */
    private boolean containsActivePool(String key) {
        long start = System.currentTimeMillis();
        lock.readLock().lock();
        try {
            return activePoolIds.contains(key);
        } finally {
            lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Starts a refresh's queue: drops entries whose cache is already full, then starts loading up
     * to count entries from the head; later entries start one by one through loadNext as loads
     * finish.
     */
    private void loadPendingBatch(int count) {
        long start = System.currentTimeMillis();
        // A missing or empty config ends the refresh at once: the flag is cleared and general
        // preloading starts, the same end state loadNext reaches.
        if (items == null || items.isEmpty()) {
            AdLogger.d(TAG, StringCipher.encode(""));
            refreshing.compareAndSet(true, false);
            PreloadManager.getInstance().startPreload();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Full entries are collected first and removed afterwards, because removing from items
        // inside the for-each would throw ConcurrentModificationException.
        List<HighEcpmPositionConfigItem> doneItems = new ArrayList<>();
        for (HighEcpmPositionConfigItem item : items) {
            if (shouldPreload(item)) {
                doneItems.add(item);
            }
        }
        items.removeAll(doneItems);
        // If every entry was already full, nothing is loaded and the refresh ends here.
        if (items.isEmpty()) {
            AdLogger.d(TAG, StringCipher.encode(""));
            PreloadManager.getInstance().startPreload();
            refreshing.compareAndSet(true, false);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Clamps the batch to the queue length; for example, with 3 entries left and count 5, only
        // 3 loads start.
        if (items.size() < count) {
            count = items.size();
        }
        for (int i = 0; i < count; i++) {
            // loadAdForItem can remove more than one entry in one call, since for a position
            // already in flight it drops the head and calls loadNext; this check stops the loop
            // when that empties the queue early.
            if (items.isEmpty()) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735043859L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Always the head, because loadAdForItem removes the entry it handles, so index 0
            // moves forward after each call.
            loadAdForItem(items.get(0));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Gives the callback a list of items for bean, fetching from the server only when bean is
     * missing or configTime is over 12 hours old.
     */
    private void loadConfig(HighEcpmPositionConfigBean bean, ResultCallback2<List<HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        // Fresh case: no network call. Only lastCheckTime is stamped, so configTime and the age
        // measured from it stay unchanged.
        if (!this.isConfigExpired(bean)) {
            this.lastCheckTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
            callback.onSuccess(gatherItems(bean));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Stale or missing case: on success, both times are stamped, the bean is applied to
        // BottomAdPoolManager, the items are delivered and only then is the bean persisted.
        PositionConfigManager.getInstance(AppFacade.getApplication()).requestHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
            public void handleBean(HighEcpmPositionConfigBean response) {
                long callbackStart = System.currentTimeMillis();
                HighEcpmCacheManager.setConfigTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                HighEcpmCacheManager.setLastCheckTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(response);
                callback.onSuccess(HighEcpmCacheManager.collectItems(HighEcpmCacheManager.this, response));
                AdPositionCache.saveHighEcpmConfig(response);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(HighEcpmPositionConfigBean response) {
                long callbackStart = System.currentTimeMillis();
                this.handleBean(response);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long callbackStart = System.currentTimeMillis();
                HighEcpmCacheManager.setLastCheckTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                ErrorInfo error = new ErrorInfo();
                error.errorType = StringCipher.encode("");
                error.resultInfo = msg;
                EventReporter3.reportError(error);
                // On failure, a stale persisted bean is still used rather than reporting failure;
                // only when nothing was persisted does the caller get onFail.
                if (bean != null) {
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                    callback.onSuccess(HighEcpmCacheManager.collectItems(HighEcpmCacheManager.this, bean));
                } else {
                    callback.onFail(msg);
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * lastLoadTime is stamped before the work is queued; the persisted config is read in a
     * TaskExecutor2 task, and loadConfig then runs in a TaskExecutor task.
     */
    private void fetchConfigAsync(ResultCallback2<List<HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        this.lastLoadTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> loadFromServer(callback));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    private void loadFromServer(ResultCallback2 callback) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = AdPositionCache.loadHighEcpmConfig();
        TaskExecutor.execute(() -> loadConfig(bean, callback));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a queued load for one entry, keyed by its position type, and consumes it from the
     * queue in both branches.
     */
    private void loadAdForItem(HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String positionKey = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        // Only one load per position may be in flight; a duplicate entry is dropped and the next
        // one is tried right away, so the queue keeps moving.
        if (this.containsActivePool(positionKey)) {
            AdLogger.d(TAG, StringCipher.encode("") + positionKey + StringCipher.encode("") + poolId);
            this.items.remove(item);
            this.loadNext();
        } else {
            // The listener below is what keeps the queue moving: each completion, success or
            // failure, calls loadNext.
            AdEvent2 event = new AdEvent2(poolId);
            AdManager2 adManager = new AdManager2(AppFacade.getApplication(), event, new AdContainer());
            adManager.bindListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    long callbackStart = System.currentTimeMillis();
                    AdLogger.d(StringCipher.encode(""),
                            StringCipher.encode("") + positionKey + StringCipher.encode("") + poolId);
                    // The position is removed from the active set before loadNext runs, so that
                    // when this was the last load, loadNext finds no active pools and ends the
                    // refresh.
                    HighEcpmCacheManager.callRemoveActivePool(HighEcpmCacheManager.this, positionKey);
                    HighEcpmCacheManager.refreshNext(HighEcpmCacheManager.this);
                    // The loader is broadcast before handleLoad, so listeners get it even if
                    // handleLoad then schedules more loads for the position.
                    HighEcpmCacheManager.broadcastEvent(HighEcpmCacheManager.this, adManager.getLoader(),
                            item.getAdPositionType());
                    HighEcpmCacheManager.handleLoadResult(HighEcpmCacheManager.this, true, positionKey, item);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043856L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    long callbackStart = System.currentTimeMillis();
                    AdLogger.w(StringCipher.encode(""),
                            StringCipher.encode("") + positionKey + StringCipher.encode("") + poolId);
                    HighEcpmCacheManager.callRemoveActivePool(HighEcpmCacheManager.this, positionKey);
                    HighEcpmCacheManager.refreshNext(HighEcpmCacheManager.this);
                    // A failed entry is only retried through handleLoad when it has ad or bid
                    // configs to load from; otherwise the position waits for the next request.
                    List<PositionConfigItem> configItems = item.getAdConfig();
                    List<PositionConfigItem> bidConfig = item.getBidConfigs();
                    boolean hasFallback = (configItems != null && !configItems.isEmpty()) || (bidConfig != null && !bidConfig.isEmpty());
                    if (hasFallback) {
                        HighEcpmCacheManager.handleLoadResult(HighEcpmCacheManager.this, false, positionKey, item);
                    }
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043856L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            AdLogger.d(TAG, StringCipher.encode("") + positionKey + StringCipher.encode("") + poolId);
            adManager.setLogTag(StringCipher.encode("") + poolId);
            adManager.prepareLoad(item, lastLoadTime, lastCheckTime);
            // The entry leaves the queue and its position is marked active after prepareLoad is
            // called, so the next loadNext or batch step moves on to the following entry.
            this.items.remove(item);
            this.addActivePool(positionKey);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Moves the refresh forward: it starts the head entry if any are left, and otherwise ends the
     * refresh only when no load is still in flight, so the last load to finish is the one that
     * ends it.
     */
    private void loadNext() {
        long start = System.currentTimeMillis();
        if (!this.items.isEmpty()) {
            this.loadAdForItem(this.items.get(0));
        } else if (!this.hasActivePools()) {
            AdLogger.i(TAG, StringCipher.encode(""));
            refreshing.compareAndSet(true, false);
            PreloadManager.getInstance().startPreload();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Makes sure the key maps to a non-null count, because getRetryCount unboxes the value into an
     * int and a null would throw.
     */
    private void initRetryCount(String key) {
        long start = System.currentTimeMillis();
        if (this.retryCounts.containsKey(key)) {
            if (this.retryCounts.get(key) == null) {
                this.retryCounts.put(key, 0);
            }
        } else {
            this.retryCounts.put(key, 0);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the count for key, inserting 0 first when the key is new; for example, a first call
     * for a position returns 0.
     */
    private int getRetryCount(String key) {
        long start = System.currentTimeMillis();
        this.initRetryCount(key);
        int count = this.retryCounts.get(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    private void putRetryCount(String key, int count) {
        long start = System.currentTimeMillis();
        this.retryCounts.put(key, count);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called after a successful load or when the cache is found full, so the next retry's delay
     * starts again at minDuration.
     */
    private void resetRetryCount(String key) {
        long start = System.currentTimeMillis();
        this.retryCounts.put(key, 0);
        AdLogger.i(TAG, StringCipher.encode("") + key + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Despite the name, true means the position's cache already holds at least minCacheCount
     * loaders and no more loading is needed; for example, 2 cached with a minimum of 2 returns
     * true, 1 cached returns false.
     */
    private boolean shouldPreload(HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String key = String.valueOf(item.getAdPositionType());
        int currentCount = LoaderCache.getAdCache().getLoaderCount(key, true);
        boolean shouldStop = currentCount >= item.minCacheCount;
        AdLogger.i(TAG, StringCipher.encode("") + key + StringCipher.encode("") + currentCount + StringCipher.encode("") + item.minCacheCount);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return shouldStop;
    }

    /**
     * Linear backoff from minDuration to maxDuration over stepCount attempts, in config units that
     * are turned into milliseconds at the end. Example: min 5, max 30, stepCount 6 gives a divisor
     * of 5 and a step of 5, so retry 1 gives 5000, retry 3 gives 15000, and retry 10 (5 + 45 = 50)
     * is capped at 30000.
     */
    public static int computeDelayMillis(int retryCount, HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // The divisor is at least 1, so a stepCount of 0, 1 or 2 never divides by zero; with
        // stepCount 2 the whole range is covered in a single step.
        int step = Math.max(1, item.stepCount - 1);
        // Integer division truncates; for example, min 0, max 10, stepCount 4 gives a step of 3,
        // not 3.33.
        int durationStep = (item.maxDuration - item.minDuration) / step;
        // retryCount is expected to start at 1, which handleLoad and doScheduledLoad ensure, so
        // the first retry waits exactly minDuration.
        int delayMillis = Math.min(item.minDuration + (retryCount - 1) * durationStep, item.maxDuration);
        AdLogger.i(TAG,
                StringCipher.encode("") +
                item.minDuration +
                StringCipher.encode("") +
                item.maxDuration +
                StringCipher.encode("") +
                item.stepCount +
                StringCipher.encode("") +
                durationStep +
                StringCipher.encode("") +
                delayMillis +
                StringCipher.encode("")
        );
        // the computed delay is in seconds
        int result = delayMillis * 1000;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Loads one position outside a refresh, but only while PreloadManager reports loading;
     * otherwise it logs and does nothing.
     */
    public void preloadPosition(String positionKey) {
        long start = System.currentTimeMillis();
        if (!PreloadManager.getInstance().isLoading()) {
            AdLogger.w(TAG, StringCipher.encode("") + positionKey + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.d(TAG, StringCipher.encode("") + positionKey);
        // The config comes from fetchConfigAsync, so a fresh persisted copy is used without a
        // network call.
        this.fetchConfigAsync(new ResultCallback2<List<HighEcpmPositionConfigItem>>() {
            public void handleItems(List<HighEcpmPositionConfigItem> importantItems) {
                long callbackStart = System.currentTimeMillis();
                if (importantItems == null || importantItems.isEmpty()) {
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + positionKey + StringCipher.encode(""));
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043856L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Only the first entry matching positionKey counts; later duplicates for the same
                // type are ignored.
                for (HighEcpmPositionConfigItem item : importantItems) {
                    if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                        // The load starts only when the cache is below minimum; a full cache is
                        // logged and nothing more happens.
                        if (!HighEcpmCacheManager.callShouldPreload(HighEcpmCacheManager.this, item)) {
                            HighEcpmCacheManager.callPreloadAd(HighEcpmCacheManager.this, item);
                        } else {
                            AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + item.getAdPositionType() + StringCipher.encode(""));
                        }
                        long elapsed = System.currentTimeMillis() - callbackStart;
                        if (elapsed > 1747735043856L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + positionKey + StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043856L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> result) {
                long callbackStart = System.currentTimeMillis();
                this.handleItems(result);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043856L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long callbackStart = System.currentTimeMillis();
                AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + msg);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043856L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Single-position load used by the retry and on-demand paths; unlike loadAdForItem it neither
     * touches the queue nor calls loadNext, so it never ends a refresh.
     */
    private void preloadAd(HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String key = String.valueOf(item.getAdPositionType());
        String positionId = item.getAdPoolId();
        AdEvent2 event = new AdEvent2(positionId);
        // If the position is already loading, the request is dropped without scheduling a retry;
        // the load in flight will call handleLoad itself.
        if (this.containsActivePool(key)) {
            AdLogger.d(TAG, StringCipher.encode("") + key + StringCipher.encode("") + positionId);
        } else {
            // No container is passed here, unlike the queued path, which supplies a new
            // AdContainer.
            AdManager2 adManager = new AdManager2(AppFacade.getApplication(), event, null);
            adManager.bindListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    long callbackStart = System.currentTimeMillis();
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + positionId);
                    HighEcpmCacheManager.callRemoveActivePool(HighEcpmCacheManager.this, key);
                    HighEcpmCacheManager.broadcastEvent(HighEcpmCacheManager.this, adManager.getLoader(),
                            item.getAdPositionType());
                    HighEcpmCacheManager.handleLoadResult(HighEcpmCacheManager.this, true, key, item);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043857L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    long callbackStart = System.currentTimeMillis();
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + positionId);
                    HighEcpmCacheManager.callRemoveActivePool(HighEcpmCacheManager.this, key);
                    // Every failure goes to handleLoad, without the fallback-config check that
                    // loadAdForItem makes.
                    HighEcpmCacheManager.handleLoadResult(HighEcpmCacheManager.this, false, key, item);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043857L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            AdLogger.d(TAG, StringCipher.encode("") + positionId);
            adManager.prepareLoad(item, lastLoadTime, lastCheckTime);
            // Marks the position in flight so that overlapping calls to preloadAd or loadAdForItem
            // for the same key are turned away.
            this.addActivePool(key);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs after the delay chosen in handleLoad: if the cache filled in the meantime, the counter
     * is reset; otherwise the attempt number is stored and the position is loaded again.
     */
    private void doScheduledLoad(HighEcpmPositionConfigItem item, String retryKey, int attempt) {
        long start = System.currentTimeMillis();
        AdLogger.i(TAG, StringCipher.encode("") + item.getAdPositionType() + StringCipher.encode(""));
        if (this.shouldPreload(item)) {
            AdLogger.i(TAG, StringCipher.encode("") + item.getAdPositionType() + StringCipher.encode(""));
            this.resetRetryCount(retryKey);
            // The pending mark is cleared in both branches, so that after a retry the position can
            // schedule another one.
            this.pendingRequests.remove(retryKey);
        } else {
            this.putRetryCount(retryKey, attempt);
            // The mark must be cleared before preloadPosition, because that load's handleLoad
            // checks pendingRequests and would otherwise refuse to schedule the next retry.
            this.pendingRequests.remove(retryKey);
            this.preloadPosition(retryKey);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called after every finished load: flag is true for success, which resets the counter, and a
     * position still below its minimum gets one delayed retry.
     */
    private void handleLoad(boolean flag, String key, HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        if (flag) {
            this.resetRetryCount(key);
        }
        if (this.shouldPreload(item)) {
            AdLogger.i(TAG, StringCipher.encode("") + item.getAdPositionType() + StringCipher.encode(""));
        } else {
            // At most one retry per key is scheduled at a time; later completions for the same key
            // are logged and dropped.
            if (this.pendingRequests.contains(key)) {
                AdLogger.w(TAG, StringCipher.encode("") + key + StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735043859L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // For example, after two scheduled retries the stored count is 2, so the next one is
            // attempt 3 and waits computeDelayMillis(3, item).
            int nextRetryCount = this.getRetryCount(key) + 1;
            int delayMillis = computeDelayMillis(nextRetryCount, item);
            AdLogger.d(TAG, StringCipher.encode("") + key + StringCipher.encode("") + delayMillis + StringCipher.encode("") + nextRetryCount);
            TaskExecutor.executeDelayed(() -> doScheduledLoad(item, key, nextRetryCount), delayMillis);
            // The key is added right after scheduling; doScheduledLoad removes it when the delay
            // ends.
            this.pendingRequests.add(key);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each listener gets its own AdSlotConfig built from the loader and the position type.
     */
    private void notifyListeners(AdLoader event, int type) {
        long start = System.currentTimeMillis();
        for (ConfigListener<AdSlotConfig> listener : listeners) {
            AdSlotConfig config = new AdSlotConfig(event, 2, type);
            listener.onConfigChanged(config);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The write lock excludes the readers containsActivePool and hasActivePools while the set
     * changes.
     */
    private void addActivePool(String poolId) {
        long start = System.currentTimeMillis();
        this.lock.writeLock().lock();
        try {
            this.activePoolIds.add(poolId);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
        }
    }

    private void removeActivePool(String poolId) {
        long start = System.currentTimeMillis();
        this.lock.writeLock().lock();
        try {
            this.activePoolIds.remove(poolId);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Used by loadNext to decide whether the refresh can end once the queue is empty.
     */
    private boolean hasActivePools() {
        long start = System.currentTimeMillis();
        this.lock.readLock().lock();
        try {
            return !this.activePoolIds.isEmpty();
        } finally {
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Flattens a config into one list: success pools first, then error pools, skipping missing
     * lists. A new ArrayList is returned, so the caller may change it, and bean itself must not be
     * null.
     */
    private List<HighEcpmPositionConfigItem> gatherItems(HighEcpmPositionConfigBean bean) {
        long start = System.currentTimeMillis();
        List<HighEcpmPositionConfigItem> itemList = new ArrayList<>();
        List<SuccessPositionConfigItem> successItems = bean.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            itemList.addAll(successItems);
        }
        List<ErrorPositionConfigItem> errorItems = bean.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            itemList.addAll(errorItems);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return itemList;
    }

    /**
     * Looks an item up by position type in the persisted config only; an expired or missing config
     * gives null even if the type is present.
     */
    private HighEcpmPositionConfigItem findItem(String positionId) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = AdPositionCache.loadHighEcpmConfig();
        if (!isConfigExpired(bean)) {
            List<HighEcpmPositionConfigItem> allItems = gatherItems(bean);
            for (HighEcpmPositionConfigItem item : allItems) {
                if (String.valueOf(item.getAdPositionType()).equals(positionId)) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1747735043859L) {
                        System.out.println(elapsed + "");
                    }
                    return item;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * On-demand load for one position: unlike preloadPosition, it always asks the server through
     * loadConfigAsync and is not gated on PreloadManager.
     */
    public void loadPool(String key) {
        long start = System.currentTimeMillis();
        AdLogger.d(TAG, StringCipher.encode("") + key);
        this.loadConfigAsync(new ResultCallback2<List<HighEcpmPositionConfigItem>>() {
            public void handleItems(List<HighEcpmPositionConfigItem> entries) {
                long callbackStart = System.currentTimeMillis();
                if (entries == null || entries.isEmpty()) {
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + key + StringCipher.encode(""));
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1747735043857L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // As in preloadPosition, the first entry with a matching type decides, and a full
                // cache means nothing is loaded.
                for (HighEcpmPositionConfigItem item : entries) {
                    if (key.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!HighEcpmCacheManager.callShouldPreload(HighEcpmCacheManager.this, item)) {
                            HighEcpmCacheManager.callPreloadAd(HighEcpmCacheManager.this, item);
                        } else {
                            AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + key + StringCipher.encode(""));
                        }
                        long elapsed = System.currentTimeMillis() - callbackStart;
                        if (elapsed > 1747735043857L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + key + StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043857L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> data) {
                long callbackStart = System.currentTimeMillis();
                this.handleItems(data);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043857L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String errMsg) {
                long callbackStart = System.currentTimeMillis();
                AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + errMsg);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043857L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry point for a position needing loaders; it does nothing during a refresh or while a
     * retry is already pending for the position.
     */
    public void requestPreload(String positionKey, String poolId) {
        long start = System.currentTimeMillis();
        if (refreshing.get()) {
            AdLogger.w(TAG, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (pendingRequests.contains(positionKey)) {
            AdLogger.w(TAG, StringCipher.encode("") + positionKey + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043859L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Calls loadPool both when the cache is below minimum and when no fresh item is found,
        // because loadPool fetches a new config and can find the item there.
        HighEcpmPositionConfigItem item = findItem(positionKey);
        if (item == null || !shouldPreload(item)) {
            AdLogger.i(TAG, StringCipher.encode("") + poolId + StringCipher.encode("") + positionKey + StringCipher.encode(""));
            getInstance().loadPool(positionKey);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a full refresh: sets the flag, gets the config and hands its items to
     * loadPendingBatch, which starts at most batchSize loads at once.
     */
    public void refresh(int batchSize) {
        long start = System.currentTimeMillis();
        // compareAndSet leaves the flag as it is if a refresh is already running; the new result
        // then replaces the queue through setItems.
        refreshing.compareAndSet(false, true);
        fetchConfigAsync(new ResultCallback2<List<HighEcpmPositionConfigItem>>() {
            public void handleItems(List<HighEcpmPositionConfigItem> items) {
                long callbackStart = System.currentTimeMillis();
                HighEcpmCacheManager.setItems(HighEcpmCacheManager.this, items);
                HighEcpmCacheManager.callLoadPendingBatch(HighEcpmCacheManager.this, batchSize);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043855L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> items) {
                long callbackStart = System.currentTimeMillis();
                this.handleItems(items);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043856L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long callbackStart = System.currentTimeMillis();
                AdLogger.d(StringCipher.encode(""), StringCipher.encode("") + msg);
                // A failed config fetch queues nothing, so the flag is cleared here; on success it
                // is cleared by loadPendingBatch or loadNext.
                HighEcpmCacheManager.getRefreshing(HighEcpmCacheManager.this).compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043856L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    // Returns false only when the filter entry for the bean's position type lists the given id
    public boolean isAllowed(String id, PositionConfigBean bean) {
        long start = System.currentTimeMillis();
        // A missing filter config, a missing bean or an empty entry list all reach the final
        // return and allow the id.
        AdConfig3 filterConfig = AdPositionCache.loadAdConfig();
        if (bean != null && filterConfig != null) {
            List<AdConfig3.PositionConfigEntry> entries = filterConfig.positionConfigs;
            if (entries != null && entries.size() != 0) {
                // In debug builds the whole filter table is logged before the lookup.
                if (AdLogger.isDebug()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringCipher.encode(""));
                    for (AdConfig3.PositionConfigEntry entry : filterConfig.positionConfigs) {
                        builder.append(StringCipher.encode(""));
                        builder.append(entry.positionType);
                        builder.append(StringCipher.encode(""));
                        List<String> ids = entry.sourceIds;
                        if (ids != null) {
                            for (String entryId : ids) {
                                builder.append(entryId);
                                builder.append(StringCipher.encode(""));
                            }
                        }
                        builder.append(StringCipher.encode(""));
                    }
                    AdLogger.i(TAG, builder.toString());
                }
                int adPositionType = bean.getAdPositionType();
                // The first entry whose positionType matches decides; an entry with a null or
                // empty id list allows everything.
                for (AdConfig3.PositionConfigEntry entry : filterConfig.positionConfigs) {
                    if (adPositionType == entry.positionType) {
                        List<String> ids = entry.sourceIds;
                        if (ids != null && !ids.isEmpty()) {
                            boolean allowed = !entry.sourceIds.contains(id);
                            AdLogger.i(TAG, StringCipher.encode("") + id + StringCipher.encode("") + adPositionType + StringCipher.encode("") + allowed);
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1747735043859L) {
                                System.out.println(elapsed + "");
                            }
                            return allowed;
                        }
                        AdLogger.i(TAG, StringCipher.encode("") + adPositionType + StringCipher.encode(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747735043859L) {
                            System.out.println(elapsed + "");
                        }
                        return true;
                    }
                }
                AdLogger.i(TAG, StringCipher.encode("") + adPositionType + StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1747735043859L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        }
        AdLogger.log(TAG, StringCipher.encode(""), 2);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Fetches the config from the server on every call, with no freshness check, and reads the
     * persisted copy up front to use if the request fails.
     */
    public void loadConfigAsync(ResultCallback2<List<HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = AdPositionCache.loadHighEcpmConfig();
        PositionConfigManager.getInstance(AppFacade.getApplication()).requestHighEcpmConfig(new ResultCallback2<HighEcpmPositionConfigBean>() {
            public void handleBean(HighEcpmPositionConfigBean response) {
                long callbackStart = System.currentTimeMillis();
                HighEcpmCacheManager.setConfigTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                HighEcpmCacheManager.setLastCheckTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(response);
                callback.onSuccess(HighEcpmCacheManager.collectItems(HighEcpmCacheManager.this, response));
                AdPositionCache.saveHighEcpmConfig(response);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(HighEcpmPositionConfigBean result) {
                long callbackStart = System.currentTimeMillis();
                this.handleBean(result);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long callbackStart = System.currentTimeMillis();
                HighEcpmCacheManager.setLastCheckTime(HighEcpmCacheManager.this, System.currentTimeMillis());
                String errorType = StringCipher.encode("");
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = errorType;
                errorInfo.resultInfo = msg;
                EventReporter3.reportError(errorInfo);
                // The persisted copy is used on failure however old it is; only when nothing is
                // persisted does the caller get onFail.
                if (cached != null) {
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
                    callback.onSuccess(HighEcpmCacheManager.collectItems(HighEcpmCacheManager.this, cached));
                } else {
                    AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
                    callback.onFail(msg);
                }
                long elapsed = System.currentTimeMillis() - callbackStart;
                if (elapsed > 1747735043858L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    // The config counts as stale after 12 hours or when none is cached
    public boolean isConfigExpired(HighEcpmPositionConfigBean bean) {
        long start = System.currentTimeMillis();
        // 43200000 ms is 12 × 3600 × 1000. Since configTime starts at 0 and only successful
        // fetches set it, the first check after start-up counts as expired even when a recent copy
        // is persisted.
        boolean expired = System.currentTimeMillis() - configTime > 43200000L || bean == null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return expired;
    }

    /**
     * Listeners are only called when a loader finishes loading; the list is not synchronized.
     */
    public void addListener(ConfigListener<AdSlotConfig> listener) {
        long start = System.currentTimeMillis();
        listeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean removeListener(ConfigListener<AdSlotConfig> listener) {
        long start = System.currentTimeMillis();
        boolean removed = listeners.remove(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043859L) {
            System.out.println(elapsed + "");
        }
        return removed;
    }

    /** The high-eCPM pool serves a position when the (unexpired) config has an item for its ad position type and the position is not filtered out. */
    public boolean isHighEcpmEnabled(String positionId, PositionConfigBean bean) {
        if (bean == null) {
            return false;
        }
        // The lookup uses the bean's position type, not positionId; positionId only matters to the
        // filter check in isAllowed.
        if (findItem(String.valueOf(bean.getAdPositionType())) == null) {
            return false;
        }
        return isAllowed(positionId, bean);
    }
}
