package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface RetryAdManager extends AdLoaderStore2 {

    String TAG = StringCipher.encode("");

    int getCount(String key, boolean checkExpire);

    AdLoader obtainLoader(String key, @Nullable AdLoader loader, boolean checkExpire);

    AdLoader peekLoader(String key);

    AdLoader[] getLoaders(String groupId, @Nullable AdLoader loader, boolean checkExpire);

    void addLoader(String key, AdLoader loader);

    void putLoader(String key, AdLoader loader);

    AdLoader getLoader(String key);

    void remove(String groupId);

    boolean checkLoaded(String groupId, boolean checkExpire);

    String dumpCacheFor(String key);

    /** All loader sets this cache keeps (caches built on LoaderCache return theirs). */
    default java.util.Collection<? extends java.util.SortedSet<PrioritizedLoader>> getAllLoaderSets() {
        return java.util.Collections.emptyList();
    }
}
