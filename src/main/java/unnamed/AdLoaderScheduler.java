/*
 * Launches ad loaders under two shared quota counters and reprices bidding loaders once they
 * finish loading. requestLoads rejects the request when the quotas are unset or either one is
 * zero. Otherwise it picks the primary or secondary counter by its flag and walks the set, passing
 * usable loaders to startLoader until the number launched reaches that counter's value. onAdLoaded
 * may reprice a bidding loader through chooseBestLoader, which weighs candidates from
 * LoaderSelector and, when the ad source is an AdLoaderRegistry, from that registry, then restarts
 * the same loader if the quotas allow. sRequestCount, set by setRequestCount, drives isStageTwo
 * and hasPendingRequests, and hasPendingRequests in turn gates isLoaderPairBlocked.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告 Loader 调度器。
 *
 * <p>该类负责按照集合启动广告请求，并根据当前的请求配额进行调度，
 * 同时管理请求流程中的状态。</p>
 *
 * 核心职责：
 * <ul>
 *   <li>控制是否允许发起请求（根据配额）</li>
 *   <li>选择 Loader 启动请求</li>
 *   <li>记录并管理请求数量和配额状态</li>
 *   <li>在满足条件时调整 Loader 的价格</li>
 * </ul>
 */
public class AdLoaderScheduler {
    /**
     * Used as the log tag by requestLoads, setRequestCount, setQuotas and startLoader; the other
     * methods pass their own tags.
     */
    private static final String TAG = StringCipher.encode("");

    /**
     * 当前剩余可用请求数。
     * 初始为 null，未设置前视为没有待处理请求。
     */
    private static AtomicInteger sRequestCount = null;

    /**
     * 主线 Loader 的发起配额。
     */
    private static final AtomicInteger sPrimaryQuota = new AtomicInteger(0);

    /**
     * 副线 Loader 的发起配额。
     */
    private static final AtomicInteger sSecondaryQuota = new AtomicInteger(0);

    /**
     * 表示配额未设置状态。
     */
    private static final int STATE_UNSET = -1;

    /**
     * 空闲状态。
     */
    private static final int STATE_IDLE = 0;

    /**
     * 普通广告请求流程。
     */
    public static final int MODE_NORMAL = 0;

    /**
     * 默认广告请求类型。
     */
    public static final int TYPE_DEFAULT = 0;

    static {
        // Runs once when the class is loaded, so the log level is set before any scheduling method
        // can run.
        LogLevels.setLevel(StringCipher.encode(""), 2);
    }

    /**
     * 发起广告请求流程。
     * <p>
     * 根据当前请求配额，启动一个或多个 Loader。
     * scheduler 控制每次请求最多启动 N 个 Loader（N 由配额决定）。
     * <p>
     *
     * @param loaders  待启动的 Loader 集合
     * @param primary  当前是否使用主线配额
     */
    public static void requestLoads(Set<PrioritizedLoader> loaders, boolean primary) {
        // 起始时间，用于性能监控
        long s = System.currentTimeMillis();

        // 1. 若无可请求 Loader，直接终止
        if (loaders == null || loaders.size() < 1) {
            // A null or empty set ends the call before any quota is read.
            AdLogger.log(TAG, StringCipher.encode(""));
            long sa = System.currentTimeMillis() - s;
            // Each method times itself this way and prints the elapsed milliseconds only when they
            // exceed this constant.
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode("") + loaders.toString());
        }

        // 2. 若配额未初始化或已经耗尽，直接终止请求
        if (isQuotaUnset() || isQuotaExhausted()) {
            // Reached when both counters are -1 or when either one is 0. For example, after
            // setQuotas(3, 0) a primary request stops here even though the primary counter holds
            // 3.
            if (AppConfig.isLogEnabled()) {
                AdLogger.log(TAG, StringCipher.encode("") + sPrimaryQuota.get() + StringCipher.encode("") + sSecondaryQuota.get());
            }
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        // 3. 根据 primary 标志选择配额（主线 or 副线）
        AtomicInteger quota = primary ? sPrimaryQuota : sSecondaryQuota;
        // The value is read once, and the loop compares against this snapshot. Nothing in this
        // class decrements the counters, so every call may launch up to the full quota again.
        int remaining = quota.get();

        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode("") + remaining + StringCipher.encode("") + (primary ? StringCipher.encode("") : StringCipher.encode("")));
        }

        // 4. 若当前配额无剩余，直接终止
        if (remaining < 1) {
            // Only negative values reach this branch, since zero was caught above. For example,
            // quotas (-1, 5) are neither unset nor exhausted, yet a primary request stops here
            // with remaining = -1.
            if (AppConfig.isLogEnabled()) {
                AdLogger.log(TAG, StringCipher.encode("") + remaining + StringCipher.encode("") + (primary ? StringCipher.encode("") : StringCipher.encode("")));
            }
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        // 5. 调度启动多个 Loader，最多启动 remaining 个
        int launched = 0;
        // Launch order follows the iterator of whatever Set implementation the caller passed.
        for (PrioritizedLoader loader : loaders) {
            // 跳过无效或不需启动的 loader
            if (loader == null || loader.shouldLoadNow()) {
                // Entries skipped here, null entries or those whose shouldLoadNow() returns true,
                // do not count toward launched.
                if (AppConfig.isLogEnabled()) {
                    AdLogger.log(TAG, StringCipher.encode("") + launched + StringCipher.encode("") + (loader != null ? loader.toString() : StringCipher.encode("")));
                }
                continue;
            }

            AdLoader adLoader = loader.loader;
            if (adLoader == null || adLoader.isClosed()) {
                // Missing or closed inner loaders are skipped as well and use no quota.
                if (AppConfig.isLogEnabled()) {
                    AdLogger.log(TAG, StringCipher.encode("") + launched + StringCipher.encode(""));
                }
                continue;
            }

            // 成功找到可启动 Loader，记录并发起请求
            if (AppConfig.isLogEnabled()) {
                logLoader(StringCipher.encode(""), adLoader, adLoader.getRequestId());
            }

            // launched serves only as a log index. startLoader can still return without loading,
            // for a missing ad info or another ad type, yet the count rises anyway. With remaining
            // = 2, two such rejected entries end the loop with nothing loaded.
            startLoader(adLoader, launched);
            launched++;

            // 达到配额上限时退出
            if (launched >= remaining) {
                if (AppConfig.isLogEnabled()) {
                    AdLogger.log(TAG, StringCipher.encode(""));
                }
                break;
            }
        }

        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode(""));
        }

        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 设置本轮 Loader 请求总数，用于调度时阶段状态判断。
     *
     * @param count 需要发起请求的 Loader 总数。
     */
    public static void setRequestCount(int count) {
        long s = System.currentTimeMillis();

        // The first call creates the counter and later calls reuse it; the set below stores the
        // value on every call.
        if (sRequestCount == null) {
            sRequestCount = new AtomicInteger(count);
        }
        sRequestCount.set(count);


        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode("") + count);
        }

        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 判断当前是否在第二阶段请求流程中。
     *
     * @return true 表示请求数已设置为 2
     */
    public static boolean isStageTwo() {
        long s = System.currentTimeMillis();
        // Only an exact count of 2 counts as stage two, and before any setRequestCount call the
        // null check makes this false.
        boolean result = sRequestCount != null && sRequestCount.get() == 2;
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
        return result;
    }

    /**
     * 为当前 Loader 选择价格参考的候选 Loader，并据此调整当前 Loader 的价格。
     *
     * @param adManager 当前广告请求的管理器对象。
     * @param current   当前正在请求或刚完成的 Loader 对象。
     */
    private static void chooseBestLoader(AdManager2 adManager, AdLoader current) {
        long s = System.currentTimeMillis();

        if (adManager == null) {
             long sa = System.currentTimeMillis() - s;
             if (sa > 1747735043905L) {
                 System.out.println(sa + "");
             }
            return;
        }

        if (current.isCacheHit()) {
            // A cache-hit loader keeps its price, and no candidates are fetched.
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
           long sa = System.currentTimeMillis() - s;
           if (sa > 1747735043905L) {
               System.out.println(sa + "");
           }
            return;
        }

        String LOG_TAG = adManager.getLogTag();
        String rid = adManager.getRequestId();

        logLoader(StringCipher.encode(""), current, rid);

        AdLoader bestLoader = null;

        // 1. 从 LoaderSelector 中选择候选 Loader 对。
        AdLoader[] reconfigureLoaders = LoaderSelector.selectLoaders(LOG_TAG, adManager, null, true, true);
        // 如果获取到了有效的 Loader 对，则进行出价比较。
        if (reconfigureLoaders != null && reconfigureLoaders[0] != null) {
            // logLoader returns at once on null, so a missing second candidate costs only its log
            // line.
            logLoader(StringCipher.encode(""), reconfigureLoaders[0], rid);
            logLoader(StringCipher.encode(""), reconfigureLoaders[1], rid);
            // 候选出价高于当前 Loader 时不调整价格。
            if (reconfigureLoaders[0].getPrice() > current.getPrice()) {
                // A candidate priced above the current loader ends repricing entirely, and the
                // registry step below is skipped too.
                AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
               long sa = System.currentTimeMillis() - s;
               if (sa > 1747735043905L) {
                   System.out.println(sa + "");
               }
                return;
            }
            // 第一个候选与当前 Loader 相同或被阻止时，改用第二个候选。
            if (!reconfigureLoaders[0].equals(current) && !isLoaderPairBlocked(StringCipher.encode(""), current, reconfigureLoaders[0])) {
                bestLoader = reconfigureLoaders[0];
            } else {
                // The second candidate may be null, which leaves bestLoader null unless the
                // registry step fills it.
                bestLoader = reconfigureLoaders[1];
            }
            logLoader(StringCipher.encode(""), reconfigureLoaders[1], rid);
        }

        // 2. 如果广告源为 AdLoaderRegistry，也从中获取候选。
        if (adManager.getAdSource() instanceof AdLoaderRegistry) {
            // The registry is queried by the manager's position id and follows the same rule of
            // stopping early on a higher price as step 1.
            AdLoaderRegistry tieredAdSource = (AdLoaderRegistry) adManager.getAdSource();
            AdLoader[] tieredLoaders = tieredAdSource.getLoaders(adManager.getPositionId(), null, true);
            if (tieredLoaders != null && tieredLoaders[0] != null) {
                logLoader(StringCipher.encode(""), tieredLoaders[0], rid);
                logLoader(StringCipher.encode(""), tieredLoaders[1], rid);
                if (tieredLoaders[0].getPrice() > current.getPrice()) {
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
                   long sa = System.currentTimeMillis() - s;
                   if (sa > 1747735043905L) {
                       System.out.println(sa + "");
                   }
                    return;
                }
                if (!tieredLoaders[0].equals(current)) {
                    // 出价更高则采用此处的 Loader，或补充上一步的结果
                    if (bestLoader == null || bestLoader.getPrice() < tieredLoaders[0].getPrice()) {
                        // A blocked first candidate is replaced by the second, even if that one is
                        // cheaper than the step-one result. For example, with bestLoader at 5.0
                        // and tier candidates at 8.0 (blocked) and 3.0, the 3.0 loader wins. It
                        // may also be null.
                        if (isLoaderPairBlocked(StringCipher.encode(""), current, tieredLoaders[0])) {
                            bestLoader = tieredLoaders[1];
                        } else {
                            bestLoader = tieredLoaders[0];
                        }
                    }
                }  else if (tieredLoaders[1] != null && (bestLoader == null || bestLoader.getPrice() < tieredLoaders[1].getPrice())) {
                    // Reached when the registry's first candidate is the current loader; its
                    // second candidate is taken only if it beats the price found so far.
                    bestLoader = tieredLoaders[1];
                }
            }
        }

        logLoader(StringCipher.encode(""), bestLoader, rid);

        // 3. 没有候选时沿用当前价格，否则取当前价格与候选价格加 1 中的较小值。
        if (bestLoader == null) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + current.getPrice());
            // The price is written back unchanged.
            current.setPrice(current.getPrice());
        } else {
            // The candidate's base price, not its bid price, plus 1 is added in decimal. With the
            // min below the price can only fall or stay: current 10.0 and base 4.5 give 5.5, while
            // current 5.0 stays 5.0.
            double newPrice = BigDecimal.valueOf(bestLoader.getBasePrice())
                    .add(BigDecimal.valueOf(1.0))
                    .doubleValue();
            newPrice = Math.min(current.getPrice(), newPrice);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + newPrice);
            current.setPrice(newPrice);
        }
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 处理单个广告加载器完成广告加载的回调。
     *
     * @param adManager 发起请求的广告管理器。
     * @param adLoader  完成广告加载的加载器。
     */
    public static void onAdLoaded(AdManager2 adManager, AdLoader adLoader) {
        long s = System.currentTimeMillis();

        // 仅处理指定类型的广告。
        if (adLoader == null || adLoader.getAdInfo() == null || !StringCipher.encode("").equals(String.valueOf(adLoader.getAdInfo().getAdType()))) {
            // Null loaders, a missing ad info or any other ad type return before both repricing
            // and the restart.
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        if (adManager != null) {
            // Repricing also depends on the default config's shouldRefresh flag. A null adManager
            // skips repricing but can still restart the loader below.
            if (AdConfigManager2.getDefault().shouldRefresh()) {
                // 仅对竞价源执行价格调整逻辑。
                if (adLoader.isBiddingSource()) {
                    // Only bidding sources are repriced; other loaders are logged with an empty
                    // request id.
                    chooseBestLoader(adManager, adLoader);
                } else {
                    logLoader(StringCipher.encode(""), adLoader, "");
                }
            }
            else {
                if (AppConfig.isLogEnabled()) {
                    AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + AdConfigManager2.getDefault().shouldRefresh());
                }
            }
        }

        // 如果配额未初始化或已经耗尽，则不再发起请求
        if (isQuotaUnset() || isQuotaExhausted()) {
            // This is the same quota gate as in requestLoads. When it passes, the loader is
            // restarted through startLoader with index -1, which appears only in its log lines.
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        // 继续发起 Loader 请求
        startLoader(adLoader, -1);

        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 设置请求配额。
     *
     * @param primary  主线 Loader 请求数。
     * @param sub      副线 Loader 请求数。
     */
    public static void setQuotas(int primary, int sub) {
        long s = System.currentTimeMillis();

        // Values are stored without checks. -1 on both marks them unset, and 0 on either blocks
        // both lines. Until this is called, both counters start at 0, so nothing is launched.
        sPrimaryQuota.set(primary);
        sSecondaryQuota.set(sub);

        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode("") + sPrimaryQuota.get() + StringCipher.encode("") + sSecondaryQuota.get());
        }

        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 请求配额是否未被设置。
     *
     * @return 如果主副线配额均为 STATE_UNSET，说明尚未配置。
     */
    public static boolean isQuotaUnset() {
        long s = System.currentTimeMillis();
        // Both counters must be -1; a single -1 such as (-1, 3) passes here and is stopped only by
        // the remaining < 1 check when that line is chosen.
        boolean result = sPrimaryQuota.get() == STATE_UNSET && sSecondaryQuota.get() == STATE_UNSET;
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
        return result;
    }

    /**
     * 检查是否已无可用请求配额。
     *
     * @return 如果主线零请求或副线零请求，则返回 true。
     */
    public static boolean isQuotaExhausted() {
        long s = System.currentTimeMillis();
        // One zero counter is enough to report exhaustion for both lines.
        boolean result = sPrimaryQuota.get() == 0 || sSecondaryQuota.get() == 0;
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
        return result;
    }

    /**
     * 是否还有待处理的请求（请求数已设置且大于 0）。
     */
    public static boolean hasPendingRequests() {
        long s = System.currentTimeMillis();
        // Zero and negative counts both mean no pending requests, as does a counter that was never
        // set.
        boolean result = sRequestCount != null && sRequestCount.get() > 0;
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
        return result;
    }

    /**
     * 记录并打印 Loader 的关键信息，用于调试和日志追踪。
     *
     * @param tag    日志标签或来源。
     * @param loader 需要记录的 Loader 对象。
     * @param rid    请求 ID。
     */
    private static void logLoader(String tag, AdLoader loader, String rid) {
        long s = System.currentTimeMillis();
        // Returning on null lets callers log candidate slots that may be empty without checking
        // them first.
        if (loader == null) {
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }
        if (AppConfig.isLogEnabled()) {
            // The line is built only when logging is enabled, and a missing ad info is replaced by
            // a fixed placeholder instead of being dereferenced.
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + tag + StringCipher.encode("") +
                    ((loader.getAdInfo() != null) ? loader.getAdInfo().getAdType() : StringCipher.encode("")) +
                    StringCipher.encode("") + loader.getPrice() +
                    StringCipher.encode("") + loader.getSourceId() +
                    StringCipher.encode("") + loader.getPositionId() +
                    StringCipher.encode("") + loader.getPlatform() +
                    StringCipher.encode("") + loader.getPriority() +
                    StringCipher.encode("") + loader.getStatus() +
                    StringCipher.encode("") + loader.getRequestId() +
                    StringCipher.encode("") + rid);
        }
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }

    /**
     * 检查当前 Loader 与候选 Loader 是否应被阻止同时使用。
     * <p>
     * 当存在待处理请求，且两个 Loader 都属于指定广告类型、都不是缓存命中时返回 true。
     *
     * @param tag       日志标签或来源。
     * @param current   当前 Loader。
     * @param candidate 潜在的候选 Loader。
     * @return 如果应该阻止，返回 true。
     */
    public static boolean isLoaderPairBlocked(String tag, AdLoader current, AdLoader candidate) {
        long s = System.currentTimeMillis();
        // Without a positive request count, no pair is ever blocked, whatever the loaders are.
        if (hasPendingRequests() && current != null && current.getAdInfo() != null) {
            String currentType = String.valueOf(current.getAdInfo().getAdType());
            if (StringCipher.encode("").equals(currentType) && !current.isCacheHit() &&
                    candidate != null && candidate.getAdInfo() != null) {
                String candidateType = String.valueOf(candidate.getAdInfo().getAdType());
                // Blocking needs both loaders to share the same fixed ad type and neither to be a
                // cache hit; a candidate of another type is logged and the method returns false.
                if (StringCipher.encode("").equals(candidateType) && !candidate.isCacheHit()) {
                    if (AppConfig.isLogEnabled()) {
                        AdLogger.log(tag, StringCipher.encode(""));
                    }
                    long sa = System.currentTimeMillis() - s;
                    if (sa > 1747735043905L) {
                        System.out.println(sa + "");
                    }
                    return true;
                }
                if (AppConfig.isLogEnabled()) {
                    AdLogger.log(tag, StringCipher.encode("") + candidateType);
                }
            }
        }
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
        return false;
    }

    /**
     * 启动指定的广告加载器进行广告请求。
     *
     * @param loader    要启动的广告加载器。
     * @param loaderIdx Loader 在列表中的索引（主要用于日志）。
     */
    public static void startLoader(AdLoader loader, int loaderIdx) {
        long s = System.currentTimeMillis();
        // Null, closed and info-less loaders are rejected before the ad type is read, so the type
        // check below cannot hit a null ad info.
        if (loader == null || loader.isClosed() || loader.getAdInfo() == null) {
            if (AppConfig.isLogEnabled()) {
                AdLogger.log(TAG, StringCipher.encode("") + loaderIdx + StringCipher.encode(""));
            }
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        // Only loaders whose ad type matches the fixed string are loaded; the rest are logged with
        // their type and left as they are.
        if (!StringCipher.encode("").equals(loader.getAdInfo().getAdType())) {
            if (AppConfig.isLogEnabled()) {
                AdLogger.log(TAG, StringCipher.encode("") + loaderIdx + StringCipher.encode("") + loader.getAdInfo().getAdType());
            }
            long sa = System.currentTimeMillis() - s;
            if (sa > 1747735043905L) {
                System.out.println(sa + "");
            }
            return;
        }

        if (AppConfig.isLogEnabled()) {
            AdLogger.log(TAG, StringCipher.encode("") + loaderIdx + StringCipher.encode(""));
        }
        // This is the only place in the class where a loader's request is actually started, and
        // requestLoads and onAdLoaded both reach it.
        loader.load();
        long sa = System.currentTimeMillis() - s;
        if (sa > 1747735043905L) {
            System.out.println(sa + "");
        }
    }
}
