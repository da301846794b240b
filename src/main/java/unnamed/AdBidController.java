/*
 * Runs one bidding round for an ad queue. It gathers the best price from each ready or active
 * loader in the queue's chain and sends them with the queue's placement data to
 * PositionConfigManager. It then waits up to DELAY_MS for a position config. isReady and
 * createTask begin the round, and onBidStart and onComplete both lead into onError, which a
 * compare-and-set lock lets run once. The outcome comes through onConfigLoaded, onLoadFailed or
 * the posted timeout, and every path that gets past its guards ends in clear, which either resets
 * the parent manager or restarts the queue through the flags it shares with AdQueueController.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告竞价流程控制器
 */
public class AdBidController implements TaskQueue, LoadListener {
    /**
     * Set just before the config request is sent; used for the load duration in onConfigLoaded and
     * as the start time in the failure report.
     */
    private long startTime;
    /**
     * Copied from queue.logPrefix in isReady; until then it is null, and string concatenation
     * prints it as "null".
     */
    private String prefix;

    /**
     * 竞价请求超时时间（毫秒）
     */
    public static final int DELAY_MS = 5000;

    /**
     * 竞价超时任务
     */
    private final Runnable timeoutTask;

    /**
     * 请求竞价锁，防止重复请求
     */
    private final AtomicBoolean requesting;

    /**
     * 竞价是否已超时
     */
    private volatile boolean finished;

    /**
     * 竞价配置是否已加载完成
     */
    private volatile boolean bidReady;

    /**
     * 日志标签
     */
    private final String logTag;
    /**
     * 广告上下文对象
     */
    private final AdManager2 adManager;

    /**
     * 广告队列控制器
     */
    private final AdQueueController queue;

    /**
     * Log tag and ad manager are taken from the queue, so the queue must already have adKey and
     * adContext set.
     */
    public AdBidController(AdQueueController queue) {
        this.queue = queue;
        this.logTag = queue.adKey;
        this.adManager = queue.adContext;
        this.requesting = new AtomicBoolean(false);
        this.finished = false;

        // 初始化超时任务
        this.timeoutTask = () -> onTimeout();
    }

    /**
     * 竞价超时处理
     */
    private void onTimeout() {

        // onLoadFailed runs before finished is set, so its finished guard still lets this timeout
        // be reported once; afterwards finished makes later callbacks return early.
        onLoadFailed(500, StringCipher.encode(""));
        finished = true;

    }

    /**
     * 日志开启时将 Map 转为 JSON 字符串
     *
     * @param map 数据映射表
     * @return JSON 字符串，日志关闭或 map 为 null 时返回空串
     */
    private String toJson(Map<?, ?> map) {

        // Empty unless the map is non-null and AdLogger logging is on, so serialization is skipped
        // when nothing would be logged.
        String result = "";


        if (map != null) {
            if (AdLogger.isEnabled()) {
                result = JSON.toJSONString(map);
            }
        }

        return result;

    }

    /**
     * 判断竞价配置是否已加载完毕
     *
     * @return 是否完成竞价
     */
    private boolean isBidReady() {

        boolean ready = bidReady;

        return ready;
    }

    /**
     * 更新竞价信息到广告管理器
     */
    private void updateBidInfo(double bidPrice, String advertiser, String bidWon) {

        new AdManager2.TimedAdFacade(adManager).updateBidInfo(bidPrice, advertiser, bidWon);


    }

    /**
     * 收集所有广告竞价结果
     *
     * @return 广告名称 -> 出价
     */
    private Map<String, Double> collectBids() {

        // Walks the loader chain from headLoader and keeps the highest price per source name; for
        // example loaders A at 2.0, B without a bid price, and A at 3.5 give {A=3.5, B=-1.0}, with
        // overall best 3.5 from A.
        Map<String, Double> bidResults = new HashMap<>();
        AdLoader loader = queue.headLoader;
        // The overall best starts at 0, so a chain with only non-positive prices reports price 0
        // and the initial source string.
        double bidCent = 0;
        String bidSource = StringCipher.encode("");

        while (loader != null) {
            // 竞价条件：准备完成 或 是活跃广告
            if (!loader.isReady() && !loader.isActive()) {
                loader = loader.getNextLoader();
                continue;
            }

            String adSourceName = loader.getSource().getSourceName();
            // A loader that is neither a bidding type nor has a bid price counts as -1.0, below
            // any real price.
            double cent = !loader.isBiddingType() && !loader.hasBidPrice ?
                    -1.0 :
                    loader.getBidPrice();

            // 记录最高价广告
            if (cent > bidCent) {
                bidCent = cent;
                bidSource = adSourceName;
            }

            // putIfAbsent stores the first price seen for a source, and the check below replaces
            // it only with a higher one.
            bidResults.putIfAbsent(adSourceName, cent);
            double currentBidPrice = bidResults.get(adSourceName) == null ?
                    -1.0 :
                    bidResults.get(adSourceName);

            if (cent > currentBidPrice) {
                bidResults.put(adSourceName, cent);
            }

            loader = loader.getNextLoader();
        }

        // 更新当前竞价信息
        updateBidInfo(bidCent, bidSource, queue.adSource);

        return bidResults;
    }

    /**
     * 标记流程已启动
     */
    private void markStarted() {
        queue.chainEmpty = true;
        queue.isSecondaryEnabled = true;
    }

    /**
     * 竞价开始任务
     */
    private void onBidStart() {
        queue.isBiddingEnabled = true;
        AdLogger.logInfo(logTag, prefix + StringCipher.encode(""));
        onError();
    }

    /**
     * 广告加载失败处理
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    @Override
    public void onLoadFailed(int errorCode, String msg) {
        AdLogger.logDebug(logTag, prefix + StringCipher.encode("") + errorCode + StringCipher.encode("") + msg);
        // Stops the pending timeout so it cannot fire after this failure has been handled.
        queue.mainHandler.removeCallbacks(timeoutTask);

        // Nothing is reported after a timeout has finished the round, when there is no ad manager,
        // or while it is still loading.
        if (finished || adManager == null || adManager.isLoading()) {
            return;
        }

        long t = SystemClock.uptimeMillis();

        ProfileRecord record = new ProfileRecord();
        record.setSelectedIndex(adManager.hashCode());
        record.setAdSource(queue.adSource);
        record.setLogTag(adManager.getLogTag());
        record.setStartTime(startTime);
        record.setDelay(t);
        record.setContentType(StringCipher.encode(""));
        record.setSlot(errorCode);
        record.setTag(msg);
        record.setContent(StringCipher.encode(""));
        record.setAdPosName(adManager.getPlacementName());
        record.setQueueSize(4);

        EventReporter3.reportReward(record);
        // Since bidReady is false on every failure path, clear takes its fallback branch and
        // restarts the queue.
        clear();
    }

    @Override
    public Runnable createTask() {
        return () -> onBidStart();
    }

    @Override
    public void flush() {
        AdLoader top = queue.findTopLoader();
        // queue.changed records whether a top loader exists; without one the head is cleared
        // before the queue is restarted.
        queue.changed = (top != null);
        if (top == null) {
            queue.clearHead(true);
        }
        queue.startIfIdle();
    }

    @Override
    public void clear() {
        // A parent manager is reset only after a valid config was applied; otherwise the queue is
        // marked started and either started or advanced to the next ad, depending on
        // biddingEnabled.
        if (queue.mParentManager != null && isBidReady()) {
            AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
            queue.mParentManager.onReset();
        } else {
            String errorMsg = isBidReady() ?
                    prefix + StringCipher.encode("") :
                    prefix + StringCipher.encode("");

            AdLogger.logInfo(logTag, errorMsg);

            queue.changed = false;
            markStarted();
            if (queue.biddingEnabled) {
                queue.startIfIdle();
            } else {
                queue.showNextAd();
            }
        }
    }

    /**
     * 竞价配置加载成功后调用
     *
     * @param config 广告配置对象
     */
    @Override
    public void onConfigLoaded(PositionConfigBean config) {
        AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
        // The timeout is cancelled first, so a config arriving within DELAY_MS wins the race with
        // onTimeout.
        queue.mainHandler.removeCallbacks(timeoutTask);

        if (finished) {
            AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
            return;
        }

        // A null config or an empty ad config list counts as a failure with code -500 and goes
        // through onLoadFailed.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
            onLoadFailed(-500, StringCipher.encode(""));
            return;
        }

        // 类型安全校验
        if (!(queue.mParentManager instanceof BaseAdDisplay)) {
            AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
            onLoadFailed(-500, StringCipher.encode(""));
            return;
        }
        AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
        bidReady = true;
        // Measured from startTime, which sendBidRequest set when the request was sent.
        long loadDuration = SystemClock.uptimeMillis() - startTime;

        BaseAdDisplay adDisplay = (BaseAdDisplay) queue.mParentManager;
        adDisplay.setLoadDuration(loadDuration);
        adDisplay.applyConfig(config);

        clear();

    }

    /**
     * 收集当前出价并发起竞价请求（仅执行一次）
     */
    @Override
    public void onError() {
        // 确保请求竞价时仅执行一次
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        // Step 1: 收集所有广告的竞价结果
        Map<String, Double> bidResults = collectBids();

        // Step 2: 通知广告上下文
        new AdManager2.TimedAdFacade(queue.adContext).clearCallbacks();

        // Step 3: 设置竞价超时任务
        queue.mainHandler.postDelayed(timeoutTask, DELAY_MS);

        // Step 4: 将竞价结果发送至广告位配置管理器，并处理回调
        sendBidRequest(bidResults, this);
    }


    @Override
    public void onComplete() {
        // isBusy on the shared queue stops a second bidding start while one is in progress.
        if (!queue.isBusy) {
            queue.isBusy = true;
            AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));
            onError();
        }
    }

    /**
     * 发起竞价请求
     *
     * @param bidResults 各广告源对应的竞价结果
     * @param callback   请求回调处理器
     */
    public void sendBidRequest(Map<String, Double> bidResults, LoadListener callback) {
        if (AppFacade.isLogEnabled()) {
            AdLogger.logDebug(logTag, prefix + StringCipher.encode("") + toJson(bidResults));
        }

        BidRequestBuilder request = BidRequestBuilder.newBuilder()
                .setAdUnitId(queue.requestId)
                .setPlacement(queue.adContext.getPlacementType())
                .setAdSource(queue.adSource)
                .setCapacity(queue.getCapacity())
                .setEcpm(queue.adContext.getEcpm())
                .setPositionId(queue.adContext.getPositionId())
                .setLimit(1)
                .setBidResults(bidResults)
                .setListener(callback)
                .build();

        // startTime is set before loadAdPosition, so a callback made during that call still sees
        // the current start time.
        startTime = SystemClock.uptimeMillis();
        PositionConfigManager.getInstance(queue.context).loadAdPosition(request);
    }

    @Override
    public boolean isReady() {
        // Refreshes the log prefix first, since every later log line in this class uses it.
        prefix = queue.logPrefix;
        if (queue.mParentManager == null) {
            markStarted();
        }

        AdLogger.logDebug(logTag, prefix + StringCipher.encode(""));

        // An empty queue ends the round at once: the queue is marked started, clear restarts or
        // advances it, and false tells the caller not to bid.
        if (queue.isEmpty()) {
            AdLogger.logInfo(logTag, prefix + StringCipher.encode(""));
            markStarted();
            clear();
            return false;
        }

        return true;
    }
}
