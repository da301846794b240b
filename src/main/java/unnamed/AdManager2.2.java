package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.encode("");
    private static final int FLAG_BIDDING = 1;
    private static final int FLAG_BANNER = 1 << 1;
    private static final int FLAG_SHOW = 1 << 2;
    private static final int FLAG_BIDDING2 = 1 << 3;
    private static final int FLAG_PRELOAD = 1 << 4;
    private static final int FLAG_FEED = 1 << 5;
    private static final int FLAG_CLICK = 1 << 6;
    private static final int FLAG_DRAW = 1 << 7;
    private static final int FLAG_NATIVE = 1 << 8;
    private static final int FLAG_EXPRESS = 1 << 9;
    private static final int FLAG_LOADED = 1 << 10;
    private static final int FLAG_EXPIRED = 1 << 11;
    public static long defaultTimeoutMs = 5000;
    private static final AdStateStore sharedLock = new AdStateStore();
    private final String adTag;
    private final String logTag2;
    private final AtomicBoolean isFinished = new AtomicBoolean();
    private final AtomicBoolean closedFlag;
    private final AdCache adEventReporter;
    private Context context;
    private AdListener3 adListener;
    private long loadStartTime;
    private String adType;
    private String adPositionTypeName;
    private int adPositionType;
    private BidManager bidManager;
    private AdWaterfallNode adNode;
    private boolean finished;
    private AdStrategy adConfig;
    private AdLoader currentLoader;
    public String adPositionId;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long lastLoadTime;
    private long expireTime;
    private String requestId;
    private String logTag;
    public volatile boolean destroyed;
    private boolean autoLoad = false;
    private AdReporter eventSink;

    private void requestAd(@Nullable PositionConfigBean position, String requestId) {
        long startTime2 = System.currentTimeMillis();
        final int bidStrategy = (position != null) ? position.getBidStrategyType() : 0;
        lastLoadTime = SystemClock.uptimeMillis();
        Logger.logWithLevel(logTag,
                StringDecoder.encode("")
                        + getLogTag()
                        + StringDecoder.encode("")
                        + BidRequestBuilder.getStrategyTag(bidStrategy),
                2);
        this.requestId = requestId;
        if (isFlag1Set()) {
            AdEventBuilder la = new AdEventBuilder();
            la.setPosTag(logTag2);
            la.setRequestId(requestId);
            AdEventReporter.reportRequest(la);
            if (position != null) {
                adType = position.getVAdPosId();
                adPositionType = position.getAdPositionType();
                adPositionTypeName = position.getAdPositionTypeName();
                adEventReporter.applyConfig(position, requestId);
                adPositionId = getBidOrPositionId();
                if (!TextUtils.isEmpty(adType)) {
                    if (AdLifecycleManager.getInstance().preload(adType, this)) {
                        Logger.info(logTag,
                                logTag2
                                        + " " + adType
                                        + StringDecoder.encode(""));
                        long endTime22 = System.currentTimeMillis() - startTime2;
                        if (endTime22 > 1747735043987L) {
                            System.out.println(endTime22 + "");
                        }
                        return;
                    }
                    Logger.info(logTag,
                            logTag2
                                    + " " + adType
                                    + StringDecoder.encode(""));
                }
            }
            // Only the first caller may go on with this request cycle
            if (closedFlag.compareAndSet(false, true)) {
                if (!allStepsPassed()) {
                    AdLoader prev2 = getLoader();
                    // An existing usable loader is reported as loaded right away
                    boolean flag = true;
                    if (prev2 == null || prev2.isExpired() || shouldUseLoader(position, prev2) || AdCandidate.isLoadable(prev2)) {
                        flag = false;
                    }
                    if (flag) {
                        Logger.debug(logTag,
                                StringDecoder.encode(""));
                        AdListener3 listener = adListener;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        long endTime22 = System.currentTimeMillis() - startTime2;
                        if (endTime22 > 1747735043987L) {
                            System.out.println(endTime22 + "");
                        }
                        return;
                    }
                }
            } else {
                Logger.debug(logTag,
                        StringDecoder.encode(""));
                long endTime22 = System.currentTimeMillis() - startTime2;
                if (endTime22 > 1747735043987L) {
                    System.out.println(endTime22 + "");
                }
                return;
            }
            String beginMsgId = null;
            if (getCallback() != null) {
                beginMsgId = getCallback().encode();
            }
            adEventReporter.beginRequest(beginMsgId);
            if (position != null) {
                adType = position.getVAdPosId();
                adPositionType = position.getAdPositionType();
                adPositionTypeName = position.getAdPositionTypeName();
                AdLoader option = loadAdFromSources(position, false);
                if (option != null && !shouldUseLoader(position, option)) {
                    reportLoadedAd(position, option, requestId);
                    if (!BidRequestBuilder.shouldSkipBid(bidStrategy)) {
                        final BidRequestBuilder request = BidRequestBuilder.newBuilder()
                                .setAdTag(adTag)
                                .setLogTag(logTag2)
                                .setAdPositionType(adPositionType)
                                .setRequestId(requestId)
                                .setEcpm(getEcpm())
                                .setPlacementType(getPlacementType())
                                .setBidStrategy(bidStrategy)
                                .build();
                        PositionConfigManager.getInstance(context).loadAdPosition(request);
                    }
                    long endTime22 = System.currentTimeMillis() - startTime2;
                    if (endTime22 > 1747735043987L) {
                        System.out.println(endTime22 + "");
                    }
                    return;
                }
            }
        }
        if (isFlag8Set() && position != null) {
            adType = position.getVAdPosId();
            adPositionType = position.getAdPositionType();
            adPositionTypeName = position.getAdPositionTypeName();
            adPositionId = getBidOrPositionId();
            AdLoader loader = currentLoader;
            if (loader != null) {
                applyLoaderDisplay(position, loader);
                Logger.info(logTag,
                        logTag2
                                + " " + adType
                                + StringDecoder.encode(""));
            }
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        if (isFlag128Set() && position != null) {
            adType = position.getVAdPosId();
            AdLoader useCache = loadAdFromSources(position, true);
            if (useCache != null && !shouldUseLoader(position, useCache)) {
                Logger.warn(logTag,
                        logTag2
                                + " " + adType
                                + StringDecoder.encode(""));
                adEventReporter.applyStrategyOn(position);
                AdListener3 listener2 = adListener;
                if (listener2 != null) {
                    listener2.onAdLoaded();
                }
                long endTime22 = System.currentTimeMillis() - startTime2;
                if (endTime22 > 1747735043987L) {
                    System.out.println(endTime22 + "");
                }
                return;
            }
        }
        Logger.info(logTag,
                StringDecoder.encode("")
                        + logTag2
                        + StringDecoder.encode(""));
        {
            getOrCreateEntry(requestId).setStartTime(SystemClock.uptimeMillis());
            adPositionType = (position != null) ? position.getAdPositionType() : 0;
            {
                final BidRequestBuilder request = BidRequestBuilder.newBuilder()
                        .setAdTag(adTag)
                        .setLogTag(logTag2)
                        .setAdPositionType(adPositionType)
                        .setRequestId(requestId)
                        .setEcpm(getEcpm())
                        .setPlacementType(getPlacementType())
                        .setBidStrategy(bidStrategy)
                        .setCallback(new AdLoadFailureHandler(this, requestId))
                        .setFallback(adConfig != null && adConfig.isEnabledStrategy())
                        .build();
                PositionConfigManager.getInstance(context).loadAdPosition(request);
            }
        }
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043987L) {
            System.out.println(endTime22 + "");
        }
    }

    public static String getAdUnitKey(AdManager2 ad) {
        long startTime2 = System.currentTimeMillis();
        String adTag = ad.adTag;
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043989L) {
            System.out.println(endTime22 + "");
        }
        return adTag;
    }

    public static Context getContext(AdManager2 client) {
        long startTime2 = System.currentTimeMillis();
        Context context = client.context;
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043989L) {
            System.out.println(endTime22 + "");
        }
        return context;
    }

    private void reportLoadedAd(PositionConfigBean posConfig, AdLoader resolver, String reqId) {
        long startTime2 = System.currentTimeMillis();
        AdContext context = new AdContext();
        context.setHandle(this);
        context.setTitle(logTag2);
        context.setListener(adListener);
        context.setContext(this.context);
        context.setProvider(adConfig);
        context.setLabel(posConfig.getStgId());
        context.setVersion(posConfig.getAdPositionType());
        context.setToken(reqId);
        context.setPriority(resolver.getAdCount() == 0 ? 0 : 1);
        AdManager2 adClient = resolver.getAd();
        if (adClient != null) {
            adClient.finished = true;
            if (adClient.isLoaded() || adClient.isStopped()) {
                if (adClient.isStopped()) {
                    resolver.getCallbackHandler().setModuleId(posConfig.getModuleId());
                    resolver.getCallbackHandler().setModuleName(posConfig.getModuleName());
                    resolver.getCallbackHandler().setAdPosName(posConfig.getAdPosName());
                    resolver.getCallbackHandler().setAdPositionType(posConfig.getAdPositionType());
                    resolver.getCallbackHandler().setAdPositionTypeName(posConfig.getAdPositionTypeName());
                }
            } else {
                if (posConfig.isLocalCacheConfig()) {
                    resolver.getCallbackHandler().setStatusMessage(StringDecoder.encode(""));
                } else {
                    resolver.getCallbackHandler().setStatusMessage(StringDecoder.encode(""));
                }
            }
        }
        this.adNode = AdNodeSkip.create(context, resolver);
        finished = true;
        appendLog(StringDecoder.encode("") + resolver.getSourceInfo().getSourceName());
        appendLog(StringDecoder.encode("") + resolver.getAdCount());
        appendLog(StringDecoder.encode("") + resolver.getRetryStatus());
        appendLog(StringDecoder.encode(""));
        appendLog(StringDecoder.encode("") + resolver.getErrorCode());
        adEventReporter.applyStrategyOn(posConfig);
        adNode.onReset();
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043988L) {
            System.out.println(endTime22 + "");
        }
    }

    private void setResultCode(AdEventBuilder builder, AdSettings settings) {
        long startTime2 = System.currentTimeMillis();
        builder.setApiKey(settings.getAdSourceKey());
        if (isLoaded()) {
            builder.setCacheSize(3);
        } else if (isStopped()) {
            builder.setCacheSize(4);
        } else {
            if (isRequested() || isCancelled()) {
                if (isDestroyed()) {
                    builder.setCacheSize(1);
                } else if (isInvalid()) {
                    builder.setCacheSize(2);
                } else if (isFailed()) {
                    builder.setCacheSize(2);
                } else {
                    builder.setCacheSize(0);
                }
            } else {
                builder.setCacheSize(0);
            }
        }
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043988L) {
            System.out.println(endTime22 + "");
        }
    }

    private void startLoad() {
        long startTime2 = System.currentTimeMillis();
        if (!AppFacade.isInitialized()) {
            AdListener3 listener = adListener;
            if (listener != null) {
                listener.onAdFailed(StringDecoder.encode(""));
            }
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        if (isLoading()) {
            Logger.debug(logTag,
                    StringDecoder.encode(""));
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        destroyed = false;
        autoLoad = false;
        {
            // Positions listed in the loaded config fail immediately
            AdConfigHolder2 config = AdPositionCache.loadAdConfig();
            List<String> positions = config != null ? config.blockedPositions : null;
            if (positions != null && positions.size() > 0) {
                if (positions.contains(logTag2)) {
                    StringDecoder.encode("");
                    Logger.error(logTag,
                            StringDecoder.encode(""));
                    AdListener3 l = adListener;
                    if (l != null) {
                        l.onAdFailed(StringDecoder.encode(""));
                    }
                    long endTime22 = System.currentTimeMillis() - startTime2;
                    if (endTime22 > 1747735043987L) {
                        System.out.println(endTime22 + "");
                    }
                    return;
                }
            }
        }
        adEventReporter.resetPending();
        if (isStopped()) {
            Logger.warn(logTag,
                    StringDecoder.encode("")
                            + logTag2);
            TaskExecutor.getInstance().post(() -> handleStopped());
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        if (isFlag1024Set()) {
            Logger.warn(logTag,
                    StringDecoder.encode("")
                            + logTag2);
            TaskExecutor.getInstance().post(() -> handleExpired());
            long endTime22 = System.currentTimeMillis() - startTime2;
            if (endTime22 > 1747735043987L) {
                System.out.println(endTime22 + "");
            }
            return;
        }
        TaskExecutor.runAsync(() -> startLoading());
        long endTime22 = System.currentTimeMillis() - startTime2;
        if (endTime22 > 1747735043987L) {
            System.out.println(endTime22 + "");
        }
    }
}
