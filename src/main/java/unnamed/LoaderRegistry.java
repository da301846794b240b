package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * CSJ (Pangle) loaders by ad type (the type codes AdLoaderFactory3 uses: 1 reward video, 2 and 10 full-screen
 * video, 3 and 4 express feed/banner, 7 splash).
 */
public final class LoaderRegistry extends LoaderCache implements AdLoaderRegistry {

    public LoaderRegistry() {
        logTag = logTag + StringCipher.encode("");
    }

    public static AdLoader create(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                                  AdListener3 listener, AdContainer container, String positionId) {
        if (item == null) {
            return null;
        }
        switch (item.getAdType()) {
            case 1:
                return new RewardVideoAdapter(context, adSource, item, listener, container, positionId);
            case 2:
            case 10:
                return new RewardFullScreenAd(context, adSource, item, listener, container, positionId);
            case 3:
            case 4:
                return new NativeExpressBannerAd(context, adSource, item, listener, container, positionId);
            case 7:
                return new CsjSplashAdapter(context, adSource, item, listener, container, positionId);
            default:
                return null;
        }
    }

    /** Whether this registry was created by name for one more position (LoaderCache.createLoaderRegistry). */
    private boolean named;

    public LoaderRegistry(String name, boolean named) {
        super(name);
        this.named = named;
    }

    @Override
    public AdLoader createLoader(String morePositionId, boolean isMorePosition) {
        return pollLoader(AdRequestBuilder.Builder.forKey(resolveAlias(morePositionId))
                .keepAlive(true)
                .parent(null)
                .exclusive(false)
                .force(isMorePosition)
                .build());
    }

    @Override
    public AdLoader[] getLoaders(String prefix, @Nullable AdLoader exclude, boolean include) {
        return pollLoaders(AdRequestBuilder.Builder.forKey(resolveAlias(prefix))
                .keepAlive(true)
                .skipLoader(null)
                .skipType(null)
                .parent(exclude)
                .exclusive(include)
                .force(true)
                .build());
    }

    @Override
    public AdLoader getLoader(String adPositionId) {
        return obtainLoader(adPositionId, null, false, false);
    }

    @Override
    public boolean hasLoader(String adPositionId) {
        return super.hasLoader(resolveAlias(adPositionId));
    }

    @Override
    public void putLoader(String adPositionId, AdLoader loader) {
        registerLoader(resolveAlias(adPositionId), loader);
    }

    @Override
    public void removeLoader(String adPositionId) {
        clearCache(resolveAlias(adPositionId));
    }

    /** The old loader of the position is taken out and the result, reset, goes in its place. */
    @Override
    public void replaceLoader(String adPositionId, AdLoader result) {
        unregisterLoader(resolveAlias(adPositionId), result);
        result.reset();
        registerLoader(resolveAlias(adPositionId), result);
    }

    @Override
    public AdLoader obtainLoader(String adPositionId, @Nullable AdLoader exclude, boolean isMiddleware, boolean createIfAbsent) {
        return pollLoader(AdRequestBuilder.Builder.forKey(resolveAlias(adPositionId))
                .keepAlive(true)
                .parent(exclude)
                .exclusive(isMiddleware)
                .force(createIfAbsent)
                .build());
    }

    @Override
    public void setParent(String adKey, AdLoaderStore2 parent) {
        addLoadersFor(resolveAlias(adKey), parent.getLoaders(adKey));
    }

    @Override
    public String resolveAlias(String key) {
        return named ? StringCipher.encode("") + key : key;
    }

    @Override
    public AdLoader findLoader(String adKey, String adSourceName, int capacity) {
        return super.findLoader(resolveAlias(adKey), adSourceName, capacity);
    }

    @Override
    public Set<PrioritizedLoader> getLoaders(String adKey) {
        return getLoaderSet(resolveAlias(adKey));
    }

    @Override
    public Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders() {
        return getAllLoaderSets();
    }

    @Override
    public Set<PrioritizedLoader> collectLoaders(String adKey, boolean inherited) {
        return getLoaders(resolveAlias(adKey), inherited);
    }

    @Override
    public String dumpCacheFor(String key) {
        return super.dumpCacheFor(resolveAlias(key));
    }

}
