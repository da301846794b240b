/*
 * Merges ad preload requests per position: the first request for a position is marked loading and
 * gets a listener, later requests queue behind it in a shared list, and when that load ends the
 * loader is shared with, or the failure passed to, each waiting request. All state is one map from
 * position to a copy-on-write list of entries, held by a single lazily created instance. Callers
 * check canPreload, then call preload, while cancelPreload and isOwner read or clear the same
 * queues.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按广告位合并预加载请求：同一广告位只真正加载一次，加载结果再分发给排队等待的请求
 */
public class AdLifecycleManager {
    /**
     * Key is the ad's position and value is that position's queue, where the entry marked loading
     * is the request doing the real load and the others wait for its result. The key is removed
     * once the load succeeds, fails or is cancelled.
     */
    private final Map<String, CopyOnWriteArrayList<CacheEntry>> cache = new ConcurrentHashMap<>();

    public AdLifecycleManager() {
    }

    // 取出同一广告位上排队的请求（去掉 ad 自身）
    private List<CacheEntry> takeEntries(AdManager2 ad) {
        long t1 = System.currentTimeMillis();
        String pid = ad.getPosition();
        if (pid != null) {
            if (cache.containsKey(pid)) {
                CopyOnWriteArrayList<CacheEntry> list = cache.get(pid);
                if (list != null && !list.isEmpty()) {
                    // Entries match by ad.equals, so a throwaway entry holding the same ad removes
                    // the stored one; for example, taking A from queue [A, B] leaves and returns
                    // [B].
                    CacheEntry entry = new CacheEntry();
                    CacheEntry.setAd(entry, ad);
                    list.remove(entry);
                    long t2 = System.currentTimeMillis();
                    if(t2 - t1 > 1747735043983L) {
                        System.out.println((t2 - t1) + "");
                    }
                    // Returns the live list held in the map, so it may be empty after the removal
                    // and later changes to that list show through.
                    return list;
                }
            }
        }
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043983L) {
            System.out.println((t2 - t1) + "");
        }
        // Null when the ad has no position or its position has no nonempty queue, for example
        // after the key was already removed.
        return null;
    }
    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static AdLifecycleManager getInstance() {
            long t1 = System.currentTimeMillis();
            AdLifecycleManager lifecycleManager = INSTANCE;
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return lifecycleManager;
        }
        private static final AdLifecycleManager INSTANCE = new AdLifecycleManager();
        private InstanceHolder() {
        }
    }

    public static AdLifecycleManager getInstance() {
        long t1 = System.currentTimeMillis();
        AdLifecycleManager lifecycleManager = InstanceHolder.getInstance();
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043982L) {
            System.out.println((t2 - t1) + "");
        }
        return lifecycleManager;
    }
    /**
     * Returns false only when the ad has a live loader that is already loading or already ready,
     * so another preload would be redundant; a null ad, a null position, or a missing or destroyed
     * loader all give true.
     */
    public boolean canPreload(AdManager2 activity) {
        long t1 = System.currentTimeMillis();
        String pid = activity != null ? activity.getPosition() : null;
        if (pid != null) {
            AdLoader loader = activity.getLoader();
            // 还有就是自身是否可预加载
            if(loader != null && !loader.isDestroyed()) {
                if (loader.isLoading()) {
                    long t2 = System.currentTimeMillis();
                    if(t2 - t1 > 1747735043982L) {
                        System.out.println((t2 - t1) + "");
                    }
                    return false;
                }
                if (loader.isReady()) {
                    long t2 = System.currentTimeMillis();
                    if(t2 - t1 > 1747735043982L) {
                        System.out.println((t2 - t1) + "");
                    }
                    return false;
                }
            }
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return true;
        }
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043982L) {
            System.out.println((t2 - t1) + "");
        }
        return true;
    }
    /**
     * Returns true only when the request was queued behind another request for the same position,
     * so the caller should not load itself. False means an empty position, the first request for
     * the position (the caller must do the real load), the same ad already queued, or an equal ad
     * whose entry is loading.
     */
    public boolean preload(String pid, AdManager2 adManager) {
        long t1 = System.currentTimeMillis();
        if (TextUtils.isEmpty(pid)) {
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043983L) {
                System.out.println((t2 - t1) + "");
            }
            return false;
        }
        CopyOnWriteArrayList<CacheEntry> async;
        if (cache.containsKey(pid)) {
            async = cache.get(pid);
            if (async == null) {
                async = new CopyOnWriteArrayList<>();
            }
        } else {
            async = new CopyOnWriteArrayList<>();
            // The new queue is stored before any entry is added, so later requests for this
            // position find it.
            cache.put(pid, async);
        }
        CacheEntry entry = new CacheEntry();
        CacheEntry.setAd(entry, adManager);
        if (async.isEmpty()) {
            // 该广告位的首个请求：由它真正发起加载，结果再分发给排队的请求
            CacheEntry.setLoading(entry, true);
            // This listener settles the whole queue when the first request's load ends; its ad
            // field is this adManager.
            adManager.addListener(new AdPreloadListener(adManager) {
                @Override
                public void onAdLoaded() {
                    long t1 = System.currentTimeMillis();
                    // Removes this ad's own entry and gets the waiting requests; null when the
                    // queue was already removed, for example by cancelPreload, so nothing is
                    // dispatched.
                    List<CacheEntry> entries = fetchEntries(AdLifecycleManager.this, ad);
                    if (entries == null) {
                        long t2 = System.currentTimeMillis();
                        if(t2 - t1 > 1747735043981L) {
                            System.out.println((t2 - t1) + "");
                        }
                        return;
                    }
                    AdLoader loader = ad.getLoader();
                    if (loader != null) {
                        // The loader is shared: retain runs once per waiting request, so with
                        // queue [A, B, C] A keeps its loader and B and C each take one retained
                        // reference to it.
                        loader.prepareShare();
                        for (CacheEntry cacheEntry : entries) {
                            loader.retain();
                            AdManager2 ad2 = CacheEntry.getAd(cacheEntry);
                            ad2.setLoader(loader);
                        }
                        // The key is removed after dispatch so the next preload for this position
                        // starts a new merge.
                        getCache(AdLifecycleManager.this).remove(ad.getPosition());
                    }
                    else {
                        // With no loader to share, the success is turned into a failure for the
                        // waiting requests.
                        onAdFailed(StringCipher.encode(""));
                    }
                    long t2 = System.currentTimeMillis();
                    if(t2 - t1 > 1747735043981L) {
                        System.out.println((t2 - t1) + "");
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    long t1 = System.currentTimeMillis();
                    List<CacheEntry> entries = fetchEntries(AdLifecycleManager.this, ad);
                    if (entries == null) {
                        long t2 = System.currentTimeMillis();
                        if(t2 - t1 > 1747735043981L) {
                            System.out.println((t2 - t1) + "");
                        }
                        return;
                    }
                    for (CacheEntry cacheEntry : entries) {
                        // Each waiting request gets the same failure reason through its own
                        // callback.
                        AdManager2.getAdCallback(CacheEntry.getAd(cacheEntry)).onAdFailed(reason);
                    }
                    getCache(AdLifecycleManager.this).remove(ad.getPosition());
                    long t2 = System.currentTimeMillis();
                    if(t2 - t1 > 1747735043981L) {
                        System.out.println((t2 - t1) + "");
                    }
                }
            });
            adManager.markWaiting();
            // The loading entry goes in first, so later requests find the queue nonempty and wait
            // behind it.
            async.add(entry);
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043983L) {
                System.out.println((t2 - t1) + "");
            }
            // The first request returns false because the caller still has to perform the real
            // load.
            return false;
        } else if (async.contains(entry)) {
            CacheEntry exists = async.get(async.indexOf(entry));
            // The same object is already queued, so nothing is added and repeated calls do not
            // duplicate it.
            if (CacheEntry.getAd(exists) == adManager) {
                long t2 = System.currentTimeMillis();
                if(t2 - t1 > 1747735043983L) {
                    System.out.println((t2 - t1) + "");
                }
                return false;
            }
            // An equal but distinct ad whose stored entry is loading is refused; if the stored
            // entry is only waiting, control falls through and the new one is queued as well.
            if (CacheEntry.isLoading(exists)) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
                long t2 = System.currentTimeMillis();
                if(t2 - t1 > 1747735043983L) {
                    System.out.println((t2 - t1) + "");
                }
                return false;
            }
        }
        // Queued behind the loading request, it will receive the shared loader or the failure.
        async.add(entry);
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043983L) {
            System.out.println((t2 - t1) + "");
        }
        return true;
    }

    /**
     * Carries the ad whose load started the merge, so the callbacks can reach its position and
     * loader.
     */
    public static class AdPreloadListener extends AdLoadListener {
        public final AdManager2 ad;

        public AdPreloadListener(AdManager2 ad) {
            this.ad = ad;
        }
    }
    /**
     * Queue element pairing an ad with whether it is the request doing the real load. Equality and
     * hash follow the ad only, so the ad must be set before the entry is compared or stored, and
     * the loading flag never affects matching.
     */
    public static class CacheEntry {
        private AdManager2 ad;
        private boolean loading;

        /**
         * Private, so entries are made inside the manager and filled through the static setters.
         */
        private CacheEntry() {
        }

        @Override
        public boolean equals(Object o) {
            long t1 = System.currentTimeMillis();
            if (this == o) {
                long t2 = System.currentTimeMillis();
                if(t2 - t1 > 1747735043982L) {
                    System.out.println((t2 - t1) + "");
                }
                return true;
            }
            if (!(o instanceof CacheEntry)) {
                long t2 = System.currentTimeMillis();
                if(t2 - t1 > 1747735043982L) {
                    System.out.println((t2 - t1) + "");
                }
                return false;
            }
            CacheEntry entry = (CacheEntry) o;
            boolean b = ad.equals(entry.ad);
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return b;
        }
        @Override
        public int hashCode() {
            long t1 = System.currentTimeMillis();
            int i = ad.hashCode();
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return i;
        }

        public static AdManager2 getAd(CacheEntry cacheEntry) {
            long t1 = System.currentTimeMillis();
            AdManager2 adActivity = cacheEntry.ad;
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return adActivity;
        }

        /**
         * The static setters return the value they were given.
         */
        public static boolean setLoading(CacheEntry cacheEntry, boolean b) {
            long t1 = System.currentTimeMillis();
            cacheEntry.loading = b;
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return b;
        }
        public static boolean isLoading(CacheEntry cacheEntry) {
            long t1 = System.currentTimeMillis();
            boolean b = cacheEntry.loading;
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return b;
        }

        public static AdManager2 setAd(CacheEntry entry, AdManager2 ad) {
            long t1 = System.currentTimeMillis();
            entry.ad = ad;
            long t2 = System.currentTimeMillis();
            if(t2 - t1 > 1747735043982L) {
                System.out.println((t2 - t1) + "");
            }
            return ad;
        }
    }


    /**
     * Static bridge the listener uses to reach takeEntries on the given manager.
     */
    public static List<CacheEntry> fetchEntries(AdLifecycleManager manager, AdManager2 adManager) {
        long t1 = System.currentTimeMillis();
        List<CacheEntry> entries = manager.takeEntries(adManager);
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043983L) {
            System.out.println((t2 - t1) + "");
        }
        return entries;
    }

    /**
     * Raw Map view of the live cache, which the listener uses to drop a position's key.
     */
    public static Map getCache(AdLifecycleManager adLifecycleManager) {
        long t1 = System.currentTimeMillis();
        Map<String, CopyOnWriteArrayList<CacheEntry>> cache = adLifecycleManager.cache;
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043983L) {
            System.out.println((t2 - t1) + "");
        }
        return cache;
    }

    /**
     * Drops this ad's own entry, fails every other request waiting on the position, then removes
     * the key even when no queue was found.
     */
    public void cancelPreload(AdManager2 manager) {
        long t1 = System.currentTimeMillis();
        String pid = manager != null ? manager.getPosition() : null;
        if (pid != null) {
            List<CacheEntry> entries = takeEntries(manager);
            if (entries != null) {
                for (CacheEntry cacheEntry : entries) {
                    AdManager2.getAdCallback(CacheEntry.getAd(cacheEntry)).onAdFailed(StringCipher.encode(""));
                }
            }
            cache.remove(pid);
        }
        long t2 = System.currentTimeMillis();
        if(t2 - t1 > 1747735043982L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Whether the ad owns its loader: it is no request waiting on a merged preload of its position (only the
     * request that really loads, or an ad outside the merges, may release the loader).
     */
    public boolean isOwner(AdManager2 ad) {
        String pid = ad != null ? ad.getPosition() : null;
        List<CacheEntry> entries = pid != null ? cache.get(pid) : null;
        if (entries == null) {
            return true;
        }
        // Matches by identity, unlike the equals-based matching elsewhere; the loading flag makes
        // the first requester the owner and each waiting request not.
        for (CacheEntry entry : entries) {
            if (CacheEntry.getAd(entry) == ad) {
                return CacheEntry.isLoading(entry);
            }
        }
        // An ad absent from the queue, for example after takeEntries removed it, counts as owner.
        return true;
    }
}
