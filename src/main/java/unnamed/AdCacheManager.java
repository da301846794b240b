/*
 * Gives position-keyed access to the loader sets inherited from LoaderCache. Most methods turn the
 * caller's position id into a cache key by prefixing it with a fixed encoded string, then hand
 * that key to a superclass operation such as registerLoader, pollLoader, clearCache or
 * unregisterLoader. Lookups describe what they want through an AdRequestBuilder request, whose
 * preload, tag, source, exclude, strict and expiry options pick among the cached loaders. Each
 * method reads System.currentTimeMillis around its work and prints the elapsed milliseconds only
 * when they exceed a fixed constant. The nested Cache interface and its four factories put one
 * put/getAll shape over the four stores that LoaderCache's static getters return.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdCacheManager extends LoaderCache implements AdLoaderCache2 {
    public AdCacheManager() {
        // Adds an encoded suffix to the inherited logTag, and isLoaded writes its AdLogger lines
        // under that tag.
        logTag += StringCodec.encode("");
    }

    @Override
    public void putLoader(String positionId, AdLoader loader) {
        long st = System.currentTimeMillis();
        // The loader is marked before it is registered, so any reader that finds it in the set
        // already sees the mark.
        loader.markCached();
        // The key is the encoded prefix plus the raw position id, the same form resolveAlias
        // returns, so puts, finds, polls and removals for one position all reach the same set.
        String key = StringCodec.encode("") + positionId;
        registerLoader(key, loader);
        long et = System.currentTimeMillis();
        // Prints the elapsed milliseconds only when they pass the constant, so normal calls print
        // nothing.
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
    }

    @Override
    public void setParent(String positionId, AdLoaderStore2 loaderListHelper) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        // The other store is asked with the raw, unprefixed position id, and its loaders are added
        // here under the prefixed key.
        addLoadersFor(key, loaderListHelper.getLoaders(positionId));
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
    }

    @Override
    public String dumpCacheFor(String positionId) {
        long st = System.currentTimeMillis();
        // Without a set for the key, the result is just this opening encoded text. Otherwise a
        // header, the key, a separator and then each loader id, each followed by a separator, are
        // appended in the skip-list set's sorted order.
        StringBuilder builder = new StringBuilder(StringCodec.encode(""));
        String cache_key = StringCodec.encode("") + positionId;
        ConcurrentSkipListSet<PrioritizedLoader> loaderSet = loaderSets.get(cache_key);
        if (loaderSet != null) {
            builder.append(StringCodec.encode(""));
            builder.append(cache_key);
            builder.append(StringCodec.encode(""));
            for (PrioritizedLoader loaderHolder : loaderSet) {
                builder.append(loaderHolder.loader.getLoaderId());
                builder.append(StringCodec.encode(""));
            }
        }
        String string = builder.toString();
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
        return string;
    }

    @Override
    public AdLoader findLoader(String positionId, String loaderAdnId, int bidType) {
        long st = System.currentTimeMillis();
        String callId = StringCodec.encode("") + positionId;
        // The superclass gets the prefixed key, so a raw position id passed straight to it would
        // not match what putLoader stored.
        AdLoader loader = super.findLoader(callId, loaderAdnId, bidType);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
        return loader;
    }

    @Override
    public AdLoader[] getLoaders(String positionId, @Nullable String loaderClassName, @Nullable String loaderSessionId, @Nullable AdLoader excludeLoader, boolean strict) {
        long st = System.currentTimeMillis();
        // includeExpired is always true here, whatever the caller wants, and the matches come back
        // as an array rather than a single loader.
        AdLoader[] loaders = pollLoaders(AdRequestBuilder.Builder.forKey(StringCodec.encode("") + positionId)
                .preload(true)
                .tag(loaderClassName)
                .source(loaderSessionId)
                .loader(excludeLoader)
                .strict(strict)
                .includeExpired(true)
                .build());
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return loaders;
    }

    @Override
    public AdLoader getLoader(String positionId, @Nullable String loaderClassName, @Nullable String loaderSessionId, @Nullable AdLoader excludeLoader, boolean strict, boolean includeExpired) {
        long st = System.currentTimeMillis();
        // Unlike the array form, includeExpired comes from the caller, so expired loaders are only
        // considered when it is true.
        AdLoader loader = pollLoader(AdRequestBuilder.Builder.forKey(StringCodec.encode("") + positionId)
                .preload(true)
                .tag(loaderClassName)
                .source(loaderSessionId)
                .loader(excludeLoader)
                .strict(strict)
                .includeExpired(includeExpired)
                .build());
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return loader;
    }

    @Override
    public boolean isLoaded(String positionId, String loaderClassName) {
        long st = System.currentTimeMillis();
        // A null class name answers false at once, before any map lookup.
        if (loaderClassName == null) {
            long et = System.currentTimeMillis();
            if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
            return false;
        }
        // The key here is built from the class name, not the position; the position id is matched
        // later against each loader's ad manager.
        String cache_key = StringCodec.encode("") + loaderClassName;
        if (loaderSets.containsKey(cache_key)) {
            ConcurrentSkipListSet<PrioritizedLoader> loaderSet = loaderSets.get(cache_key);
            // candidates starts as the raw set and is replaced by the filterLoaders result only
            // when the set exists and is not empty.
            AbstractSet<PrioritizedLoader> candidates = loaderSet;
            if (candidates != null && !loaderSet.isEmpty()) {
                loaderSet = filterLoaders(loaderSet);
                candidates = loaderSet;
            }

            if (AppFacade.isLogEnabled()) {
                AdLogger.log(logTag, StringCodec.encode("") + cache_key + StringCodec.encode("") + loaderSet.toString());
            }

            // When the config asks for refresh, the candidates are narrowed to loaders that
            // isIdleLoader does not report as idle. Otherwise the filtered set is used as it is.
            if (AdConfigManager2.getDefault().shouldRefresh()) {
                HashSet<PrioritizedLoader> filteredSet = new HashSet<>();
                for (PrioritizedLoader holder : loaderSet) {
                    if (!isIdleLoader(holder.loader)) {
                        filteredSet.add(holder);
                    }
                }
                candidates = filteredSet;
            }

            // Returns true on the first candidate whose ad manager's getBidOrPositionId equals
            // positionId, and skips loaders that have no ad manager. For example, with loaders for
            // positions "a" and "b" under the key, isLoaded("b", cls) returns true at the "b"
            // loader.
            for (PrioritizedLoader holder : candidates) {
                AdManager2 adInfo = holder.loader.getAdManager();
                if (adInfo == null) continue;
                if (adInfo.getBidOrPositionId().equals(positionId)) {
                    long et = System.currentTimeMillis();
                    if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
                    return true;
                }
            }
        }
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return false;
    }

    @Override
    public Set<PrioritizedLoader> getLoaders(String positionId) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        Set<PrioritizedLoader> loaderSet = getLoaderSet(key);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
        return loaderSet;
    }

    @Override
    public Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders() {
        long st = System.currentTimeMillis();
        // Returns every loader set the superclass holds, across all keys, with no prefix
        // filtering.
        Collection<? extends SortedSet<PrioritizedLoader>> collection = super.getAllLoaderSets();
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
        return collection;
    }

    @Override
    public void clearLoaders(String positionId) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        // Clears only the set for this position's prefixed key.
        clearCache(key);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
    }

    @Override
    public void removeLoader(String positionId, AdLoader loader) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        // Removes the loader from the set under the prefixed key.
        unregisterLoader(key, loader);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
    }

    @Override
    public void reloadLoader(String positionId, AdLoader loader) {
        long st = System.currentTimeMillis();
        // Goes back through putLoader, so the loader is marked cached again and registered again
        // under the same key.
        putLoader(positionId, loader);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
    }

    @Override
    public AdLoader pollLoader(String positionId, @Nullable String loaderClassName, @Nullable String loaderSessionId, boolean includeExpired) {
        long st = System.currentTimeMillis();
        // Sets no strict or exclude option, so the request builder's defaults apply to those.
        AdLoader loader = pollLoader(AdRequestBuilder.Builder.forKey(StringCodec.encode("") + positionId)
                .preload(true)
                .tag(loaderClassName)
                .source(loaderSessionId)
                .includeExpired(includeExpired)
                .build());
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return loader;
    }

    @Override
    public boolean hasLoader(String positionId, @Nullable String loaderClassName, @Nullable String loaderSessionId) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        // Matches on the class name and session id pair within the set for this position only.
        boolean loader = hasMatchingLoaderPair(key, loaderClassName, loaderSessionId);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return loader;
    }

    @Override
    public AdLoader peekLoader(String positionId, @Nullable String loaderClassName, @Nullable String loaderSessionId) {
        long st = System.currentTimeMillis();
        // Uses the same poll path as the other lookups, but with preload(false) and no
        // includeExpired option.
        AdLoader loader = pollLoader(AdRequestBuilder.Builder.forKey(StringCodec.encode("") + positionId)
                .preload(false)
                .tag(loaderClassName)
                .source(loaderSessionId)
                .build());
        long et = System.currentTimeMillis();
        if (et - st > 1747735043911L) { System.out.println((et - st) + ""); }
        return loader;
    }

    @Override
    public Set<PrioritizedLoader> collectLoaders(String positionId, boolean includeExpired) {
        long st = System.currentTimeMillis();
        String key = StringCodec.encode("") + positionId;
        // Calls the inherited two-argument getLoaders with a key that is already prefixed; the
        // one-argument overload in this class would add the prefix again.
        Set<PrioritizedLoader> loaderSet = getLoaders(key, includeExpired);
        long et = System.currentTimeMillis();
        if (et - st > 1747735043912L) { System.out.println((et - st) + ""); }
        return loaderSet;
    }

    @Override
    public String resolveAlias(String positionId) {
        return StringCodec.encode("") + positionId;
    }

    /** A loader cache as AdLoadHelper uses it: put a loaded loader under a key, read all its loader sets. */
    public interface Cache {
        void put(String key, AdLoader loader);

        Collection<? extends SortedSet<PrioritizedLoader>> getAll();
    }

    /** Loads of a stopped (primary) manager: the deferred store (AdLoaderCache2, marks the loader cached). */
    public static Cache primaryCache() {
        // The store is fetched once, when the factory is called, and the returned Cache keeps
        // using that same instance.
        final AdLoaderCache2 store = LoaderCache.getAdLoaderCache2();
        return new Cache() {
            @Override
            public void put(String key, AdLoader loader) {
                store.putLoader(key, loader);
            }

            @Override
            public Collection<? extends SortedSet<PrioritizedLoader>> getAll() {
                return store.getAllLoaders();
            }
        };
    }

    /** Loads of a flag-1024 (secondary) manager: the retry store (RetryAdManager, loads again from the start). */
    public static Cache secondaryCache() {
        final RetryAdManager store = LoaderCache.getRetryManager();
        return new Cache() {
            @Override
            public void put(String key, AdLoader loader) {
                store.putLoader(key, loader);
            }

            @Override
            public Collection<? extends SortedSet<PrioritizedLoader>> getAll() {
                return store.getAllLoaders();
            }
        };
    }

    /** Preloaded loads: the prefetch store (AdCacheRegistry). */
    public static Cache preloadCache() {
        final AdCacheRegistry store = LoaderCache.getAdCache();
        return new Cache() {
            @Override
            public void put(String key, AdLoader loader) {
                // The prefetch store is filled through storeLoader, whereas the other three
                // wrappers call putLoader.
                store.storeLoader(key, loader);
            }

            @Override
            public Collection<? extends SortedSet<PrioritizedLoader>> getAll() {
                return store.getAllLoaders();
            }
        };
    }

    /** Any other load: the immediate store (AdLoaderRegistry). */
    public static Cache defaultCache() {
        final AdLoaderRegistry store = LoaderCache.getLoaderRegistry();
        return new Cache() {
            @Override
            public void put(String key, AdLoader loader) {
                store.putLoader(key, loader);
            }

            @Override
            public Collection<? extends SortedSet<PrioritizedLoader>> getAll() {
                return store.getAllLoaders();
            }
        };
    }
}
