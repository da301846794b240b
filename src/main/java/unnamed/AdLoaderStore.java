/*
 * Adapts the keyed loader cache inherited from LoaderCache to the RetryAdManager interface. Most
 * keyed methods prepend the result of StringCipher.encode to the ad key before delegating, so
 * entries are stored under that prefixed key. getLoader and addLoader pass the raw key to
 * obtainLoader and putLoader, which add the prefix themselves. Lookups with several options are
 * expressed as request objects from AdRequestBuilder and handed to pollLoader or pollLoaders.
 * Loaders are reset before being registered.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderStore extends LoaderCache implements RetryAdManager {

    /**
     * The no-arg constructor appends the encoded string to the logTag set by LoaderCache; the
     * named constructor below leaves it unchanged.
     */
    public AdLoaderStore() {
        logTag = logTag + StringCipher.encode("");
    }

    @Override
    public void onSlotChanged(int position) {
        long startTime = System.currentTimeMillis();
        AdLogger.log(logTag, StringCipher.encode(""));
        BottomAdPoolManager.getInstance().fetchConfig();
        // 耗时统计，阈值远大于任何实际耗时
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void addLoader(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        putLoader(adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void removeLoaders(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        unregisterLoader(StringCipher.encode("") + adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String adKey, @Nullable AdLoader currentLoader, boolean obtain) {
        long startTime = System.currentTimeMillis();
        AdLoader[] adRequest = pollLoaders(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(true)
        .withTarget(null).withType(null).withLoader(currentLoader).withFlag(obtain)
        .withMulti(true).build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public void remove(String adKey) {
        long startTime = System.currentTimeMillis();
        clearCache(StringCipher.encode("") + adKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader getLoader(String adKey) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = obtainLoader(adKey, null, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public AdLoader peekLoader(String adKey) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = pollLoader(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(false).build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public AdLoader findLoader(String adKey, String performanceTarget, int type) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = super.findLoader(StringCipher.encode("") + adKey, performanceTarget, type);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public void putLoader(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // The reset runs before registration, so a loader handed back for reuse enters the cache
        // in its reset state.
        adLoader.reset();
        registerLoader(StringCipher.encode("") + adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader obtainLoader(String adKey, @Nullable AdLoader currentLoader, boolean obtain) {
        // The single-result counterpart of the three-argument getLoaders: it takes the same key,
        // create option, loader and flag, but has no multi option and leaves target and type
        // unset.
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = pollLoader(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(true).withLoader(currentLoader).withFlag(obtain).build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    @Override
    public boolean checkLoaded(String adKey, boolean isAdListing) {
        long startTime = System.currentTimeMillis();
        boolean isAdLoader = hasLoaderWithFlag(StringCipher.encode("") + adKey, isAdListing);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return isAdLoader;
    }

    @Override
    public int getCount(String adKey, boolean isAdListing) {
        long startTime = System.currentTimeMillis();
        int adCount = countLoaders(StringCipher.encode("") + adKey, isAdListing);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adCount;
    }

    @Override
    public String dumpCacheFor(String adKey) {
        long startTime = System.currentTimeMillis();
        // The key is prefixed first so the loaderSets lookup and the dump both use the stored
        // form.
        adKey = StringCipher.encode("") + adKey;
        final StringBuilder stringBuilder = new StringBuilder(StringCipher.encode(""));
        final ConcurrentSkipListSet<PrioritizedLoader> wrappers = loaderSets.get(adKey);
        // For a key with no set, only the opening text built from the encoded string is returned;
        // otherwise each wrapper's position id follows in the skip-list set's sorted order.
        if (wrappers != null) {
            stringBuilder.append(StringCipher.encode("")).append(adKey).append(StringCipher.encode(""));
            for (PrioritizedLoader wrapper : wrappers) {
                stringBuilder.append(wrapper.loader.getPositionId()).append(StringCipher.encode(""));
            }
        }

        String dump = stringBuilder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    @Override
    public void setParent(String adKey, AdLoaderStore2 source) {
        long startTime = System.currentTimeMillis();
        addLoadersFor(StringCipher.encode("") + adKey, source.getLoaders(adKey));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isAdLog() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public Set<PrioritizedLoader> collectLoaders(String adKey, boolean flag) {
        long startTime = System.currentTimeMillis();
        Set<PrioritizedLoader> adListenerPriorityWrappers = getLoaders(StringCipher.encode("") + adKey, flag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adListenerPriorityWrappers;
    }

    @Override
    public Set<PrioritizedLoader> getLoaders(String adKey) {
        long startTime = System.currentTimeMillis();
        Set<PrioritizedLoader> adListenerPriorityWrappers = getLoaderSet(StringCipher.encode("") + adKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adListenerPriorityWrappers;
    }

    @Override
    public Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<PrioritizedLoader>> adSlotPool = getAllLoaderSets();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adSlotPool;
    }

    public AdLoaderStore(String name) {
        super(name);
    }

    @Override
    public String resolveAlias(String key) {
        return StringCipher.encode("") + key;
    }

}
