/*
 * Chooses which ad loader should serve a position by drawing candidates from up to four pools: a
 * high-eCPM pool, a picker pool, a cache pool and a bottom-price pool. Each pool is consulted only
 * when its own enable check passes. selectLoaders returns a two-slot array holding a replacement
 * and a backup candidate, while selectTopLoader, and selectBestLoader which calls it without
 * preview, return a single replacement or null. Both weigh the best pool candidate against the
 * loader in use, by eCPM first and then by the rank from loaderPriority. buildLoaderList instead
 * lists every pooled loader of a position as AdSlotConfig entries sorted by ResultComparator.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class LoaderSelector {
    /**
     * Wraps each non-null loader in a PrioritizedAdLoader and adds it to the collection; a null
     * array or null elements add nothing. When the collection is a TreeSet, an entry that compares
     * equal to one already present is not added, so the order of calls decides which duplicate
     * survives.
     */
    private static void addLoaders(Collection<PrioritizedAdLoader> list, AdLoader... adLoaders) {
        // Each method here times itself from entry and prints the elapsed milliseconds only past a
        // fixed threshold; the timing never changes a result.
        long startLog = System.currentTimeMillis();
        if (adLoaders != null) {
            for (AdLoader adLoader : adLoaders) {
                if (adLoader != null) {
                    list.add(new PrioritizedAdLoader(adLoader));
                }
            }
        }
        long l = System.currentTimeMillis() - startLog;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
    }

    /**
     * 读取可用的适配器
     *
     * @param positionId      广告位ID
     * @param config          广告管理对象
     * @param loader          正在使用的适配器
     * @param containCache    是否包括缓存
     * @param preview         是否预览
     * @return 最终结果
     */
    public static AdLoader[] selectLoaders(String positionId, AdManager2 config, AdLoader loader, boolean containCache, boolean preview) {
        long startLog = System.currentTimeMillis();
        // -1 marks a missing current loader, so a pool candidate with an eCPM of -1 or more is
        // never rejected as cheaper; for example, a target at 0.5 is neither below nor equal to -1
        // and is switched in.
        double loaderEcpm = -1;
        if (loader != null) {
            loaderEcpm = loader.getEcpm();
        }

        // The position config may be null; the cache pool is then skipped, and the high-eCPM and
        // bottom checks receive null.
        PositionConfigBean positionConfigBean = AdPositionCache.findPositionConfig(positionId);

        // config info
        String tag;

        AdLoader[] poolLoaders1 = null;
        AdLoader[] poolLoaders2 = null;
        AdLoader[] poolLoaders3 = null;
        AdLoader[] poolLoaders4 = null;

        // Each pool is queried with its own key from config, and every log line of one selection
        // uses the same tag.
        tag = config.getHighEcpmPoolKey();

        String tag1 = config.getPickerPoolKey();
        String tag2 = config.getCachePoolKey();
        String tag3 = config.getBottomPoolKey();

        String loaderName = config.getLogTag();

        // 1. high ecpm pool
        if (HighEcpmCacheManager.getInstance().isHighEcpmEnabled(positionId, positionConfigBean)) {
            // Each pool block fills its array only when that pool is enabled, and only element 0,
            // the pool's first candidate, is logged.
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            // The current loader and containCache are passed to the pool, so the pool may hand
            // back the loader already in use; that case is handled at the targetLoader == loader
            // check.
            poolLoaders1 = LoaderCache.getAdCache().getLoaders(tag, loader, containCache);
            if (poolLoaders1 != null && poolLoaders1[0] != null) {
                AdLoader adLoader = poolLoaders1[0];
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader
                        .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 2. picker loader
        if (AdConfigManager2.isAdEnabled()) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoaders2 = LoaderCache.getAdLoaderCache2().getLoaders(tag1, positionId, config.getPosition(),
                    loader, containCache);
            if (poolLoaders2 != null && poolLoaders2[0] != null) {
                AdLoader adLoader = poolLoaders2[0];
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader
                        .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 3. cache pool
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoaders3 = LoaderCache.getLoaderRegistry().getLoaders(tag2, loader, containCache);
            if (poolLoaders3 != null && poolLoaders3[0] != null) {
                AdLoader adLoader = poolLoaders3[0];
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader.getSourceName());
                AdLogger
                        .log(loaderName, StringCipher.decrypt("") + adLoader
                                .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 4. 底价适配器
        if (BottomAdPoolManager.getInstance().isBottomPoolEnabled(positionId, positionConfigBean)) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoaders4 = LoaderCache.getRetryManager().getLoaders(tag3, loader, containCache);
            if (poolLoaders4 != null && poolLoaders4[0] != null) {
                AdLoader adLoader = poolLoaders4[0];
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + adLoader.getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }

        // The TreeSet orders all candidates by PrioritizedAdLoader's comparison. Adding the cache
        // pool first, then the high-eCPM, bottom and picker pools, means that on a tie under that
        // comparison the earlier pool's entry is the one kept.
        NavigableSet<PrioritizedAdLoader> list = new TreeSet<>();
        addLoaders(list, poolLoaders3);
        addLoaders(list, poolLoaders1);
        addLoaders(list, poolLoaders4);
        addLoaders(list, poolLoaders2);

        // The first element is read before the current loader is added, so the replacement target
        // always comes from pool results and not from the later insertion.
        PrioritizedAdLoader firstFallbackLoader = null;
        if (!list.isEmpty()) {
            firstFallbackLoader = list.first();
        }

        AdLoader targetLoader = null;
        if (firstFallbackLoader != null) {
            targetLoader = firstFallbackLoader.loader;
        }
        // The current loader joins the set only now, so it can act as a backup in the scan below
        // without competing as the target.
        addLoaders(list, loader);

        // 查找第一个不同层的 loader 作为 s2s 备用
        AdLoader s2sBackupCandidate = null;
        // Backup scan in set order: the top entry itself, entries priced above the top, and
        // entries that isSameLayer puts in the top's layer are skipped, and the first remaining
        // entry is taken. For example, with a top at 4.0, a 5.0 entry is skipped and a 3.0 entry
        // from another layer is chosen.
        if (firstFallbackLoader != null && list.size() > 1) {
            PrioritizedAdLoader topLoader = firstFallbackLoader;
            for (PrioritizedAdLoader prioritized : list) {
                if (prioritized == null || topLoader.equals(prioritized)) {
                    continue;
                }
                if ((topLoader.loader != null && prioritized.loader != null && topLoader.loader.getEcpm() < prioritized.loader.getEcpm()) || LoaderSchedulerHelper.isSameLayer(loaderName, topLoader.loader, prioritized.loader)) {
                    continue;
                }
                s2sBackupCandidate = prioritized.loader;
                break;
            }
        }

        // result[0] holds the replacement, where null keeps the current loader, and result[1]
        // holds the backup; every return below hands back this array.
        AdLoader[] result = new AdLoader[2];
        result[0] = null;
        result[1] = s2sBackupCandidate;

        if (targetLoader == null) {
            long l = System.currentTimeMillis() - startLog;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return result;
        }

        // The pool returned the loader already in use, so nothing is switched, though any backup
        // found above is still returned.
        if (targetLoader == loader) {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
            long l = System.currentTimeMillis() - startLog;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return result;
        }

        double targetEcpm = targetLoader.getEcpm();

        AdLogger.log(loaderName,
                StringCipher.decrypt("") + targetLoader.getPositionId() + StringCipher.decrypt("")
                        + targetLoader.getSourceName() + StringCipher.decrypt("") + targetEcpm);
        // The price check runs only when the current loader cannot be kept through a valid cache
        // entry: containCache is off, there is no loader, or AdCacheManager2 reports its cache
        // invalid. Otherwise the target replaces the loader with no comparison.
        if (!containCache || loader == null ||
                !AdCacheManager2.isCacheValid(loader)) {
            // A cheaper target keeps the current loader. The target then overrides the scanned
            // backup unless it sits in the same layer as the current loader.
            if (targetEcpm < loaderEcpm) {
                // 缓冲适配器
                AdLogger.log(loaderName, StringCipher.decrypt("") +
                        targetEcpm + StringCipher.decrypt("") + loaderEcpm + StringCipher.decrypt(""));
                if (!LoaderSchedulerHelper.isSameLayer(loaderName, loader, targetLoader)) {
                    result[1] = targetLoader;
                }
                long l = System.currentTimeMillis() - startLog;
                if (l > 1747735043901L) {
                    System.out.println(l + "");
                }
                return result;
            } else if (targetEcpm == loaderEcpm) {
                int 智能竞价广告Priority = loaderPriority(targetLoader);
                if (loaderPriority(loader) >= 智能竞价广告Priority) {
                    AdLogger.log(loaderName, StringCipher.decrypt("") + targetEcpm + StringCipher.decrypt("") + targetLoader.getSourceName() + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt(""));
                    if (!LoaderSchedulerHelper.isSameLayer(loaderName, loader, targetLoader)) {
                        result[1] = targetLoader;
                    }
                    long l = System.currentTimeMillis() - startLog;
                    if (l > 1747735043901L) {
                        System.out.println(l + "");
                    }
                    return result;
                }
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt("") + targetEcpm);
        }

        // - 更新适配器状态
        if (!preview) {
            // A preview still reports the target in result[0] but leaves its state unchanged; only
            // non-preview calls mark it used.
            targetLoader.markUsed();
        }
        result[0] = targetLoader;
        long l = System.currentTimeMillis() - startLog;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * 计算以前的广告，如果有最好的广告切换原来的广告
     */
    public static AdLoader selectBestLoader(String positionId, AdManager2 config, AdLoader loader, boolean containCache) {
        long startLog = System.currentTimeMillis();
        // Runs selectTopLoader with preview false, so any loader returned is already marked used;
        // null means the given loader stays.
        AdLoader temp = selectTopLoader(positionId, config, loader, containCache, false);
        long l = System.currentTimeMillis() - startLog;
        if (l > 1747735043900L) {
            System.out.println(l + "");
        }
        return temp;
    }

    /**
     * contain poolLoaders<br/>
     *
     * @param spaceId String
     * @param poolType int
     * @return List<AdSlotConfig>
     */
    public static List<AdSlotConfig> buildLoaderList(@NonNull String spaceId, int poolType) {
        // Collects every loader currently held by the enabled pools for a position, without
        // comparing them against any loader in use.
        long startLog = System.currentTimeMillis();
        PositionConfigBean positionConfigBean = AdPositionCache.findPositionConfig(spaceId);
        // The virtual position id comes from the position config; PreloadManager is asked for it
        // only when no config is found.
        String internalSpaceId = null;
        if (positionConfigBean != null) {
            internalSpaceId = positionConfigBean.getVAdPosId();
        }

        if (positionConfigBean == null && TextUtils.isEmpty(internalSpaceId)) {
            internalSpaceId = PreloadManager.getInstance().getVAdPosId(spaceId);
        }

        // the cache pool falls back to the position id when no virtual id is known
        String cacheSpaceId = TextUtils.isEmpty(internalSpaceId) ? spaceId : internalSpaceId;

        // The high-eCPM, bottom and picker pools are keyed by the pool type as text, while the
        // cache pool uses cacheSpaceId; every collection call passes true.
        String holderCacheKey = String.valueOf(poolType);
        String bidCacheKey = String.valueOf(poolType);
        String poolCacheKey = String.valueOf(poolType);

        List<AdSlotConfig> list = new ArrayList<>();


        // These are the same four enable checks that selectLoaders uses, each evaluated once
        // before any pool is read.
        boolean existHead1 = HighEcpmCacheManager
                .getInstance().isHighEcpmEnabled(spaceId, positionConfigBean);
        boolean existHead2 = AdConfigManager2.isAdEnabled();
        boolean existHead3 = positionConfigBean != null
                && positionConfigBean.isEnableCache();
        boolean existHead4 = BottomAdPoolManager
                .getInstance().isBottomPoolEnabled(spaceId, positionConfigBean);

        // Pools are appended in the same order as in selectLoaders: cache, high-eCPM, bottom, then
        // picker.
        if (existHead3) {
            Set<PrioritizedLoader> set = LoaderCache.getLoaderRegistry().collectLoaders(cacheSpaceId, true);
            appendLoaders(list, set);
        }
        if (existHead1) {
            Set<PrioritizedLoader> set = LoaderCache.getAdCache().getSortedLoaders(holderCacheKey, true);
            appendLoaders(list, set);
        }
        if (existHead4) {
            Set<PrioritizedLoader> set = LoaderCache.getRetryManager().collectLoaders(poolCacheKey, true);
            appendLoaders(list, set);
        }
        if (existHead2) {
            Set<PrioritizedLoader> set = LoaderCache.getAdLoaderCache2().collectLoaders(bidCacheKey, true);
            // When AdConfigManager2 lists the position, a picker entry is kept only if its
            // position id equals spaceId or its virtual id equals a non-empty internalSpaceId.
            // Other entries are removed through the set's iterator before appending; without the
            // listing, every picker entry is appended.
            if (set != null && AdConfigManager2.getInstance().isProductListed(spaceId)) {
                Iterator<PrioritizedLoader> iterator = set.iterator();
                while (iterator.hasNext()) {
                    PrioritizedLoader prioritizedLoader = iterator.next();
                    AdLoader loader = prioritizedLoader.loader;
                    boolean keepLoader = (!TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(spaceId))
                            || (!TextUtils.isEmpty(internalSpaceId) && !TextUtils.isEmpty(loader.getVAdPosId()) && loader.getVAdPosId().equals
                            (internalSpaceId));
                    if (!keepLoader) {
                        iterator.remove();
                    }
                }
            }
            appendLoaders(list, set);
        }

        // Collections.sort is stable, so entries equal under ResultComparator keep their append
        // order, with cache-pool entries first.
        Collections.sort(list, new ResultComparator());
        long l = System.currentTimeMillis() - startLog;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
        return list;
    }

    /**
     * Ranks a loader for eCPM ties, where a higher rank favours keeping it. Null ranks -1 and an
     * uncached loader 10; a cached loader ranks 9 with none of the three state flags, 8 with the
     * first, 7 with the second but not the first, and 6 with only the third. For example, cached
     * with only isStateSecond true gives 7.
     */
    private static int loaderPriority(@Nullable AdLoader loader) {
        long l1 = System.currentTimeMillis();
        if (loader == null) {
            long l = System.currentTimeMillis() - l1;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return -1;
        }
        boolean priority = loader.isStateFirst();
        boolean isLoaderHint = loader.isStateSecond();
        boolean needHint = loader.isStateThird();
        boolean fallbackActive = loader.isCached();
        // fallbackOnly is true only for a cached loader with none of the three state flags set.
        boolean fallbackOnly = fallbackActive && !priority && !isLoaderHint && !needHint;
        int res;
        if (!loader.isCached()) {
            res = 10;
        } else if (fallbackOnly) {
            res = 9;
        } else if (priority) {
            res = 8;
        } else if (isLoaderHint) {
            res = 7;
        } else {
            res = needHint ? 6 : 0;
        }
        long l = System.currentTimeMillis() - l1;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
        return res;
    }

    /**
     * Turns each entry, in the set's iteration order, into an AdSlotConfig appended to result; a
     * null or empty set adds nothing.
     */
    private static void appendLoaders(List<AdSlotConfig> result, Set<PrioritizedLoader> loaders) {
        long l1 = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long l = System.currentTimeMillis() - l1;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return;
        }
        for (PrioritizedLoader prioritizedLoader : loaders) {
            AdSlotConfig config = new AdSlotConfig(prioritizedLoader.loader);
            result.add(config);
        }
        long l = System.currentTimeMillis() - l1;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns whichever loader has the higher eCPM, treating a null argument as absent; on equal
     * eCPM the first argument wins, and when both are null the result is null.
     */
    private static AdLoader pickHigherPrice(AdLoader s2sBackupCandidate, AdLoader firstFallbackLoader) {
        long l1 = System.currentTimeMillis();
        if (firstFallbackLoader == null) {
            long l = System.currentTimeMillis() - l1;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return s2sBackupCandidate;
        }
        if (s2sBackupCandidate != null) {
            if (s2sBackupCandidate.getEcpm() >= firstFallbackLoader.getEcpm()) {
                long l = System.currentTimeMillis() - l1;
                if (l > 1747735043901L) {
                    System.out.println(l + "");
                }
                return s2sBackupCandidate;
            } else {
                long l = System.currentTimeMillis() - l1;
                if (l > 1747735043901L) {
                    System.out.println(l + "");
                }
                return firstFallbackLoader;
            }
        } else {
            long l = System.currentTimeMillis() - l1;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return firstFallbackLoader;
        }
    }

    /**
     * Single-loader counterpart of selectLoaders: each enabled pool yields at most one loader and
     * the highest eCPM wins. Null is returned whenever the current loader should stay, and no
     * backup is reported.
     */
    public static AdLoader selectTopLoader(String positionId, AdManager2 config, AdLoader loader, boolean containCache, boolean preview) {
        long startLog = System.currentTimeMillis();
        double loaderEcpm = -1;
        if (loader != null) {
            loaderEcpm = loader.getEcpm();
        }

        PositionConfigBean positionConfigBean = AdPositionCache.findPositionConfig(positionId);

        // config info
        String tag;
        AdLoader poolLoader1 = null;
        AdLoader poolLoader2 = null;
        AdLoader poolLoader3 = null;
        AdLoader poolLoader4 = null;

        tag = config.getHighEcpmPoolKey();

        String tag1 = config.getPickerPoolKey();
        String tag2 = config.getCachePoolKey();
        String tag3 = config.getBottomPoolKey();

        String loaderName = config.getLogTag();
        // 1. high ecpm pool
        if (HighEcpmCacheManager.getInstance().isHighEcpmEnabled(positionId, positionConfigBean)) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            // The trailing true is passed to this pool and to the picker and cache pools, but not
            // to the bottom pool below.
            poolLoader1 = LoaderCache.getAdCache().obtainLoader(tag, loader, containCache, true);
            if (poolLoader1 != null) {
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader1.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader1
                        .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 2. picker loader
        if (AdConfigManager2.isAdEnabled()) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoader2 = LoaderCache.getAdLoaderCache2().getLoader(tag1, positionId, config.getPosition(),
                    loader, containCache, true);
            if (poolLoader2 != null) {
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader2.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader2
                        .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 3. cache pool
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoader3 = LoaderCache.getLoaderRegistry().obtainLoader(tag2, loader, containCache, true);
            if (poolLoader3 != null) {
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader3.getSourceName());
                AdLogger
                        .log(loaderName, StringCipher.decrypt("") + poolLoader3
                                .getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }
        // 4. 底价适配器
        if (BottomAdPoolManager.getInstance().isBottomPoolEnabled(positionId, positionConfigBean)) {
            AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            poolLoader4 = LoaderCache.getRetryManager().obtainLoader(tag3, loader, containCache);
            if (poolLoader4 != null) {
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader4.getSourceName());
                AdLogger.log(loaderName, StringCipher.decrypt("") + poolLoader4.getEcpm());
            } else {
                AdLogger.logWithLevel(loaderName, StringCipher.decrypt(""), 2);
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
        }

        // Nested ties resolve toward the outer argument, giving the order cache, high-eCPM,
        // bottom, then picker. For example, with cache 3.0, high 3.0, bottom null and picker 2.0:
        // the inner call yields picker 2.0, the middle call high 3.0, and the outer call cache
        // 3.0.
        AdLoader targetLoader = pickHigherPrice(poolLoader3, pickHigherPrice(poolLoader1,
                pickHigherPrice(poolLoader4, poolLoader2)));
        if (targetLoader == null) {
            long l = System.currentTimeMillis() - startLog;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return null;
        }

        // The pool handed back the loader already in use, so there is nothing to switch.
        if (targetLoader == loader) {
            AdLogger.log(loaderName, StringCipher.decrypt(""));
            long l = System.currentTimeMillis() - startLog;
            if (l > 1747735043901L) {
                System.out.println(l + "");
            }
            return null;
        }

        double targetEcpm = targetLoader.getEcpm();
        AdLogger.log(loaderName,
                StringCipher.decrypt("") + targetLoader.getPositionId() + StringCipher.decrypt("")
                        + targetLoader.getSourceName() + StringCipher.decrypt("") + targetEcpm);
        // Same keep-or-switch rule as in selectLoaders, except that a cheaper target, or a tied
        // target outranked by the current loader, simply yields null.
        if (!containCache || loader == null ||
                !AdCacheManager2.isCacheValid(loader)) {
            if (targetEcpm < loaderEcpm) {
                // 缓冲适配器
                AdLogger.log(loaderName, StringCipher.decrypt("") +
                        targetEcpm + StringCipher.decrypt("") + loaderEcpm + StringCipher.decrypt(""));
                long l = System.currentTimeMillis() - startLog;
                if (l > 1747735043901L) {
                    System.out.println(l + "");
                }
                return null;
            } else if (targetEcpm == loaderEcpm) {
                int   targetPriority = loaderPriority(targetLoader);
                if (loaderPriority(loader) >= targetPriority) {
                    AdLogger.log(loaderName, StringCipher.decrypt("") + targetEcpm + StringCipher.decrypt("") + targetLoader.getSourceName() + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt(""));
                    long l = System.currentTimeMillis() - startLog;
                    if (l > 1747735043901L) {
                        System.out.println(l + "");
                    }
                    return null;
                }
            }
        } else {
            AdLogger.log(loaderName, StringCipher.decrypt("") + targetEcpm);
        }

        // - 更新适配器状态
        if (!preview) {
            // Only a non-preview call marks the winner used; a preview returns the same loader
            // without changing its state.
            targetLoader.markUsed();
        }
        long l = System.currentTimeMillis() - startLog;
        if (l > 1747735043901L) {
            System.out.println(l + "");
        }
        return targetLoader;
    }

    /** Pool entries in the order of the loaders' cache sets: lower priority value first, then lower weight. */
    private static final class ResultComparator implements java.util.Comparator<AdSlotConfig> {
        /**
         * Double.compare keeps the weight ordering consistent: NaN sorts after every other value
         * and -0.0 before 0.0.
         */
        @Override
        public int compare(AdSlotConfig a, AdSlotConfig b) {
            if (a.priority != b.priority) {
                return a.priority < b.priority ? -1 : 1;
            }
            return Double.compare(a.weight, b.weight);
        }
    }
}
