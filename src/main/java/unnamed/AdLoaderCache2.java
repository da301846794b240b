package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderCache2 extends AdLoaderStore2 {

    void putLoader(String scene, AdLoader adLoader);

    AdLoader[] getLoaders(String scene, @Nullable String entry, @Nullable String adName, @Nullable AdLoader ignoreLoader, boolean requireLoaded);

    AdLoader getLoader(String scene, @Nullable String entry, @Nullable String adName, @Nullable AdLoader ignoreLoader, boolean removeExpired, boolean requireLoaded);

    boolean isLoaded(String scene, String entry);

    void clearLoaders(String scene);

    void removeLoader(String scene, AdLoader adLoader);

    AdLoader pollLoader(String scene, @Nullable String entry, @Nullable String adName, boolean requireLoaded);

    boolean hasLoader(String scene, @Nullable String entry, @Nullable String adName);

    AdLoader peekLoader(String scene, @Nullable String entry, @Nullable String adName);

    String tag = StringCipher.encode("");

    /** All loader sets this cache keeps (caches built on LoaderCache return theirs). */
    default java.util.Collection<? extends java.util.SortedSet<PrioritizedLoader>> getAllLoaderSets() {
        return java.util.Collections.emptyList();
    }

    /** What this cache holds under a key, for the logs (caches built on LoaderCache list their loaders). */
    default String dumpCacheFor(String key) {
        return "";
    }
}
