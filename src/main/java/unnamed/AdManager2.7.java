package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager2 {

    private long expireTime;
    private boolean finished;
    private int flags;
    private int retryCount = 0;

    // 按 key 缓存条目
    private final Map<String, AdCacheEntry> entryMap = new ConcurrentHashMap<>();

    private boolean autoLoad = false;
    private AdLoader cachedLoader = null;
    private final String adPositionType;
    public volatile boolean destroyed;
    private StringBuilder logBuilder;
    private final AdCache adEventReporter;
    private String logTag;
    private String adType;
    private AdCallback loadListener;
    private AdListener2 ecpmHolder;
    private AdItemHolder bidManager;
    private AdStrategy adConfig;
    private AdListener3 adCallback;
    private AdLoader currentLoader;
    private AdWaterfallNode waterfall;
    private String requestId;
    private boolean loading;

    public static final int FLAG_REQUESTED = 1 << 1;
    public static final int FLAG_LOADING = 1 << 2;
    public static final int FLAG_RENDERED = 1 << 3;
    public static final int FLAG_SHOWN = 1 << 4;
    public static final int FLAG_CANCELLED = 1 << 5;
    public static final int FLAG_CLOSED = 1 << 6;
    public static final int FLAG_FAILED = 1 << 7;
    public static final int FLAG_READY = 1 << 8;
    public static final int FLAG_EXPIRED = 1 << 9;
    public static final int FLAG_NEEDS_RELOAD = 1 << 10;
    public static final int FLAG_EXPIRED_2048 = 1 << 11;

    public void markWaiting() {
        setFlags(FLAG_SHOWN);
    }

    public AdData getAdData() {
        AdLoader adLoader = getLoader();
        return adLoader == null ? null : adLoader.getAdData();
    }

    public boolean isEnabled(String str) {
        return getOrCreateEntry(str).isReady();
    }

    public int getEntryValue(String str) {
        return getOrCreateEntry(str).getVersion();
    }

    public String getEntryId(String str) {
        return getOrCreateEntry(str).getId();
    }

    public AdCacheEntry getOrCreateEntry(String str) {
        AdCacheEntry entry;
        if (entryMap.containsKey(str)) {
            entry = entryMap.get(str);
        } else {
            entry = new AdCacheEntry();
            entry.setConfig(AdPositionManager.getInstance()
                    .getConfig(adPositionType));
            entryMap.put(str, entry);
        }
        return entry;
    }

    public boolean isRequested() {
        return hasFlag(FLAG_REQUESTED);
    }

    public boolean isCancelled() {
        return hasFlag(FLAG_CANCELLED);
    }

    public void markReleased() {
        beginStateChange();
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    public int getStatus() {
        return flags;
    }

    public boolean isLoaded() {
        return hasFlag(FLAG_LOADING);
    }

    public boolean isReady() {
        return loading;
    }

    public void markReady() {
        beginStateChange();
        setFlags(FLAG_READY);
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    public void setLoader(AdLoader loader) {
        beginStateChange();
        setFlags(FLAG_RENDERED);
        currentLoader = loader;
        endStateChange();
    }

    public boolean isDestroyed() {
        return hasFlag(FLAG_READY);
    }

    public boolean isShowing() {
        return hasFlag(FLAG_SHOWN);
    }

    public AdLoader getLoader() {
        AdLoader adLoader1 = waterfall != null ? waterfall.peekLoader() : null;
        if (autoLoad && (adLoader1 == null || adLoader1.isExpired())) {
            return pickFallbackLoader();
        }
        return adLoader1;
    }

    public String getPosition2() {
        return String.valueOf(flags);
    }

    public String getAdType2() {
        return String.valueOf(flags);
    }

    public String getAdSource2Id() {
        return String.valueOf(flags);
    }

    public void setListener(AdListener2 adListener2) {
        beginStateChange();
        setFlags(FLAG_LOADING);
        ecpmHolder = adListener2;
        endStateChange();
    }

    public void setDataSource(AdItemHolder itemHolder) {
        beginStateChange();
        bidManager = itemHolder;
        setFlags(FLAG_NEEDS_RELOAD);
        endStateChange();
    }

    public boolean isPaused() {
        return hasFlag(FLAG_LOADING);
    }

    public boolean isInvalid() {
        return hasFlag(FLAG_EXPIRED);
    }

    public void markLoadFailed() {
        beginStateChange();
        setFlags(FLAG_REQUESTED);
        setFlags(FLAG_FAILED);
        endStateChange();
    }

    public boolean isLoaderActive(AdLoader adLoader) {
        AdWaterfallNode adWaterfallNode = waterfall;
        if (adWaterfallNode != null) {
            return adWaterfallNode.isHead(adLoader);
        }
        return false;
    }

    public boolean isStopped() {
        return hasFlag(FLAG_CLOSED);
    }

    // 竞价广告的 ecpm 低于广告位配置的下限时返回 true
    public boolean shouldUseLoader(PositionConfigBean positionConfigBean, AdLoader adLoader) {
        if (adLoader == null || !adLoader.isBiddingAd()) {
            return false;
        }
        if (positionConfigBean == null) {
            positionConfigBean = PositionConfigs.findPositionConfig(this.adPositionType);
        }
        double bidEcpmLimit = positionConfigBean != null ? positionConfigBean.getBidEcpmLimit() : -1.0d;
        Logger.log(StringDecoder.encode(""), StringDecoder.encode("") + this.adPositionType + StringDecoder.encode("") + adLoader.getSourceId() + StringDecoder.encode("") + adLoader.getEcpm() + StringDecoder.encode("") + bidEcpmLimit);
        return adLoader.getEcpm() < bidEcpmLimit;
    }

    public void clearFlags() {
        beginStateChange();
        setFlags(FLAG_EXPIRED);
        setFlags(FLAG_CANCELLED);
        endStateChange();
    }

    public AdStrategy getCallback() {
        return adConfig;
    }

    public AdSettings getSettings() {
        return adEventReporter.getSettings();
    }

    public AdWaterfallNode getLoaderHolder() {
        return waterfall;
    }

    public void loadAd() {
        onLoaderReady(getLoader());
    }

    public boolean isFailed() {
        return hasFlag(FLAG_EXPIRED_2048);
    }

    public void markClosed() {
        beginStateChange();
        setFlags(FLAG_EXPIRED_2048);
        setFlags(FLAG_REQUESTED);
        endStateChange();
    }

    public void reportEvent(String str) {
        AdCacheRegistry adCacheRegistry = getAdSource();
        if (isStopped()) {
            AdCacheManager.getPrimaryCache().registerStore(str, adCacheRegistry);
        } else if (isFlag1024Set()) {
            AdCacheManager.getSecondaryCache().registerStore(str, adCacheRegistry);
        } else {
            AdCacheManager.getTertiaryCache().registerStore(str, adCacheRegistry);
        }
    }

    public void showAd(Activity activity, AdStrategy strategy) {
        showInternal(activity, -1, strategy);
    }

    public void showAdAt(Activity activity, int i) {
        showInternal(activity, i, null);
    }

    public void showInternal(final Activity activity, final int i, AdStrategy strategy) {
        if (strategy != null) {
            this.adConfig = strategy;
        }
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                doShowAd(activity, i);
            }
        });
    }

    // 从各缓存中取出候选加载器，排序后返回第一个
    public AdLoader selectBestLoader(boolean z, boolean z2) {
        String bidOrPositionId = getBidOrPositionId();
        String cacheId = getAdSource2Id();
        String adType2 = getAdType2();
        String position2 = getPosition2();
        List arrayList = new ArrayList<>();
        if (z) {
            arrayList.add(AdCacheManager.getPrimaryCache().getLoaderFor(cacheId, z2));
        }
        arrayList.add(AdCacheManager.getBiddingCache()
                .lookupLoader(adType2, getAdType(), getPosition(), z2));
        arrayList.add(AdCacheManager.getTertiaryCache().resolveLoader(bidOrPositionId, z2));
        PositionConfigBean findPositionConfig = PositionConfigs.findPositionConfig(this.adPositionType);
        if (AdStrategy2.getInstance().isAdAllowed(this.adPositionType, findPositionConfig)) {
            arrayList.add(AdCacheManager.getSecondaryCache().fetchLoader(position2));
        }
        Collections.sort(arrayList, new LoaderPriorityComparator());
        return (AdLoader) arrayList.get(0);
    }

    public AdLoader createLoader(String str, String str2, int i) {
        return getAdSource().createLoader(str, str2, i);
    }

    public AdListener getBidConfig() {
        return adCallback;
    }

    public String getPosition() {
        return adType;
    }

    public String getPlacementName() {
        return logTag;
    }

    public String appendLog(String str) {
        if (!AppConfig.isLogEnabled()) {
            return StringDecoder.encode("");
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(str);
        logBuilder.append("\n");
        return logBuilder.toString();
    }

}
