/*
 * Builds ad loaders for one ad position and arranges them for loading. createAdLoader asks three
 * creators in turn and falls back to an AdDebugPresenter. loadAd wraps that with a platform source
 * lookup, configures the loader, and returns null with a failure report when no real loader
 * exists. requestAd puts per-item gates in front of loadAd: the platform filter, an eCPM
 * comparison with an already loaded ad, bid readiness and a show-count cap. loadBidAds turns a
 * position's bid list into one bidding or non-bidding container and its waterfall list into a
 * chain of priority group nodes, then passes one of them to the callback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * Holds no state of its own; every method is static and works only on its arguments and on the
 * shared singletons it queries (AdSourceManager, AdLoadCounter, AdConfigManager2).
 */
public class AdLoaderManager {

    /**
     * 创建广告加载器，使用责任链模式，同一个条件判断越靠前优先级越高
     *
     * @return 广告加载器
     */
    public static AdLoader createAdLoader(Context context, AdRequest2 request,
                                          PositionConfigBean.PositionConfigItem item,
                                          AdListener3 callback,
                                          AdContainer container, String tag) {
        long t = System.currentTimeMillis();
        // The first creator that returns a non-null loader wins, so a creator earlier in this
        // sequence shadows any later one that would also accept the same request.
        AdLoader loader = AdLoaderCreator.createLoader(context, request, item, callback, container, tag);
        if (loader != null)
        {
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return loader;
        }
        loader = SourceCache.createLoader(context, request, item, callback, container, tag);
        if (loader != null)
        {
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return loader;
        }
        // Reached only when both AdLoaderCreator and SourceCache declined the request.
        loader = FallbackLoaderCreator.createLoader(context, request, item, callback, container, tag);
        if (loader != null)
        {
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return loader;
        }

        // Last resort, so this method never returns null; loadAd recognises this type afterwards
        // and treats it as "no creator matched".
        loader = new AdDebugPresenter(context, request, item, callback, container, tag);
        long t3 = System.currentTimeMillis();
        if (t3 - t > 1747735043877L)
        {
            System.out.println((t3 - t) + "");
        }
        return loader;
    }

    public static AdLoader loadAd(String posId, Context context, PositionConfigBean.PositionConfigItem adConfigItem,
                                  AdCallback4 callback, AdContainer container, AdEvent2 listener,
                                  long timeout, String tag, AdManager2 adParam, int flags) {
        long t = System.currentTimeMillis();
        String adPlatform = adConfigItem.getAdPlatform();
        // The platform string from the config item is the lookup key; a null source means the
        // platform is not registered, which sends control to the else branch.
        AdRequest2 adSource = AdSourceManager.getInstance().getSource(adPlatform);

        if (adSource != null) {
            AdLoader adLoader = createAdLoader(context, adSource, adConfigItem, callback, container, tag);
            // The loader is configured only after creation, so every creator path in
            // createAdLoader receives these settings the same way; posId is also copied into the
            // loader's ad info so failure reports below carry it.
            adLoader.setReporter(listener);
            adLoader.setTimeout(timeout);
            adLoader.setAdManager(adParam);
            adLoader.setPosId(posId);
            adLoader.setFlags(flags);
            adLoader.getAdInfo().setPosId(posId);
            // An AdDebugPresenter here means no creator produced a real loader; the failure is
            // reported with code 502 and null is returned, so callers only ever receive real
            // loaders.
            if (adLoader instanceof AdDebugPresenter)
            {
                EventReporter3.reportFailure(adLoader.getAdInfo(), 502, StringCipher.encode(""));
                long t3 = System.currentTimeMillis();
                if (t3 - t > 1747735043877L)
                {
                    System.out.println((t3 - t) + "");
                }
                return null;
            }
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return adLoader;
        } else {
            // The placeholder source and presenter exist only to supply an ad info object for the
            // 501 failure report; the caller still gets null.
            AdLogger.logError(null, StringCipher.encode("") + adPlatform);
            adSource = new UnsupportedAdSource(adPlatform);
            AdLoader loader = new AdDebugPresenter(context, adSource, adConfigItem, callback, container, tag);
            EventReporter3.reportFailure(loader.getAdInfo(), 501, StringCipher.encode(""));
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return null;
        }
    }

    /**
     * Outcome of requestAd: filtered is set only when the platform checker rejects the item,
     * loader is set only on success, and message explains a rejection.
     */
    public static final class AdResult {

        public boolean filtered;

        public AdLoader loader;

        public String message;
    }

    /**
     * Input bundle shared by requestAd and loadBidAds; bidding selects bidding or waterfall
     * handling and adSource is only copied into the Profile objects built by loadBidAds.
     */
    public static final class AdRequestParams {
        public Context context;
        public PositionConfigBean positionBean;
        public boolean bidding;
        public AdManager2 adParams;
        public AdEvent2 listener;
        public String posId;
        public long timeout;
        public String adSource;
    }

    /**
     * Runs the gates in order (filter, eCPM comparison, loader creation, bid readiness, show cap)
     * and stops at the first failure, returning an AdResult whose loader stays null in every
     * rejection case.
     */
    public static AdResult requestAd(AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdConfig3.AdConfigItem adSourceConfig, @Nullable AdPlatformChecker adPlatformChecker) {
        long t = System.currentTimeMillis();
        AdResult result = new AdResult();

        Context context = params.context;
        String posId = params.posId;
        boolean bidding = params.bidding;
        AdManager2 adParams = params.adParams;

        String tag = adParams.getLogTag();

        // The AdCallback4 comes from getRequestConfig and the AdContainer from getCallback; they
        // are passed to loadAd in that order.
        AdCallback4 callback = adParams.getRequestConfig();
        AdContainer container = adParams.getCallback();

        AdEvent2 listener = params.listener;
        long timeout = params.timeout;

        // adSourceConfig must be non-null; its flags go to every loader and maxLoaders becomes the
        // loader's group info on success.
        int flags = adSourceConfig.flags;
        int loaderCount = adSourceConfig.maxLoaders;

        // 要过滤广告源
        if (adPlatformChecker != null && adPlatformChecker.isFiltered(item)) {
            result.filtered = true;
            result.message = StringCipher.encode("");
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return result;
        }
        Double bidEcpm = item.getThirdEcpm();
        // 已加载的广告 ecpm 不低于该广告源时跳过
        if (adParams.isLoaded() && adParams.getEcpm() != null && bidEcpm != null) {
            if (adParams.getEcpm() >= bidEcpm) {
                result.message = StringCipher.encode("") + item.getAdId() + StringCipher.encode("")
                        + bidEcpm + StringCipher.encode("") + adParams.getEcpm() + StringCipher.encode("");
                long t3 = System.currentTimeMillis();
                if (t3 - t > 1747735043877L)
                {
                    System.out.println((t3 - t) + "");
                }
                return result;
            }
        }
        // loadAd returns null for unsupported platforms or when no creator matched, having already
        // reported the failure.
        AdLoader adLoader = loadAd(posId, context, item, callback, container, listener, timeout, tag, adParams, flags);
        if (adLoader != null) {
            adLoader.setPositionBean(params.positionBean);
            // 竞价模式下加载器未就绪则作废
            if (bidding && !adLoader.isBidReady())
            {
                adLoader.setValid(false);
                EventReporter3.reportFailure(adLoader.getAdInfo(), 508, StringCipher.encode(""));
                // The message is assigned inside the log call, so the result carries the same text
                // that was logged.
                AdLogger.logError(null, result.message = StringCipher.encode("") + item.getAdPlatform());
                long t3 = System.currentTimeMillis();
                if (t3 - t > 1747735043877L)
                {
                    System.out.println((t3 - t) + "");
                }
                return result;
            }

            // Cleared first so that only the threshold branch below can turn it on.
            adLoader.setLimitReached(false);
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
            String limitKey = item.getRecordShowCountKey();
            // A null key means the item has no show-count cap at all.
            if (limitKey == null) {
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
            } else {
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + limitKey);
                // params.positionBean must be non-null whenever the item has a cap key.
                int posBid = params.positionBean.getEcpmLimit();
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + posBid);
                // Integer.MAX_VALUE acts as "no eCPM threshold", so the cap is not checked.
                if (posBid == Integer.MAX_VALUE) {
                    AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                } else {
                    AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                    AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + bidEcpm);
                    if (bidEcpm != null) {
                        // The cap applies only to items at or above the position's eCPM limit; for
                        // example, with a limit of 50, an item eCPM of 60 is capped, while 40 or
                        // an unknown eCPM is not.
                        if (bidEcpm >= posBid) {
                            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                            int max = item.getMaxShowCount();
                            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + max);
                            int curr = AdLoadCounter.getInstance().getStringCount(limitKey);
                            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + curr);
                            // Set before the count comparison, so a capped loader that is still
                            // accepted carries the flag.
                            adLoader.setLimitReached(true);
                            // 已达到最大展示次数
                            if (curr >= max) {
                                EventReporter3.reportWithIndex(adLoader.getAdInfo(), 4);
                                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                                result.message = StringCipher.encode("");
                                long t3 = System.currentTimeMillis();
                                if (t3 - t > 1747735043877L)
                                {
                                    System.out.println((t3 - t) + "");
                                }
                                return result;
                            }
                        } else {
                            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                        }
                    } else {
                        AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
                    }
                }
            }
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode(""));

            // On success the group info is the configured maxLoaders, not a position; loadBidAds
            // instead stores each loader's position within its container.
            adLoader.getAdInfo().setGroupInfo(loaderCount);

            result.loader = adLoader;
        } else {
            // Null loader from loadAd: the failure is logged and the message is filled, but no
            // loader is returned.
            AdLogger.logError(null, result.message = StringCipher.encode("")
                    + item.getAdPlatform());
        }
        long t3 = System.currentTimeMillis();
        if (t3 - t > 1747735043877L)
        {
            System.out.println((t3 - t) + "");
        }
        return result;
    }

    /**
     * 加载广告
     *
     * @param callback 回调
     */
    @WorkerThread
    public static void loadBidAds(AdRequestParams params, AdCallback<AdWaterfallNode> callback) {
        // Builds two structures: a container of bid loaders from getBidConfigs and a chain of
        // priority group nodes from getAdConfig. The result is delivered through the callback, not
        // returned.
        long t = System.currentTimeMillis();
        Context context = params.context;
        PositionConfigBean positionConfig = params.positionBean;

        boolean bidding = params.bidding;
        AdManager2 adParams = params.adParams;

        String tag = adParams.getLogTag();
        String adSource = params.adSource;

        AdCallback4 callback2 = adParams.getRequestConfig();
        AdContainer adContainer = adParams.getCallback();

        AdEvent2 listener = params.listener;
        String posId = params.posId;
        long timeout = params.timeout;

        int adPositionSource = positionConfig.getAutoStrategyType();
        boolean autoStrategyEnabled = positionConfig.isAutoStrategy();
        // Bid strategy alone is not enough; it is used locally only if bid configs exist and the
        // config was not read from cache, which the logging below reports when it is disabled.
        boolean bidStrategyEnabled = positionConfig.isBidStrategy();
        // 有竞价配置且配置不是来自缓存时才启用竞价
        boolean localBidEnabled = bidStrategyEnabled
                && positionConfig.getBidConfigs() != null
                && positionConfig.getBidConfigs().size() > 0
                && !positionConfig.isConfigFromCache();
        if (AdLogger.isEnabled())
        {
            if (bidStrategyEnabled && !localBidEnabled)
            {
                if (positionConfig.isConfigFromCache())
                {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + tag + StringCipher.encode(""));
                }
                else
                {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + tag + StringCipher.encode(""));
                }
            }
        }
        String bidStrategyUrl = positionConfig.getAutoStrategyId();
        LoaderHelper loaderHelper = new LoaderHelper(tag);

        int posId2 = positionConfig.getAdPositionType();

        // adSourceConfig must exist for this position type; its flags and maxLoaders apply to
        // every loader and node built here.
        AdConfig3.AdConfigItem adSourceConfig = AdConfigManager2.getDefault().getSourceById(posId2);
        int flags = adSourceConfig.flags;
        int loaderCount = adSourceConfig.maxLoaders;

        // Missing lists become empty so both loops below simply run zero times.
        ArrayList<PositionConfigBean.PositionConfigItem> bidAds = positionConfig.getBidConfigs() != null ? positionConfig.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adList = positionConfig.getAdConfig() != null ? positionConfig.getAdConfig() : new ArrayList<>();
        // With local bidding the configured waterfall is replaced by one blank item, which
        // (useCase 1 below) yields exactly one group node and no loaders.
        if (localBidEnabled) {
            adList = new ArrayList<>();
            PositionConfigBean.PositionConfigItem localBidItem = new PositionConfigBean.PositionConfigItem();
            adList.add(localBidItem);
        }
        AdPlatformChecker adFilter = null;
        // The platform filter is only active while logging is enabled; otherwise nothing is
        // filtered.
        if (AppFacade.isLogEnabled()) {
            adFilter = new AdPlatformFilter();
        }

        // Both containers are created lazily on the first accepted loader, and only the one
        // matching params.bidding is ever created.
        AdSwitchManager adList2 = null; // 非竞价时使用
        BiddingAdLoader3 adList1 = null; // 竞价时使用
        boolean filterAlert = false;
        // One holder instance is shared by every Profile built below.
        Profile.Holder info = new Profile.Holder();
        info.setTarget(listener);
        info.setTimestamp(timeout);

        // Every bid item goes through loadAd directly, not requestAd, so the eCPM and show-cap
        // gates do not apply here.
        for (PositionConfigBean.PositionConfigItem item : bidAds) {

            if (adFilter != null && adFilter.isFiltered(item)) {
                filterAlert = true;
                continue;
            }
            AdLoader adLoader = loadAd(posId, context, item, callback2, adContainer, listener, timeout, tag, adParams, flags);
            if (adLoader != null) {
                adLoader.setPositionBean(positionConfig);
                // 如果广告不可用
                if (!adLoader.isAvailable())
                {
                    continue;
                }
                // A Profile is built for every accepted loader, but only the one from the first
                // accepted loader is used, when the container is created.
                Profile head = new Profile();
                head.setHandle(adParams);
                head.setPriority(0);
                head.setTitle(tag);
                head.setPath(adSource);
                head.setListener(callback2);
                head.setContext(context);
                head.setProvider(adContainer);
                head.setLabel(positionConfig.getStgId());
                head.setVersion(posId2);
                head.setToken(posId);
                head.setIndex(positionConfig.getFillAdTargetNum());
                head.setHolder(info);
                head.setVisible(autoStrategyEnabled);
                head.setSize(adPositionSource);
                head.setUrl(bidStrategyUrl);
                head.setEnabled(bidStrategyEnabled);
                if (!bidding) {
                    if (adList2 == null) {
                        adList2 = new AdSwitchManager(head);
                        adList2.setMaxLoaders(loaderCount);
                        // The task queue is picked by buildStrategy from the auto and local-bid
                        // flags.
                        adList2.setTaskQueue(buildStrategy(adList2, autoStrategyEnabled, localBidEnabled));
                    }

                    adList2.appendLoader(adLoader);
                    // The group info is the loader's one-based position, e.g. 1 for the first
                    // appended loader and 2 for the second.
                    adLoader.getAdInfo().setGroupInfo(adList2.countLoaders());
                } else {
                    // In bidding mode only loaders that are ready to bid join the container.
                    if (adLoader.isBidReady()) {
                        if (adList1 == null) {
                            adList1 = new BiddingAdLoader3(head);
                            adList1.setMaxLoaders(loaderCount);
                            adList1.setTaskQueue(buildStrategy(adList1, autoStrategyEnabled, localBidEnabled));
                        }
                        adList1.appendLoader(adLoader);
                        adLoader.getAdInfo().setGroupInfo(adList1.countLoaders());
                    } else {
                        // Mirrors requestAd: invalidated, reported with code 508 and dropped.
                        adLoader.setValid(false);
                        EventReporter3.reportFailure(adLoader.getAdInfo(), 508, StringCipher.encode(""));
                        AdLogger.logError(null, StringCipher.encode("") + item.getAdPlatform());
                    }
                }
            } else {
                // loadAd already reported the failure; this only adds log lines.
                String platform = item.getAdPlatform();
                AdLogger.logError(null, StringCipher.encode("") + platform);
                AdLogger.logError(null, platform + StringCipher.encode(""));
            }
        }

        AdWaterfallNode adStrategyNode = null;
        AdWaterfallNode node = null;
        // Starting at -1 makes the first kept item open a group node for any priority other than
        // -1.
        int currentPriority = -1;
        for (PositionConfigBean.PositionConfigItem item : adList) {
            int useCase = 0; // 用例
            // With auto or local-bid strategy no loaders are requested per item; the node type
            // handles loading itself.
            if (autoStrategyEnabled || localBidEnabled) {
                useCase = 1;
            }
            AdLoader loader = null;
            if (useCase == 0) {
                // Filtering is accumulated so a single filtered item anywhere triggers the toast.
                AdResult ad = requestAd(params, item, adSourceConfig, adFilter);
                filterAlert |= ad.filtered;
                loader = ad.loader;
                if (loader == null) {
                    continue;
                }
                loaderHelper.applyToLoader(loader);
            }
            int adPrioritys = item.getPriorityS();
            // Forcing one priority collapses all items into a single group node.
            if (useCase != 0) {
                adPrioritys = 1;
            }
            // 优先级变化时创建新的分组节点并挂到链尾
            if (currentPriority != adPrioritys) {
                Profile convertward = new Profile();
                convertward.setHandle(adParams);
                convertward.setPriority(adPrioritys);
                convertward.setTitle(tag);
                convertward.setPath(adSource);
                convertward.setListener(callback2);
                convertward.setContext(context);
                convertward.setProvider(adContainer);
                convertward.setLabel(positionConfig.getStgId());
                convertward.setToken(posId);
                convertward.setHolder(info);
                convertward.setVersion(posId2);
                convertward.setIndex(positionConfig.getFillAdTargetNum());
                convertward.setHolder(info);
                convertward.setVisible(autoStrategyEnabled);
                convertward.setSize(adPositionSource);
                convertward.setUrl(bidStrategyUrl);
                convertward.setEnabled(bidStrategyEnabled);
                AdWaterfallNode groupNode;
                // Node type depends on strategy (auto, then local bid, then plain) and on bidding
                // mode, giving six possible classes.
                if (autoStrategyEnabled) {
                    if (bidding) {
                        groupNode = new TimedAdLoader(convertward, positionConfig);
                    } else {
                        groupNode = new SplashAdLoader2(convertward, positionConfig);
                    }
                } else if (localBidEnabled) {
                    if (bidding) {
                        groupNode = new PositionAdLoader2(convertward, positionConfig);
                    } else {
                        groupNode = new ChainedAdDisplay(convertward, positionConfig);
                    }
                } else if (bidding) {
                    groupNode = new AdLoaderWrapper(convertward);
                } else {
                    groupNode = new WaterfallAdController(convertward);
                }
                // The group node observes the container matching the mode, when that container was
                // created.
                if (bidding) {
                    if (adList1 != null) {
                        groupNode.addObserver(adList1);
                    }
                } else if (adList2 != null) {
                    groupNode.addObserver(adList2);
                }
                groupNode.setMaxLoaders(loaderCount);
                // The first node becomes the chain head passed on later; each new node is set as
                // the parent of the previous one.
                if (adStrategyNode == null) {
                    adStrategyNode = groupNode;
                } else {
                    node.setParent(groupNode);
                }
                node = groupNode;
                currentPriority = adPrioritys;
            }
            // Loaders go into the current node, which by now has been created for this priority.
            if (useCase == 0 && loader != null) {
                node.appendLoader(loader);
            }
        }
        // 只要一次过滤了就进行弹窗
        if (filterAlert) {
            // Shown at most once per call, whichever loop did the filtering.
            ToastUtils.showShort(StringCipher.encode(""));
        }
        AdQueueController adListOfNeedsLoadItems = null;
        // Selects the container matching the mode; it is null when no bid loader was accepted.
        if (bidding) {
            adListOfNeedsLoadItems = adList1;
        } else {
            adListOfNeedsLoadItems = adList2;
        }
        if (!autoStrategyEnabled) {
            // Skipped under auto strategy; otherwise it runs even when the container is null.
            loaderHelper.applyToLoaders(adListOfNeedsLoadItems, tag);
        }

        // When a container exists it is delivered, with the waterfall chain attached through
        // setParentManager, instead of the chain head.
        if (adListOfNeedsLoadItems != null) {
            if (adStrategyNode != null) {
                adListOfNeedsLoadItems.setParentManager(adStrategyNode);
            }
            callback.onResult(adListOfNeedsLoadItems);
            long t3 = System.currentTimeMillis();
            if (t3 - t > 1747735043877L)
            {
                System.out.println((t3 - t) + "");
            }
            return;
        }
        // No container: the chain head is delivered, which is null when adList produced no nodes.
        callback.onResult(adStrategyNode);
        long t3 = System.currentTimeMillis();
        if (t3 - t > 1747735043877L)
        {
            System.out.println((t3 - t) + "");
        }
    }

    /**
     * Chooses the queue for a bid container: auto strategy takes precedence, then local bidding
     * (the bidStrategy argument receives localBidEnabled), then the default manager.
     */
    private static TaskQueue buildStrategy(AdQueueController controller, boolean enabled, boolean bidStrategy) {
        long t = System.currentTimeMillis();

        TaskQueue queue;
        if (enabled) {
            queue = new AdLoadManager2(controller);
        } else if (bidStrategy) {
            queue = new AdBidController(controller);
        } else {
            queue = new DefaultAdManager(controller);
        }
        long t3 = System.currentTimeMillis();
        if (t3 - t > 1747735043877L)
        {
            System.out.println((t3 - t) + "");
        }
        return queue;
    }
}
