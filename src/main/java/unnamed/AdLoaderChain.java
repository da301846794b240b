/*
 * Drives one tier of an ad waterfall: it starts a chain of ad loaders, ranks their results by bid
 * price, promotes a winner into the chain and tells observers or the callback, and hands control
 * to the parent tier once the chain is used up. Loads begin in onReset, either all at once or one
 * loader per main-thread message through processPending, processLoader and handleLoader. Each
 * result comes back through onLoadFinished or onLoaderResult into handleLoadResult, which either
 * inserts the winner or calls loadNext; an exhausted chain reaches onClose, which calls
 * parent.onReset or, at the root, requestAd. The fields bestLoader, bestPrice, paused2 and
 * loaderSlot, plus the inherited changed and running flags, carry state between these calls. A
 * delayed startBidding run is queued on mainHandler2 by scheduleRetry and removed whenever a
 * winner is inserted, on cancel and on destroy.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Abstract: the remaining node steps such as canLoadAfter, insertLoader and validateChain come
 * from the superclass or a subclass, and this class only sequences them.
 */
public abstract class AdLoaderChain extends AdWaterfallNode {

    public volatile boolean ready = false;
    /**
     * Once true, neither handleLoadResult nor loadNext promotes another loader through
     * canLoadAfter; it is set after such a promotion and when the root tier closes.
     */
    public boolean paused2;
    /**
     * -1 means no price yet, and onClose sends its weighted notice only when this is 0 or more;
     * onReset and processLoader set it to the eCPM of the last loader in the chain.
     */
    public double bestPrice = -1;

    /**
     * Best succeeded loader seen so far; a newer one replaces it only when isHigherPrice finds its
     * bid strictly greater.
     */
    public AdLoader bestLoader;
    /**
     * Created lazily by addObserver; while it holds observers, doLoad, onClose, requestAd and
     * notifyLoaderChanged send an AdSlotInfo to them instead of acting directly.
     */
    public ObserverHub2 observers;
    /**
     * current is the loaded loader chosen by updateSlots or notifyLoaderReady; candidate is the
     * loader to try after it.
     */
    public final LoaderSlot loaderSlot = new LoaderSlot();
    /**
     * Holds only the delayed startBidding run from scheduleRetry, so
     * removeCallbacksAndMessages(null) here cancels that retry without touching work posted on
     * mainHandler.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /** The profile the chain was built from (its version is the winning price level), and its load limit. */
    protected final Profile config;
    protected final String TAG;
    /**
     * Starts equal to the profile's version, so isPriceMismatch is false right after construction
     * and isPriceInRange is true only if that version is above 0.
     */
    protected int loadLimit;
    /**
     * Set when onLoaderAdded queues a loader into pendingLoaders.
     */
    protected boolean pendingAdded;

    public AdLoaderChain(Profile profile) {
        super(profile);
        this.config = profile;
        // logTag is inherited, so it is read only after super(profile) has run.
        this.TAG = logTag;
        this.loadLimit = profile.getVersion();
    }

    /**
     * Closes the tier when the holder's reference count is below priority and the chain validates;
     * for example, count 1 and priority 2 with a valid chain calls onClose. With a valid chain,
     * priority above 1 and enough references, it only logs; otherwise validateChain still runs for
     * its own effect.
     */
    public void tryReport(AdLoader loader) {
        long sn = System.currentTimeMillis();
        if (config.getHolder().getRefCount() < priority && validateChain()) {
            Logger.debug(TAG, logPrefix + StringDecoder.encode("") + config.getHolder().getRefCount() + StringDecoder.encode("") + priority + StringDecoder.encode(""));
            onClose();
        } else if (validateChain() && priority > 1 && config.getHolder().getRefCount() >= priority) {
            Logger.debug(TAG, logPrefix + StringDecoder.encode("") + config.getHolder().getRefCount() + StringDecoder.encode("") + priority + StringDecoder.encode(""));
        } else {
            validateChain();
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /**
     * Answers only after something in the chain has changed; with no change it returns null. An
     * existing head gives its winner; with no head and pop false nothing is pulled from the pools.
     */
    public AdLoader getNextLoader(boolean pop) {
        long sn = System.currentTimeMillis();
        if (changed) {
            if (headLoader != null) {
                AdLoader poll = headLoader.getWinnerLoader();
                long c = System.currentTimeMillis() - sn;
                if (c > 1747735043848L) {
                    System.out.println(c + "");
                }
                return poll;
            }
            if (!pop) {
                long c = System.currentTimeMillis() - sn;
                if (c > 1747735043848L) {
                    System.out.println(c + "");
                }
                return null;
            }

            // Pulls a loader from the manager's pools, inserts it and runs the lookup again with
            // the same flag; a null from the pools ends in null.
            AdLoader next = obtainLoader(false);
            if (next != null) {
                Logger.debug(TAG, logPrefix + StringDecoder.encode("") + next.getSourceName());
                changed = true;
                insertLoader(next);
                AdLoader poll = getNextLoader(pop);
                long c = System.currentTimeMillis() - sn;
                if (c > 1747735043848L) {
                    System.out.println(c + "");
                }
                return poll;
            }
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
        return null;
    }

    public StringBuffer getLogBuffer() {
        long sn = System.currentTimeMillis();
        // Hands out the node's own log buffer, so text a caller appends shows up in this tier's
        // log.
        StringBuffer temp = log;
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
        return temp;
    }

    @Override
    public void onReset() {
        long sn = System.currentTimeMillis();
        // The waiting list is emptied before anything else, so loaders queued during a previous
        // round never carry over into this one.
        pendingLoaders.clear();

        // An empty chain closes at once and returns, skipping the retry check and the candidate
        // update below.
        if (isEmpty()) {
            onClose();
            long c = System.currentTimeMillis() - sn;
            if (c > 1747735043848L) {
                System.out.println(c + "");
            }
            return;
        } else if (AppConfig.getInstance().shouldPost()) {
            // Posted mode starts only the head here; processLoader then posts each next loader as
            // its own main-thread message.
            mainHandler.post(this::processPending);
        } else {
            AdLoader head = headLoader;
            // Inline mode starts every loader in this call; the last one in the chain sets
            // bestPrice to its eCPM.
            while (head != null) {
                Logger.debug(TAG, logPrefix + StringDecoder.encode("") + head.getAdId() + StringDecoder.encode("") + head.getSourceName() + StringDecoder.encode("") + head.getAdInfo().getAdType() + StringDecoder.encode(""));
                log.append(StringDecoder.encode("")).append(getStatusText()).append(StringDecoder.encode(""));
                head.load();
                getAdContext().onLoaderStarted(adSource);
                AdLoader next = head.getNext();
                if (next == null) {
                    bestPrice = head.getEcpm();
                }
                head = next;
            }
        }
        // A version of 0 or one above loadLimit is out of range and queues a delayed startBidding;
        // for example, version 0 always schedules the retry.
        if (!isPriceInRange()) {
            scheduleRetry();
        }
        loaderSlot.candidate = headLoader;

        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /**
     * Walks the completed prefix of the chain and stops at the first loader still loading. The
     * first completed loader becomes current, and a later one replaces it only while current has
     * not succeeded and the new one is not shown. With A done and failed, B done and succeeded,
     * and C loading, current goes A then B, and C is never reached. With nothing completed,
     * current and candidate are left as they were.
     */
    public void updateSlots() {
        long sn = System.currentTimeMillis();
        AdLoader next = headLoader;
        while (next != null && next.loadCompleted) {
            if (loaderSlot.current == null) {
                loaderSlot.current = next;
            } else if (!loaderSlot.current.loadSucceeded && !next.isShown()) {
                loaderSlot.current = next;
            }
            next = next.getNext();
        }
        // 候选加载器依次取：最佳加载器、当前加载器的下一个、父节点的首个加载器
        if (loaderSlot.current != null) {
            if (bestLoader != null) {
                loaderSlot.candidate = bestLoader;
            } else {
                AdLoader peek = loaderSlot.current.getNext();
                if (peek != null) {
                    loaderSlot.candidate = peek;
                } else if (parent != null && parent.headLoader != null) {
                    loaderSlot.candidate = parent.headLoader;
                }
            }
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    @Override
    public void onLoadFinished(AdLoader child) {
        long sn = System.currentTimeMillis();
        Logger.log(TAG, logPrefix + StringDecoder.encode("") + child.getAdId() + StringDecoder.encode("") + child.getSourceName() + StringDecoder.encode(""), 2);
        log.append(StringDecoder.encode("")).append(child.getCodeId()).append(StringDecoder.encode("")).append(StringDecoder.encode("")).append(child.getSourceName()).append(StringDecoder.encode("")).append(child.getBidPrice()).append(StringDecoder.encode(""));
        handleLoadResult(child);
        // While running is set, follow-up work is left to the bidding path started by
        // startBidding.
        if (!running) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
                    observers.notifyObservers(info);
                }
            } else {
                doLoad();
            }
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    @Override
    public void onLoaderResult(AdLoader child) {
        long sn = System.currentTimeMillis();
        Logger.log(TAG, logPrefix + StringDecoder.encode("") + child.getAdId() + StringDecoder.encode("") + child.getSourceName() + StringDecoder.encode("") + child.getEcpm(), 2);
        log.append(StringDecoder.encode("")).append(child.getCodeId()).append(StringDecoder.encode("")).append(StringDecoder.encode("")).append(child.getSourceName()).append(StringDecoder.encode("")).append(child.getBidPrice()).append(StringDecoder.encode(""));
        handleLoadResult(child);
        if (!running) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
                    observers.notifyObservers(info);
                }
            } else {
                doLoad();
            }
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    @Override
    public void doLoad() {
        long sn = System.currentTimeMillis();
        if (hasObservers()) {
            AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
            observers.notifyObservers(info);
            long c = System.currentTimeMillis() - sn;
            if (c > 1747735043849L) {
                System.out.println(c + "");
            }
            return;
        }
        if (isAllLoaded()) {
            // Only the root tier raises the event once every loader has finished, so nested tiers
            // stay silent.
            if (parent == null) {
                getAdContext().notifyEvent(adSource);
            }
        } else {
            // A valid chain that has not changed ends here; only the root tier raises the event in
            // that case.
            if (validateChain() && !changed) {
                if (parent == null) {
                    getAdContext().notifyEvent(adSource);
                }
                long c = System.currentTimeMillis() - sn;
                if (c > 1747735043849L) {
                    System.out.println(c + "");
                }
                return;
            }
            // During bidding, a peekable loader raises the event at any depth. Without one, only
            // the root raises it, and a nested tier falls through to the final validity check.
            if (running) {
                if (peekLoader() != null) {
                    getAdContext().notifyEvent(adSource);
                    long c = System.currentTimeMillis() - sn;
                    if (c > 1747735043849L) {
                        System.out.println(c + "");
                    }
                    return;
                }
                if (parent == null) {
                    getAdContext().notifyEvent(adSource);
                    long c = System.currentTimeMillis() - sn;
                    if (c > 1747735043849L) {
                        System.out.println(c + "");
                    }
                    return;
                }
            }
            if (validateChain()) {
                getAdContext().notifyEvent(adSource);
                long c = System.currentTimeMillis() - sn;
                if (c > 1747735043849L) {
                    System.out.println(c + "");
                }
                return;
            }
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    @Override
    public LoaderSlot getExtra() {
        long sn = System.currentTimeMillis();
        // Returns the shared ancestor slot when one already has a current loader, as chosen by
        // getLoaderSlot.
        LoaderSlot loaderSlot = getLoaderSlot();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
        return loaderSlot;
    }

    public void onLoaderAdded(AdLoader loader) {
        // Queues a succeeded loader that arrives while bidding is running: it is detached,
        // dispatched, appended and added to pendingLoaders. A null loader is only logged, and
        // startIfIdle runs in both cases.
        long sn = System.currentTimeMillis();
        if (loader != null) {
            Logger.warn(TAG, logPrefix + StringDecoder.encode("") + loader.getAdId() + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode("") + loader.getSourceName(), logLevel);
            log.append(StringDecoder.encode(""));
            detachLoaderForced(loader);
            dispatchEvent(requestId, loader);
            log.append(StringDecoder.encode(""));
            appendLoader(loader);
            pendingAdded = true;
            pendingLoaders.add(loader);
            // The request event is reported only when the head is ready.
            if (isHeadReady()) {
                adContext.reportEvent(requestId);
            }
        } else {
            Logger.warn(TAG, logPrefix + StringDecoder.encode(""), logLevel);
        }
        startIfIdle();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    @Override
    public void destroy() {
        long sn = System.currentTimeMillis();
        // The delayed retry and all observers are dropped before the superclass tears down, so
        // neither can act on a destroyed node.
        mainHandler2.removeCallbacksAndMessages(null);
        if (observers != null) {
            observers.deleteObservers();
        }
        super.destroy();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Called by loadNext when the chain is exhausted with no winner; it does nothing here.
     */
    public void onIdle() {
        long sn = System.currentTimeMillis();

        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    @Override
    public void onClose() {
        long sn = System.currentTimeMillis();
        // Observers get a weighted notice only after some price was recorded; with the initial -1
        // this step is skipped.
        if (hasObservers() && bestPrice >= 0) {
            AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
            info.weight = bestPrice;
            observers.notifyObservers(info);
        }

        // A nested tier clears its log and restarts its parent through onReset, which may close
        // that parent in turn. The root instead settles the request through requestAd and sets
        // paused2 so no later result is promoted.
        if (parent != null) {
            Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
            log.setLength(0);
            parent.onReset();
        } else {
            Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
            requestAd();
            paused2 = true;
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Starts one loader and chains the next through a posted handleLoader call, so each loader's
     * load runs in its own main-thread message. The child is used at once, so it must not be null.
     * After destroy, a next loader is not posted, and bestPrice is set only when the chain has
     * ended.
     */
    private void processLoader(AdLoader child) {
        long sn = System.currentTimeMillis();
        Logger.debug(TAG, logPrefix + StringDecoder.encode("") + child.getAdId() + StringDecoder.encode("") + child.getSourceName() + StringDecoder.encode("") + child.getAdInfo().getAdType() + StringDecoder.encode(""));

        log.append(StringDecoder.encode("")).append(getStatusText()).append(StringDecoder.encode(""));
        child.load();
        getAdContext().onLoaderStarted(adSource);
        AdLoader next = child.getNext();
        if (next != null && !destroyed) {
            mainHandler.post(() -> handleLoader(next));
        } else if (next == null) {
            bestPrice = child.getEcpm();
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /**
     * 查询广告源策略，优先返回可用广告源包含的广告，否则递归查询父广告源，失败则返回null
     */
    @Override
    public AdLoader fetchLoader(boolean skip) {
        long sn = System.currentTimeMillis();
        // getNextLoader returns null unless the chain has changed, in which case the search moves
        // up to the parent with the same flag.
        AdLoader loader = getNextLoader(skip);
        if (loader != null) {
            long c1 = System.currentTimeMillis() - sn;
            if (c1 > 1747735043848L) {
                System.out.println(c1 + "");
            }
            return loader;
        } else if (parent != null) {
            AdLoader adLoader = parent.fetchLoader(skip);
            long c = System.currentTimeMillis() - sn;
            if (c > 1747735043848L) {
                System.out.println(c + "");
            }
            return adLoader;
        }
        long c2 = System.currentTimeMillis() - sn;
        if (c2 > 1747735043848L) {
            System.out.println(c2 + "");
        }
        return null;
    }

    /**
     * True when the version lies in (0, loadLimit]: version 3 with limit 5 is in range, while 0 or
     * 6 is not.
     */
    private boolean isPriceInRange() {
        long sn = System.currentTimeMillis();
        boolean b = config.getVersion() > 0 && config.getVersion() <= loadLimit;
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
        return b;
    }

    /**
     * True for any positive version other than loadLimit, for example 3 against 5. After a
     * promotion writes loadLimit back into the profile, this turns false.
     */
    public boolean isPriceMismatch() {
        long sn = System.currentTimeMillis();
        boolean b = config.getVersion() > 0 && config.getVersion() != loadLimit;
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
        return b;
    }

    /**
     * True only when the second loader's bid is strictly above the first's; for 2.0 against 2.0 it
     * is false, so the first loader is kept on a tie.
     */
    public boolean isHigherPrice(AdLoader loader, AdLoader current) {
        long sn = System.currentTimeMillis();
        boolean b = current.getBidPrice() > loader.getBidPrice();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
        return b;
    }

    /**
     * 父节点插槽已有当前加载器时沿用父节点插槽，否则返回自身插槽
     */
    public LoaderSlot getLoaderSlot() {
        long sn = System.currentTimeMillis();
        // Recursion makes the slot nearest the root that has a current loader win. For tiers A,
        // then B, then C, C gets A's slot if A has a current loader, else B's if B has one, else
        // its own.
        if (parent != null && parent instanceof AdLoaderChain) {
            LoaderSlot slot = ((AdLoaderChain) parent).getLoaderSlot();
            if (slot.current != null) {
                long c1 = System.currentTimeMillis() - sn;
                if (c1 > 1747735043849L) {
                    System.out.println(c1 + "");
                }
                return slot;
            }
        }
        long c2 = System.currentTimeMillis() - sn;
        if (c2 > 1747735043849L) {
            System.out.println(c2 + "");
        }
        return loaderSlot;
    }

    /**
     * Called at the end of notifyLoaderChanged and requestAd; it does nothing here.
     */
    public void flush() {
        long sn = System.currentTimeMillis();

        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Routes one loader's result. With an empty chain, only a succeeded, unexpired loader is
     * detached and dispatched. Otherwise the slots are updated first. A success during bidding is
     * queued through onLoaderAdded; otherwise a version mismatch, a first acceptable loader or a
     * price comparison decides whether it is inserted or just recorded. A failure moves on through
     * loadNext unless bidding is running.
     */
    public void handleLoadResult(AdLoader loader) {
        long sn = System.currentTimeMillis();
        if (isEmpty()) {
            Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
            if (loader.loadSucceeded && !loader.isExpired()) {
                detachLoaderForced(loader);
                dispatchEvent(requestId, loader);
                if (isHeadReady()) {
                    adContext.reportEvent(requestId);
                }
            }
            long c1 = System.currentTimeMillis() - sn;
            if (c1 > 1747735043848L) {
                System.out.println(c1 + "");
            }
            return;
        }
        updateSlots();
        log.append(StringDecoder.encode(""));
        log.append(loader.getSourceName());
        log.append(StringDecoder.encode(""));
        log.append(loader.getBidPrice());
        log.append(StringDecoder.encode(""));
        if (loader.loadSucceeded) {
            notifyAdChanged(loader);
            config.getProvider();

            // During bidding, a success is only queued, and tryReport is not reached.
            if (running) {
                onLoaderAdded(loader);
                long c1 = System.currentTimeMillis() - sn;
                if (c1 > 1747735043848L) {
                    System.out.println(c1 + "");
                }
                return;
            }
            // On a version mismatch the loader is inserted at once and becomes bestLoader. This
            // path leaves paused2 unset and skips notifyLoaderChanged.
            if (isPriceMismatch()) {
                if (priority > 1) {
                    Logger.debug(TAG, logPrefix + StringDecoder.encode("") + priority + StringDecoder.encode("") + config.getPath());
                }
                // Inserting a winner makes the pending retry unnecessary, so it is removed first.
                mainHandler2.removeCallbacksAndMessages(null);
                changed = true;
                detachLoaderForced(loader);
                dispatchEvent(requestId, loader);
                insertLoader(loader);
                bestLoader = loader;
                if (isHeadReady()) {
                    adContext.reportEvent(requestId);
                }
            } else if (!paused2 && canLoadAfter(loader)) {
                mainHandler2.removeCallbacksAndMessages(null);
                changed = true;
                log.append(StringDecoder.encode(""));
                detachLoaderForced(loader);
                dispatchEvent(requestId, loader);
                insertLoader(loader);
                Logger.debug(TAG, logPrefix + StringDecoder.encode("") + loader.getAdId() + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode("") + loader.getSourceName());
                bestLoader = loader;
                notifyLoaderChanged(loader);
                paused2 = true;
                config.setVersion(loadLimit);
            } else {
                // Otherwise the loader is only recorded if it bids strictly higher; it is detached
                // and dispatched but not inserted, and loadNext may promote it later.
                if (bestLoader == null || isHigherPrice(bestLoader, loader)) {
                    bestLoader = loader;
                }
                Logger.debug(TAG, logPrefix + StringDecoder.encode("") + loader.getAdId() + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode("") + loader.getSourceName());
                log.append(StringDecoder.encode(""));
                detachLoaderForced(loader);
                dispatchEvent(requestId, loader);
            }
            tryReport(loader);
            long c1 = System.currentTimeMillis() - sn;
            if (c1 > 1747735043848L) {
                System.out.println(c1 + "");
            }
            return;
        } else {
            Logger.debug(TAG, logPrefix + StringDecoder.encode("") + loader.getAdId() + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode("") + loader.getSourceName());
            if (priority > 1) {
                Logger.debug(TAG, logPrefix + StringDecoder.encode("") + priority + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode("") + config.getPath());
            }
            // During bidding, a failure is only logged, and the rest of the chain is left to the
            // bidding round.
            if (running) {
                Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
                long c1 = System.currentTimeMillis() - sn;
                if (c1 > 1747735043848L) {
                    System.out.println(c1 + "");
                }
                return;
            }
            loadNext(loader);
        }
        long c1 = System.currentTimeMillis() - sn;
        if (c1 > 1747735043848L) {
            System.out.println(c1 + "");
        }
    }

    /**
     * Runs after a failure. It first tries to promote the recorded bestLoader; every place in this
     * class that sets bestLoader has already detached and dispatched it, so only insertion and
     * notification remain. With no winner and every loader finished, it resets the change flag,
     * clears the head and, outside bidding, closes the tier.
     */
    public void loadNext(AdLoader loader) {
        long sn = System.currentTimeMillis();
        if (bestLoader != null && !paused2 && canLoadAfter(bestLoader)) {
            mainHandler2.removeCallbacksAndMessages(null);
            changed = true;
            Logger.debug(TAG, logPrefix + StringDecoder.encode("") + bestLoader.getAdId() + StringDecoder.encode("") + bestLoader.getSourceName() + StringDecoder.encode("") + bestLoader.getSourceName());
            insertLoader(bestLoader);
            notifyLoaderChanged(bestLoader);
            paused2 = true;
            config.setVersion(loadLimit);
            tryReport(loader);
            long c1 = System.currentTimeMillis() - sn;
            if (c1 > 1747735043848L) {
                System.out.println(c1 + "");
            }
            return;
        }
        // A recorded bestLoader that canLoadAfter rejects keeps this branch from running, so the
        // chain is not cleared while a winner is still held.
        if (isAllLoaded() && bestLoader == null) {
            mainHandler2.removeCallbacksAndMessages(null);
            changed = false;
            onIdle();
            clearHead(true);
            if (!running) {
                Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
                onClose();
            }
        }
        // Reached on every path except a promotion, so an idle node can start its next work.
        startIfIdle();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /**
     * When observers exist, they receive this node itself in nestedConfig and do the showing.
     * Otherwise the peeked loader is marked used and handed to tryShowLoader, even when it is
     * null, and the loaded callback runs on the ThreadUtils2 executor.
     */
    public void notifyLoaderChanged(AdLoader loader) {
        long sn = System.currentTimeMillis();
        if (hasObservers()) {
            if (priority > 1) {
                Logger.info(TAG, logPrefix + StringDecoder.encode("") + priority + StringDecoder.encode("") + config.getPath());
            }
            AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
            info.nestedConfig = this;
            observers.notifyObservers(info);
        } else {
            AdLoader loaded = peekLoader();
            if (loaded != null) {
                loaded.markUsed();
            }
            tryShowLoader(loaded);
            Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
            ThreadUtils2.execute(this::notifyLoadedFromCache);
            if (adContext != null) {
                adContext.reportEvent(requestId);
            }
        }
        flush();
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Runs on the ThreadUtils2 executor from requestAd, with the loader captured when it was
     * peeked.
     */
    private void notifyAdLoaded(AdLoader loader) {
        long sn = System.currentTimeMillis();

        Logger.debug(TAG, logPrefix + StringDecoder.encode("") + loader.getSourceName() + StringDecoder.encode(""));
        if (callback != null) {
            callback.onAdLoaded();
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Runs on the ThreadUtils2 executor after notifyLoaderChanged, so it reads the chain at that
     * later moment. When a loader is peeked, it writes trace lines to the ad context, then makes
     * the loader the slot's current and fires the callback.
     */
    private void notifyLoadedFromCache() {
        long sn = System.currentTimeMillis();

        if (adContext != null) {
            AdLoader loaded = peekLoader();
            if (loaded != null) {
                adContext.appendLog(StringDecoder.encode("") + loaded.getAdInfo().getAdType());
                adContext.appendLog(StringDecoder.encode("") + loadLimit);
                adContext.appendLog(StringDecoder.encode("") + loaded.getBidPrice());
                adContext.appendLog(StringDecoder.encode("") + adContext.getTraceId());
                adContext.appendLog(StringDecoder.encode("") + loaded.getSourceName());
            }
        }
        AdLoader loaded = peekLoader();
        String name = loaded != null ? loaded.getSourceName() : "";
        Logger.debug(TAG, logPrefix + StringDecoder.encode("") + name + StringDecoder.encode(""));
        notifyLoaderReady(loaded);
        if (callback != null) {
            callback.onAdLoaded();
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    public void scheduleRetry() {
        long sn = System.currentTimeMillis();
        // The delay is lastUpdateTime milliseconds; only mainHandler2 holds this run, so any of
        // its removeCallbacksAndMessages(null) calls cancels it.
        mainHandler2.postDelayed(this::startBidding, lastUpdateTime);
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /**
     * Starts a bidding round: running is set and changed is cleared, so the end check closes the
     * tier unless some loader gets inserted. A cached loader from the ad context replaces the
     * newly created one when its source key equals adSource.
     */
    private void startBidding() {
        long sn = System.currentTimeMillis();
        running = true;
        changed = false;
        AdLoader newLoader = createLoader(requestId, 0);
        AdLoader cachedLoader = adContext.getCachedLoader();
        if (cachedLoader != null && cachedLoader.getSourceKey().equals(adSource)) {
            Logger.warn(TAG, logPrefix + StringDecoder.encode(""), logLevel);
            newLoader = cachedLoader;
        }

        if (newLoader != null) {
            Logger.warn(TAG, logPrefix + StringDecoder.encode("") + newLoader.getSourceName(), logLevel);
            insertLoader(newLoader);
            changed = true;
            notifyLoaderChanged(newLoader);
            Logger.info(TAG, logPrefix + StringDecoder.encode(""));
            doLoad();
        } else {
            Logger.warn(TAG, logPrefix + StringDecoder.encode(""), logLevel);
            // With no loader at the root, the holder chain is searched; only this node's own
            // pendingLoaders list is cleared. A nested tier with no loader does nothing here and
            // relies on the close check below.
            if (parent == null) {
                AdLoaderHolder chain = getAdContext().getLoaderHolder();
                // 沿链查找第一个有待加载列表的节点，从中挑选加载器
                while (chain != null) {
                    if (chain.pendingLoaders.size() > 0) {
                        AdLoader bestLoader = pickBestLoader(chain.pendingLoaders);
                        if (bestLoader != null) {
                            Logger.warn(TAG, logPrefix + StringDecoder.encode("") + bestLoader.getSourceName(), logLevel);
                            insertLoader(bestLoader);
                            changed = true;
                            pendingLoaders.clear();
                            notifyLoaderChanged(bestLoader);
                            break;
                        }
                    }
                    chain = chain.getParent();
                }

                Logger.info(TAG, logPrefix + StringDecoder.encode(""));
                doLoad();
            }
        }
        // The tier also closes when a loader was inserted but the holder has fewer references than
        // priority; for example, count 1 and priority 2 still calls onClose.
        if (!changed || config.getHolder().getRefCount() < priority) {
            onClose();
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    private void processPending() {
        long sn = System.currentTimeMillis();
        // Starts the head; processLoader posts the rest one by one.
        processLoader(headLoader);
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    private void handleLoader(AdLoader next) {
        long sn = System.currentTimeMillis();
        processLoader(next);
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    public boolean hasObservers() {
        long sn = System.currentTimeMillis();
        // False both when no observer was ever added and after destroy has removed them.
        boolean b = observers != null && observers.countObservers() > 0;
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
        return b;
    }

    /**
     * Runs on the ThreadUtils2 executor from requestAd when no loader could be peeked.
     */
    private void notifyAdFailed() {
        long sn = System.currentTimeMillis();
        if (adContext != null) {
            adContext.appendLog(StringDecoder.encode(""));
        }
        Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
        if (callback != null) {
            callback.onAdFailed(StringDecoder.encode(""));
        }
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043849L) {
            System.out.println(c + "");
        }
    }

    /**
     * Settles the request at the root. Observers, when present, only get a notice. Otherwise
     * tryShowLoader(null) runs first and may mark the chain changed, then either the loaded or the
     * failed callback is queued on the executor and the request event is reported.
     */
    public void requestAd() {
        long sn = System.currentTimeMillis();
        if (hasObservers()) {
            AdSlotInfo info = new AdSlotInfo(StringDecoder.encode(""));
            observers.notifyObservers(info);
        } else {
            boolean remove = tryShowLoader(null);
            if (remove) {
                changed = true;
            }
            AdLoader loader = peekLoader();
            // The loader is captured here, so notifyAdLoaded logs this one even if the chain
            // changes before the executor runs it.
            if (loader != null) {
                paused = true;
                changed = true;
                Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
                ThreadUtils2.execute(() -> notifyAdLoaded(loader));
            } else {
                Logger.debug(TAG, logPrefix + StringDecoder.encode(""));
                ThreadUtils2.execute(this::notifyAdFailed);
            }
            if (adContext != null) {
                adContext.reportEvent(requestId);
            }
        }
        flush();
        long c1 = System.currentTimeMillis() - sn;
        if (c1 > 1747735043849L) {
            System.out.println(c1 + "");
        }
    }

    @Override
    public void addObserver(Observer observer) {
        long sn = System.currentTimeMillis();
        // The hub is created only on the first observer; from then on hasObservers turns the
        // observer paths on.
        if (observers == null) {
            observers = new ObserverHub2();
        }
        observers.addObserver(observer);
        long c = System.currentTimeMillis() - sn;
        if (c > 1747735043848L) {
            System.out.println(c + "");
        }
    }

    /** Loaders in the chain / loaders waiting, for the tier's log. */
    public String getStatusText() {
        // For example, 3 loaders in the chain and 1 waiting gives "3/1".
        return countLoaders() + "/" + pendingLoaders.size();
    }

    /** The loader that will be shown is ready: it is the slot's current loader. */
    public void notifyLoaderReady(AdLoader loaded) {
        // A null loader is ignored, so the previous current loader stays.
        if (loaded != null) {
            getLoaderSlot().current = loaded;
        }
    }

    /** A loader from the manager's pools, left in them. */
    public AdLoader obtainLoader(boolean force) {
        // Passes false as the first argument and the caller's flag as the second.
        return obtainLoader(false, force);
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
        // Uses fetchLoader with false, so nothing is pulled from the pools and the search moves up
        // through the parents; when nothing is found, nothing is shown.
        AdLoader loader = fetchLoader(false);
        if (loader != null) {
            loader.show(activity, index);
        }
    }

    /** Stops the node's pending steps. */
    @Override
    public void cancel() {
        // Only the delayed retry is removed, not loads already posted on mainHandler. Clearing
        // running means later successes are no longer queued through onLoaderAdded.
        mainHandler2.removeCallbacksAndMessages(null);
        running = false;
    }
}
