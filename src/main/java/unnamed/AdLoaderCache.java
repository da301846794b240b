/*
 * Adapts the AdCacheRegistry interface onto the LoaderCache base class. Nearly every method makes
 * a cache key by putting StringCodec.decode's result in front of the caller's id, then delegates
 * to a base-class method that counts, adds, polls, finds or clears the loaders kept under that
 * key. Loaders sit in per-key ConcurrentSkipListSet collections of PrioritizedLoader, which
 * dumpCacheFor reads directly through the inherited loaderSets map. Each method also times itself
 * with System.currentTimeMillis and prints the elapsed milliseconds only above a fixed threshold,
 * which leaves the returned value unchanged.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends LoaderCache implements AdCacheRegistry {

    /**
     * The no-argument constructor extends the inherited logTag with a decoded suffix.
     */
    public AdLoaderCache() {
        logTag = logTag + StringCodec.decode("");
    }

    @Override
    public int getLoaderCount(String str, boolean z) {
        // Timing wrapper repeated in every method: the result is computed first and returned after
        // the check, so a slow call only adds console output.
        long miliseconds = System.currentTimeMillis();
        int count = countLoaders(StringCodec.decode("") + str, z);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return count;
    }

    @Override
    public void putLoadConfig(String str, AdLoaderStore2 loaderStore2) {
        long miliseconds = System.currentTimeMillis();
        // The store is queried with the raw str, while the loaders are filed under the prefixed
        // key, so the two lookups use different strings for the same id.
        addLoadersFor(StringCodec.decode("") + str, loaderStore2.getLoaders(str));
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public String dumpCacheFor(String str) {
        long miliseconds = System.currentTimeMillis();
        // Built the same way as in the other methods, so the dump reads the same set that those
        // methods write to.
        String cacheKey = StringCodec.decode("") + str;
        StringBuilder debugInfo = new StringBuilder(StringCodec.decode(""));
        // An id with no set yields only the builder's initial text.
        ConcurrentSkipListSet<PrioritizedLoader> cachedLoaders = loaderSets.get(cacheKey);
        if (cachedLoaders != null) {
            debugInfo.append(StringCodec.decode("")).append(cacheKey).append(StringCodec.decode(""));
            // Iteration follows the skip-list set's sort order, so loaders appear in
            // PrioritizedLoader order, each describe() output followed by a separator.
            for (PrioritizedLoader wrappedLoader : cachedLoaders) {
                AdLoader actualLoader = wrappedLoader.loader;
                debugInfo.append(actualLoader.describe());
                debugInfo.append(StringCodec.decode(""));
            }
        }
        String result = debugInfo.toString();
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public void putLoader(String str, AdLoader adLoader) {
        long miliseconds = System.currentTimeMillis();
        registerLoader(StringCodec.decode("") + str, adLoader);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public AdLoader getLoader(String str, boolean z) {
        long miliseconds = System.currentTimeMillis();
        // Same request shape as obtainLoader, but with no parent and exclusive false; only the
        // force flag comes from the caller.
        AdLoader result = pollLoader(AdRequestBuilder.Builder
            .forKey(StringCodec.decode("") + str)
            .keepAlive(true)
            .parent(null)
            .exclusive(false)
            .force(z)
            .build());
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public void removeLoader(String str) {
        long miliseconds = System.currentTimeMillis();
        clearCache(StringCodec.decode("") + str);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public AdLoader pollLoader(String str) {
        long miliseconds = System.currentTimeMillis();
        // Differs from getLoader in setting keepAlive to false and in leaving force at the
        // builder's default.
        AdLoader result = pollLoader(AdRequestBuilder.Builder
            .forKey(StringCodec.decode("") + str)
            .keepAlive(false)
            .parent(null)
            .exclusive(false)
            .build());
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public AdLoader getLoaderByType(String str, String str2, int i) {
        long miliseconds = System.currentTimeMillis();
        // Only the first argument is prefixed; str2 and i reach findLoader as given.
        AdLoader result = findLoader(StringCodec.decode("") + str, str2, i);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public void onSlotChanged(int i) {
        long miliseconds = System.currentTimeMillis();
        // Zero and negative values are ignored; a positive value such as 5 is logged and passed as
        // the string "5" to the HighEcpmCacheManager singleton's requestPreload, with a literal
        // empty second argument.
        if (i > 0) {
            AdLogger.log(logTag, StringCodec.decode("") + i + StringCodec.decode(""));
            HighEcpmCacheManager.getInstance().requestPreload(String.valueOf(i), "");
        }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public Set<PrioritizedLoader> getLoaderSet4(String str) {
        long miliseconds = System.currentTimeMillis();
        Set<PrioritizedLoader> result = getLoaderSet(StringCodec.decode("") + str);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders() {
        long miliseconds = System.currentTimeMillis();
        // Takes no key, so no prefix is applied; every per-key set comes back as the base class
        // returns it.
        Collection<? extends SortedSet<PrioritizedLoader>> result = getAllLoaderSets();
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public void recycleLoader(String str, AdLoader adLoader) {
        long miliseconds = System.currentTimeMillis();
        // reset() runs before registration, so the loader re-enters the cache only after being
        // reset.
        adLoader.reset();
        registerLoader(StringCodec.decode("") + str, adLoader);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public AdLoader[] getLoaders(String str, @Nullable AdLoader adLoader, boolean z) {
        long miliseconds = System.currentTimeMillis();
        // Unlike the single-loader requests, this one calls pollLoaders, always forces the
        // request, sets skipLoader and skipType to null, and takes its parent and exclusive flag
        // from the caller.
        AdLoader[] result = pollLoaders(AdRequestBuilder.Builder
            .forKey(StringCodec.decode("") + str)
            .keepAlive(true)
            .skipLoader(null)
            .skipType(null)
            .parent(adLoader)
            .exclusive(z)
            .force(true)
            .build());
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public void storeLoader(String str, AdLoader adLoader) {
        long miliseconds = System.currentTimeMillis();
        // Passes the raw str because recycleLoader adds the key prefix itself; prefixing here as
        // well would file the loader under a doubled key.
        recycleLoader(str, adLoader);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
    }

    @Override
    public AdLoader obtainLoader(String str, @Nullable AdLoader adLoader, boolean z, boolean z2) {
        long miliseconds = System.currentTimeMillis();
        // The most general single-loader request: parent, exclusive and force all come from the
        // caller, with keepAlive fixed at true.
        AdLoader result = pollLoader(AdRequestBuilder.Builder
            .forKey(StringCodec.decode("") + str)
            .keepAlive(true)
            .parent(adLoader)
            .exclusive(z)
            .force(z2)
            .build());
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public Set<PrioritizedLoader> getSortedLoaders(String str, boolean z) {
        long miliseconds = System.currentTimeMillis();
        // Resolves to the base class's getLoaders(String, boolean), not to this class's
        // three-argument getLoaders.
        Set<PrioritizedLoader> result = getLoaders(StringCodec.decode("") + str, z);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    @Override
    public boolean hasLoader2(String posId) {
        long miliseconds = System.currentTimeMillis();
        // Checks for loaders under the prefixed key, where putLoader and recycleLoader store them.
        boolean result = hasLoader(StringCodec.decode("") + posId);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043918L) System.out.println(spenttime + "");
        return result;
    }

    /**
     * Passes s to the base constructor and, unlike the no-argument constructor, adds nothing to
     * logTag.
     */
    public AdLoaderCache(String s) {
        super(s);
    }
}
