/*
 * Keeps ad loaders, each wrapped in a PrioritizedLoader, in ordered concurrent sets stored by
 * string key in loaderSets, and decides which of them to hand out for a request. Loaders enter
 * through registerLoader and addLoaders, which may cut a set down with trimLoaderSet. They leave
 * through pollLoader and pollLoaders (which consume what they return unless the request only
 * peeks), unregisterLoader and clearCache. Many read paths first pass a set through filterLoaders,
 * which removes due, flagged or destroyed loaders in place, reports them and asks
 * AdLoaderScheduler to request loads. The static methods return shared instances held by Holder or
 * build new named ones.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The map and its sets are concurrent collections, so the loops below can remove entries while
 * iterating without a ConcurrentModificationException; their iterators are weakly consistent and
 * may or may not see changes other threads make during the walk.
 */
public abstract class LoaderCache {

    /**
     * Tag passed to the AdLogger calls that take it; the String constructor appends a name to it
     * so named instances log under distinct tags.
     */
    public String logTag = StringCipher.encode("");

    /**
     * While true, trimLoaderSet returns without changing any set, so registrations and additions
     * can grow a set past the cap; this class only reads it.
     */
    public boolean paused = false;
    /**
     * Maps a key to its loader set. ConcurrentHashMap throws NullPointerException for a null key
     * in get and containsKey, which is why several methods return early on a null key. Sets are
     * mostly edited in place, but removeFromCache stores a freshly built set with put, so a
     * reference fetched earlier may no longer be the mapped one.
     */
    public final Map<String, ConcurrentSkipListSet<PrioritizedLoader>> loaderSets = new ConcurrentHashMap<>();

    /**
     * Leaves logTag at its initial value; the String constructor further down extends it instead.
     */
    public LoaderCache() {
    }

    /**
     * 修剪广告加载器集合
     * <p>
     * 当集合数量超过上限时，移除多余的空闲加载器，
     * 仍在运行、已被关联或已尝试过的加载器会被保留
     *
     * @param loaderSet      广告加载器集合，可以为null
     * @param lastBestLoader 用于判断关联状态的加载器，为null时取集合中的第一个
     */
    private void trimLoaderSet(
            final ConcurrentSkipListSet<PrioritizedLoader> loaderSet,
            AdLoader lastBestLoader) {
        // Trimming happens only when the set holds more than maxLoaders entries. Loaders that are
        // not running are kept, running ones due to load now are dropped and reported, and running
        // idle ones (status 0, not destroyed) compete by score so that at most maxLoaders of them
        // are kept outright; extra ones survive only if still active in an ad manager or already
        // attempted. Example: cap 3 and five idle running loaders, so the top three by score stay
        // and the other two go unless active or attempted.
        long sysCurrentTIige = System.currentTimeMillis();
        // 暂停处理时直接返回
        if (paused) {
            long elapsed = System.currentTimeMillis() - sysCurrentTIige;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 检查集合是否为空
        if (loaderSet == null || loaderSet.size() < 1) {
            long elapsed = System.currentTimeMillis() - sysCurrentTIige;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Without a given reference loader the first entry in set order stands in; first() throws
        // NoSuchElementException on an empty set, which the size check above rules out unless
        // another thread empties the set in between.
        if (lastBestLoader == null) {
            lastBestLoader = loaderSet.first().loader;
        }

        // The cap limits the idle running group below, not the whole set: loaders that are not
        // running, or are running but busy, are kept beyond it.
        final int maxLoaders = AdConfigManager2.getDefault().getMaxRetries();
        // 当集合大小超过最大允许加载器数量时进行处理
        if (loaderSet.size() > maxLoaders) {
            // Collects every wrapper that survives this pass; built with the default constructor,
            // it orders members by their natural ordering when copied back.
            final ConcurrentSkipListSet<PrioritizedLoader> sortedSet = new ConcurrentSkipListSet<>();
            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("")
                            + maxLoaders
                            + StringCipher.encode("")
                            + loaderSet.size());

            // Captured before any removal, so each reportLoaderFailure call in this pass gets the
            // same companion loader even if that wrapper itself is removed later in the loop.
            final PrioritizedLoader bestLoaderWrapper = loaderSet.first();
            final ArrayList<PrioritizedLoader> unSortedLoaders = new ArrayList<>();

            // Running loaders that are due to load now are removed at once and reported; running
            // idle loaders wait in unSortedLoaders to compete by score; every other wrapper goes
            // into sortedSet.
            for (PrioritizedLoader prioritizedLoader : loaderSet) {
                final AdLoader adLoader = prioritizedLoader.loader;
                if (!adLoader.isRunning()) {
                    sortedSet.add(prioritizedLoader);
                } else {
                    // 检查是否必须立即加载
                    if (prioritizedLoader.shouldLoadNow()) {
                        final boolean isRemoved = loaderSet.remove(prioritizedLoader);
                        AdLogger.logDebug(StringCipher.encode(""),
                                StringCipher.encode("")
                                        + adLoader.getPositionId()
                                        + StringCipher.encode("")
                                        + adLoader.getUnitId()
                                        + StringCipher.encode("")
                                        + adLoader.getEcpm()
                                        + StringCipher.encode("")
                                        + isRemoved
                                        + StringCipher.encode("")
                                        + Integer.toHexString(prioritizedLoader.hashCode()));
                        // 报告加载器失败情况
                        reportLoaderFailure(adLoader, bestLoaderWrapper.loader);
                    } else if (adLoader.getStatus() == 0 && !adLoader.isDestroyed()) {
                        unSortedLoaders.add(prioritizedLoader);
                    } else {
                        sortedSet.add(prioritizedLoader);
                    }
                }
            }
            // 根据权重对未排序的加载器进行排序
            Collections.sort(unSortedLoaders, (lw1, lw2) -> {
                final long sysCurrentTime = System.currentTimeMillis();
                // Orders the idle group by score, highest first; scores 4.0 and 2.5 put the 4.0
                // loader ahead.
                double w1 = lw1.loader.getScore();
                double w2 = lw2.loader.getScore();
                if (w1 > w2) {
                    long sortElapsed = System.currentTimeMillis() - sysCurrentTime;
                    if (sortElapsed > 1747735043915L) {
                        System.out.println(sortElapsed + "");
                    }
                    return -1;
                } else if (lw1.loader.getScore() < lw2.loader.getScore()) {
                    long sortElapsed = System.currentTimeMillis() - sysCurrentTime;
                    if (sortElapsed > 1747735043915L) {
                        System.out.println(sortElapsed + "");
                    }
                    return 1;
                }
                // Equal scores fall back to add time: when lw1 was added at or before lw2 the
                // result is 1, so with add times 100 and 200 the loader added at 200 sorts first
                // and newer loaders win ties.
                final int order = lw1.getAddTime() <= lw2.getAddTime() ? 1 : -1;
                long sortElapsed = System.currentTimeMillis() - sysCurrentTime;
                if (sortElapsed > 1747735043915L) {
                    System.out.println(sortElapsed + "");
                }
                return order;
            });

            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("")
                            + unSortedLoaders.size());

            // Only an idle group larger than the cap is cut; otherwise the else branch keeps the
            // whole group.
            if (unSortedLoaders.size() > maxLoaders) {
                int idx = 0;
                for (PrioritizedLoader prioritizedLoader : unSortedLoaders) {
                    // With a cap of 2 the first two loaders in score order are kept
                    // unconditionally and only the third onward is examined for removal.
                    if (++idx <= maxLoaders) {
                        sortedSet.add(prioritizedLoader);
                        continue;
                    }
                    final AdLoader adLoader = prioritizedLoader.loader;
                    // Activity is checked in the reference loader's ad manager and in the
                    // candidate's own secondary manager; a missing manager counts as not active.
                    final boolean isActive = lastBestLoader.getAdManager() != null && lastBestLoader.getAdManager().isLoaderActive(adLoader);
                    final boolean isSecondaryActive = adLoader.getSecondaryAdManager() != null && adLoader.getSecondaryAdManager().isLoaderActive(adLoader);
                    // A surplus loader is dropped only if neither manager holds it as active and
                    // it has no recorded attempt; otherwise it is kept past the cap and logged.
                    if (!isActive && !isSecondaryActive && adLoader.getAttemptCount() <= 0) {
                        final boolean isRemoved = loaderSet.remove(prioritizedLoader);
                        AdLogger.logDebug(StringCipher.encode(""),
                                StringCipher.encode("")
                                        + adLoader.getPositionId()
                                        + StringCipher.encode("")
                                        + adLoader.getUnitId()
                                        + StringCipher.encode("")
                                        + adLoader.getEcpm()
                                        + StringCipher.encode("")
                                        + isRemoved
                                        + StringCipher.encode("")
                                        + Integer.toHexString(prioritizedLoader.hashCode()));
                        reportLoaderFailure(adLoader, bestLoaderWrapper.loader);
                    } else {
                        sortedSet.add(prioritizedLoader);
                        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("")
                                + adLoader.getPositionId()
                                + StringCipher.encode("")
                                + adLoader.getUnitId() + StringCipher.encode("")
                                + adLoader.getEcpm()
                                + StringCipher.encode("")
                                + Integer.toHexString(prioritizedLoader.hashCode()));
                    }
                }
            } else {
                sortedSet.addAll(unSortedLoaders);
            }
            // 根据排序后的集合改变原集合
            if (sortedSet.size() > 0 && sortedSet.size() != loaderSet.size()) {
                loaderSet.clear();
                loaderSet.addAll(sortedSet);
            }
            // 打印保留下来的加载器信息
            if (AppFacade.isLogEnabled()) {
                for (PrioritizedLoader prioritizedLoader : loaderSet) {
                    AdLogger.logDebug(StringCipher.encode(""),
                            new StringBuilder()
                        .append(StringCipher.encode(""))
                        .append(prioritizedLoader.loader.getPositionId())
                        .append(StringCipher.encode(""))
                        .append(prioritizedLoader.loader.getUnitId())
                            .append(StringCipher.encode("")).append(Integer.toHexString(prioritizedLoader.hashCode()))
                            .append(StringCipher.encode("")).append(prioritizedLoader.loader.getStatus() == 0)
                            .append(StringCipher.encode("")).append((SystemClock.elapsedRealtime() - prioritizedLoader.getAddTime()) / 1000L)
                            .append(StringCipher.encode("")).append(prioritizedLoader.loader.getScore())
                        .toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - sysCurrentTIige;
        if (elapsed > 1747735043915L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * 加载器失败运行
     *
     * @param failedLoader         失败加载器
     * @param currentAdFlagManager 与失败加载器关联的加载器
     */
    private void reportLoaderFailure(
            final AdLoader failedLoader,
            AdLoader currentAdFlagManager) {
        // Behaviour depends first on the config's shouldRefresh flag. When it is false the loader
        // is only logged; when true, a loader with status 0 and an ad manager is linked to
        // currentAdFlagManager through AdChainHelper.link, a status-0 loader without a manager
        // logs an error, and any other loader is just logged. The log lines outside the null check
        // read failedLoader, so callers pass a non-null loader. currentAdFlagManager may be null
        // when the caller is filterLoaders, since findBetterLoader can return null.
        long currentTime = System.currentTimeMillis();
        if (!AdConfigManager2.getDefault().shouldRefresh()) {
            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("")
                            + failedLoader.getAdSource().getSourceType()
                            + StringCipher.encode("") + failedLoader.getPositionId() + " " + failedLoader.getUnitId() + " " + failedLoader.getEcpm()
                            + StringCipher.encode(""));
            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("") + failedLoader.getPositionId() + " " + failedLoader.getUnitId()
                            + StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
        if (failedLoader != null && failedLoader.getStatus() == 0) {
            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("")
                            + failedLoader.getAdSource().getSourceType()
                            + StringCipher.encode("") + failedLoader.getPositionId() + " " + failedLoader.getUnitId() + " " + failedLoader.getEcpm()
                            + StringCipher.encode(""));
            if (failedLoader.getAdManager() != null) {
                AdChainHelper.link(failedLoader, currentAdFlagManager);
            } else {
                AdLogger.logError(StringCipher.encode(""), StringCipher.encode(""));
            }
            AdLogger.logDebug(StringCipher.encode(""),
                    StringCipher.encode("")
                            + failedLoader.getAdSource().getSourceType()
                            + StringCipher.encode("") + failedLoader.getPositionId() + " " + failedLoader.getUnitId() + " " + failedLoader.getEcpm()
                            + StringCipher.encode(""));

            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logDebug(StringCipher.encode(""),
                StringCipher.encode("")
                        + failedLoader.getAdSource().getSourceType()
                        + StringCipher.encode("") + failedLoader.getPositionId() + " " + failedLoader.getUnitId() + " " + failedLoader.getEcpm()
                        + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * 创建缓存源
     *
     * @param name 名称
     * @return {@link AdCache}
     */
    public static AdCacheRegistry createSource(String name) {
        // Each call builds a new AdLoaderCache whose name gets a fixed prefix; getAdCache instead
        // returns the single shared instance from Holder.
        long currentTime = System.currentTimeMillis();
        AdCacheRegistry cache = new AdLoaderCache(
                StringCipher.encode("") + name);
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return cache;
    }

    /**
     * 判断加载器是否可用
     *
     * @param loader       加载器
     * @param availability 为1时要求已就绪或已缓存，否则要求两者都不是
     * @return boolean
     */
    private boolean isLoaderAvailable(AdLoader loader, int availability) {
        // Mode 1 accepts a loader that is ready or cached; any other mode accepts only a loader
        // that is neither, so for one loader the two answers are opposite. Example: a cached
        // loader passes mode 1 and fails mode 0.
        boolean isCacheControlled;
        long currentTime = System.currentTimeMillis();
        if (availability == 1) {
            isCacheControlled = loader.isReady() || loader.isCached();
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return isCacheControlled;
        }
        boolean controlledAd = !loader.isReady() && !loader.isCached();
        if (controlledAd) {
            isCacheControlled = true;
        } else {
            isCacheControlled = false;
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return isCacheControlled;
    }

    /**
     * 上报加载器状态
     *
     * @param loader    加载器
     * @param fromState 上报的状态类型
     * @param toState   触发上报的标志
     */
    private void reportLoaderState(
            AdLoader loader,
            int fromState,
            int toState) {
        // A null loader is ignored. Otherwise, when the loader's ad manager gives a non-empty
        // bid-or-position key, the profile record's host name is set to a dump of the set under
        // that key; the record then goes to EventReporter3.reportDetailed with the fromState code
        // and, in some cases, a status text.
        long currentTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        final ProfileRecord record = loader.getProfileRecord();
        String unitKey = null;
        if(loader.getAdManager() != null)
            unitKey = loader.getAdManager().getBidOrPositionId();
        if (!TextUtils.isEmpty(unitKey)) {
            record.setHostName(dumpCacheFor(unitKey));
        }
        String bidStatus = null;
        // Only fromState 3 yields a status: toState 4 and 8 share one text, 2 and 16 each have
        // their own, and any other pair leaves bidStatus null. filterLoaders calls this with
        // (1,0), (3,4), (3,8), (3,2), (3,16) and (2,0); toState itself is not forwarded.
        if (fromState == 3) {
            if (toState == 4 || toState == 8) {
                bidStatus = StringCipher.encode("");
            } else if (toState == 2) {
                bidStatus = StringCipher.encode("");
            } else if (toState == 16) {
                bidStatus = StringCipher.encode("");
            }
        }
        EventReporter3.reportDetailed(record, unitKey, fromState, loader.getUnitId(), bidStatus);
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 寻找更好的加载器
     * <p>
     * 只在键与给定加载器的单元、竞价或来源标识相同的集合中查找，
     * 取各集合首个元素中分数最高者
     *
     * @param loader 给定的加载器
     * @return 找到的加载器分数低于给定加载器时返回给定加载器，否则返回找到的加载器，找不到时返回null
     */
    private AdLoader findBetterLoader(final AdLoader loader) {
        // Candidate keys come from the loader's ad manager: its position id and its
        // bid-or-position id, each with a fixed prefix, and its source tag. Each non-empty set
        // stored under one of those keys offers its first element, and the highest-scoring of
        // those wins; on equal scores the one found first stays.
        final long currentTime = System.currentTimeMillis();
        String key;
        String key1;
        if (loader.getAdManager() != null) {
            key = StringCipher.encode("") + loader.getAdManager().getPositionId();
        } else {
            key = "";
        }
        if (loader.getAdManager() != null) {
            key1 = StringCipher.encode("") + loader.getAdManager().getBidOrPositionId();
        } else {
            key1 = "";
        }
        String sourceTag = "";
        if (loader.getAdManager() != null) {
            sourceTag = loader.getAdManager().getSourceTag();
        }
        PrioritizedLoader prioritizedLoader = null;
        try {
            Set<String> loaderKeys = loaderSets.keySet();
            for (String key2 : loaderKeys) {
                if (!key2.equals(key) && !key2.equals(key1)
                        && !key2.equals(sourceTag)) {
                    continue;
                }
                ConcurrentSkipListSet<PrioritizedLoader> localLoaderSet = loaderSets.get(key2);
                if (localLoaderSet == null || localLoaderSet.size() == 0) {
                    continue;
                }
                if (prioritizedLoader == null) {
                    prioritizedLoader = localLoaderSet.first();
                } else if (prioritizedLoader.loader.getScore() < localLoaderSet.first().loader.getScore()) {
                    prioritizedLoader = localLoaderSet.first();
                }
            }
        } catch (NoSuchElementException e) {
            // 集合可能在遍历期间被清空
        }
        AdLoader betterLoader = null;
        // The result favours the found loader on ties: found 7.0 against given 7.0 returns the
        // found one, found 5.0 against given 7.0 returns the given loader, and finding nothing
        // returns null even though a loader was given.
        if (prioritizedLoader != null && prioritizedLoader.loader.getScore() < loader.getScore()) {
            betterLoader = loader;
        } else {
            if (prioritizedLoader != null) {
                betterLoader = prioritizedLoader.loader;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return betterLoader;
    }

    /**
     * 将加载器列表转换为字符串并记录日志
     *
     * @param loaders  广告加载器列表
     * @param caller   请求的键，用于日志记录
     * @param unit     请求的广告位ID，用于日志记录
     * @param priority 请求的竞价ID，用于日志记录
     */
    private void logLoaderList(
            final List<PrioritizedLoader> loaders,
            String caller,
            String unit,
            String priority
            ) {
        // Builds one log line, a header with the caller key, position id and bid id followed by
        // one segment per loader in list order, and writes it at info level under logTag;
        // pickBestLoader passes its sorted list, so the line shows the final ranking.
        long currentTime = System.currentTimeMillis();
        final StringBuilder sb = new StringBuilder()
                .append(StringCipher.encode("")).append(caller)
                .append(StringCipher.encode("")).append(StringCipher.encode("") + unit)
                .append(StringCipher.encode("")).append(priority)
                .append(StringCipher.encode("")).append(StringCipher.encode(""));
        new SimpleDateFormat(StringCipher.encode(""), Locale.CHINA);
        // Each segment carries position id, bid id, unit id, source type, score and add time;
        // getAdSource() is read without a null check.
        for (PrioritizedLoader prioritizedLoader : loaders) {
            sb.append(StringCipher.encode(""))
                    .append(StringCipher.encode(""))
                    .append(prioritizedLoader.loader.getPositionId())
                    .append(StringCipher.encode("")).append(prioritizedLoader.loader.getBidId())
                    .append(StringCipher.encode("")).append(prioritizedLoader.loader.getUnitId())
                    .append(StringCipher.encode("")).append(prioritizedLoader.loader.getAdSource().getSourceType())
                    .append(StringCipher.encode("")).append(prioritizedLoader.loader.getScore())
                    .append(StringCipher.encode("")).append(prioritizedLoader.getAddTime())
                    .append(StringCipher.encode(""))
                    .append(StringCipher.encode(""));
        }
        sb.append(StringCipher.encode(""));
        AdLogger.logInfo(logTag, sb.toString());
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 选择最佳加载器
     * 在与候选加载器eCPM相同的加载器中，优先选择广告位ID匹配的，其次是竞价ID匹配的，
     * 同等条件下按加入时间排序
     *
     * @param request   广告请求构建器
     * @param candidate 候选的PrioritizedLoader
     * @param activeSet PrioritizedLoader的集合
     * @return 选择的最佳PrioritizedLoader
     */
    private PrioritizedLoader pickBestLoader(
            final AdRequestBuilder request,
            final PrioritizedLoader candidate,
            final ConcurrentSkipListSet<PrioritizedLoader> activeSet) {
        // With neither a position id nor a bid id in the request, the candidate is returned
        // unchanged. Otherwise the loaders sharing the candidate's eCPM are gathered and ranked by
        // how well they match the request, and the top one is returned; the candidate itself
        // competes in that ranking.
        final long currentTime = System.currentTimeMillis();
        PrioritizedLoader bestLoader = candidate;
        final String key = request.getKey();
        final String positionId = request.getPositionId();
        final String bidId = request.getBidId();
        final boolean skipCheck = request.isSkipCheck();
        // peek here holds the request's isCacheOnly() value; when set, loaders that
        // AdCacheManager2 reports as holding a valid cache are left out.
        final boolean peek = request.isCacheOnly();
        if (!TextUtils.isEmpty(positionId)
                || !TextUtils.isEmpty(bidId)) {
            final ArrayList<PrioritizedLoader> sortedLoaders = new ArrayList<>();
            final double maxScore = candidate.loader.getEcpm();
            // Walks activeSet in its order, skipping null, due, destroyed or candidate entries,
            // and also idle loaders when skipCheck is off and isLogEnabled() is true.
            for (final PrioritizedLoader prioritizedLoader : activeSet) {
                final AdLoader adLoader = prioritizedLoader.loader;
                if (adLoader == null) {
                    continue;
                }
                if (prioritizedLoader.shouldLoadNow()) {
                    continue;
                }
                if (adLoader.isDestroyed() || prioritizedLoader == candidate) {
                    continue;
                }
                if (!skipCheck) {
                    if (isLogEnabled()) {
                        if (isIdleLoader(adLoader)) {
                            AdLogger.logInfo(logTag,
                                    new StringBuilder()
                                            .append(StringCipher.encode(""))
                                            .append(key)
                                            .append(StringCipher.encode(""))
                                            .append(adLoader.getUnitId())
                                            .append(StringCipher.encode(""))
                                            .append(adLoader.getAdManager() == null ? "" : adLoader.getAdManager().getSourceTag())
                                            .append(StringCipher.encode(""))
                                            .toString());
                            continue;
                        }
                    }
                }
                // 缓存仍有效的加载器不考虑
                if (peek && AdCacheManager2.isCacheValid(adLoader)) {
                    continue;
                }
                // 遇到eCPM与候选加载器不同的加载器即停止
                if (maxScore != adLoader.getEcpm()) {
                    // Because the scan stops here rather than skipping, a peer with the
                    // candidate's eCPM that comes after a differing loader in set order is not
                    // considered.
                    break;
                }
                // The candidate is added just before the first matching peer, so the list is
                // either empty or holds the candidate plus at least one peer; an empty list means
                // the candidate is returned.
                if (sortedLoaders.size() == 0) {
                    sortedLoaders.add(candidate);
                }
                sortedLoaders.add(prioritizedLoader);
            }
            if (sortedLoaders.size() > 0) {
                // 按广告位ID和竞价ID优先级排序加载器
                Collections.sort(sortedLoaders, (pri0, pri1) -> {
                    long sortStart = System.currentTimeMillis();
                    // Ranking tiers: a loader whose position id equals the request's beats any
                    // that does not; among loaders without a position match a bid id match wins;
                    // within a tier the earlier add time comes first. Example: A matches the
                    // position and was added at 300, B matches only the bid and was added at 100,
                    // so A ranks first. The loader's own position id is dereferenced and must be
                    // non-null; a null request position id simply matches nothing.
                    final boolean is0 = pri0.loader.getPositionId().equals(positionId);
                    final boolean is1 = pri1.loader.getPositionId().equals(positionId);
                    final boolean isBid0 = pri0.loader.getBidId() != null && pri0.loader.getBidId().equals(bidId);
                    final boolean isBid1 = pri1.loader.getBidId() != null && pri1.loader.getBidId().equals(bidId);
                    if (is0 && is1) {
                        final int order = pri0.getAddTime() < pri1.getAddTime() ? -1 : 1;
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return order;
                    }
                    if (is0) {
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return -1;
                    } else if (is1) {
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return 1;
                    } else if (isBid0 && isBid1) {
                        final int order = pri0.getAddTime() < pri1.getAddTime() ? -1 : 1;
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return order;
                    } else if (isBid0) {
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return -1;
                    } else if (isBid1) {
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return 1;
                    } else {
                        final int order = pri0.getAddTime() < pri1.getAddTime() ? -1 : 1;
                        long sortElapsed = System.currentTimeMillis() - sortStart;
                        if (sortElapsed > 1747735043915L) {
                            System.out.println(sortElapsed + "");
                        }
                        return order;
                    }
                });
                logLoaderList(sortedLoaders, key, positionId, bidId);
                // The top of the sorted list becomes the result; it can be the candidate or any
                // equal-eCPM peer.
                bestLoader = sortedLoaders.get(0);
                AdLogger.logInfo(logTag, StringCipher.encode("")
                        + key + StringCipher.encode("")
                        + bestLoader.loader.getPositionId()
                        + StringCipher.encode("")
                        + bestLoader.loader.getUnitId());
            } else {
                AdLogger.logInfo(logTag, StringCipher.encode("")
                        + key + StringCipher.encode("")
                        + candidate.loader.getUnitId());
            }
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return bestLoader;
    }

    /**
     * 从缓存中移除广告加载器
     *
     * @param key     缓存的键
     * @param cache   广告加载器集合
     * @param contest 要移除的加载器封装对象
     */
    private void removeFromCache(String key,
                                       ConcurrentSkipListSet<PrioritizedLoader> cache,
                                       PrioritizedLoader contest) {
        // Fallback removal for when a set's own remove does not find the wrapper: it copies the
        // set to a list, drops the first entry whose loader is the very same object as contest's
        // loader, and stores a new set built from the rest under key. The set passed in is left
        // unchanged and is no longer the mapped one, and the new set is stored even when no entry
        // matched.
        final long currentTime = System.currentTimeMillis();
        if (contest == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logError(logTag,
                StringCipher.encode("")
                        + contest.loader.getUnitId());

        final List<PrioritizedLoader> cacheToList = new ArrayList<>(cache);
        PrioritizedLoader pair = null;
        for (final PrioritizedLoader pri : cacheToList) {
            // Compares loaders by reference rather than wrappers, because the caller passes a
            // freshly built wrapper that the set did not recognise.
            if (pri.loader == contest.loader) {
                pair = pri;
                break;
            }
        }
        if (pair != null) {
            cacheToList.remove(pair);
        }
        loaderSets.put(key, new ConcurrentSkipListSet<>(cacheToList));
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 选择分数较高的广告加载器
     *
     * @param prev      上一个广告加载器
     * @param newLoader 新的广告加载器
     * @return 分数较高的广告加载器
     */
    private AdLoader higherPriority(
            final AdLoader prev,
            final AdLoader newLoader) {
        // A null on either side returns the other; with both present the higher score wins and
        // equal scores keep prev, so 3.0 against 3.0 returns prev.
        final long currentTime = System.currentTimeMillis();
        if (prev == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return newLoader;
        }
        if (newLoader == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return prev;
        }
        AdLoader bestLoader;
        if (prev.getScore() >= newLoader.getScore()) {
            bestLoader = prev;
        } else {
            bestLoader = newLoader;
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return bestLoader;
    }

    /**
     * 判断是否存在指定单元ID的加载器
     *
     * @param unitKey 单元ID
     * @return 如果存在状态大于0的加载器则返回true，否则返回false
     */
    private boolean hasLoaders(String unitKey) {
        // Null keys return false before reaching ConcurrentHashMap. The set is filtered first,
        // which may remove loaders and trigger reports and scheduling, and then the answer is true
        // when any remaining loader has a status above 0.
        long currentTime = System.currentTimeMillis();
        if (unitKey == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (loaderSets.containsKey(unitKey)) {
            ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitKey);
            if (loaders != null && !loaders.isEmpty()) {
                loaders = filterLoaders(loaders);
            }
            // 收集状态大于0的加载器
            final List<PrioritizedLoader> activeWrappers = new ArrayList<>();
            if (loaders != null) {
                for (final PrioritizedLoader prioritizedLoader : loaders) {
                    if (prioritizedLoader.loader != null) {
                        if (prioritizedLoader.loader.getStatus() > 0) {
                            activeWrappers.add(prioritizedLoader);
                        }
                    }
                }
            }
            boolean result = !activeWrappers.isEmpty();
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 获取广告重试管理器
     *
     * @return 广告重试适配器
     */
    public static RetryAdManager getRetryManager() {
        // Returns the RetryAdManager held by Holder, the same object on every call;
        // createRetryManager builds separate named ones.
        final long currentTIme = System.currentTimeMillis();
        RetryAdManager registry = Holder.getLoggerFactory();
        long elapsed = System.currentTimeMillis() - currentTIme;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return registry;
    }

    /**
     * 创建广告重试管理器
     *
     * @param name 名称
     * @return 广告重试适配器
     */
    public static RetryAdManager createRetryManager(String name) {
        // Builds a new AdLoaderStore with a prefixed name on each call, independent of the shared
        // instance.
        long currentTIme = System.currentTimeMillis();
        RetryAdManager store = new AdLoaderStore(
                StringCipher.encode("") + name);
        long elapsed = System.currentTimeMillis() - currentTIme;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return store;
    }

    /**
     * 获取广告缓存实例
     *
     * @return 广告缓存
     */
    public static AdCacheRegistry getAdCache() {
        // Returns Holder's shared AdCacheRegistry; createSource builds separate named ones.
        long currentTime = System.currentTimeMillis();
        AdCacheRegistry cache = Holder.getSourceFactory();
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return cache;
    }

    /**
     * 获取加载器注册表实例
     *
     * @return 加载器注册表
     */
    public static AdLoaderRegistry getLoaderRegistry() {
        long currentTime = System.currentTimeMillis();
        // Returns Holder's shared AdLoaderRegistry; createLoaderRegistry builds separate named
        // ones.
        AdLoaderRegistry registry = Holder.getConfigFactory();

        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return registry;
    }

    /**
     * 静态内部类，用于持有工厂实例
     */
    public static class Holder {
        /**
         * The four shared instances are created together when Holder is initialised, which the JVM
         * does once, under its class-initialisation lock, on the first call to one of the getters;
         * each getter returns the same object from then on.
         */
        private static final AdCacheRegistry sourceFactory = new AdLoaderCache();

        private static final AdLoaderRegistry configFactory = new LoaderRegistry();

        private static final AdLoaderCache2 settingsFactory = new AdCacheManager();

        private static final RetryAdManager loggerFactory = new AdLoaderStore();

        public static AdLoaderRegistry getConfigFactory() {
            long currentTime = System.currentTimeMillis();
            AdLoaderRegistry registry = configFactory;
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043912L) {
                System.out.println(elapsed + "");
            }
            return registry;
        }

        public static RetryAdManager getLoggerFactory() {
            long currentTime = System.currentTimeMillis();
            RetryAdManager registry = loggerFactory;
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043912L) {
                System.out.println(elapsed + "");
            }
            return registry;
        }

        public static AdLoaderCache2 getSettingsFactory() {
            long currentTime = System.currentTimeMillis();
            AdLoaderCache2 cache2 = settingsFactory;
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043912L) {
                System.out.println(elapsed + "");
            }
            return cache2;
        }

        public static AdCacheRegistry getSourceFactory() {
            long currentTime = System.currentTimeMillis();
            AdCacheRegistry cache = sourceFactory;
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043912L) {
                System.out.println(elapsed + "");
            }
            return cache;
        }

        private Holder() {
        }
    }

    /**
     * 重置加载器集合的槽位
     *
     * @param loaderSet 加载器集合，包含多个PrioritizedLoader对象，每个对象可以包含一个AdLoader
     * @param startSlot 起始槽位，用于重置集合中加载器的槽位
     */
    private void reindexSlots(
            final ConcurrentSkipListSet<PrioritizedLoader> loaderSet,
            int startSlot) {
        // Gives the loaders consecutive slot numbers in set order from startSlot upward; starting
        // at 1 with three loaders yields slots 1, 2 and 3. A null set is ignored. registerLoader
        // calls this after each accepted registration, so slots follow the current order.
        long currentTime = System.currentTimeMillis();
        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        for (final PrioritizedLoader prioritizedLoader : loaderSet) {
            prioritizedLoader.loader.setSlot(startSlot);
            ++startSlot;
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 从加载器集合中移除指定的加载器
     *
     * @param loaderSet       加载器集合，包含多个PrioritizedLoader对象，每个对象可以包含一个AdLoader
     * @param loadersToRemove 需要移除的加载器列表，每个元素是一个AdLoader对象
     * @return 移除加载器后的加载器集合，如果原集合为空或者没有需要移除的加载器，则返回原集合
     */
    private ConcurrentSkipListSet<PrioritizedLoader> removeLoaders(
            final ConcurrentSkipListSet<PrioritizedLoader> loaderSet,
            final List<AdLoader> loadersToRemove) {
        // Early exits: with nothing to remove the set comes back as passed, even if null; a null
        // set with removals returns null; an empty set is returned as is.
        long currentTime = System.currentTimeMillis();
        if (loadersToRemove == null || loadersToRemove.size() == 0) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return loaderSet;
        }
        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (loaderSet.size() == 0) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return loaderSet;
        }
        final List<PrioritizedLoader> loadersToKeep = new ArrayList<>();
        for (final PrioritizedLoader prioritizedLoader : loaderSet) {
            boolean shouldRemove = false;
            for (final AdLoader adLoader : loadersToRemove) {
                // Matching uses equal source key and equal unit id, not identity, so one entry in
                // loadersToRemove drops every wrapper sharing both values; both getters must
                // return non-null for the loaders in the set.
                final boolean shouldLoad = prioritizedLoader.loader.getSourceKey().equals(adLoader.getSourceKey())
                        && prioritizedLoader.loader.getUnitId().equals(adLoader.getUnitId());
                if (shouldLoad) {
                    shouldRemove = true;
                    AdLogger.logError(logTag, StringCipher.encode("")
                            + adLoader.getUnitId());
                    break;
                }
            }
            if (!shouldRemove) {
                loadersToKeep.add(prioritizedLoader);
            }
        }
        // Cleared and refilled in place so the object mapped in loaderSets stays the same and
        // filterLoaders can keep using it; between the two calls another thread can see the set
        // empty.
        loaderSet.clear();
        loaderSet.addAll(loadersToKeep);
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

    /**
     * 创建加载器注册表实例
     *
     * @param name 注册表名称
     * @return 返回一个加载器注册表实例
     */
    public static AdLoaderRegistry createLoaderRegistry(String name) {
        long startTime = System.currentTimeMillis();
        // Each call builds a new LoaderRegistry from the given name with the second argument true;
        // the shared one in Holder uses the no-argument constructor.
        LoaderRegistry loaderRegistry = new LoaderRegistry(name, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return loaderRegistry;
    }

    /**
     * 获取广告加载缓存实例
     *
     * @return 广告加载缓存实例
     */
    public static AdLoaderCache2 getAdLoaderCache2() {
        long startTime = System.currentTimeMillis();
        // Returns Holder's shared AdLoaderCache2, the same object on every call.
        AdLoaderCache2 adCache2 = Holder.getSettingsFactory();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return adCache2;
    }

    /**
     * 根据给定的键获取对应的加载器集合
     *
     * @param key 用于查找加载器集合的键
     * @return 返回与键关联的值为PrioritizedLoader的集合
     */
    public Set<PrioritizedLoader> getLoaderSet(String key) {
        long startTime = System.currentTimeMillis();
        // Returns the live mapped set without filtering, or null for a null or absent key, so
        // changes a caller makes to it act on the cache directly.
        Set<PrioritizedLoader> loaderSet = getLoaders(key, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

    /**
     * 根据给定的键返回缓存的转储字符串
     *
     * @param key 用于查找缓存的键
     * @return 缓存的转储字符串
     */
    public String dumpCacheFor(String key) {
        long startTime = System.currentTimeMillis();
        // The dump holds a header and, when a set exists under key, the key and each unit id in
        // set order, each followed by a separator; an absent key yields only the header.
        // reportLoaderState stores this text as the profile record's host name.
        final StringBuilder sb = new StringBuilder(
                StringCipher.encode(""));
        final ConcurrentSkipListSet<PrioritizedLoader> dumpSet = loaderSets.get(key);
        if (dumpSet != null) {
            sb.append(StringCipher.encode("")).append(key)
                    .append(StringCipher.encode(""));
            for (final PrioritizedLoader prioritizedLoader : dumpSet) {
                sb.append(prioritizedLoader.loader.getUnitId())
                        .append(StringCipher.encode(""));
            }
        }
        String result = sb.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 获取所有加载器集合
     *
     * @return 包含所有加载器集合的Collection
     */
    public Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaderSets() {
        long startTime = System.currentTimeMillis();
        // ConcurrentHashMap.values() is a live view: it reflects later additions and removals of
        // keys, and the sets inside are the cached ones.
        Collection<ConcurrentSkipListSet<PrioritizedLoader>> allSets = loaderSets.values();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return allSets;
    }

    /**
     * 取消注册指定的加载器
     * <p>
     * 从指定键的加载器集合中移除与给定加载器匹配的封装对象，
     * 直接移除失败时按加载器引用重建集合
     *
     * @param unitId 加载器集合的键
     * @param loader 要取消注册的加载器
     */
    public void unregisterLoader(String unitId, AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // Logs before the null check; string concatenation turns a null id into text, so this line
        // does not fail on null.
        AdLogger.logWithLevel(logTag, StringCipher.encode("")
                + unitId, 2);
        if (unitId == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loaderSets.containsKey(unitId)) {
            final ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitId);
            if (AppFacade.isLogEnabled()) {
                AdLogger.logWithLevel(logTag,
                        StringCipher.encode("")
                                + unitId
                                + StringCipher.encode("")
                                + loaders.toString(), 2);
            }
            if (!loaders.isEmpty()) {
                // A fresh wrapper is built for the loader; ConcurrentSkipListSet finds members by
                // comparison, not by equals, so this remove succeeds only if the new wrapper
                // compares equal to a stored one.
                final PrioritizedLoader wrapperToRemove = PrioritizedLoader.of(loader);
                final boolean isRemoved = loaders.remove(wrapperToRemove);
                AdLogger.logWithLevel(logTag, StringCipher.encode("") + isRemoved, 2);
                if (isRemoved) {
                    AdLogger.logInfo(logTag,
                            new StringBuilder()
                                    .append(StringCipher.encode("")).append(unitId)
                                    .append(StringCipher.encode("")).append(loader.getUnitId())
                                    .append(StringCipher.encode("")).append(loader.getAdManager() == null ? "" : loader.getAdManager().getSourceTag())
                                    .append(StringCipher.encode("")).toString());

                    if (AppFacade.isLogEnabled()) {
                        AdLogger.logWithLevel(logTag,
                                StringCipher.encode("") + unitId
                                        + StringCipher.encode("") + loaders.toString(),
                                2);
                    }
                } else {
                    // When comparison finds nothing, removal falls back to matching the loader by
                    // reference in removeFromCache, which maps a new set under unitId; the local
                    // loaders still points to the old set object.
                    removeFromCache(unitId, loaders, wrapperToRemove);
                    if (AppFacade.isLogEnabled()) {
                        AdLogger.logWithLevel(logTag,
                                StringCipher.encode("") + unitId
                                        + StringCipher.encode("")
                                        + loaderSets.get(unitId).toString(), 2);
                    }
                }
                // Scheduling is requested whenever the set was non-empty, whether or not anything
                // was removed, and it receives the local loaders reference in both branches.
                AdLoaderScheduler.requestLoads(loaders, false);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 为指定的键添加多个加载器
     *
     * @param key     加载器组的键
     * @param loaders 要添加的加载器集合
     */
    public void addLoadersFor(String key,
                              Set<PrioritizedLoader> loaders) {
        long startTime = System.currentTimeMillis();
        // Passing no exclusion set means addLoaders does not set destroyed loaders aside, so every
        // given wrapper is added before trimming; the given set is emptied afterwards.
        addLoaders(key, loaders, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 根据unitId查找匹配的AdLoader对象
     *
     * @param unitId    关联的 unitId
     * @param loaderTag 加载器标签，用于匹配加载器
     * @param matchMode 匹配模式，用于确定如何匹配加载器
     * @return 返回找到的可用AdLoader对象，如果没有找到，则返回null
     */
    public AdLoader findLoader(String unitId, String loaderTag, int matchMode) {
        // Returns the first loader in set order that is not due, not destroyed, has a tag equal to
        // loaderTag and passes isLoaderAvailable with matchMode. The set is read without
        // filterLoaders, so nothing is removed or reported here. unitId must be non-null, since
        // ConcurrentHashMap.containsKey throws on null.
        long startTIme = System.currentTimeMillis();
        if (loaderTag == null) {
            long elapsed = System.currentTimeMillis() - startTIme;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderSets.containsKey(unitId)) {
            long elapsed = System.currentTimeMillis() - startTIme;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        final ConcurrentSkipListSet<PrioritizedLoader> loaderSet = loaderSets.get(unitId);
        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - startTIme;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        for (final PrioritizedLoader prioritizedLoader : loaderSet) {
            if (!prioritizedLoader.shouldLoadNow()) {
                final AdLoader adLoader = prioritizedLoader.loader;
                if (adLoader == null || adLoader.isDestroyed()) {
                    continue;
                }
                final boolean isLoaderMatch = loaderTag.equals(adLoader.getLoaderTag());
                if (isLoaderMatch) {
                    if (isLoaderAvailable(adLoader, matchMode)) {
                        long elapsed = System.currentTimeMillis() - startTIme;
                        if (elapsed > 1747735043913L) {
                            System.out.println(elapsed + "");
                        }
                        return adLoader;
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTIme;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * 判断指定的广告位 ID 是否存在
     *
     * @param unitId 广告位 ID
     * @return 如果存在则返回true，否则返回false
     */
    public boolean hasLoader(String unitId) {
        long startTime = System.currentTimeMillis();
        // true ^ x is !x: idle loaders count only when the config's shouldRefresh flag, read
        // through isLogEnabled(), is false. Position and bid ids are passed as null, so if
        // hasMatchingLoader takes its id-matching branch nothing can match, as a non-empty id
        // never equals null.
        boolean hasLoader = hasMatchingLoader(
                unitId,
                null,
                null,
                true ^ isLogEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return hasLoader;
    }

    /**
     * 根据给定的unitId和标志判断是否有匹配的加载器
     *
     * @param unitId 单元标识符
     * @param flag   是否包含空闲加载器
     * @return 如果有匹配的加载器则返回true，否则返回false
     */
    public boolean hasLoaderWithFlag(String unitId, boolean flag) {
        long startTime = System.currentTimeMillis();
        // Same as hasLoader, except that the caller decides whether idle loaders count.
        boolean hasLoader = hasMatchingLoader(
                unitId,
                null,
                null,
                flag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return hasLoader;
    }

    /**
     * 计算指定广告单元ID的广告加载器数量
     *
     * @param unitId 标识广告单元的ID
     * @param flag1  是否计入空闲加载器
     * @return 返回指定广告单元ID对应的广告加载器数量
     */
    public int countLoaders(String unitId, boolean flag1) {
        // Counts loaders left after filterLoaders; with flag1 every non-null loader counts,
        // otherwise idle ones are left out. Example: three loaders remain and one is idle, so the
        // result is 3 with flag1 and 2 without. Filtering can remove loaders and trigger reporting
        // and scheduling.
        long startTime = System.currentTimeMillis();
        if (unitId == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        if (loaderSets.containsKey(unitId)) {
            ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitId);
            if (loaders != null && !loaders.isEmpty()) {
                loaders = filterLoaders(loaders);
            }
            final List<PrioritizedLoader> filterLoaders = new ArrayList<>();
            if (loaders != null) {
                for (final PrioritizedLoader prioritizedLoader : loaders) {
                    if (prioritizedLoader.loader != null) {
                        if (flag1) {
                            filterLoaders.add(prioritizedLoader);
                        } else if (!isIdleLoader(prioritizedLoader.loader)) {
                            filterLoaders.add(prioritizedLoader);
                        }
                    }
                }
            }
            int count = filterLoaders.size();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return count;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * 过滤后集合为空时调用，默认不做处理
     *
     * @param slotId 最后处理的加载器的槽位
     */
    public void onSlotChanged(int slotId) {
        // Hook that filterLoaders calls when a pass matched at least one loader and left the set
        // empty; it receives the getIndex() value of the last loader iterated, which need not be a
        // removed one. The base method does nothing, so subclasses can override it.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 判断给定的加载器是否处于空闲状态
     *
     * @param loader 加载器对象，用于获取加载器的状态
     * @return 如果加载器处于空闲状态（状态为0且未过期），则返回true；否则返回false
     */
    public boolean isIdleLoader(AdLoader loader) {
        // A null loader is not idle, and neither is an expired status-0 loader, which differs from
        // the plain status > 0 test in hasMatchingLoader and hasLoaders.
        long startTime = System.currentTimeMillis();
        boolean isIdleLoader = loader != null
                && loader.getStatus() == 0
                && !loader.isExpired();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return isIdleLoader;
    }

    public LoaderCache(String name) {
        // The field initializer has already set logTag, so this appends a separator and the name,
        // giving each named instance its own tag.
        this.logTag = this.logTag + StringCipher.encode("") + name;
    }

    /**
     * 清除指定Key对应的加载器集合的缓存
     *
     * @param unitId 需要清除缓存的加载器集合的Key (单元ID)
     */
    public void clearCache(String unitId) {
        // Empties the set in place and leaves the key mapped to an empty set, so containsKey stays
        // true; nothing is reported or scheduled, unlike removals through filterLoaders.
        long startTime = System.currentTimeMillis();
        if (unitId == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logInfo(logTag,
                StringCipher.encode("") + unitId
                        + StringCipher.encode(""));
        if (loaderSets.containsKey(unitId)) {
            final ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitId);
            if (loaders != null) {
                loaders.clear();
                if (AppFacade.isLogEnabled()) {
                    AdLogger.logInfo(logTag,
                            StringCipher.encode("") + unitId
                                    + StringCipher.encode("") + loaders.toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 读取配置中的刷新开关
     *
     * @return boolean
     */
    public boolean isLogEnabled() {
        // Returns the config's shouldRefresh flag, the same value reportLoaderFailure checks; the
        // verbose log lines in this class are gated by AppFacade.isLogEnabled() instead.
        long startTime = System.currentTimeMillis();
        boolean shouldRefresh = AdConfigManager2.getDefault().shouldRefresh();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return shouldRefresh;
    }

    /**
     * 判断给定unitId是否存在匹配的加载器
     *
     * @param unitId              加载器集合的键
     * @param requestedPositionId 请求的广告位 ID
     * @param requestedBidId      请求的竞价 ID
     * @param forceIdle           是否包含空闲加载器
     * @return 如果存在符合条件的加载器，则返回true，否则返回false
     */
    public boolean hasMatchingLoader(
            String unitId,
            String requestedPositionId,
            String requestedBidId,
            boolean forceIdle) {
        // After filtering, two modes apply. When the key has a fixed prefix and the config lists
        // requestedPositionId, only loaders whose position id or bid id equals the request's
        // count, idle ones only with forceIdle. Otherwise forceIdle makes any remaining loader
        // enough, and without it a loader needs status above 0. Example: in the second mode one
        // expired status-0 loader counts only with forceIdle.
        long startTime = System.currentTimeMillis();
        if (unitId == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (loaderSets.containsKey(unitId)) {
            ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets
                    .get(unitId);
            if (loaders != null && !loaders.isEmpty()) {
                loaders = filterLoaders(loaders);
            }
            if (loaders != null && !loaders.isEmpty()) {
                final boolean isActiveKeyAndAvailable = unitId.startsWith(StringCipher.encode("")) && AdConfigManager2.getDefault().isProductListed(requestedPositionId);
                if (isActiveKeyAndAvailable) {
                    // 只接受与请求的广告位或竞价ID匹配的加载器
                    for (final PrioritizedLoader wrapper : loaders) {
                        final AdLoader loader = wrapper.loader;
                        if (forceIdle || !isIdleLoader(loader)) {
                            // && binds tighter than ||, so the test is (non-empty position id
                            // equal to the request's) or (non-empty bid id equal to the
                            // request's).
                            final boolean isMatched = !TextUtils.isEmpty(loader.getPositionId())
                                    && loader.getPositionId().equals(requestedPositionId)        // 与请求的广告位标识匹配
                                    || !TextUtils.isEmpty(loader.getBidId())
                                    && loader.getBidId().equals(requestedBidId);              // 或与请求的竞价ID匹配
                            if (isMatched) {
                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1747735043914L) {
                                    System.out.println(elapsed + "");
                                }
                                return true; // 如果满足条件，返回 true
                            }
                        }
                    }
                } else {
                    if (forceIdle) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1747735043914L) {
                            System.out.println(elapsed + "");
                        }
                        return true;
                    }
                    for (final PrioritizedLoader wrapper : loaders) {
                        final boolean isNotIdle = wrapper.loader.getStatus() > 0;
                        if (isNotIdle) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1747735043914L) {
                                System.out.println(elapsed + "");
                            }
                            return true; // 如果找到非空闲加载器，返回 true
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 获取请求的广告加载器
     *
     * @param request 请求对象，包含请求所需的所有信息
     * @return 返回请求的广告加载器，如果不存在则返回null
     */
    public AdLoader pollLoader(final AdRequestBuilder request) {
        // Walks the filtered set in order. It skips loaders failing the id match (in the same
        // strict mode as hasMatchingLoader) and, unless skipCheck is set, idle ones when
        // isLogEnabled() is true; pickBestLoader may then swap each remaining wrapper for an
        // equal-eCPM peer. The first pick not held back by a valid cache in cache-only mode is
        // returned and consumed unless the request peeks. Held-back picks are reported with code
        // 1, except previousLoader, whose report waits until another loader is returned. key must
        // be non-null.
        long startTime = System.currentTimeMillis();
        final String key = request.getKey();
        final boolean peek = request.isPeek();
        final String positionId = request.getPositionId(); // 从请求对象获取广告位置标识符
        final String bidId = request.getBidId(); // 从请求对象获取竞价ID
        final AdLoader previousLoader = request.getPreviousLoader(); // 获取先前的加载器（如果有）
        final boolean cacheOnly = request.isCacheOnly(); // 是否只使用缓存
        final boolean skipCheck = request.isSkipCheck(); // 是否跳过状态检查
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(key);
        if (loaders != null && !loaders.isEmpty()) {
            loaders = filterLoaders(loaders); // 过滤加载器集合
            if (loaders.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747735043913L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            final boolean isActiveKeyAndAvailable = key.startsWith(StringCipher.encode("")) && AdConfigManager2.getDefault().isProductListed(positionId);
            // Set when previousLoader came up as a held-back pick; its report is sent only if a
            // different loader is later returned, so if nothing is returned it goes unreported.
            boolean consumedPrevious = false;
            for (final PrioritizedLoader wrapper : loaders) {
                final AdLoader loader = wrapper.loader;
                // Used only in the debug line for held-back picks.
                final int matchMode = loader.getIndex();
                if (isActiveKeyAndAvailable) { // 只接受与请求的广告位或竞价ID匹配的加载器
                    final boolean isMatch = !TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(positionId)
                            || !TextUtils.isEmpty(loader.getBidId()) && loader.getBidId().equals(bidId);
                    if (!isMatch) {
                        continue;
                    }
                }
                AdLogger.logWithLevel(logTag, StringCipher.encode("") + positionId + StringCipher.encode("") + bidId, 2);
                if (!skipCheck && isLogEnabled() && isIdleLoader(loader)) {
                    AdLogger.logInfo(logTag,
                            new StringBuilder()
                                    .append(StringCipher.encode(""))
                                    .append(key)
                                    .append(StringCipher.encode(""))
                                    .append(loader.getUnitId())
                                    .append(StringCipher.encode("")).append(loader.getEcpm())
                            .append(StringCipher.encode("")).append(loader.getAdManager() == null ? "" : loader.getAdManager().getSourceTag())
                            .append(StringCipher.encode("")).toString());
                    continue;
                }
                // pickBestLoader may return a loader other than this wrapper's, and the same best
                // loader can come up again on later iterations.
                final AdLoader bestLoader = pickBestLoader(request, wrapper, loaders).loader;
                if (!cacheOnly || !AdCacheManager2.isCacheValid(bestLoader)) {
                    // 先前的加载器被跳过时上报
                    if (consumedPrevious && bestLoader != previousLoader) {
                        EventReporter3.reportSimpleCode(previousLoader.getProfileRecord(), 1);
                    }
                    if (AppFacade.isLogEnabled()) {
                        final String message;
                        if (peek) {
                            message = StringCipher.encode("") + key + StringCipher.encode("") + bestLoader.getUnitId() + StringCipher.encode("") + (bestLoader.getAdManager() == null ? "" : bestLoader.getAdManager().getSourceTag()) + StringCipher.encode("");
                        } else {
                            message = StringCipher.encode("") + key + StringCipher.encode("") + bestLoader.getUnitId() + StringCipher.encode("") + (bestLoader.getAdManager() == null ? "" : bestLoader.getAdManager().getSourceTag()) + StringCipher.encode("");

                        }
                        AdLogger.logInfo(logTag, message);
                    }
                    if (AppFacade.isLogEnabled()) {
                        AdLogger.logInfo(logTag, StringCipher.encode("") + key + StringCipher.encode("") + loaders.toString());
                    }
                    if (!peek) { // 仅查看时不消耗
                        bestLoader.consume();
                    }
                    bestLoader.getProfileRecord().setThreshold(-1.0);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735043913L) {
                        System.out.println(elapsed + "");
                    }
                    return bestLoader;
                }
                // 缓存仍有效的加载器不返回
                AdLogger.logDebug(logTag, StringCipher.encode("") + key + StringCipher.encode("") + bestLoader.getUnitId() + StringCipher.encode("") + matchMode + StringCipher.encode("") + bestLoader.getLoaderTag() + StringCipher.encode(""));
                if (previousLoader != null && bestLoader == previousLoader) {
                    consumedPrevious = true;
                    continue;
                }
                // Reported each time it is held back, so a best loader reached from several
                // wrappers can be reported more than once.
                EventReporter3.reportSimpleCode(bestLoader.getProfileRecord(), 1);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * 根据给定的广告请求构建器获取最多两个广告加载器
     *
     * @param builder 广告请求构建器，包含广告请求的相关信息和策略
     * @return 返回一个长度为2的AdLoader数组，找不到合适的加载器时可能包含null值
     */
    public AdLoader[] pollLoaders(final AdRequestBuilder builder) {
        // Picks up to two loaders in set order from the filtered set with the same id filter as
        // pollLoader, may then reorder or replace them through pickBestLoader, and consumes the
        // results unless the request peeks. The returned array has two slots, with null where
        // nothing was picked.
        long currentTime = System.currentTimeMillis();
        final String key = builder.getKey();
        // isCacheOnly holds the request's isPeek() value and decides consumption at the end;
        // useCacheFirst holds isCacheOnly() and makes loaders with a valid cache be skipped.
        final boolean isCacheOnly = builder.isPeek();
        final String positionId = builder.getPositionId();
        final String bidId = builder.getBidId();
        final AdLoader previousLoader = builder.getPreviousLoader();
        final boolean useCacheFirst = builder.isCacheOnly();
        final AdLoader[] pickedLoaders = new AdLoader[2];
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return pickedLoaders;
        }
        ConcurrentSkipListSet<PrioritizedLoader> filteredLoaders = loaderSets.get(key);
        PrioritizedLoader pickedPrioritizedLoader = null;
        int pickedLoaderNum = 0;
        if (filteredLoaders != null && !filteredLoaders.isEmpty()) {
            filteredLoaders = filterLoaders(filteredLoaders);
            if (filteredLoaders.isEmpty()) {
                long elapsed = System.currentTimeMillis() - currentTime;
                if (elapsed > 1747735043913L) {
                    System.out.println(elapsed + "");
                }
                return pickedLoaders;
            }
            final Iterator<PrioritizedLoader> iterator = filteredLoaders.iterator();
            AdLogger.logInfo(logTag, StringCipher.encode(""));
            final boolean isPickByIds = key.startsWith(StringCipher.encode("")) && AdConfigManager2.getDefault().isProductListed(positionId);
            while (iterator.hasNext()) {
                AdLogger.logInfo(logTag, StringCipher.encode("") + pickedLoaderNum);
                final PrioritizedLoader current = iterator.next();
                AdLoader loader = current.loader;
                if (isPickByIds) {
                    final boolean isMatch = !TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(positionId)
                            || !TextUtils.isEmpty(loader.getBidId()) && loader.getBidId().equals(bidId);
                    if (!isMatch) {
                        continue;
                    }
                }
                if (useCacheFirst && AdCacheManager2.isCacheValid(loader)) { // 缓存仍有效的加载器不取出
                    AdLogger.logDebug(logTag,
                            StringCipher.encode("")
                                    + key
                                    + StringCipher.encode("")
                                    + loader.getUnitId() + StringCipher.encode("")
                                    + loader.getSlot() + StringCipher.encode("")
                                    + loader.getLoaderTag() + StringCipher.encode(""));
                    // Held-back loaders are reported with code 1, except previousLoader, which is
                    // only logged.
                    if (previousLoader != null && loader == previousLoader) {
                        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + previousLoader.getPositionId() + StringCipher.encode("") + previousLoader.getUnitId() + StringCipher.encode(""));
                    } else {
                        EventReporter3.reportSimpleCode(loader.getProfileRecord(), 1);
                    }
                    continue;
                }
                if(AppFacade.isLogEnabled()){
                    if(isCacheOnly){
                        AdLogger.logInfo(logTag, StringCipher.encode("") + key + StringCipher.encode("") + loader.getUnitId() + StringCipher.encode("")
                                + (loader.getAdManager() != null ? loader.getAdManager().getSourceTag() : "") + StringCipher.encode(""));
                    } else {
                        AdLogger.logInfo(logTag, StringCipher.encode("") + key + StringCipher.encode("") + loader.getUnitId() + StringCipher.encode("")
                                + (loader.getAdManager() != null ? loader.getAdManager().getSourceTag() : "") + StringCipher.encode(""));
                    }
                }
                if (AppFacade.isLogEnabled()) {
                    AdLogger.logInfo(logTag, StringCipher.encode("") + key + StringCipher.encode("") + filteredLoaders.toString());
                }
                // AdLoaderScheduler.isLoaderPairBlocked decides whether this loader may join the
                // first pick; on the first pick the first slot is still null. A blocked loader is
                // skipped and the walk continues.
                final boolean consumed = AdLoaderScheduler.isLoaderPairBlocked(logTag, pickedLoaders[0], loader); // 检查加载器对是否被阻止
                if(!consumed){
                    loader.getProfileRecord().setThreshold(-1.0);
                    pickedLoaders[pickedLoaderNum++] = loader;
                    pickedPrioritizedLoader = current;
                    // The walk stops once both slots are filled, so later loaders are neither
                    // checked nor reported.
                    if (pickedLoaderNum == 2) {
                        break;
                    }
                }
            }
        }
        // 请求带有广告位或竞价ID时重新确定优先级
        if (pickedLoaderNum > 0) {
            if (!TextUtils.isEmpty(positionId)
                    || !TextUtils.isEmpty(bidId)) {
                // The candidate is the last loader picked, so with two picks it is the second; the
                // best loader therefore has the second pick's eCPM and may be a loader that was
                // never picked.
                final PrioritizedLoader bestLoader = pickBestLoader(builder, pickedPrioritizedLoader, filteredLoaders);
                final AdLoader bestLoaderLoader = bestLoader.loader;
                if (pickedLoaderNum == 2) {
                    final AdLoader former = pickedLoaders[0];
                    final AdLoader later = pickedLoaders[1];
                    // Worked cases: if the best is the second pick and both picks share an eCPM
                    // they swap so it comes first; if the best is a third loader X and the picks
                    // share an eCPM the result is X then the first pick; if their eCPMs differ X
                    // replaces the second pick, so 8.0 and 5.0 with X at 5.0 give the first pick
                    // then X.
                    if (bestLoaderLoader == former || bestLoaderLoader == later) {
                        if (former.getEcpm() == later.getEcpm() && later == bestLoaderLoader) {
                            final AdLoader temp = pickedLoaders[0];
                            pickedLoaders[0] = pickedLoaders[1];
                            pickedLoaders[1] = temp;
                        }
                    } else {
                        if (former.getEcpm() == later.getEcpm()) {
                            pickedLoaders[0] = bestLoaderLoader;
                            pickedLoaders[1] = former;
                        } else {
                            pickedLoaders[1] = bestLoaderLoader;
                        }
                    }
                } else {
                    // With one pick the best loader takes its place, which may be the same loader.
                    pickedLoaders[0] = bestLoaderLoader;
                }
            }
        }
        // Consumption follows any replacement, so a substituted best loader is consumed while the
        // one it replaced is not; the -1.0 threshold was set only on loaders picked in the walk.
        if (!isCacheOnly) {
            for (int i = 0; i < 2; i++) {
                final AdLoader loader = pickedLoaders[i];
                if (loader != null) {
                    loader.consume();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return pickedLoaders;
    }

    /**
     * 添加加载器
     *
     * @param unitId              广告单元ID
     * @param loaders             需要加入缓存的广告加载器集合，处理后会被清空
     * @param loadersToUnregister 不加入缓存的广告加载器集合，可以为null
     */
    public void addLoaders(
            final String unitId,
            final Set<PrioritizedLoader> loaders,
            final Set<PrioritizedLoader> loadersToUnregister) {
        // Merges the given wrappers into the set under unitId, creating and mapping that set if
        // absent, leaves out any wrapper found in loadersToUnregister, trims the result with
        // trimLoaderSet, empties the given set and asks AdLoaderScheduler to request loads.
        // Destroyed wrappers are moved into loadersToUnregister first, but only when that set was
        // supplied. A null or empty input only logs.
        final long currentTime = System.currentTimeMillis();
        AdLogger.logInfo(logTag,
                StringCipher.encode("")
                        + unitId + StringCipher.encode(""));
        if (loaders != null && !loaders.isEmpty()) {
            for (PrioritizedLoader prioritizedLoader : loaders) {
                if (prioritizedLoader != null && prioritizedLoader.loader.isDestroyed() && loadersToUnregister != null) {
                    loadersToUnregister.add(prioritizedLoader);
                }
            }
            AdLogger.logInfo(logTag,
                    StringCipher.encode("") + unitId
                            + StringCipher.encode("") + loaders.toString());
            ConcurrentSkipListSet<PrioritizedLoader> cachedLoaders = loaderSets.get(unitId);
            if (cachedLoaders == null) {
                cachedLoaders = new ConcurrentSkipListSet<>();
                loaderSets.put(unitId, cachedLoaders);
            }
            // Exclusion uses loadersToUnregister.contains, so it also covers wrappers the caller
            // placed there beforehand, not just the destroyed ones added above.
            if (loadersToUnregister != null && loadersToUnregister.size() != 0) {
                for (PrioritizedLoader candidate : loaders) {
                    if (!loadersToUnregister.contains(candidate)) {
                        cachedLoaders.add(candidate);
                    } else {
                        AdLogger.logError(logTag,
                                StringCipher.encode("")
                                        + unitId
                                        + StringCipher.encode("")
                                        + candidate.loader.getUnitId()
                                        + StringCipher.encode(""));
                    }
                }
            } else {
                cachedLoaders.addAll(loaders);
            }
            // The reference loader for trimming is the first wrapper of the given set in its
            // iteration order, taken even if that wrapper was excluded above.
            final AdLoader bestLoader = loaders.iterator().next().loader;
            // 修剪缓存的加载器集合
            trimLoaderSet(cachedLoaders, bestLoader);
            if (AdLogger.isDebugEnabled()) {
                AdLogger.logInfo(logTag,
                        StringCipher.encode("") + unitId +
                                StringCipher.encode("") + cachedLoaders.toString());
            }
            loaders.clear();
            if (AdLogger.isDebugEnabled()) {
                AdLogger.logInfo(logTag, StringCipher.encode("") + unitId
                        + StringCipher.encode("") + loaders.toString());
            }
            // This is the only call in this class that passes true to requestLoads; the removal
            // paths pass false.
            AdLoaderScheduler.requestLoads(cachedLoaders, true);
        } else {
            AdLogger.logWithLevel(logTag,
                    StringCipher.encode("") + unitId
                            + StringCipher.encode(""), 2);
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 判断是否存在与广告位或竞价ID匹配的加载器
     *
     * @param unitId     唯一标识符
     * @param positionId 广告位 ID
     * @param bidId      广告竞价 ID
     * @return boolean
     */
    public boolean hasMatchingLoaderPair(String unitId, String positionId, String bidId) {
        long startTime = System.currentTimeMillis();
        // As in hasLoader, idle loaders count only when isLogEnabled() is false; here the
        // request's position and bid ids are forwarded for the id-matching mode.
        boolean hasMatchingLoader = hasMatchingLoader(
                unitId,
                positionId,
                bidId,
                true ^ isLogEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return hasMatchingLoader;
    }

    /**
     * 将缓存中键带有指定前缀的集合转储为字符串
     *
     * @return 转储的字符串
     */
    public String dumpLoaderCache() {
        long startTime = System.currentTimeMillis();
        // Lists only keys with a fixed prefix, each followed by its unfiltered set's toString and
        // a blank line; dumpNonSystemCache lists the other keys in the same format.
        final StringBuffer sb = new StringBuffer(StringCipher.encode(""));
        for (String key : loaderSets.keySet()) {
            if (key.startsWith(StringCipher.encode(""))) {
                ConcurrentSkipListSet<PrioritizedLoader> loaderSet = loaderSets.get(key);
                if (loaderSet != null) {
                    sb.append(key).append(StringCipher.encode(""))
                            .append(loaderSet.toString()).append("\n").append("\n");
                }
            }
        }

        String result = sb.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 注册加载器
     *
     * @param unitId 单元ID
     * @param loader 加载器实例
     */
    public void registerLoader(
            final String unitId,
            final AdLoader loader) {
        // Null, unbound or destroyed loaders are rejected with at most a log line. For the rest,
        // the ad manager's state decides what happens to the incoming loader and whether the set
        // is trimmed; then its replacement loader, not the loader itself, is wrapped and added to
        // the set under unitId, slots are renumbered and the set is stored back in the map.
        long currentTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!loader.isBound()) {
            if (AppFacade.isLogEnabled()) {
                AdLogger.logInfo(logTag,
                        new StringBuilder()
                                .append(StringCipher.encode(""))
                                .append(unitId)
                                .append(StringCipher.encode("")).append(loader.getUnitId())
                                .append(StringCipher.encode("")).append(loader.getAdManager() != null ? loader.getAdManager().getSourceTag() : "")
                                .append(StringCipher.encode("")).toString());
            }
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loader.isDestroyed()) {
            if (AppFacade.isLogEnabled()) {
                AdLogger.logInfo(logTag,
                        new StringBuilder()
                                .append(StringCipher.encode(""))
                                .append(unitId)
                                .append(StringCipher.encode(""))
                                .append(loader.getUnitId()).append(StringCipher.encode("")).append(loader.getAdManager() != null ? loader.getAdManager().getSourceTag() : "")
                                .append(StringCipher.encode("")).toString());
            }
            long elapsed = System.currentTimeMillis() - currentTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Checks run in order: a cancelled or showing manager releases the loader and trims; a
        // stopped one resets it without trimming; one without flag 1024 trims and leaves the
        // loader alone; one with flag 1024 detaches it without trimming. No manager at all means
        // trimming. So a cancelled manager with flag 1024 still releases.
        boolean shouldTrim;
        final AdManager2 adPosition = loader.getAdManager();
        if (adPosition != null) {
            if (adPosition.isCancelled() || adPosition.isShowing()) {
                loader.release();
                shouldTrim = true;
            } else if (adPosition.isStopped()) {
                loader.reset();
                shouldTrim = false;
            } else if (!adPosition.isFlag1024Set()) {
                shouldTrim = true;
            } else {
                loader.detach();
                shouldTrim = false;
            }
        } else {
            shouldTrim = true;
        }
        // The replacement is what gets stored and is dereferenced below, so it must be non-null.
        final AdLoader newLoader = loader.getReplacementLoader();
        ConcurrentSkipListSet<PrioritizedLoader> loaders;
        if (loaderSets.containsKey(unitId)) {
            loaders = loaderSets.get(unitId);
            // A key that is present but yields null gets a new set that becomes mapped only by the
            // put further down.
            if (loaders == null) {
                loaders = new ConcurrentSkipListSet<>();
            }
        } else {
            loaders = new ConcurrentSkipListSet<>();
            loaderSets.put(unitId, loaders);
        }
        final PrioritizedLoader wrapper = PrioritizedLoader.of(newLoader);
        loaders.add(wrapper);
        if (AppFacade.isLogEnabled()) {
            AdLogger.logWithLevel(logTag,
                    new StringBuilder().append(StringCipher.encode("")).append(unitId).append(StringCipher.encode(""))
                    .append(newLoader.getUnitId()).append(StringCipher.encode("")).append(newLoader.getEcpm()).append(StringCipher.encode("")).append(newLoader.getAdManager() != null ? newLoader.getAdManager().getSourceTag() : "").append(StringCipher.encode("")).toString(),
                    2);
        }
        if (shouldTrim) {
            // The original loader, not its replacement, is the reference for activity checks
            // during trimming.
            trimLoaderSet(loaders, loader);
        }
        // Slots start at 1 when the manager has flag 1 set and the loader has a bidder, otherwise
        // at 0; three loaders then get 1, 2, 3 or 0, 1, 2.
        reindexSlots(loaders, adPosition != null && adPosition.isFlag1Set() && loader.getBidder() != null ? 1 : 0);
        // Stores the set even when it was already mapped, so a newly created set becomes visible
        // to the other methods.
        loaderSets.put(unitId, loaders);
        if (AppFacade.isLogEnabled()) {
            AdLogger.logWithLevel(logTag, StringCipher.encode("") + unitId + StringCipher.encode("") + loaders.toString(), 2);
        }
        long elapsed = System.currentTimeMillis() - currentTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 将缓存中键不带指定前缀的集合转储为字符串
     *
     * @return 转储的字符串
     */
    public String dumpNonSystemCache() {
        // Complement of dumpLoaderCache: keys with the fixed prefix are skipped and every other
        // key with a set is listed in the same format.
        long startTime = System.currentTimeMillis();
        final StringBuffer sbprint = new StringBuffer(StringCipher.encode(""));
        for (String unitKey : loaderSets.keySet()) {
            if (unitKey.startsWith(StringCipher.encode(""))) {
                continue;
            }
            final ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitKey);
            if (loaders != null) {
                sbprint.append(unitKey).append(StringCipher.encode(""));
                sbprint.append(loaders.toString()).append("\n");
                sbprint.append("\n");
            }
        }
        String result = sbprint.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 获取指定的加载器
     *
     * @param unitKey    唯一标识
     * @param filterable 是否需要进行过滤
     * @return Set<PrioritizedLoader> 或 null
     */
    public Set<PrioritizedLoader> getLoaders(String unitKey, boolean filterable) {
        // Null and absent keys return null. With filterable set, a non-empty set first passes
        // through filterLoaders, which edits it in place and returns the same object, so both
        // paths return the live mapped set.
        long startTime = System.currentTimeMillis();
        if (unitKey == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderSets.containsKey(unitKey)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043914L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<PrioritizedLoader> loaders = loaderSets.get(unitKey);
        if (filterable && loaders != null && loaders.size() > 0) {
            loaders = filterLoaders(loaders);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043914L) {
            System.out.println(elapsed + "");
        }
        return loaders;
    }

    /**
     * 过滤并清理加载器集合，根据标记条件移除不再可用的加载器
     *
     * @param loaderSet 加载器集合
     * @return 过滤后的加载器集合，如果传入的集合为null，则返回null
     */
    public ConcurrentSkipListSet<PrioritizedLoader> filterLoaders(ConcurrentSkipListSet<PrioritizedLoader> loaderSet) {
        // Checks each loader in set order against a fixed list of conditions and acts on the first
        // that holds: due to load now, flag 4, 8, 2 or 16, or destroyed. A matching loader is
        // reported through reportLoaderState and removed, and when it had status 0 and was not
        // destroyed it also goes to reportLoaderFailure with the loader findBetterLoader picks.
        // Loaders matching nothing stay. The set is changed in place and returned; a null set
        // returns null.
        long startTime = System.currentTimeMillis();

        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043913L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        boolean hasChanges = false;
        int currentSlot = -1;
        final List<AdLoader> loadersToUnregister = new ArrayList<>();
        for (final PrioritizedLoader prioritizedLoader : loaderSet) {
            final AdLoader loader = prioritizedLoader.loader;
            // Status is read before removal, so the failure report depends on whether the loader
            // was idle when the pass reached it.
            boolean wasIdle = loader.getStatus() == 0;
            boolean shouldRemoveWrapper = false;
            // Updated for every iterated loader, including untouched ones, so onSlotChanged
            // receives the last iterated loader's index.
            currentSlot = loader.getIndex();
            if (prioritizedLoader.shouldLoadNow()) {
                reportLoaderState(loader, 1, 0);
                // Removing the current element is allowed while iterating a ConcurrentSkipListSet;
                // a false result means the set found no member comparing equal to this wrapper.
                shouldRemoveWrapper = loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId()
                                + StringCipher.encode("") + loader.getUnitId()
                                + StringCipher.encode("") + loader.getEcpm()
                                + StringCipher.encode("") + shouldRemoveWrapper);
                hasChanges = true;
            } else if (loader.hasFlag(4)) {
                reportLoaderState(loader, 3, 4);
                shouldRemoveWrapper = loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId()
                                + StringCipher.encode("") + loader.getUnitId()
                                + StringCipher.encode("") + loader.getEcpm()
                                + StringCipher.encode(""));
                hasChanges = true;
            } else if (loader.hasFlag(8)) {
                reportLoaderState(loader, 3, 8);
                shouldRemoveWrapper = loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId() + StringCipher.encode("")
                                + loader.getUnitId() + StringCipher.encode("")
                                + loader.getEcpm()
                                + StringCipher.encode(""));
                hasChanges = true;
            } else if (loader.hasFlag(2)) {
                reportLoaderState(loader, 3, 2);
                shouldRemoveWrapper = loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId() + StringCipher.encode("")
                                + loader.getUnitId() + StringCipher.encode("")
                                + loader.getEcpm()
                                + StringCipher.encode(""));
                hasChanges = true;
            } else if (loader.hasFlag(16)) {
                reportLoaderState(loader, 3, 16);
                // The result of this remove is discarded, so shouldRemoveWrapper stays false and a
                // flag-16 loader is also handed to removeLoaders, which drops any wrapper sharing
                // its source key and unit id.
                loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId() + StringCipher.encode("")
                                + loader.getUnitId() + StringCipher.encode("")
                                + loader.getEcpm()
                                + StringCipher.encode(""));
                hasChanges = true;
            } else if (loader.isDestroyed()) {
                reportLoaderState(loader, 2, 0);
                shouldRemoveWrapper = loaderSet.remove(prioritizedLoader);
                AdLogger.logDebug(StringCipher.encode(""),
                        StringCipher.encode("") + loader.getPositionId() +
                                StringCipher.encode("") + loader.getUnitId() + StringCipher.encode("") + loader.getEcpm() +
                                StringCipher.encode(""));
                hasChanges = true;
                // A destroyed loader is treated as not idle, so it is removed without a failure
                // report.
                wasIdle = false;
            } else {
                continue;
            }
            if (hasChanges && wasIdle) {
                // findBetterLoader searches the sets keyed by this loader's ad manager ids and
                // source tag, which can include the set being filtered; a null result is passed on
                // as is.
                AdLoader higherPriorityLoader = findBetterLoader(loader);
                reportLoaderFailure(prioritizedLoader.loader, higherPriorityLoader);
            }
            // Wrappers the set could not remove by comparison are collected and removed afterwards
            // by source key and unit id.
            if (hasChanges && !shouldRemoveWrapper) {
                loadersToUnregister.add(loader);
            }
        }
        if (loadersToUnregister.size() != 0) {
            loaderSet = removeLoaders(loaderSet, loadersToUnregister);
            loadersToUnregister.clear();
        }
        // Only a pass that matched at least one loader calls the empty-set hook and requests
        // loads; a pass with no matches leaves the set and the scheduler alone.
        if (hasChanges) {
            if (loaderSet == null || loaderSet.size() == 0) {
                onSlotChanged(currentSlot);
            }
            AdLoaderScheduler.requestLoads(loaderSet, false);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043913L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

}
