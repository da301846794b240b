package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * A cache of ad loaders by ad key (AdLoaderCache, created by LoaderCache.createSource): loaders are put,
 * looked up, taken out and recycled; the ad manager keeps one as its ad source.
 */
public interface AdCacheRegistry {

    int getLoaderCount(String key, boolean checkExpire);

    void putLoadConfig(String key, AdLoaderStore2 loaderStore);

    String dumpCacheFor(String key);

    void putLoader(String key, AdLoader adLoader);

    AdLoader getLoader(String key, boolean force);

    void removeLoader(String key);

    AdLoader pollLoader(String key);

    AdLoader getLoaderByType(String key, String sourceName, int type);

    void onSlotChanged(int slot);

    Set<PrioritizedLoader> getLoaderSet4(String key);

    Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders();

    void recycleLoader(String key, AdLoader adLoader);

    AdLoader[] getLoaders(String key, @Nullable AdLoader adLoader, boolean exclusive);

    void storeLoader(String key, AdLoader adLoader);

    AdLoader obtainLoader(String key, @Nullable AdLoader adLoader, boolean exclusive, boolean force);

    Set<PrioritizedLoader> getSortedLoaders(String key, boolean inherited);

    boolean hasLoader2(String posId);
}
