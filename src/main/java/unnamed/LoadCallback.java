package unnamed;

import androidx.annotation.Nullable;

/** Answer of AdCacheManager3.loadAd: the cached ad of the asked id, or null when the pools hold none. */
public interface LoadCallback {

    void onLoaded(@Nullable CachedAdResult result);
}
