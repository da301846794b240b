/*
 * Runs a server-driven ad replacement flow. runAdPipeline checks a loader and its position config
 * through a chain of steps, each writing a step code and elapsed milliseconds into one shared
 * StringBuilder trace. It then either claims loaders through claimLoaders or posts the JSON body
 * from buildReport with NetworkHelper. On a usable response it creates and starts a new AdLoader,
 * scans the ad source's loader sets and four AdCacheManager caches with collectCandidates, and
 * stores the new loader with loadFromList. Every outcome goes through notifyStep to reportStep,
 * which logs, reports to EventReporter6 and calls the LoadCallback3.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdLoadHelper {
    // 日志开启时写入事件数据的调试标签
    public static String debugTag;
    // 流程步骤码
    public static final int STEP_SUCCESS = 1;
    public static final int STEP_CANCELLED = 2;
    public static final int STEP_SKIP = 3;
    public static final int STEP_FAILED = 4;
    public static final int STEP_EMPTY_RESULT = 5;
    public static final int STEP_LOAD_FAILED = 6;
    public static final int STEP_PARSE = 7;
    public static final int STEP_TIMEOUT = 8;
    public static final int STEP_CREATE_LOADER = 9;
    /**
     * The *_FAST aliases share the values 1 to 4 with the first four codes, so a callback cannot
     * tell them apart by number.
     */
    public static final int STEP_OK_FAST = STEP_SUCCESS;
    public static final int STEP_CANCELLED_FAST = STEP_CANCELLED;
    public static final int STEP_SKIP_FAST = STEP_SKIP;
    public static final int STEP_ERROR_FAST = STEP_FAILED;
    /**
     * Codes 21 to 29 belong to the checks made before the request in runAdPipeline, in the order
     * listed; there is no code 26. Codes 1 to 9 are used after the response arrives or for the
     * request error.
     */
    public static final int STEP_START = 21;
    public static final int STEP_POOL_START = 22;
    public static final int STEP_NOT_READY = 23;
    public static final int STEP_NO_LOADER = 24;
    public static final int STEP_EMPTY_ID = 25;
    public static final int STEP_PLATFORM_MISS = 27;
    public static final int STEP_VERSION_CHECK = 28;
    public static final int STEP_ASYNC_CHECK = 29;

    /**
     * Passes msg to logLine. The response handler calls it with the session token just before it
     * reports a null response or missing fields.
     */
    public static void logTimed(String msg) {
        long start = System.currentTimeMillis();
        logLine(msg);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1747735043830L) {
            System.out.println(duration + "");
        }
    }

    public static void reportAdEvent(Context context, String pos, AdLoader loader,
                                     PositionConfigBean.PositionConfigItem item) {
        long start = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1747735043829L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 将 loader 放入各待处理条目对应的缓存
     */
    public static boolean loadFromList(List list, AdLoader loader,
                                       boolean success, String pos) {
        // Public raw-typed entry to tryLoadList. The list must hold PendingAdEntry items; any
        // other element type fails with ClassCastException when the loop iterates.
        long start = System.currentTimeMillis();
        try {
            return tryLoadList(list, loader, success, pos);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Returns true when at least one entry stored the loader somewhere. A non-empty list is
     * cleared at the end whether or not its entries were used, so the caller's queue is consumed
     * by each call.
     */
    private static boolean tryLoadList(List<PendingAdEntry> list, AdLoader loader, boolean success, String pos) {
        long start = System.currentTimeMillis();
        try {
            if (list == null || list.isEmpty()) {
                return false;
            }

            boolean loaded = false;
            for (PendingAdEntry entry : list) {
                // An entry with no candidate set is skipped entirely, so even its own old loader
                // is not claimed.
                if (entry == null || PendingAdEntry.getCandidates(entry) == null) {
                    continue;
                }
                // The matched old loader is marked claimed and given status bit 16. runAdPipeline
                // treats bit 16 as not ready, so a replaced loader stops at STEP_NOT_READY if it
                // enters the pipeline again.
                if (PendingAdEntry.getItem(entry) != null) {
                    PendingAdEntry.getItem(entry).loader.setClaimed(true);
                    PendingAdEntry.getItem(entry).loader.addStatus(16);
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + PendingAdEntry.getItem(entry).toString());
                    }
                }
                // The new loader is stored only on a pass with success false and only for primary
                // entries (those matched by source id). With success true, or for entries matched
                // by position, the entry just has its old loader claimed. Example: a primary and a
                // non-primary entry with success false store the loader once and return true.
                if (success || !PendingAdEntry.getPrimary(entry)) {
                    continue;
                }
                // fb is the negation of the entry's fallback flag, which gatherCandidates set from
                // a substring test on the scanned cache's label.
                boolean fb = !PendingAdEntry.getFallback(entry);
                // With an AdManager the loader goes to exactly one place. When fb is set, it goes
                // to the first match among the primary cache, the secondary cache, the preload
                // cache (if the entry is preloaded) and the default cache, each under that
                // manager's key. Otherwise it goes to the manager's ad source under getLoaderKey.
                AdManager2 manager2 = loader.getAdManager();
                if (manager2 != null) {
                    if (fb) {
                        if (manager2.isPrimary()) {
                            AdCacheManager.primaryCache().put(manager2.getPrimaryKey(), loader);
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                            }
                        } else if (manager2.isSecondary()) {
                            AdCacheManager.secondaryCache().put(manager2.getSecondaryKey(), loader);
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                            }
                        } else if (PendingAdEntry.getPreloaded(entry)) {
                            AdCacheManager.preloadCache().put(manager2.getPreloadKey(), loader);
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                            }
                        } else {
                            AdCacheManager.defaultCache().put(manager2.getDefaultKey(), loader);
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                            }
                        }
                    } else {
                        manager2.getAdSource().storeLoader(manager2.getLoaderKey(), loader);
                        if (AppConfig.isLogEnabled()) {
                            Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                        }
                    }
                } else {
                    // Without a manager the loader joins the entry's own sorted candidate set,
                    // wrapped by PrioritizedLoader.of, so its position follows that set's
                    // ordering. markCached is called first only when fb is set.
                    if (fb) {
                        loader.markCached();
                    }
                    PendingAdEntry.getCandidates(entry).add(PrioritizedLoader.of(loader));
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + describeLoader(loader));
                    }
                }
                loaded = true;
            }

            list.clear();
            return loaded;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    // 组装广告请求数据
    private static JSONObject buildReport(AdEventBuilder profile) {
        // Returns an empty object for a null profile. If any put throws, the remaining fields are
        // dropped, but the partly filled object is still returned. The device id uses AppConfig's
        // context, not a caller's.
        long start = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        if (profile != null) {
            try {
                body.put(StringDecoder.encode(""), profile.getAppId());
                body.put(StringDecoder.encode(""), profile.getAppVersion());
                // The modifiers field is added only when AdSourceManager returns a config for that
                // name.
                MemberInfo info = AdSourceManager.getConfig(StringDecoder.encode(""));
                if (info != null) {
                    body.put(StringDecoder.encode(""), info.modifiers);
                }
                body.put(StringDecoder.encode(""), AdEventReporter.getSessionId());
                body.put(StringDecoder.encode(""), profile.getPartnerName());
                body.put(StringDecoder.encode(""), profile.getChannel());
                body.put(StringDecoder.encode(""), profile.getFlowName());
                body.put(StringDecoder.encode(""), profile.getUserId());
                body.put(StringDecoder.encode(""), profile.getLoadMode());
                body.put(StringDecoder.encode(""), profile.getSceneId());
                body.put(StringDecoder.encode(""), profile.getFlowCode());
                body.put(StringDecoder.encode(""), profile.getPositionId());
                body.put(StringDecoder.encode(""), profile.getPositionType());
                body.put(StringDecoder.encode(""), profile.getOsVersion());
                body.put(StringDecoder.encode(""), profile.getSdkVersion());
                body.put(StringDecoder.encode(""), profile.getSessionToken());
                body.put(StringDecoder.encode(""), DeviceInfoHelper.getDeviceId(AppConfig.getContext()));
                body.put(StringDecoder.encode(""), RequestCounter.getInstance().getRequestCount());
                // getTotalMemory returns 0 on any failure, so the memory query itself never aborts
                // the body.
                body.put(StringDecoder.encode(""), getTotalMemory());
            } catch (Exception ignored) {
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1747735043830L) {
            System.out.println(duration + "");
        }
        return body;
    }

    /**
     * 收集广告缓存
     */
    private static int gatherCandidates(Collection<? extends SortedSet<PrioritizedLoader>> collection,
                                        String adId, String adPlatform, List<PendingAdEntry> list,
                                        String pos, String pos2) {
        // Result: STEP_SUCCESS when nothing matched, including a null or empty collection.
        // STEP_CANCELLED when any source-id match was queued. STEP_FAILED when only position
        // matches were queued. STEP_SKIP as soon as a source-id match is already finished.
        // Example: a set holding [position match, source match] first sets 4, then 2, and returns
        // 2.
        long start = System.currentTimeMillis();
        try {
            if (collection == null || collection.isEmpty()) {
                return STEP_SUCCESS;
            }

            int resultCode = STEP_SUCCESS;
            for (SortedSet<PrioritizedLoader> set : collection) {
                if (set == null) {
                    continue;
                }
                for (PrioritizedLoader candidate : set) {
                    if (candidate == null) {
                        continue;
                    }
                    AdLoader loader = candidate.loader;
                    if (loader == null) {
                        continue;
                    }
                    // adPlatform is compared with the loader's source id and must not be null. A
                    // loader can pass both this check and the one below, and then gets two
                    // entries: one primary and one not.
                    if (adPlatform.equals(loader.getSourceId())) {
                        if (loader.isFinished()) {
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), pos2 + StringDecoder.encode("") + pos + StringDecoder.encode("") + candidate.toString());
                            }
                            // Returns at once; entries queued earlier in this call stay in the
                            // caller's list. The caller turns this into STEP_CANCELLED and stops
                            // scanning.
                            return STEP_SKIP;
                        }
                        if (AppConfig.isLogEnabled()) {
                            Logger.log(StringDecoder.encode(""), pos2 + StringDecoder.encode("") + pos + StringDecoder.encode("") + candidate.toString());
                        }
                        resultCode = STEP_CANCELLED;
                        // Primary entry. The fallback and preloaded flags come from substring
                        // tests on pos, the label of the collection being scanned.
                        list.add(new PendingAdEntry(set, candidate, true, pos.contains(StringDecoder.encode("")), pos.contains(StringDecoder.encode(""))));
                    }

                    String platform = loader.getAdSource() != null
                            ? loader.getAdSource().getName() : null;
                    // The second match requires the named ad source, a position id equal to adId,
                    // and a loader that is not reserved. It lowers the result to STEP_FAILED only
                    // if nothing has matched by source id yet.
                    if (StringDecoder.encode("").equals(platform)
                            && adId.equals(loader.getPositionId()) && !loader.isReserved()) {
                        if (AppConfig.isLogEnabled()) {
                            Logger.log(StringDecoder.encode(""), pos2 + StringDecoder.encode("") + pos + StringDecoder.encode("") + candidate.toString());
                        }
                        if (resultCode == STEP_SUCCESS) {
                            resultCode = STEP_FAILED;
                        }
                        list.add(new PendingAdEntry(set, candidate, false, pos.contains(StringDecoder.encode("")), pos.contains(StringDecoder.encode(""))));
                    }
                }
            }
            return resultCode;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
        }
    }

    // 拼接 loader 的描述信息，用于日志
    private static String describeLoader(AdLoader loader) {
        // Returns an empty string for a null loader; otherwise it expects getAdSource() to be
        // non-null. It joins type, platform, code id, ecpm, source name and priority for log
        // lines.
        long start = System.currentTimeMillis();
        try {
            if (loader == null) {
                return "";
            }
            return StringDecoder.encode("") + loader.getAdType()
                    + StringDecoder.encode("") + loader.getAdPlatform()
                    + StringDecoder.encode("") + loader.getCodeId()
                    + StringDecoder.encode("") + loader.getEcpm()
                    + StringDecoder.encode("")
                    + loader.getAdSource().getName()
                    + StringDecoder.encode("") + loader.getPriority()
                    + StringDecoder.encode("");
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    public static int collectCandidates(Collection collection, String adId, String adPlatform,
                                        List list, String pos, String pos2) {
        // Raw-typed public wrapper. The collection must hold SortedSet<PrioritizedLoader>
        // elements, and list receives PendingAdEntry items.
        long start = System.currentTimeMillis();
        try {
            return gatherCandidates(collection, adId, adPlatform, list, pos, pos2);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    private static void reportStep(int code, String msg, String pos, LoadCallback3 callback,
                                   boolean autoAdd, JSONObject adLoad, JSONObject load,
                                   long startTime, long stepStart, long eventSincePay,
                                   long elapsed, StringBuilder sb) {
        // Logs first. When autoAdd is set, it appends this step's code and its milliseconds since
        // stepStart to the shared trace, then sends the events, timings and whole trace to
        // EventReporter6. Last, it calls the callback. All calls in this class pass autoAdd as
        // true.
        long start = System.currentTimeMillis();
        try {
            // 输出广告接口调用步骤日志
            if (AppConfig.isLogEnabled()) {
                Logger.log(StringDecoder.encode(""), pos + msg);
            }
            if (autoAdd) {
                // Example: startTime 900, stepStart 1000, now 1012 gives a total of 112 and
                // appends the code with 12. Math.max keeps the total non-negative if startTime is
                // ahead of the current uptime.
                long totalElapsed = Math.max(SystemClock.uptimeMillis() - startTime, 0);
                sb.append(code)
                        .append(StringDecoder.encode(""))
                        .append(SystemClock.uptimeMillis() - stepStart)
                        .append(StringDecoder.encode(""));

                EventReporter6.buildReport(adLoad, load, code, msg, eventSincePay, elapsed, totalElapsed, sb.toString());
            }

            if (callback != null) {
                if (code == STEP_SUCCESS) {
                    // Success carries no loaders: both arguments are always null here.
                    callback.onSuccess(null, null);
                } else {
                    callback.onError(code, msg);
                }
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 启动广告加载流程
     */
    private static void runAdPipeline(Context context, String pos, AdLoader loader,
                                      PositionConfigBean.PositionConfigItem item, LoadCallback3 callback) {
        // startTime is the uptime base for every elapsed value, including values reported from the
        // network listeners. Each check either reports its code and returns, or appends that same
        // code with its duration to sb. For example, a failure at the readiness check leaves 21
        // and 22 in the trace, and reportStep then adds 23.
        long start = System.currentTimeMillis();
        long startTime = SystemClock.uptimeMillis();
        StringBuilder sb = new StringBuilder();
        // adStep is the log prefix for the early steps and the start of the key built later.
        String adStep = StringDecoder.encode("");

        // 输出广告接口调用步骤日志
        if (AppConfig.isLogEnabled()) {
            Logger.log(StringDecoder.encode(""), adStep + StringDecoder.encode(""));
        }
        // adLoad is the event object sent with every failure before the request. It carries pos
        // and later the session token. After the request, reports send 广告事件 instead.
        JSONObject adLoad = new JSONObject();
        try {
            adLoad.put(StringDecoder.encode(""), pos);
        } catch (Exception ignored) {
        }
        long stepStart = SystemClock.uptimeMillis();

        // The flow continues only when the legacy config flag is on. eventSincePay gets the uptime
        // since startTime, and elapsed stays 0.
        if (!AdConfigManager.getDefault().isLegacyConfigEnabled()) {
            reportStep(STEP_START, StringDecoder.encode(""), adStep, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        // On a pass, the code that would have signalled failure is appended, so codes in the trace
        // name checks that passed; only the last reported code is the outcome.
        sb.append(STEP_START).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        if (loader == null || item == null) {
            reportStep(STEP_POOL_START, StringDecoder.encode(""), adStep, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_POOL_START).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        // A loader that is finished, or that carries any of status bits 2, 4, 8 or 16, is not
        // reused. Bit 16 is set by tryLoadList and claimLoaders when they claim a loader.
        if (loader.isFinished() || loader.hasStatus(2) ||
                loader.hasStatus(4) || loader.hasStatus(8) ||
                loader.hasStatus(16)
        ) {
            reportStep(STEP_NOT_READY, StringDecoder.encode(""), adStep, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_NOT_READY).append(StringDecoder.encode(""))
                .append(SystemClock.uptimeMillis() - stepStart)
                .append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        // 完整的 key
        final String key = adStep + StringDecoder.encode("") +
                item.getAdPlatform() + StringDecoder.encode("") + item.getAdId() + StringDecoder.encode("");
        // From here on, key (adStep plus the item's platform and id) replaces adStep as the log
        // prefix. A loader without an event builder ends at STEP_NO_LOADER.
        final AdEventBuilder profile = loader.getEventBuilder();
        if (profile == null) {
            reportStep(STEP_NO_LOADER, StringDecoder.encode(""), key, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_NO_LOADER).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        // 日志开启且设置了调试标签时覆写 token
        if (AppConfig.isLogEnabled() && !TextUtils.isEmpty(debugTag)) {
            profile.setSessionToken(debugTag);
        }
        // The token must be non-empty after the optional debugTag override; it is then written
        // into adLoad for later reports.
        final String 广告接口流程数据版本更新时间 = profile.getSessionToken();
        if (TextUtils.isEmpty(广告接口流程数据版本更新时间)) {
            reportStep(STEP_EMPTY_ID, StringDecoder.encode(""), key, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        try {
            adLoad.put(StringDecoder.encode(""), 广告接口流程数据版本更新时间);
        } catch (Exception ignored) {
        }
        sb.append(STEP_EMPTY_ID).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        // 对应的广告源不可用时走平台缺失流程
        AdRequest2 depAdConfig = AdSourceManager.getInstance().getSource(StringDecoder.encode(""));
        // The flow requires that source to exist and not be an UnsupportedAdSource.
        if (depAdConfig == null || depAdConfig instanceof UnsupportedAdSource) {
            reportStep(STEP_PLATFORM_MISS, StringDecoder.encode(""), key, callback, true, adLoad, null, startTime,
                    stepStart, SystemClock.uptimeMillis() - startTime, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_PLATFORM_MISS).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        stepStart = SystemClock.uptimeMillis();
        // Only ad types 1, 3, 4, 5, 6 and 8 continue. Any other value is reported with the type
        // appended to the message, and with eventSincePay 0, unlike the earlier steps.
        final int adTypeId = loader.getAdType();
        if (adTypeId != 6 && adTypeId != 5 && adTypeId != 4 && adTypeId != 3
                && adTypeId != 1 && adTypeId != 8
        ) {
            reportStep(STEP_VERSION_CHECK, StringDecoder.encode("") + adTypeId, key, callback, true, adLoad, null, startTime,
                    stepStart, 0, 0, sb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_VERSION_CHECK).append(StringDecoder.encode(""));
        sb.append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

        // This step has its own start time, because the async branch reports it later from its
        // task.
        final long asyncCheckStart = SystemClock.uptimeMillis();
        // The load mode goes through String.valueOf, so a null mode becomes the text "null" before
        // the case-insensitive compare.
        boolean runAsyncTask = StringDecoder.encode("").equalsIgnoreCase(String.valueOf(profile.getLoadMode()));
        if (runAsyncTask) {
            // On this branch no request is made. The task runs claimLoaders, then reports
            // STEP_ASYNC_CHECK with a message chosen by its result, and writes to sb after this
            // method has already returned.
            ThreadUtils2.execute(() -> {
                long taskStart = System.currentTimeMillis();
                boolean 有闲情玩家带着贡品拜访广告坐标 = claimLoaders(loader, key);
                reportStep(STEP_ASYNC_CHECK,
                        StringDecoder.encode("") + StringDecoder.encode(有闲情玩家带着贡品拜访广告坐标 ? "" : ""),
                        key, callback, true, adLoad, null, startTime,
                        asyncCheckStart, 0, 0, sb);
                long taskDuration = System.currentTimeMillis() - taskStart;
                if (taskDuration > 1747735043830L) {
                    System.out.println(taskDuration + "");
                }
            });
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
            return;
        }
        sb.append(STEP_ASYNC_CHECK).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - asyncCheckStart).append(StringDecoder.encode(""));

        // 广告事件 is both the request body and the event object for every later report.
        JSONObject 广告事件 = buildReport(profile);
        // Taken once before the request, so every response-side report carries the same
        // pre-request elapsed value.
        final long 支付成功到打开广告界面耗时 = (SystemClock.uptimeMillis() - startTime);

        if (AppConfig.isLogEnabled()) {
            Logger.log(StringDecoder.encode(""), key + StringDecoder.encode(""));
        }
        // The method returns right after issuing the request; everything below runs later in the
        // listeners.
        NetworkHelper.requestJson(AppConfig.getContext(), 广告事件, new Listeners.SuccessListener<JSONObject>() {
            public void onSuccess(JSONObject response) {
                long start = System.currentTimeMillis();
                try {
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), key + StringDecoder.encode(""));
                    }

                    // Two back-to-back uptimes: the first measures the elapsed time since the
                    // response for reports, and parseStart times only the parse step.
                    long 返回响应到解析耗时开始 = SystemClock.uptimeMillis();
                    long parseStart = SystemClock.uptimeMillis();
                    if (response == null) {
                        logTimed(广告接口流程数据版本更新时间);
                        notifyStep(STEP_PARSE, StringDecoder.encode(""), key, callback,
                                true, 广告事件, null, startTime, parseStart,
                                支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                        return;
                    }
                    sb.append(STEP_PARSE).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - parseStart).append(StringDecoder.encode(""));

                    long stepStart = SystemClock.uptimeMillis();
                    // Missing fields fall back to empty strings or -1. An empty pkg, adType or
                    // adName, or a negative ecpm, ends at STEP_SKIP. An ecpm of 0 passes, and a
                    // missing order is passed on as -1.
                    final String pkg = response.optString(StringDecoder.encode(""), "");
                    final double ecpm = response.optDouble(StringDecoder.encode(""), -1);
                    final int order = response.optInt(StringDecoder.encode(""), -1);
                    final String adType = response.optString(StringDecoder.encode(""), "");
                    final String adName = response.optString(StringDecoder.encode(""), "");
                    // This log key extends key with pkg and is used as pos for every remaining
                    // step.
                    final String 广告图片中缓存英文名 = key + StringDecoder.encode("") + pkg + StringDecoder.encode("");
                    if (TextUtils.isEmpty(pkg) || ecpm < 0 || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adName)) {
                        logTimed(广告接口流程数据版本更新时间);
                        notifyStep(STEP_SKIP, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                        return;
                    }

                    sb.append(STEP_SKIP).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

                    stepStart = SystemClock.uptimeMillis();
                    // Readiness is checked again because the loader may have finished, or been
                    // claimed with bit 16, while the request was in flight.
                    if (loader.isFinished() || loader.hasStatus(2)
                            || loader.hasStatus(4) || loader.hasStatus(8)
                            || loader.hasStatus(16)
                    ) {
                        notifyStep(STEP_TIMEOUT, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                        return;
                    }

                    sb.append(STEP_TIMEOUT).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

                    stepStart = SystemClock.uptimeMillis();
                    // These profile values are read before the item is rewritten below. The
                    // partner name and flow code later drive the cache scan.
                    String 广告方合作伙伴英文名 = profile.getPartnerName();
                    String 广告接口流程英文名 = String.valueOf(profile.getFlowCode());
                    String 广告接口流程名 = profile.getFlowName();
                    // 构造广告位置
                    item.setAdPlatform(StringDecoder.encode(""));
                    // The caller's PositionConfigItem is changed in place: pkg becomes its id, and
                    // its ecpm, type and names are rewritten.
                    item.setAdId(pkg);
                    item.setAdName(StringDecoder.encode("") + item.getAdName());
                    item.setAdType(item.getAdPositionType());
                    item.setAdTypeName(StringDecoder.encode("") + item.getAdTypeName());
                    item.setThirdEcpm(ecpm);

                    // callStep is the flags of the source config found by ad type; the code
                    // expects getSourceById to return a non-null value.
                    int callStep = AdConfigManager.getDefault().getSourceById(adTypeId).flags;
                    long callStartTime = SystemClock.uptimeMillis() - startTime;
                    // The original callback is passed on only when it is an AdCallback4; otherwise
                    // the new loader gets null.
                    AdCallback4 cb = loader.getCallback() instanceof AdCallback4 ? (AdCallback4) loader.getCallback() : null;

                    // 创建新的广告 loader
                    AdLoader adLoader = AdLoaderManager.loadAd(广告方合作伙伴英文名, context, item, cb,
                            loader.getContainer(), loader.getAdEvent(),
                            callStartTime, 广告接口流程名, loader.getAdManager(), callStep
                    );
                    // A null loader ends the flow at STEP_CREATE_LOADER, before anything is
                    // started or stored.
                    if (adLoader == null) {
                        notifyStep(STEP_CREATE_LOADER, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                        return;
                    }
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), 广告图片中缓存英文名 + StringDecoder.encode(""));
                    }
                    sb.append(STEP_CREATE_LOADER).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

                    // 启动广告加载
                    stepStart = SystemClock.uptimeMillis();
                    // The new loader's timing starts from this pipeline's startTime and takes the
                    // order from the response.
                    adLoader.getEventBuilder().setStartTime(startTime);
                    adLoader.getEventBuilder().setOrder(order);

                    AdEventBuilder profile2 = adLoader.getEventBuilder();
                    boolean loaded = false;
                    profile2.setReused(false);
                    if (loader.isShowPending()) {
                        // 原 loader 待展示时，同步标记新 loader
                        adLoader.markShowPending();
                    }
                    // 沿用原 loader 的附加数据
                    adLoader.setExtraData(loader.getExtraData());
                    // request wraps 广告事件 (now also holding startTime) and the raw response. The
                    // same object goes to startLoad and later to commitLoad.
                    JSONObject request = new JSONObject();
                    try {
                        广告事件.put(StringDecoder.encode(""), startTime);
                        request.put(StringDecoder.encode(""), 广告事件);
                        request.put(StringDecoder.encode(""), response);
                    } catch (Exception ignored) {
                    }
                    // The loader is started before any cache is searched, so later failures leave
                    // a started but unstored loader.
                    if (!adLoader.startLoad(request)) {
                        notifyStep(STEP_LOAD_FAILED, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                        return;
                    }
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), 广告图片中缓存英文名 + StringDecoder.encode(""));
                    }
                    sb.append(STEP_LOAD_FAILED).append(StringDecoder.encode("")).append(SystemClock.uptimeMillis() - stepStart).append(StringDecoder.encode(""));

                    // 在各缓存中查找可替换的候选
                    stepStart = SystemClock.uptimeMillis();
                    // entries is shared across all scans. tryLoadList clears it, but after a
                    // STEP_FAILED result with nothing stored yet, the queued entries carry over
                    // into the next collection's scan.
                    ArrayList<PendingAdEntry> entries = new ArrayList<>();
                    List<Pair> sets = new ArrayList<>();
                    // Scan order: the manager's ad source loaders (only when a manager exists),
                    // then the default, primary, preload and secondary caches. Each label becomes
                    // pos, which decides the entry's fallback and preloaded flags.
                    if (loader.getAdManager() != null) {
                        sets.add(new Pair<>(StringDecoder.encode(""), loader.getAdManager().getAdSource().getAllLoaders()));
                    }
                    sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.defaultCache().getAll()));
                    sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.primaryCache().getAll()));
                    sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.preloadCache().getAll()));
                    sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.secondaryCache().getAll()));
                    for (Pair pair : sets) {
                        // The partner name is passed as adId (compared with position ids), and the
                        // flow code text as adPlatform (compared with source ids).
                        int searchResult = collectCandidates((Collection) pair.second, 广告方合作伙伴英文名, 广告接口流程英文名, entries, (String) pair.first, 广告图片中缓存英文名);
                        // A finished source-id match stops the whole scan and reports
                        // STEP_CANCELLED.
                        if (searchResult == STEP_SKIP) {
                            notifyStep(STEP_CANCELLED, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                    stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                            return;
                        }

                        if (searchResult == STEP_CANCELLED) {
                            // loaded is passed as the success flag. Once it is true, tryLoadList
                            // only claims the queued old loaders and stores nothing.
                            loaded = loadFromList(entries, adLoader, loaded, 广告图片中缓存英文名);
                            if (loaded) {
                                notifyStep(STEP_SUCCESS, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                        stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                                // commitLoad runs only after success has been reported. The
                                // scheduler start follows only when the original manager is
                                // showing and the new loader is pending show.
                                adLoader.commitLoad(request);
                                if (loader != null && loader.getAdManager() != null) {
                                    if (loader.getAdManager().isShowing() && adLoader.isShowPending()) {
                                        AdLoaderScheduler.startLoader(adLoader, -2);
                                    }
                                }
                            }
                            continue;
                        }
                        // Position-only matches are claimed here only if the loader was already
                        // stored; otherwise they wait in entries.
                        if (searchResult == STEP_FAILED) {
                            if (loaded) {
                                loadFromList(entries, adLoader, true, 广告图片中缓存英文名);
                            }
                            continue;
                        }
                        // Nothing matched in this collection, so it is only logged.
                        if (searchResult == STEP_SUCCESS) {
                            if (AppConfig.isLogEnabled()) {
                                Logger.log(StringDecoder.encode(""), 广告图片中缓存英文名 +
                                        StringDecoder.encode("") + (String) pair.first + StringDecoder.encode(""));
                            }
                        }
                    }
                    // If no collection ever stored the loader, STEP_EMPTY_RESULT is reported; the
                    // final log line still follows.
                    if (!loaded) {
                        notifyStep(STEP_EMPTY_RESULT, StringDecoder.encode(""), 广告图片中缓存英文名, callback, true, 广告事件, response, startTime,
                                stepStart, 支付成功到打开广告界面耗时, SystemClock.uptimeMillis() - 返回响应到解析耗时开始, sb);
                    }
                    if (AppConfig.isLogEnabled()) {
                        Logger.log(StringDecoder.encode(""), 广告图片中缓存英文名 + StringDecoder.encode(""));
                    }
                } finally {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1747735043827L) {
                        System.out.println(duration + "");
                    }
                }
            }

            // The result object is cast to JSONObject and handed to onSuccess; any other type
            // throws ClassCastException.
            @Override
            public void onResult(Object obj) {
                long start = System.currentTimeMillis();
                try {
                    onSuccess((JSONObject) obj);
                } finally {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1747735043827L) {
                        System.out.println(duration + "");
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            // A null error leaves only the prefix. Both branches append getMessage(). stepStart is
            // taken now, so this step's duration is near 0, and elapsed is 0.
            @Override
            public void onError(VolleyError error) {
                long start = System.currentTimeMillis();
                try {
                    String msg = StringDecoder.encode("");
                    if (error != null) {
                        if (error instanceof YGServerError) {
                            msg = msg + ((YGServerError) error).getMessage();
                        } else {
                            msg = msg + error.getMessage();
                        }
                    }
                    notifyStep(STEP_FAILED, msg, key, callback, true, 广告事件, null, startTime,
                            SystemClock.uptimeMillis(), 支付成功到打开广告界面耗时, 0, sb);
                } finally {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1747735043828L) {
                        System.out.println(duration + "");
                    }
                }
            }
        });

        long duration = System.currentTimeMillis() - start;
        if (duration > 1747735043829L) {
            System.out.println(duration + "");
        }
    }

    public static void notifyStep(int code, String step, String pos, LoadCallback3 callback,
                                  boolean autoAdd, JSONObject adLoad, JSONObject load,
                                  long startTime, long stepStart, long eventSincePay,
                                  long elapsed, StringBuilder sb) {
        // Public pass-through to reportStep with identical arguments, used by the listeners that
        // run after runAdPipeline has returned.
        long start = System.currentTimeMillis();
        try {
            reportStep(code, step, pos, callback, autoAdd, adLoad, load, startTime, stepStart, eventSincePay, elapsed, sb);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Implementations must supply onSuccess. Overriding onError is optional, because its default
     * body ignores the code and message.
     */
    public interface LoadCallback3 {
        /**
         * 流程成功时回调
         */
        void onSuccess(AdLoader ad, AdLoader back);

        /**
         * 流程失败时回调
         * @param code 步骤码（见 STEP_*）
         * @param error 错误内容
         */
        default void onError(int code, String error) {
            long start = System.currentTimeMillis();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043829L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 获取设备总内存，单位为字节，失败时返回 0
     */
    public static long getTotalMemory() {
        // Catches Throwable, so a null context, a missing service or any failed call also yields
        // 0. The value is MemoryInfo.totalMem.
        long start = System.currentTimeMillis();
        try {
            ActivityManager activityManager = (ActivityManager) AppConfig.getContext().getSystemService(StringDecoder.encode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Throwable e) {
            return 0;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    private static void logLine(String line) {
        long start = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1747735043830L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 在各缓存中查找同位置且已预留的其他 loader；找到时将对应候选（或当前 loader）标记为已占用。
     */
    private static boolean claimLoaders(AdLoader loader, String pos) {
        // Returns true only when another loader with the same position id is reserved somewhere in
        // the scanned sources. It then claims either the wrapper equal to this loader or the
        // loader itself by setting claimed and status bit 16. pos is used only for logging.
        long start = System.currentTimeMillis();
        try {
            if (loader == null) {
                return false;
            }
            // Same sources in the same order as the response-side scan in runAdPipeline.
            List<Pair> sets = new ArrayList<>();
            if (loader.getAdManager() != null) {
                sets.add(new Pair<>(StringDecoder.encode(""), loader.getAdManager().getAdSource().getAllLoaders()));
            }
            sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.defaultCache().getAll()));
            sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.primaryCache().getAll()));
            sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.preloadCache().getAll()));
            sets.add(new Pair<>(StringDecoder.encode(""), AdCacheManager.secondaryCache().getAll()));

            // flag marks a reserved peer at the same position; found holds the candidate whose
            // loader equals this one.
            boolean flag = false;
            PrioritizedLoader found = null;
            String platform = loader.getPositionId();
            for (Pair pair : sets) {
                if (pair == null || pair.second == null) {
                    continue;
                }
                // All three loop levels stop only once both flag and found are set; otherwise
                // every candidate is visited.
                if (flag && found != null) {
                    break;
                }
                for (SortedSet set : (Collection<SortedSet>) pair.second) {
                    if (set == null) {
                        continue;
                    }
                    if (flag && found != null) {
                        break;
                    }
                    for (PrioritizedLoader candidate : (SortedSet<PrioritizedLoader>) set) {
                        if (candidate == null) {
                            continue;
                        }
                        if (flag && found != null) {
                            break;
                        }
                        AdLoader adLoader = candidate.loader;
                        // The equality check comes first, so this loader never counts as its own
                        // reserved peer. Candidates compare position ids via platform, which must
                        // not be null.
                        if (loader.equals(adLoader)) {
                            found = candidate;
                            continue;
                        }
                        if (platform.equals(adLoader.getPositionId()) && adLoader.isReserved()) {
                            flag = true;
                        }
                    }
                }
            }

            if (!flag) {
                return false;
            }

            // found.loader equals the given loader, so either branch claims an equal object. The
            // log prints found, which may be null.
            if (found != null) {
                found.loader.setClaimed(true);
                found.loader.addStatus(16);
            } else {
                loader.setClaimed(true);
                loader.addStatus(16);
            }
            if (AppConfig.isLogEnabled()) {
                Logger.log(StringDecoder.encode(""), pos + StringDecoder.encode("") + found);
            }
            return true;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1747735043830L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Records one matched candidate together with the sorted set it was found in, with flags fixed
     * at construction. Its static accessors take the entry as an argument, so a null entry throws
     * NullPointerException.
     */
    public static class PendingAdEntry {
        /**
         * The set the candidate came from; tryLoadList adds the new loader to it when there is no
         * AdManager.
         */
        private final SortedSet<PrioritizedLoader> candidates;
        private final PrioritizedLoader item;
        /**
         * True for source-id matches, false for position matches; only primary entries can store
         * the new loader.
         */
        private boolean primary = false;
        /**
         * Its negation, fb in tryLoadList, sends the loader to a keyed cache instead of the ad
         * source store.
         */
        private boolean fallback = false;
        /**
         * When set, and the manager is neither primary nor secondary, the loader goes to the
         * preload cache.
         */
        private boolean preloaded = false;

        public PendingAdEntry(SortedSet<PrioritizedLoader> candidates, PrioritizedLoader item, boolean primary, boolean fallback, boolean preloaded) {
            this.candidates = candidates;
            this.item = item;
            this.primary = primary;
            this.fallback = fallback;
            this.preloaded = preloaded;
        }

        public static SortedSet getCandidates(PendingAdEntry entry) {
            long start = System.currentTimeMillis();
            try {
                return entry.candidates;
            } finally {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1747735043828L) {
                    System.out.println(duration + "");
                }
            }
        }

        public static boolean getFallback(PendingAdEntry entry) {
            long start = System.currentTimeMillis();
            try {
                return entry.fallback;
            } finally {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1747735043828L) {
                    System.out.println(duration + "");
                }
            }
        }

        public static boolean getPrimary(PendingAdEntry entry) {
            long start = System.currentTimeMillis();
            try {
                return entry.primary;
            } finally {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1747735043828L) {
                    System.out.println(duration + "");
                }
            }
        }

        public static PrioritizedLoader getItem(PendingAdEntry entry) {
            long start = System.currentTimeMillis();
            try {
                return entry.item;
            } finally {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1747735043828L) {
                    System.out.println(duration + "");
                }
            }
        }

        public static boolean getPreloaded(PendingAdEntry entry) {
            long start = System.currentTimeMillis();
            try {
                return entry.preloaded;
            } finally {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1747735043828L) {
                    System.out.println(duration + "");
                }
            }
        }
    }
}
