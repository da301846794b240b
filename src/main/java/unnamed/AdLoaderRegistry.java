package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderRegistry extends AdLoaderStore2 {
    AdLoader createLoader(String morePositionId, boolean isMorePosition);

    AdLoader[] getLoaders(String prefix, @Nullable AdLoader exclude, boolean include);

    AdLoader getLoader(String adPositionId);

    boolean hasLoader(String adPositionId);

    void putLoader(String adPositionId, AdLoader loader);

    void removeLoader(String adPositionId);

    void replaceLoader(String adPositionId, AdLoader result);

    AdLoader obtainLoader(String adPositionId, @Nullable AdLoader exclude, boolean isMiddleware, boolean createIfAbsent);

    /** All loader sets this cache keeps (caches built on LoaderCache return theirs). */
    default java.util.Collection<? extends java.util.SortedSet<PrioritizedLoader>> getAllLoaderSets() {
        return java.util.Collections.emptyList();
    }

    /** What this cache holds under a key, for the logs (caches built on LoaderCache list their loaders). */
    default String dumpCacheFor(String key) {
        return "";
    }
}
