/*
 * Preloads ad loaders under string keys and caches each finished loader with the time it finished,
 * treating it as stale once cacheTimeout (45 minutes by default) has passed. loadAd skips keys
 * that are cached and fresh or already loading, and parks a request in a FIFO queue when five or
 * more loads are in flight. Each load it starts is recorded in pendingRequests, and its AdManager2
 * listener stores the result on success and, on either outcome, clears the pending entry, replays
 * one queued request and attempts a cache refresh. takeLoader hands out a fresh loader and removes
 * it from the cache, while getLoader only peeks.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理类。
 */
public class AdCacheManager4 {
    private static final String TAG = StringCipher.encode("");
    private static final int MAX_LOADERS = 5;
    private static volatile AdCacheManager4 instance;
    /**
     * Key to loaded AdLoader, filled in onAdLoaded and emptied by takeLoader or removeLoader;
     * expired entries stay here until refreshCache reloads them.
     */
    private ConcurrentMap<String, AdLoader> loaders;
    /**
     * Key to the millisecond time the loader was stored, read by isExpired; a key with no time
     * counts as expired.
     */
    private ConcurrentMap<String, Long> loadTimes;
    /**
     * Events whose load is in flight, guarded by lock; lookups compare getKey() rather than
     * relying on set equality, so two events with the same key count as one request.
     */
    private volatile Set<AdEvent2> pendingRequests;
    /**
     * Requests deferred because the in-flight limit was reached; poll returns the oldest first.
     */
    private Queue<AdEvent2> queue;
    /**
     * Static, so one value is shared by the singleton and every expiry check; 45 minutes is
     * 2,700,000 ms.
     */
    private static long cacheTimeout = TimeUnit.MINUTES.toMillis(45);
    /**
     * Write lock for adding and removing pending events, read lock for containsPending scans.
     */
    private ReadWriteLock lock;
    /**
     * Starts at 0, so the first refreshCache call always passes its time test.
     */
    private volatile long lastRefreshTime;

    private AdCacheManager4() {
        this.loaders = new ConcurrentHashMap();
        this.loadTimes = new ConcurrentHashMap();
        this.pendingRequests = new HashSet();
        this.lock = new ReentrantReadWriteLock();
        this.queue = new LinkedBlockingQueue();
    }

    /**
     * Replays at most one queued request per call, and only when a current activity exists;
     * otherwise the queue is left untouched. An event with an empty key is polled and dropped, and
     * a replayed request goes back through loadAd, so it is queued again if five loads are still
     * in flight.
     */
    private void drainQueue() {
        long startTime = System.currentTimeMillis();
        Activity activity = AppFacade.getCurrentActivity();
        if (activity != null) {
            AdEvent2 event = this.queue.poll();
            if (event != null && !TextUtils.isEmpty(event.getKey())) {

                this.loadRequest(activity, event);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static accessors like this one let the anonymous listener in loadAd reach the instance's
     * state.
     */
    public static ConcurrentMap getLoaders(AdCacheManager4 manager) {
        long startTime = System.currentTimeMillis();
        ConcurrentMap<String, AdLoader> map = manager.loaders;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    private void enqueue(AdEvent2 event) {
        long startTime = System.currentTimeMillis();
        this.queue.add(event);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
    }

    public static void processQueue(AdCacheManager4 manager) {
        long startTime = System.currentTimeMillis();
        manager.drainQueue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Expiry uses >=, so with the default timeout a loader stored at time t is expired from t +
     * 2,700,000 ms on.
     */
    private boolean isExpired(String key) {
        long startTime = System.currentTimeMillis();
        Long loadTime = this.loadTimes.get(key);
        boolean expired = loadTime == null || System.currentTimeMillis() - loadTime >= cacheTimeout;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
        return expired;
    }

    private void refreshCache() {
        long startTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        // Runs only when a full timeout has passed since the last refresh and nothing is loading
        // or queued, so a refresh never competes with outstanding requests.
        if (now - this.lastRefreshTime >= cacheTimeout && this.pendingRequests.size() == 0 && this.queue.size() == 0) {
            AdLogger.logInfo(TAG, StringCipher.encode(""));
            // Stamped before reloading, so refresh calls from listeners of the loads started below
            // fail the time test until another timeout has passed.
            this.lastRefreshTime = now;
            // The concurrent map's iterator tolerates loaders being stored or removed while the
            // keys are walked.
            Iterator<String> iterator = this.loaders.keySet().iterator();

            while(true) {
                String key;
                // skip loaders that are still cached and not expired
                do {
                    if (!iterator.hasNext()) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043598L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }

                    key = iterator.next();
                } while(this.loaders.get(key) != null && !this.isExpired(key));

                // An expired key is skipped when there is no current activity and waits for a
                // later refresh.
                Activity activity = AppFacade.getCurrentActivity();
                if (activity != null) {
                    AdLoader loader = this.loaders.get(key);
                    if (loader != null) {
                        // The reload reuses the event held by the cached loader and goes through
                        // loadRequest, so the in-flight limit and queue apply to refreshes too.
                        AdEvent2 event = loader.getAdEvent();
                        this.loadRequest(activity, event);
                    }
                }
            }
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043598L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Double-checked locking on the volatile field creates the single instance at most once, even
     * when threads race.
     */
    public static AdCacheManager4 getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized(AdCacheManager4.class) {
                if (instance == null) {
                    instance = new AdCacheManager4();
                }
            }
        }

        AdCacheManager4 manager = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
        return manager;
    }

    public static void removePending(AdCacheManager4 manager, String key) {
        long startTime = System.currentTimeMillis();
        manager.removePendingByKey(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from a HashSet while
     * iterating it with its iterator throws ConcurrentModificationException. Every event with the
     * given key is removed, not only the first.
     */
    private void removePendingByKey(String key) {
        long startTime = System.currentTimeMillis();
        this.lock.writeLock().lock();

        try {
            List matches = new ArrayList();
            Iterator<AdEvent2> iterator = this.pendingRequests.iterator();

            while(iterator.hasNext()) {
                AdEvent2 pending = iterator.next();
                if (pending.getKey().equals(key)) {
                    matches.add(pending);
                }
            }

            this.pendingRequests.removeAll(matches);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043597L) {
                System.out.println(elapsed + "");
            }
        }

    }

    public static ConcurrentMap getLoadTimes(AdCacheManager4 manager) {
        long startTime = System.currentTimeMillis();
        ConcurrentMap<String, Long> map = manager.loadTimes;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Called before a load starts, so the event counts toward the five-load limit from that
     * moment.
     */
    private void addPending(AdEvent2 event) {
        long startTime = System.currentTimeMillis();
        this.lock.writeLock().lock();

        try {
            this.pendingRequests.add(event);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043597L) {
                System.out.println(elapsed + "");
            }
        }

    }

    /**
     * Linear scan that returns true at the first event with the same key; the read lock lets
     * several checks run at once while still excluding writers.
     */
    private boolean containsPending(AdEvent2 event) {
        long startTime = System.currentTimeMillis();
        this.lock.readLock().lock();

        try {
            Iterator<AdEvent2> iterator = this.pendingRequests.iterator();

            boolean found;
            AdEvent2 pending;
            do {
                if (!iterator.hasNext()) {
                    boolean notFound = false;
                    return notFound;
                }

                pending = iterator.next();
            } while(!pending.getKey().equals(event.getKey()));

            found = true;
            return found;
        } finally {
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043597L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static void refresh(AdCacheManager4 manager) {
        long startTime = System.currentTimeMillis();
        manager.refreshCache();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Decides, in order, whether a key needs no load (cached and fresh), is already loading, must
     * wait in the queue, or starts a load now. Example: with five events pending, a sixth distinct
     * key is queued and only starts once a listener below replays it.
     */
    public void loadAd(Activity activity, AdEvent2 event, boolean forceLoad) {
        long startTime = System.currentTimeMillis();
        // Without an activity and its application context no load is attempted; only a warning is
        // logged.
        if (activity != null && activity.getApplicationContext() != null) {
            String key = event.getKey();
            if (this.loaders.get(key) != null && !this.isExpired(key)) {
                AdLogger.logDebug(TAG, StringCipher.encode("") + key);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043597L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            if (this.containsPending(event)) {
                AdLogger.logDebug(TAG, StringCipher.encode("") + key);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043597L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            // too many loads in flight: queue the request for later
            if (this.pendingRequests.size() >= 5) {
                this.enqueue(event);
                AdLogger.logDebug(TAG, StringCipher.encode("") + key);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043597L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            AdLogger.logDebug(TAG, StringCipher.encode("") + key);
            AdContainer params = new AdContainer();
            params.setAllowCache(true);
            // forceLoad comes from the caller; loadRequest, preload and refreshes always pass
            // false.
            params.setForceLoad(forceLoad);
            AdManager2 adManager = new AdManager2(activity, event, params);
            adManager.bindListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    long loadedTime = System.currentTimeMillis();
                    AdLoader loader = adManager.getLoader();
                    if (loader != null) {
                        // The value cached is the loader's getLoadedLoader() result, not the
                        // loader itself, and its timestamp is taken at completion, so expiry
                        // counts from when the load finished.
                        AdCacheManager4.getLoaders(AdCacheManager4.this).put(key, loader.getLoadedLoader());
                        AdCacheManager4.getLoadTimes(AdCacheManager4.this).put(key, System.currentTimeMillis());
                        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + key);
                        // The pending entry is cleared before processQueue and refresh, so the
                        // in-flight count drops below five for the replayed request and
                        // refreshCache can see an empty pending set.
                        AdCacheManager4.removePending(AdCacheManager4.this, key);
                        AdCacheManager4.processQueue(AdCacheManager4.this);
                        AdCacheManager4.refresh(AdCacheManager4.this);
                    }

                    long loadedElapsed = System.currentTimeMillis() - loadedTime;
                    if (loadedElapsed > 1747735043597L) {
                        System.out.println(loadedElapsed + "");
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    long failedTime = System.currentTimeMillis();
                    // A failed key gets no cache entry, so the next loadAd or refresh for it
                    // starts a new load.
                    AdCacheManager4.removePending(AdCacheManager4.this, key);
                    AdCacheManager4.processQueue(AdCacheManager4.this);
                    AdLogger.logError(StringCipher.encode(""), StringCipher.encode("") + key);
                    AdCacheManager4.refresh(AdCacheManager4.this);
                    long failedElapsed = System.currentTimeMillis() - failedTime;
                    if (failedElapsed > 1747735043597L) {
                        System.out.println(failedElapsed + "");
                    }
                }
            });
            // Recorded before restartAd, so a listener that fires during restartAd finds the entry
            // to remove instead of leaving a stale pending event.
            this.addPending(event);
            adManager.restartAd();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043597L) {
                System.out.println(elapsed + "");
            }
        } else {
            AdLogger.logWarn(null, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043597L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns a loader only when it is cached and fresh, and removes it so the next request for
     * the key triggers a new load. A null key or an expired loader returns null, and the expired
     * loader stays cached.
     */
    public AdLoader takeLoader(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043598L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else {
            AdLoader cached = this.getLoader(key);
            if (cached != null) {
                AdLoader removed = this.loaders.remove(key);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043598L) {
                    System.out.println(elapsed + "");
                }
                return removed;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043598L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
        }
    }

    /**
     * Each key is wrapped in a new AdEvent2 and loaded without force; a null or empty list does
     * nothing.
     */
    public void preload(Activity activity, List<String> keys) {
        long startTime = System.currentTimeMillis();
        if (keys != null && !keys.isEmpty()) {
            Iterator<String> iterator = keys.iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                this.loadRequest(activity, new AdEvent2(key));
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
    }

    public void loadRequest(Activity activity, AdEvent2 event) {
        long startTime = System.currentTimeMillis();
        this.loadAd(activity, event, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removes only when the cache still holds this exact instance, so a newer loader stored under
     * the same key is kept; the key's load time is left in place.
     */
    public void removeLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (this.loaders.get(key) == loader) {
            this.loaders.remove(key);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043598L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Applies at once to every cached entry at its next check; 30 gives 1,800,000 ms, and 0 makes
     * every loader count as expired.
     */
    public void setCacheTimeout(int minutes) {
        long startTime = System.currentTimeMillis();
        cacheTimeout = TimeUnit.MINUTES.toMillis((long)minutes);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043597L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Peeks without removing, and returns null for an expired loader even though it is still in
     * the map.
     */
    public AdLoader getLoader(String key) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = this.loaders.get(key);
        if (loader != null && !this.isExpired(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043598L) {
                System.out.println(elapsed + "");
            }
            return loader;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043598L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }
}
