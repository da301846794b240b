package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderStore extends LoaderCache implements RetryAdManager {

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
    public void onRetry(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        unloadAds(adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void removeLoaders(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        移除载荷(StringCipher.encode("") + adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String adKey, @Nullable AdLoader currentLoader, boolean obtain) {
        long startTime = System.currentTimeMillis();
        AdLoader[] adRequest = pollWithFlags(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(true)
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
        移除缓存(StringCipher.encode("") + adKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader getLoader(String adKey) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = getSingle(adKey, null, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public AdLoader getUnloadedAdLoader(String adKey) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = pollWithFlag(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(false).build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public AdLoader getLoaderByE(String adKey, String performanceTarget, int type) {
        long startTime = System.currentTimeMillis();
        AdLoader adRequest = tryGetAdLoader(StringCipher.encode("") + adKey, performanceTarget, type);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }

    @Override
    public void unloadAds(String adKey, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        adLoader.卸载广告();
        添加广告加载器(StringCipher.encode("") + adKey, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader getSingle(String adKey, @Nullable AdLoader currentLoader, boolean obtain) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = pollWithFlag(AdRequestBuilder.BUILDER.withKey(StringCipher.encode("") + adKey).withCreate(true).withLoader(currentLoader).withFlag(obtain).build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    @Override
    public boolean checkAdList(String adKey, boolean isAdListing) {
        long startTime = System.currentTimeMillis();
        boolean isAdLoader = checkHasLoader(StringCipher.encode("") + adKey, isAdListing);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return isAdLoader;
    }

    @Override
    public int getAdListSize(String adKey, boolean isAdListing) {
        long startTime = System.currentTimeMillis();
        int adCount = getLoaderCount(StringCipher.encode("") + adKey, isAdListing);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adCount;
    }

    @Override
    public String dumpCacheInfo(String adKey) {
        long startTime = System.currentTimeMillis();
        adKey = StringCipher.encode("") + adKey;
        final StringBuilder stringBuilder = new StringBuilder(StringCipher.encode(""));
        final ConcurrentSkipListSet<PrioritizedLoader> wrappers = loaderSets.get(adKey);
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
    public void importLoaderSet(String adKey, LoaderSetSource source) {
        long startTime = System.currentTimeMillis();
        putLoaderSet(StringCipher.encode("") + adKey, source.fetchLoaderSet(adKey));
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
    public Set<PrioritizedLoader> getAdListenerSetByFlag(String adKey, boolean flag) {
        long startTime = System.currentTimeMillis();
        Set<PrioritizedLoader> adListenerPriorityWrappers = getLoaderSetByFlag(StringCipher.encode("") + adKey, flag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adListenerPriorityWrappers;
    }

    @Override
    public Set<PrioritizedLoader> getAdListenerSet(String adKey) {
        long startTime = System.currentTimeMillis();
        Set<PrioritizedLoader> adListenerPriorityWrappers = getLoaderSet(StringCipher.encode("") + adKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adListenerPriorityWrappers;
    }

    @Override
    public Collection<? extends SortedSet<PrioritizedLoader>> getAdListenerSetsList() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<PrioritizedLoader>> adSlotPool = getAdSlotPool();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043917L) {
            System.out.println(elapsed + "");
        }
        return adSlotPool;
    }

    public AdLoaderStore(String name) {
        super(name);
    }

}
