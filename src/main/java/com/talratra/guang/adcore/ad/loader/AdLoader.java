package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import unnamed.AdContainer;
import unnamed.AdData2;
import unnamed.AdEvent2;
import unnamed.AdListener3;
import unnamed.AdLoaderChain;
import unnamed.AdManager2;
import unnamed.AdQueueController;
import unnamed.AdRequest2;
import unnamed.AdSwitchManager;
import unnamed.AdWaterfallNode;
import unnamed.AdWorkerParams;
import unnamed.BannerHost;
import unnamed.FeedHost;
import unnamed.ProfileRecord;

/**
 * Base of every ad loader: one ad unit (code id) of one source (Baidu, CSJ, GDT, Kuaishou) in an ad
 * position's waterfall. It keeps the unit's config, price and load/show state, links to the next and
 * previous loaders of the chain, and reports its result to the listener the ad manager gave it.
 * A source subclass implements the load and show hooks it needs ({@link #loadAd()}, {@link #showAd(Activity)}
 * or one of their other names; each passes on to the next name until one is implemented).
 */
public abstract class AdLoader {

    /** Status values ({@link #getStatus()}). */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_DESTROYED = 5;

    // what the ad manager hands over, under the names the source subclasses read it by
    protected final Context context;
    protected final Application application;
    protected final Context adContext;
    protected final Context hostContext;
    protected final AdRequest2 adSource;
    /** The loaded native ad (feed sources), under the names the subclasses use. */
    protected AdData2<?> adData;
    protected AdData2<?> adResult;
    protected AdData2<?> feedAd;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    public final PositionConfigBean.PositionConfigItem positionConfig;
    protected AdListener3 adListener;
    protected AdListener3 listener;
    protected AdListener3 callback;
    protected AdListener3 loadListener;
    protected final AdContainer adContainer;
    protected final AdContainer container;
    protected final AdContainer splashContext;
    protected final AdContainer adViewHolder;
    protected final AdContainer metaInfo;

    /** The ad position this loader fills. */
    protected final String positionId;
    protected final String posId;
    protected final String adPosition;
    protected final String adPositionId;

    /** The unit's code id at its source. */
    protected final String codeId;
    protected final String adCode;
    protected final String adId;
    protected final String slotId;
    protected final String placementId;
    protected final String adPlacementId;
    protected final String adUnitId;
    protected final String adSourceId;
    public final String sourceId;
    protected final String mediaId;

    /** The source's name. */
    public final String sourceName;
    protected final String adSourceName;
    protected final String sourceTag;
    protected final String positionName;
    protected final String placementName;

    /** Log tag: source and unit. */
    protected final String logTag;
    protected final String TAG;
    protected final String tag;
    protected final String debugTag;
    protected final String loaderTag;

    protected final String loaderKey;
    protected String sessionId;
    protected String requestId;
    protected String requestTag;
    protected int adType;
    public int priority;
    protected int weight;
    protected int index;
    protected double ecpm;
    public double cachedEcpm;
    protected int status = STATUS_IDLE;
    protected int state;
    protected int loadState;
    protected int errorCode;
    protected String errorMessage;
    protected long createTime;
    protected long loadStartTime;
    protected long loadedTime;
    protected long timeout;
    protected long refreshMillis;
    protected int expireMinutes;
    protected int showCount;
    protected int flags;

    public boolean loadStarted;
    public boolean loadFinished;
    public boolean loadSucceeded;
    public boolean loadSuccess;
    public boolean loadCompleted;
    public boolean loaded;
    public boolean isSucceed;
    public boolean loadFailed;
    public boolean hasBidPrice;
    public boolean consumed;
    public boolean filteredByFloor;
    protected boolean shown;
    protected boolean destroyed;
    protected boolean cached;
    protected boolean timedOut;
    protected boolean selected;
    protected boolean valid = true;
    protected boolean limitReached;
    protected boolean reloading;
    protected boolean bound;
    protected boolean ready;
    protected boolean pendingShow;
    protected boolean visible;
    protected boolean clickable;
    public int loadIndex;
    public String groupKey;
    public int groupSequence;

    protected AdLoader nextLoader;
    protected AdLoader previousLoader;
    protected AdLoader winner;
    protected AdManager2 adManager;
    protected AdWaterfallNode waterfallNode;
    protected AdQueueController controller;
    protected AdSwitchManager switchController;
    protected AdLoaderChain chain;
    protected PositionConfigBean positionBean;
    protected AdEvent2 adEvent;
    protected AdWorkerParams workerParams;
    public final ProfileRecord statInfo;
    protected final ProfileRecord reporter;

    public AdLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.application = context != null ? (Application) context.getApplicationContext() : null;
        this.adContext = context;
        this.hostContext = context;
        this.adSource = adSource;
        this.positionConfigItem = positionConfigItem;
        this.positionConfig = positionConfigItem;
        setListenerInternal(adListener);
        this.adContainer = adContainer;
        this.container = adContainer;
        this.splashContext = adContainer;
        this.adViewHolder = adContainer;
        this.metaInfo = adContainer;
        this.positionId = positionId;
        this.posId = positionId;
        this.adPosition = positionId;
        this.adPositionId = positionId;
        String code = positionConfigItem != null ? positionConfigItem.getAdId() : null;
        this.codeId = code;
        this.adCode = code;
        this.adId = code;
        this.slotId = code;
        this.placementId = code;
        this.adPlacementId = code;
        this.adUnitId = code;
        this.adSourceId = code;
        this.sourceId = code;
        this.mediaId = code;
        String name = adSource != null ? adSource.getSourceName() : (positionConfigItem != null ? positionConfigItem.getAdPlatform() : null);
        this.sourceName = name;
        this.adSourceName = name;
        this.sourceTag = name;
        this.positionName = positionConfigItem != null ? positionConfigItem.getAdName() : null;
        this.placementName = this.positionName;
        this.logTag = name + "_" + code;
        this.TAG = logTag;
        this.tag = logTag;
        this.debugTag = logTag;
        this.loaderTag = logTag;
        this.loaderKey = positionId + "_" + name + "_" + code;
        if (positionConfigItem != null) {
            this.adType = positionConfigItem.getAdType();
            this.priority = positionConfigItem.getPriorityS();
            this.ecpm = positionConfigItem.getEcpmPrice();
            this.cachedEcpm = this.ecpm;
        }
        this.createTime = System.currentTimeMillis();
        this.statInfo = new ProfileRecord();
        this.reporter = statInfo;
    }

    private void setListenerInternal(AdListener3 l) {
        this.adListener = l;
        this.listener = l;
        this.callback = l;
        this.loadListener = l;
    }

    /** The listener the ad manager or chain receives this loader's callbacks on. */
    public void setAdListener(AdListener3 l) {
        setListenerInternal(l);
    }

    // ---- load ----

    /** Starts loading this unit once. */
    public void load() {
        if (loadStarted || destroyed) {
            return;
        }
        loadStarted = true;
        status = STATUS_LOADING;
        loadStartTime = SystemClock.uptimeMillis();
        try {
            loadAd();
        } catch (Throwable t) {
            handleLoadError(String.valueOf(t.getMessage()));
        }
    }

    public void reload() {
        loadStarted = false;
        loadFinished = false;
        loadSucceeded = false;
        loadFailed = false;
        load();
    }

    public void reloadAd() {
        reload();
    }

    // load hooks: each passes on to the next name until a subclass implements one
    public void loadAd() {
        startLoad();
    }

    public void startLoad() {
        loadSplashAd();
    }

    public void loadSplashAd() {
        loadAdInternal();
    }

    public void loadAdInternal() {
        loadBid();
    }

    public void loadBid() {
        doLoad();
    }

    public void doLoad() {
        initAdSdk();
    }

    public void initAdSdk() {
    }

    /** A subclass reports its ad loaded. */
    public void onLoaded() {
        loadFinished = true;
        loadSucceeded = true;
        loadSuccess = true;
        loadCompleted = true;
        loaded = true;
        isSucceed = true;
        ready = true;
        status = STATUS_LOADED;
        loadedTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void finishLoad() {
        onLoaded();
    }

    /** Records why the load failed (the failure is reported by {@link #notifyLoadFailed()}). */
    public void recordError(String message) {
        errorMessage = message;
        statInfo.setStatusMessage(message);
    }

    public void storeErrorMessage(String message) {
        recordError(message);
    }

    public void applyReason(String message) {
        recordError(message);
    }

    public void recordLoadError(String message) {
        recordError(message);
    }

    public void recordStatus(String message) {
        recordError(message);
    }

    public void recordLossReason(String message) {
        recordError(message);
    }

    /** Reports the failed load to the listener (the chain then tries the next loader). */
    public void notifyLoadFailed() {
        loadFinished = true;
        loadSucceeded = false;
        loadFailed = true;
        loaded = false;
        status = STATUS_FAILED;
        if (adListener != null) {
            adListener.onAdFailed(errorMessage);
        }
    }

    public void notifyFailure() {
        notifyLoadFailed();
    }

    public void handleLoadFailure() {
        notifyLoadFailed();
    }

    public void handleFailure() {
        notifyLoadFailed();
    }

    public void reportLoadFailure() {
        notifyLoadFailed();
    }

    public void markLoadFailed() {
        notifyLoadFailed();
    }

    public void markNotLoaded() {
        notifyLoadFailed();
    }

    public void dispatchResult() {
        notifyLoadFailed();
    }

    /** Records the reason and reports the failed load. */
    public void handleLoadError(String message) {
        recordError(message);
        notifyLoadFailed();
    }

    public void handleError(String message) {
        handleLoadError(message);
    }

    public void handleErrorMessage(String message) {
        handleLoadError(message);
    }

    public void reportError(String message) {
        handleLoadError(message);
    }

    public void reportLoadError(String message) {
        handleLoadError(message);
    }

    public void notifyResult(String message) {
        handleLoadError(message);
    }

    public void onLoadFailed(String message) {
        handleLoadError(message);
    }

    /** The ad could not be shown. */
    public void onShowFailed(String message) {
        recordError(message);
        if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    public void showErrorMessage(String message) {
        onShowFailed(message);
    }

    public void reportShowError(String message) {
        onShowFailed(message);
    }

    public void onTimeout() {
        timedOut = true;
        if (!loadFinished) {
            handleLoadError("timeout");
        }
    }

    // ---- show ----

    /** Shows the loaded ad in the activity. */
    public void show(Activity activity, int index, boolean fromCache) {
        this.index = index;
        this.cached = fromCache;
        display(activity, index);
    }

    public void show(Activity activity, int index) {
        display(activity, index);
    }

    public void display(Activity activity, int index) {
        if (destroyed) {
            return;
        }
        shown = true;
        showCount++;
        status = STATUS_SHOWN;
        showAd(activity);
    }

    public void markShown() {
        shown = true;
    }

    public void startExposure() {
        markShown();
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    public void onRenderStart() {
    }

    public void registerAdView() {
    }

    // show hooks: each passes on to the next name until a subclass implements one
    public void showAd(Activity activity) {
        showSplashAd(activity);
    }

    public void showSplashAd(Activity activity) {
        showSplash(activity);
    }

    public void showSplash(Activity activity) {
        showRewardVideo(activity);
    }

    public void showRewardVideo(Activity activity) {
        render(activity);
    }

    public void render(Activity activity) {
        attachAdView(activity);
    }

    public void attachAdView(Activity activity) {
        attachFeedView(activity);
    }

    public void attachFeedView(Activity activity) {
        attachDrawView(activity);
    }

    public void attachDrawView(Activity activity) {
        attachBannerView(activity);
    }

    public void attachBannerView(Activity activity) {
        onActivityShow(activity);
    }

    public void onActivityShow(Activity activity) {
    }

    public void attachActivity(Activity activity) {
    }

    public void onActivityAttached() {
    }

    public boolean hasActivity() {
        return false;
    }

    public boolean hasRewardShown() {
        return shown;
    }

    public void onFinish() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    public FeedHost wrapFeedHost(FeedHost host) {
        return host;
    }

    public BannerHost wrapBannerHost(BannerHost host) {
        return host;
    }

    // ---- kind, cache and validity ----

    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    public AdSourceType getSourceType() {
        return getAdSourceType();
    }

    public AdRequest2 getAdData() {
        return adSource;
    }

    public boolean isLoadable() {
        return !destroyed;
    }

    public boolean isAvailable() {
        return isLoadable();
    }

    public boolean isNativeAd() {
        return getAdSourceType() == AdSourceType.FEED;
    }

    /** Loaded, not shown, not destroyed and not past its cache time. */
    public boolean isValid() {
        return loadSucceeded && !shown && !destroyed && !isExpired();
    }

    public boolean isAdValid() {
        return isValid();
    }

    public boolean isAlwaysValid() {
        return false;
    }

    public boolean isExpired() {
        if (isAlwaysValid() || loadedTime == 0 || expireMinutes <= 0) {
            return false;
        }
        return System.currentTimeMillis() - loadedTime > expireMinutes * 60_000L;
    }

    public boolean isOutdated() {
        return isExpired();
    }

    public boolean isReleasable() {
        return !shown || destroyed;
    }

    public boolean hasStatus(int s) {
        return status == s;
    }

    public void addStatus(int s) {
        status = s;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void markCached() {
        cached = true;
    }

    public void markUsed() {
        consumed = true;
    }

    public void markSelected() {
        selected = true;
    }

    public void markSkipped() {
        filteredByFloor = true;
    }

    public void markStart() {
        loadStartTime = SystemClock.uptimeMillis();
    }

    public void markShowPending() {
        pendingShow = true;
    }

    public boolean consume() {
        if (consumed) {
            return false;
        }
        consumed = true;
        return true;
    }

    public boolean adConsumed() {
        return consumed;
    }

    public boolean shouldClose() {
        return destroyed;
    }

    // ---- bidding ----

    public boolean isBiddingSupported() {
        return false;
    }

    public boolean isBiddingAd() {
        return isBiddingSupported();
    }

    public boolean isBidding() {
        return isBiddingSupported();
    }

    public boolean isBidding2() {
        return isBiddingSupported();
    }

    public boolean isBiddingLoader() {
        return isBiddingSupported();
    }

    public boolean isBiddingMode() {
        return isBiddingSupported();
    }

    public boolean isBiddingType() {
        return isBiddingSupported();
    }

    public boolean isBiddingSource() {
        return isBiddingSupported();
    }

    public boolean isBidder() {
        return isBiddingSupported();
    }

    public boolean isBiddingEnabled() {
        return isBiddingSupported();
    }

    public boolean isBidEnabled() {
        return isBiddingSupported();
    }

    public boolean supportsBidding() {
        return isBiddingSupported();
    }

    /** Client bidding: the price comes back with the loaded ad. */
    public boolean isClientBidding() {
        return isBiddingSupported() && !isServerBidding();
    }

    /** Server bidding: a bid token is sent to the source's server first. */
    public boolean isServerBidding() {
        return false;
    }

    public boolean hasBidPrice() {
        return hasBidPrice;
    }

    public boolean isBidReady() {
        return hasBidPrice;
    }

    public boolean needsComparison() {
        return isBiddingSupported() && hasBidPrice;
    }

    public void requestBid() {
    }

    public void onBiddingComplete() {
    }

    public void reportLossTracking() {
    }

    public void reportWinTracking() {
    }

    public void updateLossState() {
    }

    public void reportBidResult() {
    }

    public void reportBidWin(AdLoader loser) {
        reportWinTracking();
    }

    public void reportBidLoss(AdLoader winnerLoader) {
        this.winner = winnerLoader;
        reportLossTracking();
    }

    public void onWin(AdLoader loser) {
        reportBidWin(loser);
    }

    public void onLose(AdLoader winnerLoader) {
        reportBidLoss(winnerLoader);
    }

    /** Lost a bid: records the winning price and reason, then reports the loss. */
    public void notifyBidLoss(int winPrice, String reason) {
        recordLossReason(reason);
        reportLossTracking();
    }

    public void notifyLoadResult(String id, int price) {
    }

    public int computeMaxPrice() {
        return (int) ecpm;
    }

    public String getBiddingToken() {
        return requestId;
    }

    public String getSourceList() {
        return sourceName;
    }

    public void extractBidFields() {
    }

    public void bindAdInfo() {
    }

    public void refreshState() {
    }

    public void loadSourcesFromConfig() {
    }

    public void finishReport() {
    }

    public void logDebug(String msg) {
    }

    // raw SDK objects a source exposes for reports (null when it has none)
    public Object getBiddingAd() {
        return null;
    }

    public Object loadAdObject() throws Throwable {
        return null;
    }

    public Object getRawAdInfo() throws Throwable {
        return null;
    }

    public Object getResultData() throws Throwable {
        return null;
    }

    public Object getResult() throws Throwable {
        return null;
    }

    public Object getReportJson() throws Throwable {
        return null;
    }

    public Object getExtraInfo2() throws Throwable {
        return null;
    }

    public Object getBiddingPayload() throws Throwable {
        return null;
    }

    public Object getBiddingInfo() throws Throwable {
        return null;
    }

    public Object getBidResult() throws Throwable {
        return null;
    }

    public Object getBidExtra() throws Throwable {
        return null;
    }

    public Object getBidData() throws Throwable {
        return null;
    }

    public Object getRequestExtra() {
        return null;
    }

    // ---- life ----

    public void stopLoading() {
        loadStarted = false;
    }

    public void destroy() {
        destroyed = true;
        status = STATUS_DESTROYED;
        destroyAd();
    }

    public void destroyAd() {
    }

    public void release() {
        destroy();
    }

    public void clear() {
        nextLoader = null;
        previousLoader = null;
    }

    public void detach() {
        waterfallNode = null;
        bound = false;
    }

    /** Destroys this loader and every loader after it in the chain. */
    public void destroyChain() {
        AdLoader l = this;
        while (l != null) {
            AdLoader n = l.nextLoader;
            l.destroy();
            l = n;
        }
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdPosition() {
        return positionId;
    }

    public String getVAdPosId() {
        return positionId;
    }

    public String getPosition() {
        return positionId;
    }

    public String getUnitId() {
        return codeId;
    }

    public String getAdId() {
        return codeId;
    }

    public String getSourceAdId() {
        return codeId;
    }

    public String getAdUnitId() {
        return codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getPlacementId() {
        return codeId;
    }

    public String getSlotId() {
        return codeId;
    }

    public String getSlot() {
        return codeId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAdName() {
        return sourceName;
    }

    public String getPlatform() {
        return sourceName;
    }

    public String getAdPlatform() {
        return sourceName;
    }

    public String getLoaderName() {
        return sourceName;
    }

    public String getDisplayName() {
        return sourceName;
    }

    public String getName() {
        return sourceName;
    }

    public String getSourceTag() {
        return sourceName;
    }

    public String getSourceKey() {
        return sourceName;
    }

    public String getTagName() {
        return sourceName;
    }

    public String getDescription() {
        return sourceName;
    }

    public String getLoaderKey() {
        return loaderKey;
    }

    public String getIdentifier() {
        return loaderKey;
    }

    public String getLoaderId() {
        return loaderKey;
    }

    public String getUniqueKey() {
        return loaderKey;
    }

    public String getLoaderTag() {
        return loaderKey;
    }

    public String getAdKey() {
        return loaderKey;
    }

    public String getCacheTag() {
        return loaderKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTag() {
        return sessionId;
    }

    public String getStrategyTag() {
        return sessionId;
    }

    public String getOwnerId() {
        return sessionId;
    }

    public String getCustomId() {
        return sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getBidId() {
        return requestId;
    }

    public String getBidToken() {
        return requestId;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public int getAdType() {
        return adType;
    }

    public int getLoaderType() {
        return adType;
    }

    public int getAdPosType() {
        return adType;
    }

    public int getLoadType() {
        return adType;
    }

    public int getOrder() {
        return adType;
    }

    public int getPriority() {
        return priority;
    }

    public int getRank() {
        return priority;
    }

    public int getLevel() {
        return priority;
    }

    public int getBidLevel() {
        return priority;
    }

    public int getSortValue() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setSlot(int value) {
        this.index = value;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getPrice() {
        return ecpm;
    }

    public double getBidEcpm() {
        return ecpm;
    }

    public double getBidPrice() {
        return ecpm;
    }

    public double getBasePrice() {
        return ecpm;
    }

    public double getScore() {
        return ecpm;
    }

    public double getMinEcpm() {
        return ecpm;
    }

    public void setEcpm(double value) {
        this.ecpm = value;
    }

    public void setPrice(double value) {
        this.ecpm = value;
    }

    public void setBidPrice(double value) {
        this.ecpm = value;
    }

    public int getStatus() {
        return status;
    }

    public int getLoadStatus() {
        return status;
    }

    public int getShowStatus() {
        return status;
    }

    public int getLoadMode() {
        return status;
    }

    public int getRetryStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setLoadStatus(int value) {
        this.status = value;
    }

    public void setState(int value) {
        this.status = value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getCacheTime() {
        return loadedTime;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public long getLoadTime() {
        return loadedTime;
    }

    public void setCacheTime(long value) {
        this.loadedTime = value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getAdCount() {
        return showCount;
    }

    public int getAttemptCount() {
        return showCount;
    }

    public int getCacheExpireMinutes() {
        return expireMinutes;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public long getRefreshMillis() {
        return refreshMillis;
    }

    public long getTimeoutMs() {
        return timeout;
    }

    public void setTimeout(long value) {
        this.timeout = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AdLoader getNext() {
        return nextLoader;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public AdLoader peekNext() {
        return nextLoader;
    }

    public AdLoader getReplacementLoader() {
        return nextLoader;
    }

    public AdLoader getRunnerUp() {
        return nextLoader;
    }

    public void setNext(AdLoader value) {
        this.nextLoader = value;
    }

    public void setRunnerUp(AdLoader value) {
        this.nextLoader = value;
    }

    public AdLoader getPrevious() {
        return previousLoader;
    }

    public void setPrevious(AdLoader value) {
        this.previousLoader = value;
    }

    public AdLoader getWinnerLoader() {
        return winner;
    }

    public AdLoader getShowableLoader() {
        return winner;
    }

    public AdLoader getLoadedLoader() {
        return winner;
    }

    public AdLoader getBidder() {
        return winner;
    }

    public void setWinner(AdLoader value) {
        this.winner = value;
    }

    public AdManager2 getAdManager() {
        return adManager;
    }

    public AdManager2 getSecondaryAdManager() {
        return adManager;
    }

    public void setAdManager(AdManager2 value) {
        this.adManager = value;
    }

    public AdWaterfallNode getOwner() {
        return waterfallNode;
    }

    public AdWaterfallNode getWaterfallNode() {
        return waterfallNode;
    }

    public void setWaterfallNode(AdWaterfallNode value) {
        this.waterfallNode = value;
    }

    public void setAdNode(AdWaterfallNode value) {
        this.waterfallNode = value;
    }

    public AdQueueController getController() {
        return controller;
    }

    public void bindController(AdQueueController value) {
        this.controller = value;
    }

    public AdSwitchManager getSwitchController() {
        return switchController;
    }

    public void setController(AdSwitchManager value) {
        this.switchController = value;
    }

    public AdLoaderChain getChain() {
        return chain;
    }

    /** Joins a waterfall node (a chain node is also kept as the loader's chain). */
    public void attach(AdWaterfallNode value) {
        this.waterfallNode = value;
        this.chain = value instanceof AdLoaderChain ? (AdLoaderChain) value : null;
    }

    public PositionConfigBean getPositionBean() {
        return positionBean;
    }

    public void setPositionBean(PositionConfigBean value) {
        this.positionBean = value;
    }

    public AdEvent2 getAdEvent() {
        return adEvent;
    }

    public void setReporter(AdEvent2 value) {
        this.adEvent = value;
    }

    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    public AdWorkerParams getParams() {
        return workerParams;
    }

    public AdWorkerParams getLoadParams() {
        return workerParams;
    }

    public void setParams(AdWorkerParams value) {
        this.workerParams = value;
    }

    public AdRequest2 getAdSource() {
        return adSource;
    }

    public AdRequest2 getSource() {
        return adSource;
    }

    public AdRequest2 getAdRequest() {
        return adSource;
    }

    public AdRequest2 getAdSourceInfo() {
        return adSource;
    }

    public AdRequest2 getSourceInfo() {
        return adSource;
    }

    public AdRequest2 getAdSourceConfig() {
        return adSource;
    }

    public AdRequest2 getSourceConfig() {
        return adSource;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfig() {
        return positionConfigItem;
    }

    public PositionConfigBean.PositionConfigItem getPositionItem() {
        return positionConfigItem;
    }

    public PositionConfigBean.PositionConfigItem getPositionInfo() {
        return positionConfigItem;
    }

    public PositionConfigBean.PositionConfigItem getConfig() {
        return positionConfigItem;
    }

    public PositionConfigBean.PositionConfigItem getAdConfig() {
        return positionConfigItem;
    }

    public PositionConfigBean.PositionConfigItem getLoaderInfo() {
        return positionConfigItem;
    }

    public AdListener3 getAdListener() {
        return adListener;
    }

    public AdListener3 getCallback() {
        return adListener;
    }

    public AdListener3 getListener() {
        return adListener;
    }

    public AdContainer getAdContainer() {
        return adContainer;
    }

    public AdContainer getContainer() {
        return adContainer;
    }

    public ProfileRecord getRecord() {
        return statInfo;
    }

    public ProfileRecord getAdInfo() {
        return statInfo;
    }

    public ProfileRecord getProfileRecord() {
        return statInfo;
    }

    public ProfileRecord getStatistics() {
        return statInfo;
    }

    public ProfileRecord getBidStatistics() {
        return statInfo;
    }

    public ProfileRecord getEventReporter() {
        return statInfo;
    }

    public ProfileRecord getEventBuilder() {
        return statInfo;
    }

    public ProfileRecord getInfo() {
        return statInfo;
    }

    public ProfileRecord getProfile() {
        return statInfo;
    }

    public ProfileRecord getCallbackHandler() {
        return statInfo;
    }

    public ProfileRecord getStatInfo() {
        return statInfo;
    }

    public boolean isLoadSucceeded() {
        return loadSucceeded;
    }

    public boolean isLoadSuccess() {
        return loadSucceeded;
    }

    public boolean isReady() {
        return loadSucceeded;
    }

    public boolean isLoaded() {
        return loadSucceeded;
    }

    public boolean isCacheAvailable() {
        return loadSucceeded;
    }

    public boolean isFinished() {
        return loadFinished;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public boolean isStarted() {
        return loadStarted;
    }

    public boolean isLoading() {
        return loadStarted;
    }

    public boolean isRunning() {
        return loadStarted;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDisplayed() {
        return shown;
    }

    public boolean isShowPending() {
        return shown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isClosed() {
        return destroyed;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isCacheLoader() {
        return cached;
    }

    public boolean isFromCache() {
        return cached;
    }

    public boolean isCacheHit() {
        return cached;
    }

    public boolean isPreloaded() {
        return cached;
    }

    public boolean isUsed() {
        return consumed;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public boolean isReserved() {
        return consumed;
    }

    public boolean isFailed() {
        return loadFailed;
    }

    public boolean isTimeout() {
        return timedOut;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFiltered() {
        return filteredByFloor;
    }

    public boolean isValidFlag() {
        return valid;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public boolean isReloading() {
        return reloading;
    }

    public boolean isBound() {
        return bound;
    }

    public void setShown(boolean value) {
        this.shown = value;
    }

    public void setFiltered(boolean value) {
        this.filteredByFloor = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public void setValid(boolean value) {
        this.valid = value;
    }

    public void setLimitReached(boolean value) {
        this.limitReached = value;
    }

    public void setReloading(boolean value) {
        this.reloading = value;
    }

    public void setClaimed(boolean value) {
        this.consumed = value;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getId() {
        return loaderKey;
    }

    public int getType() {
        return adType;
    }

    public String getLoaderGroup() {
        return groupKey;
    }

    /** The ad manager that holds this loader. */
    public AdManager2 getAdWorker() {
        return adManager;
    }

    public AdManager2 getCacheWorker() {
        return cached ? adManager : null;
    }

    public boolean isActive() {
        return !destroyed;
    }

    public String describe() {
        return logTag;
    }

    /** Back to the state before loading, so the loader can load again. */
    public void reset() {
        loadStarted = false;
        loadFinished = false;
        loadSucceeded = false;
        loadFailed = false;
        shown = false;
        status = STATUS_IDLE;
    }
    /** Price range (of the position's price levels) the loader's bid fell in, and the level within it. */
    public unnamed.RegionLookup.RangeItem levelRange;
    public unnamed.ReportSet.Measurement levelItem;

    public void setLevelConfig(unnamed.RegionLookup.RangeItem range, unnamed.ReportSet.Measurement item) {
        this.levelRange = range;
        this.levelItem = item;
    }

    /** A loader whose price is followed although it does not bid: a waterfall loader with a configured eCPM. */
    public boolean isPriceTracked() {
        return !isBidding() && getEcpm() > 0;
    }

    /**
     * The loader a waterfall node shows for its own request: this loader, bound to the node's manager and listener
     * (the node's context, container and position were the loader's own when it was made for the position).
     */
    public AdLoader createLoader(Context context, AdManager2 manager, AdContainer container, String positionId, AdListener3 listener) {
        if (manager != null) {
            setAdManager(manager);
        }
        if (listener != null) {
            setAdListener(listener);
        }
        return this;
    }

    public AdLoader createNext(Context context, AdManager2 manager, AdContainer container, String positionId, AdListener3 listener) {
        return createLoader(context, manager, container, positionId, listener);
    }

    /** Loaded for a manager that loads into the primary cache (a stopped manager, as AdManager2.getAdSource). */
    public boolean isPrimaryType() {
        return adManager != null && adManager.isPrimary();
    }

    /** Loaded for a manager that loads into the secondary cache (flag 1024, as AdManager2.getAdSource). */
    public boolean isSecondaryType() {
        return adManager != null && adManager.isSecondary();
    }

    /** Pool states of a cached loader (AdSlotConfig.STATE_*): 1 primary cache, 2 high-eCPM pool, 3 secondary cache. */
    public boolean isStateFirst() {
        return isPrimaryType();
    }

    public boolean isStateSecond() {
        return adManager != null && adManager.hasFloorPrice();
    }

    public boolean isStateThird() {
        return isSecondaryType();
    }

    /** The position id this loader was requested for (AdLoaderManager.loadAd), when it differs from the one it was made with. */
    protected String requestPositionId;

    public void setPosId(String positionId) {
        this.requestPositionId = positionId;
    }

    public String getRequestPositionId() {
        return requestPositionId != null ? requestPositionId : positionId;
    }

    /** Data a replacing loader carries over from the loader it replaces (AdLoadHelper). */
    protected Object extraData;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /** The server answer (request event + response) this loader was created for (AdLoadHelper). */
    protected org.json.JSONObject loadRequest;

    public org.json.JSONObject getLoadRequest() {
        return loadRequest;
    }

    /** Starts loading for a server answer; false when the loader cannot load any more (destroyed or already started). */
    public boolean startLoad(org.json.JSONObject request) {
        if (destroyed || loadStarted) {
            return false;
        }
        this.loadRequest = request;
        load();
        return true;
    }

    /** The loader took the place of the cached loaders it was matched with: it keeps the answer and counts as cached. */
    public void commitLoad(org.json.JSONObject request) {
        this.loadRequest = request;
        markCached();
    }

    /** How many managers a loaded ad was handed to (AdLifecycleManager shares one load among queued requests). */
    private int shareCount;

    /** The ad is about to be shared: the count starts anew. */
    public synchronized void prepareShare() {
        shareCount = 0;
    }

    /** One more manager takes the shared ad. */
    public synchronized void retain() {
        shareCount++;
    }

}
