/*
 * Coordinates a queue of ad loaders against an optional attached waterfall chain and an optional
 * parent node, deciding which loader goes to the head of the queue and then reporting a loaded or
 * failed result through the callback. Load results arrive through onLoaderStart/onPrepare,
 * onLoaderResult and handleLoaderSkipped. The inherited biddingEnabled flag sends them either to
 * processLoader and the runLoaderPass selection, or to handleLoaderCallback and the
 * runWaterfallPass selection; both passes are scheduled on TaskExecutor2. Shared flags (showing,
 * stopped, started, pendingShow and the inherited changed) decide whether a pass still picks a
 * winner or only forwards events. Client-bidding loaders get delayed timeouts on mainHandler or
 * loadHandler, so an unanswered bid does not hold the queue; destroy drops those pending posts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 广告队列控制器 - 负责管理广告加载队列的基类
 */
public abstract class AdQueueController extends AdWaterfallNode implements Observer, AdChainLinkedNode {

    /** 是否已完成队列扫描 */
    private boolean queueFinished = false;

    /**
     * Upper bound on how many loaders allLoadersFailed, findTopLoader and canShowNext examine per
     * scan. Loaders past the 25th are not looked at, so a loader that is still loading beyond that
     * point does not stop those scans from answering.
     */
    private static final int MAX_QUEUE_SCAN = 25;

    public static final int NO_INDEX = -1;

    /** 加载超时消息 */
    public static final int MSG_LOAD = 1;

    /**
     * Supplied by setTaskQueue. processLoader clears it or signals completion, onReset asks
     * whether loading may start and posts its task as the round's delayed step, and flushTaskQueue
     * forwards to it. These paths read it without a null check, so setTaskQueue has to run before
     * them.
     */
    private TaskQueue taskQueue;

    /** 是否已绑定瀑布流链 */
    public boolean isSecondaryEnabled;

    /** 瀑布流链 */
    public AdLoaderChain loaderChain;

    /** 瀑布流链中的最佳加载器 */
    public AdLoader activeLoader;

    /**
     * The client-bidding winner whose bid was requested at selection time, recorded by
     * runLoaderPass or runWaterfallPass. handleLoaderCallback matches incoming results against it,
     * and onDeferredTimeout passes it to notifyLoaderDone when the wait runs out.
     */
    private AdLoader deferredLoader;

    /** 瀑布流链是否没有可用加载器 */
    public boolean chainEmpty;

    /** 父管理器 */
    public AdWaterfallNode mParentManager;

    /** 是否已停止 */
    private boolean stopped;

    /** 是否已进入展示流程 */
    public boolean showing;

    /** 延迟等待是否已超时 */
    public boolean started;

    /** 主线程处理器 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 广告加载消息处理器 */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {

        /**
         * 处理加载消息
         * @param msg 消息对象
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            long startTime = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_LOAD:
                    AdLoader loader = (AdLoader) msg.obj;
                    // A MSG_LOAD message scheduled by scheduleLoadTimeout reaches this point only
                    // if processLoader did not remove it first. It flips the loader's map entry
                    // from FALSE to TRUE, which marks its wait as expired. After that, canShowNext
                    // treats the loader as settled, and processLoader dispatches it at once if it
                    // later succeeds.
                    getLoaderMap(AdQueueController.this).put(loader, true);
                    AdLogger.logDecision(logTag,
                            logPrefix + StringCipher.encode("") + loader.getAdSource().getName() + StringCipher.encode("") + loader.getIdentifier() + StringCipher.encode(""), logLevel);
                    break;
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043844L) {
                System.out.println(t + "");
            }
        }
    };

    /** 广告加载Map */
    private final Map<AdLoader, Boolean> loaderShownMap = new HashMap<>();

    /** 竞价底价 */
    private double bidFloor = -1.0;

    /** 是否有待展示的竞价加载器 */
    protected boolean pendingShow;

    /** 是否忙 */
    public boolean isBusy = false;

    /**
     * Losing candidate from runWaterfallPass that still cleared the manager floor. Its bid is
     * requested with a startLoaderShow timeout, and handleLoaderCallback dispatches it and clears
     * this field if it loads in time.
     */
    private AdLoader pendingBidLoader;

    /** 是否竞价模式 */
    public boolean isBiddingEnabled;

    /** Shows the queue's result now (posted on the manager's handler once the queue may show). */
    private final Runnable showAction = this::forceShowNext;

    /**
     * 构造函数
     * @param manager 配置
     */
    public AdQueueController(Profile manager) {
        // The profile goes straight to the AdWaterfallNode constructor; no field of this class is
        // initialised from it.
        super(manager);
    }

    /**
     * 检查队列是否已全部结束
     * @return 是否已全部结束
     */
    private boolean checkQueueExhausted() {
        // Walks the whole queue from headLoader with no scan cap and returns true only when every
        // loader without a client bid price has finished and failed. A client-bidding loader that
        // holds a bid price, an unfinished loader or a successful one each return false at once.
        // Example: [failed, failed] gives true; [failed, loading] gives false; an empty queue
        // gives true, which lets handleLoaderCallback clear the head and flush the task queue.
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        while (loader != null) {
            if (!loader.isBiddingAd() || !loader.isClientBidding() || !loader.hasBidPrice()) {
                if (!loader.loadFinished) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return false;
                }
                if (loader.loadSucceeded) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return false;
                }
            } else {
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return false;
            }
            loader = loader.getNext();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return true;
    }

    /**
     * 等待超时后继续展示流程
     * @param loader 加载器
     */
    private void startLoaderShow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Runs when the delay posted for pendingBidLoader elapses before its bid answers. started
        // is set first so the next runWaterfallPass skips its validateChain gate. notifyLoaderDone
        // marks the queue stopped, so that pass falls back to the chain's loader, or to
        // forceShowNext when the chain is empty, instead of waiting on the queue again.
        started = true;
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        notifyLoaderDone(loader);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 处理加载事件
     * @param event 加载事件
     */
    private void handleLoadEvent(AdSlotInfo event) {
        long startTime = System.currentTimeMillis();
        // The event's weight becomes the new bid floor. update schedules this through
        // TaskExecutor2.post instead of calling it directly.
        updateBidFloor(event.weight);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 获取加载器Map
     * @param manager 队列控制器
     * @return 加载器Map
     */
    public static Map getLoaderMap(AdQueueController manager) {
        // Static accessor used by the anonymous loadHandler to reach the private map. It returns
        // the field itself, so writes through it change the controller's state.
        long startTime = System.currentTimeMillis();
        Map map = manager.loaderShownMap;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
        return map;
    }

    /**
     * 查找最佳加载器
     * @return 最佳AdLoader
     */
    private AdLoader findBestLoader() {
        // Scans the full queue and keeps the eligible loader with the highest cachedEcpm.
        // Eligibility follows canShowLoader, so a client-bidding loader with a bid price counts
        // even before its ad loads. NaN prices are passed over, and because the comparison is
        // strictly greater, a tie keeps the earlier loader. Example: prices 2.0, 4.0, 4.0 give the
        // second loader. An empty queue returns null.
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        if (loader == null) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return null;
        }
        AdLoader high = null;
        while (loader != null) {
            if (canShowLoader(loader)) {
                if (high == null && !Double.isNaN(loader.cachedEcpm)) {
                    high = loader;
                } else {
                    if (!Double.isNaN(loader.cachedEcpm) && loader.cachedEcpm > high.cachedEcpm) {
                        high = loader;
                    }
                }
            }
            loader = loader.getNext();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return high;
    }

    /**
     * 查找最佳加载器（排除指定加载器）
     * @param excluded 要排除的加载器
     * @return 最佳AdLoader
     */
    private AdLoader findBestLoaderExcluding(AdLoader excluded) {
        // Same highest-cachedEcpm scan, but the excluded loader is skipped and entry follows its
        // own rule. Any client-bidding bidding loader counts whether or not it has a bid price;
        // any other loader must have finished and succeeded. runWaterfallPass uses the result as
        // the chosen candidate's runner-up.
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        if (loader == null) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return null;
        }
        AdLoader high = null;
        while (loader != null) {
            if (loader != excluded) {
                if (loader.isBiddingAd() && loader.isClientBidding()) {
                    if (high == null && !Double.isNaN(loader.cachedEcpm)) {
                        high = loader;
                    } else {
                        if (!Double.isNaN(loader.cachedEcpm) && loader.cachedEcpm > high.cachedEcpm) {
                            high = loader;
                        }
                    }
                } else {
                    if (loader.loadFinished && loader.loadSucceeded) {
                        if (high == null && !Double.isNaN(loader.cachedEcpm)) {
                            high = loader;
                        } else {
                            if (!Double.isNaN(loader.cachedEcpm) && loader.cachedEcpm > high.cachedEcpm) {
                                high = loader;
                            }
                        }
                    }
                }
            }
            loader = loader.getNext();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return high;
    }

    /**
     * 标记加载器已显示
     * @param loader 加载器
     */
    private void markLoaderShown(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setShown(true);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043844L) {
            System.out.println(t + "");
        }
    }

    /**
     * 通知加载完成
     * @param loader 加载器
     */
    private void notifyLoaderDone(AdLoader loader) {
        // Ends a wait for a deferred or pending bid. If a loader is given, its details go into the
        // log. Then showing and changed are cleared and stopped is set before a fresh pass is
        // scheduled, with the pass type chosen by biddingEnabled. Because stopped is now set,
        // runWaterfallPass ignores the queue's own candidate, and doLoad no longer holds back on
        // pendingShow.
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            log.append(StringCipher.encode(""));
            showLoaderInfo(loader);
        }
        showing = false;
        changed = false;
        stopped = true;
        if (biddingEnabled) {
            postShowNext();
        } else {
            showNextAd();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 通知广告已加载
     */
    private void notifyAdLoaded() {
        // Posted from handleLoaderCallback once a deferred client-bidding winner has loaded. It
        // writes five log lines about the head loader to the manager and then fires onAdLoaded.
        // The head is read when the posted task runs, not when it was posted.
        long startTime = System.currentTimeMillis();
        if (adManager != null) {
            AdLoader loader = peekLoader();
            if (loader != null) {
                adManager.appendLog(StringCipher.encode("") + loader.getAdSource().getName());
                adManager.appendLog(StringCipher.encode("") + loader.getPositionId());
                adManager.appendLog(StringCipher.encode("") + loader.getAdType());
                adManager.appendLog(StringCipher.encode("") + adManager.getTraceId());
                adManager.appendLog(StringCipher.encode("") + loader.getIdentifier());
            }
        }
        if (callback != null) {
            AdLoader loader = peekLoader();
            String content = loader != null ? loader.getIdentifier() : "";
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") + content + StringCipher.encode(""));
            callback.onAdLoaded();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 更新显示状态
     */
    private void updateDisplayState() {
        // Bidding-mode gate behind doLoad. canShow needs isBiddingEnabled or every scanned loader
        // settled. canSetReady needs no parent, or a chain slot enabled with no chain, or a chain
        // that validates or is running. Only when both hold is showAction posted to the manager's
        // main handler. Example: with no parent and all loaders finished, forceShowNext is posted;
        // with a parent and an attached chain that is neither valid nor running, it is not.
        long startTime = System.currentTimeMillis();
        boolean canShow = isBiddingEnabled || canShowNext();
        boolean noParent = mParentManager == null;
        boolean hasEmptySecondary = isSecondaryEnabled && loaderChain == null;
        boolean hasLoadedSecondary = loaderChain != null && (loaderChain.validateChain() || loaderChain.running);
        boolean canSetReady = noParent || hasEmptySecondary || hasLoadedSecondary;
        AdLogger.logState(logTag, logPrefix + StringCipher.encode("") + canShow +
                StringCipher.encode("") + canSetReady, 2);
        if (canShow && canSetReady) {
            AdManager2.getMainHandler(getAdContext()).post(showAction);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 将胜出的加载器通知给队列中的其他加载器
     */
    private void loadNextAd() {
        // One-shot hand-off of the chosen winner: after the first complete run, queueFinished
        // stays true and later calls return at once. It needs a head loader and a winner from
        // getCurrentLoader, which is non-null only while changed is set.
        long startTime = System.currentTimeMillis();
        if (queueFinished) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLogger.logFlow(logTag, logPrefix + StringCipher.encode(""), 2);
        if (headLoader == null) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader == null) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // Every other bidding loader is told the winner. Client-bidding ones are told
        // unconditionally; the rest only if they loaded successfully, the same rule
        // settleWithWinner uses.
        AdLoader scanLoader = headLoader;
        while (scanLoader != null) {
            if (scanLoader != currentLoader && scanLoader.isBiddingAd()) {
                if (scanLoader.isClientBidding()) {
                    scanLoader.setWinner(currentLoader);
                } else {
                    if (scanLoader.loadFinished && scanLoader.loadSucceeded) {
                        scanLoader.setWinner(currentLoader);
                    }
                }
            }
            scanLoader = scanLoader.getNext();
        }
        // clearHead runs before displayLoader, so the winner is inserted after the head has been
        // reset and queueFinished is set only once both are done.
        clearHead(false);
        displayLoader(currentLoader);
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        queueFinished = true;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 竞价模式下的调度：对比本队列、瀑布流链与底价后决定展示的加载器
     */
    private void runLoaderPass() {
        // Bidding-mode selection, run from postShowNext. Once showing is set, the pass only
        // forwards an event to the ad context. It compares two views of the queue: newCandidate
        // from findBestLoader, which may be a priced but unloaded client bid, and currentBest from
        // findTopLoader, which must already be loaded.
        long startTime = System.currentTimeMillis();
        if (showing) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            if (getAdContext() != null) {
                getAdContext().notifyEvent(requestId);
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043846L) {
                System.out.println(t + "");
            }
            return;
        }
        if (!isBiddingEnabled && !validateChain()) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043846L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLoader newCandidate = findBestLoader();
        AdLoader currentBest = findTopLoader();
        if (currentBest == null) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        } else {
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") + currentBest.getIdentifier() + StringCipher.encode("") + currentBest.getEcpm());
        }
        boolean shouldWait = false;
        boolean shouldReplace = false;
        // Without a chain slot, the pass acts only when updateBidFloor has stored a floor and the
        // loaded best meets it. Example: bidFloor 1.5 and currentBest at 2.0 set shouldWait and
        // show that loader. The initial floor of -1.0, or a best at 1.0, ends the pass with
        // nothing chosen.
        if (!isSecondaryEnabled) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode(""));
            if (bidFloor >= 0 && currentBest != null) {
                double price = currentBest.getEcpm();
                if (price >= bidFloor) {
                    AdLogger.d(logTag, logPrefix + StringCipher.encode("") + price +
                            StringCipher.encode("") + bidFloor + StringCipher.encode(""));
                    shouldWait = true;
                }
            }
            if (!shouldWait) {
                AdLogger.i(logTag, logPrefix + StringCipher.encode(""));
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043846L) {
                    System.out.println(t + "");
                }
                return;
            }
        } else {
            // With a chain slot, the chain's active loader replaces the queue when the chain is
            // not empty and its bid price beats newCandidate's price. Example: a chain bid of 5.0
            // against a candidate at 3.0 sets shouldReplace. A missing newCandidate leaves both
            // flags false, so control falls to the comparison below.
            boolean hasNewCandidate = newCandidate != null;
            boolean shouldReplaceLogic = hasNewCandidate && !chainEmpty &&
                    activeLoader.getBidEcpm() > newCandidate.getEcpm();
            if (shouldReplaceLogic) {
                shouldReplace = true;
                AdLogger.d(logTag, logPrefix + StringCipher.encode("") +
                        activeLoader.getBidEcpm() + StringCipher.encode("") +
                        newCandidate.getEcpm() + StringCipher.encode(""));
            } else {
                if (!hasNewCandidate) {
                    AdLogger.i(logTag, logPrefix + StringCipher.encode(""));
                }
            }
        }
        if (shouldReplace) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") +
                    activeLoader.getBidEcpm() + StringCipher.encode("") +
                    newCandidate.getEcpm() + StringCipher.encode(""));
            // changed is set so that getCurrentLoader and fetchLoader resolve from the new head.
            // The chain's loader is first detached from its owning node and then inserted at this
            // queue's head.
            changed = true;
            AdWaterfallNode controller = activeLoader.getOwner();
            if (controller != null) {
                log.append(StringCipher.encode(""));
                controller.detachLoader(activeLoader, false);
            }
            displayLoader(activeLoader);
        } else if (shouldWait) {
            // A client-bidding winner sets pendingShow. The tail of the pass then records it in
            // deferredLoader, and doLoad holds its report until the queue is showing or stopped.
            if (currentBest.isBiddingAd() && currentBest.isClientBidding()) {
                pendingShow = true;
            }
            displayLoader(currentBest);
        } else {
            // Reached only when isSecondaryEnabled is set and no replacement happened. Unless
            // isBiddingEnabled is set, every scanned loader must have settled first. A loaded
            // queue best is then shown directly when the chain is empty; otherwise it is compared
            // with the chain loader's price, and ties go to the queue. Example: queue 4.0 against
            // chain 4.0 shows the queue's loader; queue 3.0 against chain 4.0 shows the chain's.
            if (!canShowNext() && !isBiddingEnabled) {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043846L) {
                    System.out.println(t + "");
                }
                return;
            }
            if (currentBest != null) {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                if (isSecondaryEnabled && chainEmpty) {
                    AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                    if (currentBest.isBiddingAd() && currentBest.isClientBidding()) {
                        pendingShow = true;
                    }
                    displayLoader(currentBest);
                } else {
                    AdLogger.d(logTag, logPrefix + StringCipher.encode("") +
                            currentBest.getEcpm() + StringCipher.encode("") +
                            activeLoader.getEcpm());
                    if (currentBest.getEcpm() >= activeLoader.getEcpm()) {
                        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                        if (currentBest.isBiddingAd() && currentBest.isClientBidding()) {
                            pendingShow = true;
                        }
                        displayLoader(currentBest);
                    } else {
                        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                        changed = true;
                        if (activeLoader != null) {
                            AdWaterfallNode controller = activeLoader.getOwner();
                            if (controller != null) {
                                log.append(StringCipher.encode(""));
                                controller.detachLoader(activeLoader, false);
                            }
                        }
                        displayLoader(activeLoader);
                    }
                }
            } else {
                // With no loaded queue loader, the chain's loader is shown. When the chain is
                // empty, handleNoLoaderAvailable has already forced a result and the pass stops
                // here.
                if (handleNoLoaderAvailable()) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043846L) {
                        System.out.println(t + "");
                    }
                    return;
                }
            }
        }
        // For a client-bidding winner, changed is recomputed from whether any loaded loader
        // exists, and a BiddingAdLoader winner is kept in deferredLoader. Every path that gets
        // this far then reports through reportCurrentState.
        if (pendingShow) {
            changed = findTopLoader() != null;
            AdLoader result = getCurrentLoader();
            if (result instanceof BiddingAdLoader && result.isBiddingAd() && result.isClientBidding()) {
                deferredLoader = result;
            }
        }
        reportCurrentState();
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 瀑布流模式下的调度：对比本队列、父管理器的竞价结果与瀑布流链后决定展示的加载器
     */
    private void runWaterfallPass() {
        // Waterfall-mode selection, run from showNextAd. Once showing is set, it only
        // re-dispatches the chain's active loader to that loader's owner and manager, and does
        // nothing when that loader already sits at this queue's head. The started flag, set by the
        // timeouts, lets the pass go on even when validateChain fails.
        long startTime = System.currentTimeMillis();
        if (showing) {
            if (activeLoader != null) {
                AdLoader shownLoader = peekLoader();
                if (shownLoader != null && shownLoader == activeLoader) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return;
                }
                if (activeLoader.getOwner() != null) {
                    activeLoader.getOwner().dispatchEvent(requestId, activeLoader);
                    if (activeLoader.getAdManager() != null) {
                        activeLoader.getAdManager().notifyEvent(requestId);
                    }
                }
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        if (!isBiddingEnabled && !started && !validateChain()) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLoader candidate;
        // After notifyLoaderDone has set stopped, the queue's own loaders are no longer
        // candidates, so the pass drops to the chain's loader or to forceShowNext.
        if (stopped) {
            candidate = null;
        } else {
            candidate = findBestLoader();
        }
        if (candidate == null) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        } else {
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") + candidate.getIdentifier() + StringCipher.encode("") + candidate.getEcpm());
        }
        AdLoader fallback;
        boolean canCompete;
        // Without a chain slot, the candidate has to hold its own against the parent's bid result.
        // It competes when its bid price is at least the parent's best. It also competes when that
        // best has not loaded and either there is no second loader or the candidate at least
        // matches the second. Example: a candidate at 4.0 against an unloaded parent best of 6.0
        // and a second of 3.0 competes with the second as fallback; against a loaded best of 6.0
        // the pass ends. No parent or no candidate also ends it.
        if (!isSecondaryEnabled) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            if (candidate != null) {
                AdWaterfallNode parent = mParentManager;
                if (parent != null) {
                    BidResult bidResult = parent.getBidResult();
                    AdLoader parentBest = bidResult.bestLoader;
                    fallback = bidResult.secondLoader;
                    double bidEcpm = candidate.getBidEcpm();
                    if (parentBest != null) {
                        double parentEcpm = parentBest.getBidEcpm();
                        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + parentBest.getIdentifier() + StringCipher.encode("") + parentEcpm);
                        if (!(bidEcpm >= parentEcpm)) {
                            if (!parentBest.loadSucceeded) {
                                if (fallback == null) {
                                    AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                                    canCompete = true;
                                    parentBest = null;
                                } else {
                                    double secondEcpm = fallback.getBidEcpm();
                                    AdLogger.logFlow(logTag, logPrefix + StringCipher.encode("") + fallback.getIdentifier() + StringCipher.encode("") + secondEcpm, 2);
                                    if (bidEcpm >= secondEcpm) {
                                        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                                        parentBest = fallback;
                                        canCompete = true;
                                    } else {
                                        canCompete = false;
                                        parentBest = null;
                                    }
                                }
                            } else {
                                canCompete = false;
                                parentBest = null;
                            }
                        } else {
                            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                            canCompete = true;
                        }
                        // fallback becomes the parent loader that the candidate matched or beat,
                        // or null. It is offered later as the candidate's runner-up.
                        fallback = parentBest;
                    } else if (fallback != null) {
                        double secondEcpm = fallback.getBidEcpm();
                        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + fallback.getIdentifier() + StringCipher.encode("") + secondEcpm);
                        if (bidEcpm >= secondEcpm) {
                            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                            canCompete = true;
                        } else {
                            canCompete = false;
                            fallback = null;
                        }
                    } else {
                        canCompete = false;
                        fallback = null;
                    }
                } else {
                    canCompete = false;
                    fallback = null;
                }
            } else {
                canCompete = false;
                fallback = null;
            }
            if (!canCompete) {
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
        } else {
            canCompete = false;
            fallback = null;
        }
        if (candidate != null) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            // A manager floor is tested against the candidate's eCPM; with no floor, proceed is
            // true straight away. Example: a floor of 2.0 and a candidate at 1.2 settle the queue
            // with the candidate as its own winner and hand over to the chain's loader; a
            // candidate at 2.5 proceeds.
            boolean proceed = !adManager.hasFloorPrice();
            boolean floorEnabled = adManager.hasFloorPrice();
            Double floor = adManager.getFloorPrice();
            if (floorEnabled) {
                if (floor != null && candidate.getEcpm() < floor) {
                    AdLogger.w(logTag, logPrefix + StringCipher.encode("") + candidate.sourceId + StringCipher.encode("") + adManager.getFloorPrice() + StringCipher.encode(""));
                    // settleWithWinner shows the chain's loader. handleNoLoaderAvailable then
                    // either forces a result for an empty chain and ends the pass, or shows the
                    // chain's loader and lets the pass go on to loadNextAd with proceed still
                    // false.
                    settleWithWinner(candidate, candidate, false);
                    if (handleNoLoaderAvailable()) {
                        long t = System.currentTimeMillis() - startTime;
                        if (t > 1747735043845L) {
                            System.out.println(t + "");
                        }
                        return;
                    }
                } else {
                    AdLogger.logDecision(logTag, logPrefix + StringCipher.encode("") + adManager.getFloorPrice(), logLevel);
                    proceed = true;
                }
            }
            if (proceed) {
                // Reachable only with a chain slot enabled and a non-empty chain, because without
                // a chain slot canCompete is already true here. The candidate wins ties against
                // the chain's loader. Its runner-up is the best other queue loader if that beats
                // the chain's price; otherwise it is the chain's loader. Example: candidate 5.0,
                // chain 4.0 and other queue best 4.5 give a runner-up at 4.5.
                if (!canCompete && (!isSecondaryEnabled || !chainEmpty)) {
                    AdLogger.logDecision(logTag, logPrefix + StringCipher.encode("") + candidate.getEcpm() + StringCipher.encode("") + activeLoader.getEcpm(), logLevel);
                    if (candidate.getEcpm() >= activeLoader.getEcpm()) {
                        AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
                        AdLoader runnerUp = findBestLoaderExcluding(candidate);
                        AdLoader chainLoader = activeLoader;
                        candidate.setRunnerUp(runnerUp == null || !(runnerUp.getEcpm() > activeLoader.getEcpm()) ? chainLoader : runnerUp);
                        if (candidate.isBiddingAd() && candidate.isClientBidding()) {
                            pendingShow = true;
                        }
                        displayLoader(candidate);
                    } else {
                        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                        // The chain's loader wins. A losing candidate whose bid still meets the
                        // manager floor is detached with no runner-up. If it is an unloaded client
                        // bid, it becomes pendingBidLoader. If it has already loaded, it is
                        // dispatched and marked shown. The chain's loader is then moved to this
                        // queue's head.
                        changed = true;
                        if (adManager.hasFloorPrice() && adManager.getFloorPrice() != null
                                && candidate.getBidEcpm() >= adManager.getFloorPrice()) {
                            AdLogger.logDecision(logTag, logPrefix + StringCipher.encode("") + adManager.getFloorPrice(), logLevel);
                            log.append(StringCipher.encode(""));
                            detachLoader(candidate, false);
                            candidate.setRunnerUp(null);
                            if (candidate.isClientBidding()) {
                                if (!candidate.loadSucceeded) {
                                    // showing is set before the bid request so that passes
                                    // scheduled meanwhile only forward events until
                                    // startLoaderShow or handleLoaderCallback settles the bid.
                                    showing = true;
                                    pendingBidLoader = candidate;
                                    AdLoader timeoutLoader = candidate;
                                    mainHandler.postDelayed(() -> startLoaderShow(timeoutLoader), lastUpdateTime);
                                    ((BiddingAdLoader) candidate).requestBid();
                                }
                            } else if (candidate.loadSucceeded) {
                                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                                dispatchEvent(requestId, candidate);
                                markLoaderShown(candidate);
                            }
                        }
                        AdLoader chainLoader = activeLoader;
                        if (chainLoader != null) {
                            AdWaterfallNode controller = chainLoader.getOwner();
                            if (controller != null) {
                                log.append(StringCipher.encode(""));
                                controller.detachLoader(activeLoader, false);
                            }
                        }
                        displayLoader(activeLoader);
                    }
                } else {
                    if (canCompete) {
                        AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
                    }
                    if (isSecondaryEnabled && chainEmpty) {
                        AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
                    }
                    // Here the candidate competes or the chain is empty. Its runner-up is the
                    // parent fallback only when that fallback has finished loading successfully
                    // and either beats the best other queue loader or no such loader exists;
                    // otherwise the queue's runner-up is used. Example: a loaded fallback at 5.0
                    // and a queue runner-up at 4.0 pick the fallback; an unloaded fallback picks
                    // the 4.0 loader.
                    AdLoader runnerUp = findBestLoaderExcluding(candidate);
                    candidate.setRunnerUp(fallback == null || !fallback.loadFinished
                            || !fallback.loadSucceeded || runnerUp != null
                            && !(fallback.getEcpm() > runnerUp.getEcpm())
                            ? runnerUp : fallback);
                    if (candidate.isBiddingAd() && candidate.isClientBidding()) {
                        pendingShow = true;
                    }
                    displayLoader(candidate);
                }
            }
        } else if (handleNoLoaderAvailable()) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043846L) {
                System.out.println(t + "");
            }
            return;
        }
        // loadNextAd hands off the winner only on its first complete run; on later passes it
        // returns at once and the head chosen above stands.
        loadNextAd();
        // A client-bidding winner that has not loaded yet defers the report. Its bid is requested
        // and showing blocks further passes. onDeferredTimeout ends the wait after lastUpdateTime
        // unless handleLoaderCallback sees the result first.
        if (pendingShow) {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            AdLoader winner = getCurrentLoader();
            if (winner == null) {
                if (!changed) {
                    AdLogger.w(logTag, logPrefix + StringCipher.encode(""));
                }
            } else {
                winner.markSelected();
            }
            if (winner instanceof BiddingAdLoader && winner.isBiddingAd() && winner.isClientBidding()
                    && !winner.loadSucceeded) {
                AdLogger.logFlow(logTag, logPrefix + StringCipher.encode(""), 2);
                deferredLoader = winner;
                showing = true;
                // The timeout is posted before requestBid and the request time is stamped right
                // after it, so the bid statistics measure from this moment.
                mainHandler.postDelayed(() -> onDeferredTimeout(), lastUpdateTime);
                ((BiddingAdLoader) deferredLoader).requestBid();
                deferredLoader.statInfo.setBidRequestTime(SystemClock.uptimeMillis());
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043846L) {
                    System.out.println(t + "");
                }
                return;
            }
        }
        // Otherwise the head loader is reported now. Bidding or server-bidding heads go through
        // onLoaderSelected with the chain's loader for comparison, doLoad may post forceShowNext,
        // and reportLoaderLoaded and the posted notifyShowLoaderLoaded pass the result to the
        // callback.
        AdLoader shownLoader = peekLoader();
        if (shownLoader != null) {
            if (shownLoader.isBiddingAd() || shownLoader.isServerBidding()) {
                onLoaderSelected(shownLoader, activeLoader);
            }
            shownLoader.markSelected();
        }
        doLoad();
        String loaderInfo = shownLoader != null ?
                StringCipher.encode("") + shownLoader.getPlatform() + StringCipher.encode("") + shownLoader.getIdentifier() + StringCipher.encode("") + shownLoader.getEcpm() + StringCipher.encode("") : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loaderInfo);
        AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
        reportLoaderLoaded(shownLoader);
        AdLoader current = peekLoader();
        String currentInfo = current != null ?
                StringCipher.encode("") + current.getPlatform() + StringCipher.encode("") + current.getIdentifier() + StringCipher.encode("") + current.getEcpm() + StringCipher.encode("") : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + currentInfo);
        TaskExecutor2.post(() -> notifyShowLoaderLoaded());
        showing = true;
        AdManager2 manager = adManager;
        if (manager != null) {
            manager.reportEvent(requestId);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 处理无Loader可用
     * @return 是否已处理
     */
    private boolean handleNoLoaderAvailable() {
        // Returns true only when the chain is empty, after forceShowNext has reported the head or
        // a failure; callers must then stop. Otherwise changed is set, the chain's active loader
        // is detached from its owner and put at this queue's head, and false tells the caller to
        // carry on.
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        if (chainEmpty) {
            forceShowNext();
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043844L) {
                System.out.println(t + "");
            }
            return true;
        }
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + placement);
        changed = true;
        if (activeLoader != null) {
            AdWaterfallNode controller = activeLoader.getOwner();
            if (controller != null) {
                log.append(StringCipher.encode(""));
                controller.detachLoader(activeLoader, false);
            }
        }
        displayLoader(activeLoader);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return false;
    }

    /**
     * 更新竞价底价
     * @param floor 最低竞价底价
     */
    private void updateBidFloor(double floor) {
        long startTime = System.currentTimeMillis();
        // The floor is stored before any early return, so runLoaderPass sees it even when this
        // call does nothing else. A loader is shown here only when the queue is not yet showing,
        // isBiddingEnabled is off and every scanned loader has settled.
        bidFloor = floor;
        if (showing) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode(""));
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        if (isBiddingEnabled) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode(""));
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        if (!canShowNext()) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode(""));
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLoader topLoader = findTopLoader();
        if (topLoader != null) {
            // The loaded top loader is shown only for a non-negative floor that it meets. Example:
            // floor 2.0 and top 3.5 report the top loader; floor 2.0 and top 1.0 only log; the
            // initial -1.0 never shows.
            if (topLoader.getEcpm() >= floor && floor >= 0) {
                AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode("") + topLoader.getEcpm() + StringCipher.encode(""));
                displayLoader(topLoader);
                reportCurrentState();
            } else {
                AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode("") + topLoader.getEcpm() + StringCipher.encode(""));
            }
        } else {
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + floor + StringCipher.encode(""));
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }


    /**
     * 为加载完成的加载器设置胜出者：当前胜出者价格不低于它时用当前胜出者，否则用它自己
     *
     * @param loader 刚加载完成的加载器
     */
    private void linkHigherLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Runs after processLoader for bidding-mode results. A loader that needs comparison is
        // told the winner: the current winner when that winner's price is at least the loader's
        // own, otherwise the loader itself. Example: a winner at 3.0 and a loader at 2.0 link to
        // the winner; a loader at 4.0 links to itself; with no winner, because changed is unset,
        // the loader also links to itself.
        if (loader.needsComparison()) {
            AdLoader bestLoader = getCurrentLoader();
            loader.setWinner(bestLoader != null && (bestLoader.getEcpm() >= loader.getEcpm()) ? bestLoader : loader);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 追加瀑布流日志
     * @param chain 瀑布流链
     */
    private void appendChainLog(AdLoaderChain chain) {
        long startTime = System.currentTimeMillis();
        // The chain's own log is wrapped into this queue's log; a null chain or chain log adds
        // nothing. update calls this before attachChain.
        StringBuffer chainLog = chain != null ? chain.getLog() : null;
        if (chainLog != null) {
            log.append(StringCipher.encode(""));
            log.append(chainLog);
            log.append(StringCipher.encode(""));
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 延迟超时处理
     */
    private void onDeferredTimeout() {
        long startTime = System.currentTimeMillis();
        // Fires when the bid requested for deferredLoader has not answered within lastUpdateTime.
        // started makes handleLoaderCallback treat a later answer as late, and notifyLoaderDone
        // reruns selection with the queue stopped.
        started = true;
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        notifyLoaderDone(deferredLoader);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 确定展示的加载器并通知加载结果
     */
    private void reportCurrentState() {
        long startTime = System.currentTimeMillis();
        // Bidding-mode report of the chosen head, the counterpart of the end of runWaterfallPass.
        // Selection hooks fire for bidding heads, doLoad may post forceShowNext, and
        // dispatchAdLoaded is posted to log, mark the head shown and call back. showing is set
        // afterwards, so later runLoaderPass calls only forward events.
        AdLoader loader = peekLoader();
        if (loader != null) {
            if (loader.isBiddingAd() || loader.isServerBidding()) {
                onLoaderSelected(loader, activeLoader);
            }
            loader.markSelected();
        }
        String loaderInfo = loader != null ?
                StringCipher.encode("") + loader.getPlatform() + StringCipher.encode("") + loader.getIdentifier() + StringCipher.encode("") + loader.getEcpm() + StringCipher.encode("") : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loaderInfo);
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        doLoad();
        reportLoaderLoaded(loader);
        loader = peekLoader();
        loaderInfo = loader != null ?
                StringCipher.encode("") + loader.getPlatform() + StringCipher.encode("") + loader.getIdentifier() + StringCipher.encode("") + loader.getEcpm() + StringCipher.encode("") : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loaderInfo);
        TaskExecutor2.post(() -> dispatchAdLoaded());
        showing = true;
        if (adManager != null) {
            adManager.reportEvent(requestId);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 绑定瀑布流
     * @param chain 瀑布流链
     */
    private void attachChain(AdLoaderChain chain) {
        long startTime = System.currentTimeMillis();
        // isSecondaryEnabled is set even for a null chain; chainEmpty then records that no chain
        // loader can win, so handleNoLoaderAvailable forces a result. The chain's best loader
        // becomes activeLoader, the price every selection compares against. Selection reruns at
        // once if the queue validates or isBiddingEnabled is set.
        loaderChain = chain;
        isSecondaryEnabled = true;
        if (chain == null) {
            chainEmpty = true;
        } else {
            activeLoader = chain.bestLoader;
            chainEmpty = activeLoader == null;
        }
        if (validateChain() || isBiddingEnabled) {
            if (biddingEnabled) {
                postShowNext();
            } else {
                showNextAd();
            }
        } else {
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 把胜出者通知给队列中的竞价加载器，并改为展示瀑布流链的加载器
     * @param loader 开始扫描的加载器
     * @param winner 胜出的加载器
     * @param showChanged 是否标记为已更换
     */
    private void settleWithWinner(AdLoader loader, AdLoader winner, boolean showChanged) {
        long startTime = System.currentTimeMillis();
        // Walks from the given loader, not from headLoader, to the end of the queue. Each
        // client-bidding loader is told the winner, and each other bidding loader is told only if
        // it loaded successfully. Then the head is cleared, changed takes showChanged, pendingShow
        // is dropped, and the chain's loader, if any, is detached from its owner and shown
        // instead.
        for (; loader != null; loader = loader.getNext()) {
            if (loader.isBiddingAd()) {
                if (loader.isClientBidding()) {
                    loader.setWinner(winner);
                } else if (loader.loadFinished && loader.loadSucceeded) {
                    loader.setWinner(winner);
                }
            }
        }
        clearHead(false);
        changed = showChanged;
        pendingShow = false;
        AdLoader chainLoader = activeLoader;
        if (chainLoader != null) {
            AdWaterfallNode controller = chainLoader.getOwner();
            if (controller != null) {
                log.append(StringCipher.encode(""));
                controller.detachLoader(activeLoader, false);
            }
            displayLoader(activeLoader);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 记录展示的加载器并回调广告已加载
     */
    private void dispatchAdLoaded() {
        long startTime = System.currentTimeMillis();
        // Posted by reportCurrentState. It logs the head loader's details to the manager, marks
        // the head shown and fires onAdLoaded; the head is read when the task runs.
        AdLoader loader = peekLoader();
        AdManager2 manager = adManager;
        if (manager != null && loader != null) {
            manager.appendLog(StringCipher.encode("") + loader.getAdSource().getName());
            adManager.appendLog(StringCipher.encode("") + loader.getPositionId());
            adManager.appendLog(StringCipher.encode("") + loader.getAdType());
            adManager.appendLog(StringCipher.encode("") + adManager.getTraceId());
            adManager.appendLog(StringCipher.encode("") + loader.getIdentifier());
        }
        String content = loader != null ? loader.getIdentifier() : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + content + StringCipher.encode(""));
        markLoaderShown(loader);
        AdCallback4 listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 检查队列中的加载器是否全部加载失败
     * @return 是否全部失败
     */
    private boolean allLoadersFailed() {
        long startTime = System.currentTimeMillis();
        // True when every loader among the first 25 has finished without success, and also for an
        // empty queue; any unfinished or successful loader returns false at once. processLoader
        // uses it to tell the task queue the round is complete.
        AdLoader loader = headLoader;
        int scanCount = MAX_QUEUE_SCAN;
        while (loader != null && scanCount > 0) {
            if (loader.loadFinished) {
                if (loader.loadSucceeded) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return false;
                }
                scanCount--;
                loader = loader.getNext();
                continue;
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return false;
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return true;
    }

    /**
     * 发送延迟的加载超时消息
     * @param loader 加载器
     */
    private void scheduleLoadTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The loader travels in the message so that processLoader can cancel exactly this loader's
        // timeout with removeMessages(MSG_LOAD, loader). After lastUpdateTime, loadHandler flips
        // the loader's map entry to TRUE.
        Message msg = Message.obtain(loadHandler, MSG_LOAD, loader);
        loadHandler.sendMessageDelayed(msg, lastUpdateTime);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 回调展示加载器已加载
     */
    private void notifyShowLoaderLoaded() {
        long startTime = System.currentTimeMillis();
        // Posted at the end of runWaterfallPass. It does the same logging and callback as
        // dispatchAdLoaded but does not mark the head shown.
        AdLoader loader = peekLoader();
        AdManager2 manager = adManager;
        if (manager != null && loader != null) {
            manager.appendLog(StringCipher.encode("") + loader.getAdSource().getName());
            adManager.appendLog(StringCipher.encode("") + loader.getPositionId());
            adManager.appendLog(StringCipher.encode("") + loader.getAdType());
            adManager.appendLog(StringCipher.encode("") + adManager.getTraceId());
            adManager.appendLog(StringCipher.encode("") + loader.getIdentifier());
        }
        String content = loader != null ? loader.getIdentifier() : "";
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + content + StringCipher.encode(""));
        AdCallback4 listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 回调加载失败
     */
    private void notifyFailed() {
        // Posted by forceShowNext when the queue has no head loader. It logs to the manager and
        // reports onAdFailed to the callback.
        long startTime = System.currentTimeMillis();
        AdManager2 manager = adManager;
        if (manager != null) {
            manager.appendLog(StringCipher.encode(""));
        }
        AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
        AdCallback4 listener = callback;
        if (listener != null) {
            listener.onAdFailed(StringCipher.encode(""));
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    /**
     * 回调指定加载器已加载
     * @param loader 加载器
     */
    private void showLoaderNow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Posted by forceShowNext with the head captured at that moment; it only logs that
        // loader's id and fires onAdLoaded.
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loader.getIdentifier() + StringCipher.encode(""));
        AdCallback4 listener = callback;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043846L) {
            System.out.println(t + "");
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Observer entry point; anything other than an AdSlotInfo is ignored. The slot id is
        // compared with four action keys in order, and the first match wins. The branches rerun
        // selection plus doLoad, attach the nested chain after logging it, post a floor update
        // from the weight, or only rerun selection.
        long startTime = System.currentTimeMillis();
        if (!(o instanceof AdSlotInfo)) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdSlotInfo info = (AdSlotInfo) o;
        String action = info.slotId;
        if (StringCipher.encode("").equals(action)) {
            if (biddingEnabled) {
                postShowNext();
            } else {
                showNextAd();
            }
            doLoad();
        } else if (StringCipher.encode("").equals(action)) {
            appendChainLog(info.nestedConfig);
            attachChain(info.nestedConfig);
        } else if (StringCipher.encode("").equals(action)) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + info.weight);
            TaskExecutor2.post(() -> handleLoadEvent(info));
        } else if (StringCipher.encode("").equals(action)) {
            AdLogger.i(logTag, logPrefix + StringCipher.encode(""));
            if (biddingEnabled) {
                postShowNext();
            } else {
                showNextAd();
            }
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Destroying this queue also destroys its parent node. Both handlers drop every pending
        // post, so no delayed timeout or MSG_LOAD message queued on them runs afterwards.
        super.destroy();
        AdWaterfallNode parent = mParentManager;
        if (parent != null) {
            parent.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 检查加载器是否可以展示
     * @param loader 加载器
     * @return 是否可以展示
     */
    public boolean canShowLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A client-bidding loader with a bid price that the floor has not filtered counts as
        // showable before its ad loads. Any other loader needs loadFinished and loadSucceeded.
        // Example: a priced client bid that is still loading gives true; a filtered loader gives
        // false, since processLoader also marks filtered loaders failed.
        boolean bidding = loader.isBiddingAd();
        boolean result = true;
        if (bidding && loader.isClientBidding() && loader.hasBidPrice()
                && !loader.filteredByFloor) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return true;
        }
        if (!loader.loadFinished || !loader.loadSucceeded) {
            result = false;
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return result;
    }

    public AdWaterfallNode getParentManager() {
        long startTime = System.currentTimeMillis();
        AdWaterfallNode parent = mParentManager;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return parent;
    }

    /**
     * 条件满足时执行展示动作
     */
    @Override
    public void doLoad() {
        // Decides whether showAction, which runs forceShowNext, may be posted. Bidding mode defers
        // to updateDisplayState. Otherwise an attached chain requires isSecondaryEnabled and a
        // chain that is running or valid; without a chain, isSecondaryEnabled or isBiddingEnabled
        // must be set.
        long startTime = System.currentTimeMillis();
        if (biddingEnabled) {
            updateDisplayState();
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdWaterfallNode chain = loaderChain;
        if (chain != null) {
            if (!isSecondaryEnabled) {
                AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
            if (!chain.running && !chain.validateChain()) {
                AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
        } else if (!isSecondaryEnabled && !isBiddingEnabled) {
            AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // A pending client bid holds the report back. It goes ahead at once if the queue is
        // already showing with a head loader; otherwise it waits until notifyLoaderDone has set
        // stopped.
        if (pendingShow) {
            if (showing && peekLoader() != null) {
                AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
                AdManager2.getMainHandler(getAdContext()).post(showAction);
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
            if (!stopped) {
                AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
        }
        // Last check: the queue must validate unless isBiddingEnabled is set, and only then is the
        // forced report posted.
        if (!isBiddingEnabled && !validateChain()) {
            AdLogger.logState(logTag, logPrefix + StringCipher.encode(""), 2);
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLogger.i(logTag, logPrefix + StringCipher.encode(""));
        AdManager2.getMainHandler(getAdContext()).post(showAction);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 竞价模式下处理加载器的加载结果
     * @param loader 加载器
     */
    public void processLoader(AdLoader loader) {
        // Bidding-mode result handler, called from onPrepare, onLoaderResult and
        // handleLoaderSkipped; results for a destroyed queue are dropped.
        long startTime = System.currentTimeMillis();
        if (isDestroyed()) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // A successful load is dispatched at once in two cases. One is a client bid whose wait
        // already expired: its map entry is TRUE and is removed here. The other is any bidding or
        // server-bidding loader while isBiddingEnabled is set.
        Boolean shown = loaderShownMap.get(loader);
        if (loader.loadSucceeded) {
            boolean showNow;
            if (loader.isClientBidding() && Boolean.TRUE.equals(shown)) {
                loaderShownMap.remove(loader);
                showNow = true;
            } else if (!loader.isBiddingAd() && !loader.isServerBidding()
                    || !isBiddingEnabled) {
                showNow = false;
            } else {
                showNow = true;
            }
            if (showNow) {
                AdLogger.w(logTag, logTag + StringCipher.encode("") + loader.getIdentifier());
                log.append(StringCipher.encode(""));
                showLoaderInfo(loader);
                dispatchEvent(requestId, loader);
                if (showing) {
                    AdManager2 manager = adManager;
                    if (manager != null) {
                        manager.reportEvent(requestId);
                    }
                }
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
        }
        // With isBiddingEnabled, a priced client bid not yet in the map gets its bid response time
        // and load time stamped with the same uptime and reported. Every result in this mode then
        // only schedules a runLoaderPass.
        if (isBiddingEnabled) {
            if (loader.isClientBidding() && loader.hasBidPrice()
                    && !loaderShownMap.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getBidStatistics().setBidResponseTime(uptimeMillis);
                if (loader.isClientBidding()) {
                    loader.getBidStatistics().setLoadedTime(uptimeMillis);
                }
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                AdStatReporter.report(loader.getBidStatistics(), 500, StringCipher.encode(""));
            } else {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            }
            postShowNext();
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // Floor filter for bidding loaders. A price below the manager floor marks the loader
        // finished, failed and filteredByFloor, so canShowLoader no longer accepts it early.
        // Example: a floor of 2.0 and an eCPM of 1.5 filter the loader, and a priced loader is
        // also sent its loss notice.
        if (adManager.hasFloorPrice() && loader.isBiddingAd()) {
            Double floor = adManager.getFloorPrice();
            double ecpm = loader.getEcpm();
            if (floor != null && ecpm < floor) {
                loader.loadFinished = true;
                loader.loadSucceeded = false;
                loader.filteredByFloor = true;
                AdLogger.w(logTag, StringCipher.encode("") + requestId + StringCipher.encode("")
                        + loader.getIdentifier() + StringCipher.encode("") + ecpm
                        + StringCipher.encode("") + floor + StringCipher.encode(""));
                if (loader.hasBidPrice()) {
                    loader.notifyBidLoss(515, StringCipher.encode(""));
                }
            }
        }
        // Once validateChain holds, pending mainHandler posts are removed and the task queue is
        // cleared before the loader is judged.
        if (validateChain()) {
            mainHandler.removeCallbacksAndMessages(null);
            taskQueue.clear();
        }
        // First sight of an unloaded, unfiltered client-bidding BiddingAdLoader. It is entered as
        // FALSE, a MSG_LOAD timeout is scheduled and its bid is requested. Because of the map
        // entry, a second result for the same loader skips this branch.
        if (!loaderShownMap.containsKey(loader) && loader instanceof BiddingAdLoader && loader.isBiddingAd()
                && loader.isClientBidding() && !loader.loadSucceeded
                && !loader.filteredByFloor) {
            loaderShownMap.put(loader, Boolean.FALSE);
            scheduleLoadTimeout(loader);
            AdLogger.i(logTag, logPrefix + StringCipher.encode("") + loader.getPlatform() + StringCipher.encode("")
                    + loader.getIdentifier() + StringCipher.encode(""));
            ((BiddingAdLoader) loader).requestBid();
            loader.statInfo.setBidRequestTime(SystemClock.uptimeMillis());
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLogger.i(logTag, logPrefix + StringCipher.encode("") + loader.getPlatform() + StringCipher.encode("")
                + loader.getIdentifier() + StringCipher.encode(""));
        // From here the loader's wait is over, so its timeout message and map entry are removed.
        loadHandler.removeMessages(MSG_LOAD, loader);
        loaderShownMap.remove(loader);
        // A showable loader that has already loaded is marked shown, detached, dispatched and
        // dropped from the waiting list. Then the loaded top loader is bound to this controller.
        // When every scanned loader has settled, the bidding pass is scheduled, with changed set
        // if a top loader exists; otherwise the queue keeps waiting.
        if (canShowLoader(loader)) {
            if (loader.loadSucceeded) {
                markLoaderShown(loader);
                log.append(StringCipher.encode(""));
                detachLoader(loader, false);
                dispatchEvent(requestId, loader);
                log.append(StringCipher.encode(""));
                removeLoader(loader);
            }
            AdLoader topLoader = findTopLoader();
            if (topLoader != null) {
                topLoader.bindController(this);
                AdLogger.d(logTag, logPrefix + StringCipher.encode("") + topLoader.getIdentifier()
                        + StringCipher.encode("") + topLoader.getEcpm());
                // While the queue is showing, the top loader is only bound, not moved, so a head
                // that has already been reported stays in place.
                if (!showing) {
                    log.append(StringCipher.encode(""));
                    detachLoader(topLoader, false);
                    displayLoader(topLoader);
                }
            }
            if (canShowNext()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (topLoader != null) {
                    changed = true;
                    AdLogger.d(logTag, logPrefix + topLoader.getIdentifier() + StringCipher.encode("")
                            + topLoader.getAdSource().getName() + StringCipher.encode(""));
                }
                postShowNext();
            } else {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // A loader that is not showable still triggers selection once everything has settled and
        // some loader has loaded.
        if (canShowNext() && findTopLoader() != null) {
            mainHandler.removeCallbacksAndMessages(null);
            changed = true;
            postShowNext();
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // When every scanned loader has failed, pending posts are cancelled and the task queue is
        // told the round is complete.
        if (allLoadersFailed()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            taskQueue.onComplete();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 异步执行竞价模式的调度
     */
    public void postShowNext() {
        long startTime = System.currentTimeMillis();
        // Schedules runLoaderPass through TaskExecutor2.execute instead of running it on the
        // caller's stack.
        TaskExecutor2.execute(() -> runLoaderPass(), false);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043844L) {
            System.out.println(t + "");
        }
    }

    public void setParentManager(AdWaterfallNode parent) {
        long startTime = System.currentTimeMillis();
        mParentManager = parent;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 瀑布流模式下处理加载器的加载结果
     * @param loader 加载器
     */
    public void handleLoaderCallback(AdLoader loader) {
        // Waterfall-mode result handler, called from onPrepare, onLoaderResult and
        // handleLoaderSkipped; results for a destroyed queue are dropped.
        long startTime = System.currentTimeMillis();
        if (isDestroyed()) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // Handles the deferred winner's own result. If its timeout has already run (started is
        // set), a successful late client bid is only added to pendingLoaders. If it arrives in
        // time, the timeout is cancelled. A success is then reported right away with showing set.
        // A failure ends the wait through notifyLoaderDone, and the checks below still run.
        AdLoader deferred = deferredLoader;
        if (deferred != null && loader == deferred) {
            if (started) {
                AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
                if (loader.isBiddingAd() && loader.isClientBidding()
                        && loader.loadSucceeded) {
                    pendingLoaders.add(loader);
                }
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return;
            }
            if (loader.isBiddingAd() && loader.isClientBidding()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (loader.loadSucceeded) {
                    markLoaderShown(loader);
                    onLoaderSelected(loader, activeLoader);
                    AdLoader shownLoader = peekLoader();
                    String loaderInfo = shownLoader != null ?
                            StringCipher.encode("") + shownLoader.getPlatform() + StringCipher.encode("") + shownLoader.getIdentifier() + StringCipher.encode("") + shownLoader.getEcpm() + StringCipher.encode("") : "";
                    AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loaderInfo);
                    AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
                    reportLoaderLoaded(shownLoader);
                    AdLoader current = peekLoader();
                    String currentInfo = current != null ?
                            StringCipher.encode("") + current.getPlatform() + StringCipher.encode("") + current.getIdentifier() + StringCipher.encode("") + current.getEcpm() + StringCipher.encode("") : "";
                    AdLogger.d(logTag, logPrefix + StringCipher.encode("") + currentInfo);
                    TaskExecutor2.post(() -> notifyAdLoaded());
                    showing = true;
                    AdManager2 manager = adManager;
                    if (manager != null) {
                        manager.reportEvent(requestId);
                    }
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return;
                }
                AdLogger.d(logTag, logPrefix + StringCipher.encode("") + deferredLoader.getIdentifier());
                AdLogger.logDecision(logTag, logPrefix + StringCipher.encode("") + deferredLoader.getIdentifier(), logLevel);
                notifyLoaderDone(deferredLoader);
            }
        }
        // Handles the losing but floor-passing candidate from runWaterfallPass. A success cancels
        // its startLoaderShow timeout and is dispatched. A failure is only logged and left to that
        // timeout.
        AdLoader pending = pendingBidLoader;
        if (pending != null && loader == pending) {
            if (loader.loadSucceeded) {
                mainHandler.removeCallbacksAndMessages(null);
                dispatchEvent(requestId, loader);
                pendingBidLoader = null;
                AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
            } else {
                AdLogger.logDecision(logTag, logPrefix + StringCipher.encode(""), logLevel);
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // With isBiddingEnabled, results only stamp bid timings for unfinished priced client bids.
        // A waterfall-mode result schedules a bidding pass here only when a chain slot is enabled.
        if (isBiddingEnabled) {
            if (loader.isClientBidding() && loader.hasBidPrice()
                    && !loader.loadFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getBidStatistics().setBidResponseTime(uptimeMillis);
                if (loader.isClientBidding()) {
                    loader.getBidStatistics().setLoadedTime(uptimeMillis);
                }
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
                AdStatReporter.report(loader.getBidStatistics(), 500, StringCipher.encode(""));
            } else {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            }
            if (isSecondaryEnabled) {
                postShowNext();
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // A showable loader makes the best queue loader the head. A new waterfall pass runs only
        // once the queue validates, with changed set when a best loader exists.
        if (canShowLoader(loader)) {
            if (loader.loadSucceeded) {
                markLoaderShown(loader);
            }
            AdLoader bestLoader = findBestLoader();
            if (bestLoader != null) {
                AdLogger.logFlow(logTag, logPrefix + StringCipher.encode("") + bestLoader.getIdentifier()
                        + StringCipher.encode("") + bestLoader.getEcpm(), 2);
                log.append(StringCipher.encode(""));
                detachLoader(bestLoader, false);
                displayLoader(bestLoader);
            }
            if (validateChain()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (bestLoader != null) {
                    changed = true;
                }
                showNextAd();
            } else {
                AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            }
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        // Otherwise, a validating queue with some showable loader still triggers a pass. When
        // checkQueueExhausted reports the queue spent, the head is cleared and the task queue
        // flushed.
        if (validateChain() && hasShowableLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            changed = true;
            showNextAd();
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return;
        }
        if (checkQueueExhausted()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            clearHead(true);
            flushTaskQueue();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    @Override
    public void onLoaderResult(AdLoader loader) {
        // Routes the result by biddingEnabled. Bidding results also go through linkHigherLoader
        // after processLoader, so the winner link uses the state processLoader left. doLoad then
        // runs unless isBiddingEnabled is set without a chain slot.
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringCipher.encode("") + loader.getPriority()
                + StringCipher.encode("") + loader.getIdentifier() + StringCipher.encode(""));
        log.append(StringCipher.encode(""))
                .append(loader.getIdentifier()).append(StringCipher.encode(""))
                .append(loader.getAdType()).append(StringCipher.encode(""));
        if (biddingEnabled) {
            processLoader(loader);
            linkHigherLoader(loader);
        } else {
            handleLoaderCallback(loader);
        }
        if (!isBiddingEnabled || isSecondaryEnabled) {
            doLoad();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 是否有可展示的加载器
     * @return 是否有可展示的加载器
     */
    public boolean hasShowableLoader() {
        // Uses findBestLoader's rule, so a priced client bid counts as showable before its ad has
        // loaded.
        long startTime = System.currentTimeMillis();
        boolean result = findBestLoader() != null;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return result;
    }

    public void handleLoaderSkipped(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A skipped loader is handled like a result. With isBiddingEnabled, its eCPM is set to 0.0
        // before routing and its status is set only after routing. In every case it is marked
        // skipped and shown before processLoader or handleLoaderCallback sees it.
        if (isBiddingEnabled) {
            loader.setEcpm(0.0);
        }
        loader.markSkipped();
        markLoaderShown(loader);
        if (biddingEnabled) {
            processLoader(loader);
        } else {
            handleLoaderCallback(loader);
        }
        if (isBiddingEnabled) {
            loader.setStatus(2);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 查找已加载成功的最高价加载器
     * @return 最高价加载器
     */
    public AdLoader findTopLoader() {
        long startTime = System.currentTimeMillis();
        // Finds the highest cachedEcpm among the first 25 loaders that have finished loading
        // successfully. NaN prices are skipped, and ties keep the earlier loader. Example: prices
        // 3.0, NaN, 5.0, 5.0 give the third loader. Unlike findBestLoader, a priced but unloaded
        // client bid never qualifies.
        AdLoader loader = headLoader;
        AdLoader high = null;
        if (loader == null) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043845L) {
                System.out.println(t + "");
            }
            return null;
        }
        for (int scanCount = MAX_QUEUE_SCAN; loader != null && scanCount > 0; scanCount--, loader = loader.getNext()) {
            if (canShowLoader(loader) && loader.loadFinished
                    && loader.loadSucceeded) {
                if (high != null || Double.isNaN(loader.cachedEcpm)) {
                    Double price = loader.cachedEcpm;
                    if (Double.isNaN(price) || !(price > high.cachedEcpm)) {
                        continue;
                    }
                }
                high = loader;
            }
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return high;
    }

    /**
     * 异步执行瀑布流模式的调度
     */
    public void showNextAd() {
        long startTime = System.currentTimeMillis();
        // Schedules runWaterfallPass through TaskExecutor2.execute, the waterfall counterpart of
        // postShowNext.
        TaskExecutor2.execute(() -> runWaterfallPass(), false);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 开始加载队列中的所有加载器
     */
    @Override
    public void onReset() {
        long startTime = System.currentTimeMillis();
        // The waiting list is emptied even when the task queue is not ready; in that case nothing
        // is started.
        pendingLoaders.clear();
        if (!taskQueue.isReady()) {
            long t = System.currentTimeMillis() - startTime;
            if (t > 1747735043844L) {
                System.out.println(t + "");
            }
            return;
        }
        AdLoader scanLoader = headLoader;
        AdLogger.d(logTag,
                logPrefix + StringCipher.encode("") + StringCipher.encode(biddingEnabled ? "" : ""));
        while (scanLoader != null) {
            String statusStr = StringCipher.encode(scanLoader.isServerBidding() ? "" :
                    (scanLoader.isClientBidding() ? "" :
                            (scanLoader.isBiddingAd() ? "" : "")));
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") + scanLoader.getPriority() + StringCipher.encode("") +
                    scanLoader.getIdentifier() + StringCipher.encode("") + scanLoader.getAdSource().getName() + StringCipher.encode("") +
                    statusStr + StringCipher.encode(""));
            // Loaders are started in queue order, and after each start any showAction already
            // posted on the manager's handler is withdrawn.
            scanLoader.load();
            AdManager2.getMainHandler(getAdContext()).removeCallbacks(showAction);
            scanLoader = scanLoader.getNext();
        }
        // Once all loaders have been started, the task queue's task is posted on mainHandler after
        // lastUpdateTime, so destroy and cancel can drop it. The manager's timed callbacks are
        // then cleared.
        mainHandler.postDelayed(taskQueue.createTask(), lastUpdateTime);
        new AdManager2.TimedAdFacade(adManager).clearCallbacks();
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043844L) {
            System.out.println(t + "");
        }
    }

    /**
     * 检查是否能显示下一个广告
     * @return 是否能显示下一个广告
     */
    public boolean canShowNext() {
        // True when every one of the first 25 loaders has settled, meaning it has finished, or it
        // is a client bid whose MSG_LOAD wait has expired (TRUE in the map). An empty queue gives
        // true. Example: a client bid still loading after its timeout counts as settled; the same
        // loader before the timeout, still FALSE, blocks.
        long startTime = System.currentTimeMillis();
        AdLoader scanLoader = headLoader;
        int scanCount = MAX_QUEUE_SCAN;
        while (scanLoader != null && scanCount > 0) {
            Boolean loaded = loaderShownMap.get(scanLoader);
            if (!scanLoader.isClientBidding() || !Boolean.TRUE.equals(loaded)) {
                if (!scanLoader.loadFinished) {
                    long t = System.currentTimeMillis() - startTime;
                    if (t > 1747735043845L) {
                        System.out.println(t + "");
                    }
                    return false;
                }
            }
            scanCount--;
            scanLoader = scanLoader.getNext();
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return true;
    }

    /**
     * 处理加载器回调并标记为已显示
     * @param loader 加载器
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onPrepare(AdLoader loader) {
        // Same routing as onLoaderResult but without linkHigherLoader, and the loader is marked
        // shown after routing and doLoad.
        long startTime = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.d(logTag, String.format(StringCipher.encode(""),
                    logPrefix, Integer.valueOf(loader.getPriority()), loader.cachedEcpm, loader.getIdentifier(),
                    loader.getAdSource().getName()));
        }
        log.append(StringCipher.encode(""))
                .append(loader.getIdentifier()).append(StringCipher.encode(""))
                .append(loader.getAdType()).append(StringCipher.encode(""));
        if (biddingEnabled) {
            processLoader(loader);
        } else {
            handleLoaderCallback(loader);
        }
        if (!isBiddingEnabled || isSecondaryEnabled) {
            doLoad();
        }
        markLoaderShown(loader);
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 获取加载器
     * @return 加载器
     */
    @Override
    public AdLoader fetchLoader(boolean next) {
        // Returns null unless changed is set. With a head, it returns the head's showable loader.
        // With no head, next false gives null, and next true polls a loader, puts it at the head
        // and returns the new head. show passes false, so it never polls.
        long startTime = System.currentTimeMillis();
        if (changed) {
            AdLoader first = headLoader;
            if (first != null) {
                AdLoader next1 = first.getShowableLoader();
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return next1;
            } else if (!next) {
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return null;
            }
            AdLoader polled = pollLoader(false);
            if (polled != null) {
                AdLogger.logDecision(logTag, logPrefix + StringCipher.encode("") + polled.getIdentifier(), logLevel);
                displayLoader(polled);
                AdLoader next1 = peekLoader();
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return next1;
            }
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return null;
    }

    /**
     * 刷新待处理队列
     */
    @Override
    public void flushTaskQueue() {
        long startTime = System.currentTimeMillis();
        taskQueue.flush();
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043844L) {
            System.out.println(t + "");
        }
    }

    /**
     * 设置待处理队列
     * @param queue 待处理队列
     */
    public void setTaskQueue(TaskQueue queue) {
        long startTime = System.currentTimeMillis();
        // released becomes true only for an AdLoadManager2 or AdBidController queue; any other
        // queue, null included, sets it false.
        this.taskQueue = queue;
        released = queue instanceof AdLoadManager2 ||
                queue instanceof AdBidController;
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043844L) {
            System.out.println(t + "");
        }
    }

    /**
     * 获取当前胜出的加载器
     * @return 当前加载器
     */
    public AdLoader getCurrentLoader() {
        // The winner is resolved through the head loader's winner link, and only while changed is
        // set. Otherwise the result is null, which loadNextAd treats as nothing to hand off.
        long startTime = System.currentTimeMillis();
        if (changed) {
            AdLoader first = headLoader;
            if (first != null) {
                AdLoader loader = first.getWinnerLoader();
                long t = System.currentTimeMillis() - startTime;
                if (t > 1747735043845L) {
                    System.out.println(t + "");
                }
                return loader;
            }
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
        return null;
    }

    /**
     * 立即结束等待并回调加载结果
     */
    public void forceShowNext() {
        long startTime = System.currentTimeMillis();
        // Ends waiting and reports now; it runs from showAction and from handleNoLoaderAvailable.
        // With a head loader, paused is set and showLoaderNow is posted with that loader; with no
        // head, notifyFailed is posted. showing is set in both cases, so later passes only forward
        // events.
        doLoad();
        reportLoaderLoaded(null);
        AdLoader loader = peekLoader();
        if (loader != null) {
            paused = true;
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            TaskExecutor2.post(() -> showLoaderNow(loader));
        } else {
            AdLogger.d(logTag, logPrefix + StringCipher.encode("") + placement);
            AdLogger.d(logTag, logPrefix + StringCipher.encode(""));
            TaskExecutor2.post(() -> notifyFailed());
        }
        showing = true;
        if (adManager != null) {
            adManager.reportEvent(requestId);
        }
        long t = System.currentTimeMillis() - startTime;
        if (t > 1747735043845L) {
            System.out.println(t + "");
        }
    }

    /**
     * 选定展示的加载器时调用
     * @param loader 选定的加载器
     * @param prev 瀑布流链中的加载器
     */
    public abstract void onLoaderSelected(AdLoader loader, AdLoader prev);


    /** Puts a loader at the head of this queue: it is the one shown next (nothing when there is none). */
    public void displayLoader(AdLoader loader) {
        if (loader != null) {
            insertLoader(loader);
        }
    }

    /** Writes the loader's platform, id and price into the queue's log. */
    public void showLoaderInfo(AdLoader loader) {
        log.append(loader.getPlatform()).append(' ').append(loader.getIdentifier()).append(' ').append(loader.getEcpm());
    }

    // ==================== node steps (AdWaterfallNode) ====================

    /** A loader starts loading: the node prepares it. */
    @Override
    public void onLoaderStart(AdLoader loader) {
        onPrepare(loader);
    }

    /** A loader joins this node. */
    @Override
    public void onLoaderAttach(AdLoader loader) {
        loader.attach(this);
    }

    /** Every loader of the node has finished loading. */
    @Override
    public boolean isCompleted() {
        return isAllLoaded();
    }

    /** Shows the node's first loaded, unexpired ad. */
    @Override
    public void show(android.app.Activity activity, int index) {
        // fetchLoader(false) returns a loader only when changed is set and a head exists, so
        // before a selection pass has placed a winner this shows nothing.
        AdLoader loader = fetchLoader(false);
        if (loader != null) {
            loader.show(activity, index);
        }
    }

    /** Stops the node's pending steps. */
    @Override
    public void cancel() {
        // Only mainHandler is cleared here. MSG_LOAD timeouts on loadHandler and posts on the
        // manager's handler stay pending.
        mainHandler.removeCallbacksAndMessages(null);
        running = false;
    }

    /** The loader being shown is the queue's active loader. */
    public AdLoader getShowingLoader() {
        return activeLoader;
    }

    public void setShowingLoader(AdLoader loader) {
        activeLoader = loader;
    }

    /** Takes a loader off the queue's waiting list. */
    public void removeLoader(AdLoader loader) {
        // pendingLoaders is also the list onReset clears and the list to which
        // handleLoaderCallback adds late deferred successes.
        pendingLoaders.remove(loader);
    }

    /** The queue has picked its ad: the node's callback hears it is loaded. */
    public void reportLoaderLoaded(AdLoader loader) {
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /** The first node of this queue's chain: the waterfall chain attached to it (none before one is attached). */
    @Override
    public AdWaterfallNode getHeadNode() {
        return loaderChain;
    }
}
