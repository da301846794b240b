/*
 * Finds existing ad loaders that match a scene, ad type and position, and starts a fresh ad load
 * for each one that passes the availability checks. loadAds first gates on isAdEnabled. It then
 * takes the static loading flag so that only one collect-and-start pass runs at a time. It gathers
 * matches from four LoaderCache stores into one map through collectLoaders and hands that map to
 * showLoaders, which filters with isLoaderAvailable and calls startLoader. A separate path keeps
 * CacheManager in step with the configuration version: saveCache calls refreshIfStale, which can
 * schedule initAsync to record the new version and to clear and refresh the cache on a background
 * task. Every method times itself and prints the elapsed milliseconds only when they exceed a
 * fixed constant.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器类
 * 该类负责管理广告的加载逻辑
 */
public class AdLoadManager {
    public static final String logTag = StringDecoder.encode("");
    /**
     * Set by compareAndSet in loadAds for one whole collect-and-start pass; a call that finds it
     * already set only logs and loads nothing.
     */
    private static final AtomicBoolean loading = new AtomicBoolean(); // 标识加载是否在进行中
    // 场景&页面名称
    public static String sceneName = "";
    public static String pageName = "";
    /**
     * Volatile because initAsync writes it on a TaskExecutor2 task while refreshIfStale reads it
     * on the caller's thread; it stays 0 until the first initAsync task has run.
     */
    private static volatile long configVersion = 0L;  // 当前缓存对应的配置版本

    /**
     * Adds to loaders each non-null loader whose scene key, ad position and ad type string equal
     * scene, position and type. The key is the loader's unique key or, when that is empty, its
     * source name. Each match is marked as reloading with load status 8 before it is stored.
     * Because ArrayMap.put replaces, a later match with the same key overwrites an earlier one,
     * including one stored by a previous call on the same map. A null or empty collection only
     * logs a warning. scene, position and type must be non-null, since equals is called on them.
     */
    private static void collectLoaders(Collection<? extends SortedSet<PrioritizedLoader>> cacheMap,
                                       String scene,
                                       String type,
                                       String position,
                                       ArrayMap<String, AdLoader> loaders,
                                       String cacheKey) {
        final long s1 = System.currentTimeMillis();
        if (cacheMap == null || cacheMap.isEmpty()) {
            Logger.w(logTag, StringDecoder.encode("") + cacheKey + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return;
        }
        boolean collected = false;
        for (SortedSet<PrioritizedLoader> candidates : cacheMap) {
            // Null sets, null entries and entries without a loader are skipped, and the scan
            // continues with the rest.
            if (candidates == null) {
                continue;
            }
            for (PrioritizedLoader candidate : candidates) {
                if (candidate == null) {
                    continue;
                }
                AdLoader loader = candidate.loader;
                if (loader == null) {
                    continue;
                }
                String advPos = loader.getAdPosition();
                // The config's ad type goes through String.valueOf so it can be compared with the
                // type string; a type argument of "3" matches a loader whose ad type prints as 3.
                String advType = String.valueOf(loader.getAdConfig().getAdType());
                if (!scene.equals(loader.getLoadParams().getSceneKey())
                        || !position.equals(advPos)
                        || !type.equals(advType)) {
                    continue;
                }
                String requestKey = loader.getUniqueKey();
                // Loaders without a unique key share a slot with any other loader of the same
                // source name, so only the last of them stays in the map, although every one was
                // marked reloading.
                if (TextUtils.isEmpty(requestKey)) {
                    requestKey = loader.getAdSource().getSourceName();
                }
                Logger.i(logTag, StringDecoder.encode("") + cacheKey
                        + StringDecoder.encode("") + requestKey
                        + StringDecoder.encode("") + loader.getAdPosition()
                        + StringDecoder.encode("") + advType);
                loader.setReloading(true);
                loader.setLoadStatus(8);
                loaders.put(requestKey, loader);
                collected = true;
            }
        }
        if (!collected) {
            Logger.d(logTag, StringDecoder.encode("") + cacheKey
                    + StringDecoder.encode("") + type
                    + StringDecoder.encode(""));
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 异步刷新配置版本，并清空、刷新缓存
     */
    public static void initAsync() {
        final long s1 = System.currentTimeMillis();
        // Returns at once while the work runs on TaskExecutor2. The task stores the new version
        // before clearing and refreshing, so a later refreshIfStale sees a matching version. Until
        // the task runs, configVersion keeps its old value, and stale checks made in that window
        // can each schedule another refresh.
        TaskExecutor2.execute(() -> {
            final long s3 = System.currentTimeMillis();
            // 获取新版本变量
            configVersion = TimeChecker.getCurrentVersion();
            clearCache();
            CacheManager.getInstance().refresh();
            final long s4 = System.currentTimeMillis() - s3;
            if (s4 > 1747735043944L) {
                System.out.println(s4 + "");
            }
        });
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 加载广告的方法，支持不同的广告类型和场景
     *
     * @param context 上下文
     * @param scene   广告场景
     * @param style   广告样式
     * @param posCode 广告位
     * @param type    广告类型
     * @param simple  是否同时校验启用标志
     */
    public static void loadAds(Context context, String scene, String style, String posCode, int type, boolean simple) {
        final long s1 = System.currentTimeMillis();
        // isAdEnabled rejects an empty scene, which keeps collectLoaders from calling equals on
        // it. An empty style returns here with no log line, whether or not the ad is enabled.
        if (!isAdEnabled(scene, type, simple) || TextUtils.isEmpty(style)) {
            if (!TextUtils.isEmpty(style)) {
                Logger.d(logTag, StringDecoder.encode("")
                        + scene
                        + StringDecoder.encode("") + type
                        + StringDecoder.encode("")
                        + StringDecoder.encode(simple ? "" : "")
                        + StringDecoder.encode(""));
            }
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return;
        }
        Logger.d(logTag, StringDecoder.encode("") + posCode + StringDecoder.encode("") + style);
        // 检查广告加载是否已经在进行中
        if (loading.compareAndSet(false, true)) {
            // One map is shared by all four passes, run in the order registry, ad cache, second
            // loader cache, retry manager, so a key found in a later store replaces the earlier
            // entry. style is passed as collectLoaders' type and posCode as its position, so style
            // is matched against each loader's ad type string, while the int type is used only by
            // isAdEnabled.
            ArrayMap<String, AdLoader> loaders = new ArrayMap<>();
            Logger.d(logTag, StringDecoder.encode(""));
            collectLoaders(LoaderCache.getLoaderRegistry().getAllLoaderSets(), scene, style, posCode, loaders, StringDecoder.encode(""));
            Logger.d(logTag, StringDecoder.encode(""));
            collectLoaders(LoaderCache.getAdCache().getAllLoaders(), scene, style, posCode, loaders, StringDecoder.encode(""));
            Logger.d(logTag, StringDecoder.encode(""));
            collectLoaders(LoaderCache.getAdLoaderCache2().getAllLoaderSets(), scene, style, posCode, loaders, StringDecoder.encode(""));
            Logger.d(logTag, StringDecoder.encode(""));
            // After this last pass the map goes to showLoaders, and the flag is cleared only once
            // that returns, so collecting and starting both happen while it is held.
            collectLoaders(LoaderCache.getRetryManager().getAllLoaderSets(), scene, style, posCode, loaders, StringDecoder.encode(""));

            // 显示加载的广告
            showLoaders(context, loaders);
            // 释放加载锁
            loading.set(false);
            Logger.d(logTag, StringDecoder.encode(""));
        } else {
            Logger.d(logTag, StringDecoder.encode(""));
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 检查指定的广告加载器是否可用。
     * 该方法通过一系列条件判断广告加载器是否适合使用，例如是否过期、是否被设置标志、是否已销毁、各缓存中是否已存在等。
     *
     * @param loader 广告加载器对象
     * @return 如果广告加载器可用，则返回 true；否则返回 false。
     */
    private static boolean isLoaderAvailable(AdLoader loader) {
        // The checks run in a fixed order, and the first that fails returns false; only the null
        // loader or null manager case returns without a warning. The four cache lookups use keys
        // taken from the loader's AdManager2, not the request key collectLoaders stored it under.
        // A true result means none of those lookups found a loader.
        final long s1 = System.currentTimeMillis();
        // 检查loader是否为空或其管理器是否为空
        if (loader == null || loader.getAdManager() == null) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        AdManager2 manager = loader.getAdManager();
        // 检查广告是否已过期
        if (manager.isInvalid()) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 检查广告管理器是否设置了特定标志
        if (manager.isFlag1024Set()) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 检查广告管理器是否已销毁
        if (manager.isDestroyed()) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 检查加载器缓存中是否已存在
        AdLoader managerLoader = LoaderCache.getLoaderRegistry().getLoader(manager.getBidOrPositionId());
        if (managerLoader != null) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 非竞价时检查来源缓存中是否已存在
        boolean isBidding = manager.isFlag1Set();
        // When isFlag1Set is true the ad cache is never queried and srcLoader stays null, so this
        // check always passes for such managers.
        AdLoader srcLoader = isBidding ? null : LoaderCache.getAdCache().getLoader(manager.getHighEcpmPoolKey(), true);
        if (srcLoader != null) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 检查类型缓存中是否已存在
        AdLoader typeLoader = LoaderCache.getAdLoaderCache2().peekLoader(manager.getPickerPoolKey(), manager.getLogTag(), manager.getPosition());
        if (typeLoader != null) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 检查广告管理器的状态码在状态缓存中是否存在
        AdLoader statusLoader = LoaderCache.getRetryManager().peekLoader(manager.getBottomPoolKey());
        if (statusLoader != null) {
            Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                    + StringDecoder.encode("") + loader.getAdPosition()
                    + StringDecoder.encode(""));
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
        return true;
    }

    /**
     * 启动广告加载器加载广告数据
     * <p>
     * 此方法用于根据提供的上下文和广告加载器启动广告加载过程如果上下文或加载器为空，则不执行任何操作
     *
     * @param context 上下文
     * @param loader  广告加载器
     */
    private static void startLoader(Context context, AdLoader loader) {
        final long s1 = System.currentTimeMillis();
        // A null context or loader returns before any manager is created.
        if (context == null || loader == null) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return;
        }
        Logger.w(logTag, StringDecoder.encode("") + loader.getAdSource()
                + StringDecoder.encode(""));
        // 创建广告加载的管理器并启动加载过程
        AdManager2 adManager = new AdManager2(context, new AdEvent2(loader.getAdPosition()));
        adManager.loadAd();
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 保存指定类型和位置的广告缓存
     */
    public static void saveCache(String scene, String type, String posCode) {
        final long s1 = System.currentTimeMillis();
        // The save happens before the version check, so when the version is stale the entry just
        // saved is already in CacheManager when initAsync's task later calls clearAll.
        CacheManager.getInstance().save(scene, type, posCode);
        refreshIfStale();
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * Asks CacheManager.contains directly and, unlike saveCache, does not call refreshIfStale
     * first.
     */
    public static boolean hasCache(String scene, String position) {
        final long s1 = System.currentTimeMillis();
        boolean b = CacheManager.getInstance().contains(scene, position);
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
        return b;
    }

    /**
     * 判断指定场景和类型的广告是否启用。
     * <p>
     * 如果配置信息中包含场景配置并且场景配置中包含指定的广告类型，则根据配置中的启用标志来判断广告是否启用。
     *
     * @param scene  广告场景，用于标识不同的广告展示场景。
     * @param type   广告类型，用于标识不同的广告展示形式。
     * @param simple 为false时只判断广告类型是否存在，为true时还需校验启用标志。
     * @return 如果广告启用返回true，否则返回false。
     */
    public static boolean isAdEnabled(String scene, int type, boolean simple) {
        final long s1 = System.currentTimeMillis();
        if (TextUtils.isEmpty(scene) || type <= 0) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // 加载广告位配置
        AdConfig3 holder = AdPositionCache.loadAdConfig();
        if (holder == null) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // A null settings object is handled like an empty scene list and gives false.
        List<AdConfig3.ErrorListener> sceneConfigs = holder.settings != null ? holder.settings.sceneConfigs : null;
        if (sceneConfigs == null || sceneConfigs.size() <= 0) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return false;
        }
        // The first entry whose scene matches and whose types contain the type decides the result,
        // and no entries after it are read. For example, with an entry for scene home with types 1
        // and 2 and enabled false, type 2 gives true when simple is false and false when simple is
        // true, while type 3 falls through to false.
        for (AdConfig3.ErrorListener item: sceneConfigs) {
            // 判断场景是否匹配
            if (scene.equals(item.scene)
                    && item.types != null
                    && item.types.contains(type)) {
                // 不校验启用标志时直接返回true
                if (!simple) {
                    final long s2 = System.currentTimeMillis() - s1;
                    if (s2 > 1747735043944L) {
                        System.out.println(s2 + "");
                    }
                    return true;
                }
                // 否则根据配置的启用状态来判断
                if (!item.enabled) {
                    final long s2 = System.currentTimeMillis() - s1;
                    if (s2 > 1747735043944L) {
                        System.out.println(s2 + "");
                    }
                    return false;
                }
                final long s2 = System.currentTimeMillis() - s1;
                if (s2 > 1747735043944L) {
                    System.out.println(s2 + "");
                }
                return true;
            }
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
        return false;
    }

    /**
     * 检查当前版本与最新版本是否一致
     * 如果不一致，则重新执行异步初始化以刷新数据
     */
    private static void refreshIfStale() {
        final long s1 = System.currentTimeMillis();
        long latestVersion;
        // 获取最新版本
        latestVersion = TimeChecker.getCurrentVersion();
        // 检查版本是否一致
        if (!TimeChecker.isSameVersion(configVersion, latestVersion)) {
            Logger.d(logTag, StringDecoder.encode(""));

            // initAsync only schedules the refresh, so this method returns before configVersion
            // changes.
            initAsync();
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 清除所有缓存。
     */
    private static void clearCache() {
        final long s1 = System.currentTimeMillis();
        // Called only from initAsync's task, after configVersion has been updated.
        CacheManager.getInstance().clearAll();
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

    /**
     * 展示加载的广告
     * 该方法遍历广告加载器映射表，对每个可用的广告加载器启动加载广告流程
     * 如果没有可用的广告加载器，则在日志中记录
     *
     * @param context 上下文
     * @param loaders 广告加载器映射表，键为加载器标识，值为广告加载器
     */
    private static void showLoaders(Context context, ArrayMap<String, AdLoader> loaders) {
        final long s1 = System.currentTimeMillis();
        // A null or empty map returns before the loop, without the log line written when nothing
        // was available.
        if (loaders == null || loaders.isEmpty()) {
            final long s2 = System.currentTimeMillis() - s1;
            if (s2 > 1747735043944L) {
                System.out.println(s2 + "");
            }
            return;
        }
        boolean available = false;
        // 遍历广告加载器映射表
        for (String key: loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            // 检查广告加载器是否可用
            if (loader != null && isLoaderAvailable(loader)) {
                available = true;
                // 启动广告加载流程
                startLoader(context, loader);
            }
        }
        // 如果没有可用的广告加载器，则在日志中记录
        if (!available) {
            Logger.d(logTag, StringDecoder.encode(""));
        }
        final long s2 = System.currentTimeMillis() - s1;
        if (s2 > 1747735043944L) {
            System.out.println(s2 + "");
        }
    }

}
