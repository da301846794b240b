/*
 * An ad chain node that wraps one AdLoader, turns that loader's prepare and finish callbacks into
 * a ready flag and loaded or failed notifications, and decides at show time which loader actually
 * displays. create builds the node and makes the given loader both head and tail. onPrepare and
 * onLoadFinished both feed handleSkipLoadResult, and the ready flag it sets then gates fetchLoader
 * and showAd. isReadyToShow and showAd swap the current loader for queued, backup or selected
 * loaders, recursing until one passes their checks or an error is dispatched. onReset later
 * replays onPrepare for the head loader through TaskExecutor2.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdNodeSkip extends AdLoaderChain {

    /**
     * Reads placement, level and adContext after super(context) to build logPrefix once. Every
     * later log line in this class starts with it, and its tail segment is chosen by
     * adContext.isFlag8Set().
     */
    public AdNodeSkip(Profile context) {
        super(context);
        String defaultTail = StringCipher.encode("");
        String tail = adContext.isFlag8Set() ? StringCipher.encode("") : defaultTail;
        logPrefix = StringCipher.encode("") + placement
                + StringCipher.encode("") + context.getLabel()
                + StringCipher.encode("") + level
                + StringCipher.encode("") + tail
                + StringCipher.encode("");
    }

    public static AdNodeSkip create(Profile context, AdLoader loader) {
        // Every method brackets its body with this timing pattern: tms is taken on entry, and the
        // elapsed milliseconds are printed only when they exceed the fixed constant. It never
        // changes a result or a field.
        long tms = System.currentTimeMillis();
        AdNodeSkip node = new AdNodeSkip(context);
        // The loader becomes head and tail before the node is handed back, so callers get a node
        // that already owns its loader.
        node.attachLoader(loader);
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
        return node;
    }

    private void attachLoader(AdLoader loader) {
        long tms = System.currentTimeMillis();
        this.headLoader = loader;
        this.tailLoader = loader;
        // A loader already owned by an AdNodeSkip is kept where it is. Any other loader, including
        // one with no owner, is detached from its current chain and then handed this node through
        // attach.
        if (loader.getOwner() == null || !(loader.getOwner() instanceof AdNodeSkip)) {
            log.append(StringCipher.encode(""));
            detachLoader(loader, false);
            // Head and tail are assigned again after detachLoader, so both point at the loader
            // once the detach has run.
            this.headLoader = loader;
            this.tailLoader = loader;
            loader.attach(this);
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void doLoad() {
        // Issues no request of its own; load results reach this node only through onPrepare and
        // onLoadFinished from the attached loader.
        long tms = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onLoadFinished(AdLoader loader) {
        long tms = System.currentTimeMillis();
        AdLogger.log(logTag, logPrefix + StringCipher.encode("") + loader.getSourceName()
                + StringCipher.encode("") + loader.getRequestId() + StringCipher.encode(""), logLevel);
        // Shares handleSkipLoadResult with onPrepare, so either callback sets ready and triggers a
        // notification.
        handleSkipLoadResult(loader);
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onPrepare(AdLoader loader) {
        long tms = System.currentTimeMillis();
        // A null loader returns at once without touching ready or the callback. This matters
        // because reloadCurrent passes headLoader straight in.
        if (loader == null) {
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        AdLogger.log(logTag, logPrefix + StringCipher.encode("") + loader.getSourceName()
                + StringCipher.encode("") + loader.getRequestId()
                + StringCipher.encode(""), logLevel);
        handleSkipLoadResult(loader);
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    private void handleSkipLoadResult(AdLoader loader) {
        long tms = System.currentTimeMillis();
        // On an empty chain, neither ready nor the callback is touched, so an earlier ready value
        // stays in force.
        if (isEmpty()) {
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (loader.isSucceed) {
            // Once set, ready lets showAd proceed past its first check and lets fetchLoader return
            // loaders.
            ready = true;
            // The next loader is peeked only to build the log text; the queue is not changed.
            AdLoader next = peekLoader();
            String nextInfo =
                    next != null ? (StringCipher.encode("") + next.getName() + StringCipher.encode("") + next.getRequestId() + StringCipher.encode("") + next.getAdUnitId() + StringCipher.encode(""))
                            : "";
            AdLogger.log(logTag, logPrefix + StringCipher.encode("") + loader.getSourceName() + StringCipher.encode("") + loader.getRequestId()
                    + StringCipher.encode("") + loader.getRequestId(), logLevel);
            AdLogger.log(logTag, logPrefix + StringCipher.encode("") + nextInfo, logLevel);
            // The loaded and failed notifications go through TaskExecutor2.execute instead of
            // being called directly from the loader callback.
            TaskExecutor2.execute(() -> notifyLoaded());
        } else {
            // A failed load clears ready, so a following showAd dispatches the -500 error and
            // fetchLoader returns null.
            ready = false;
            TaskExecutor2.execute(() -> notifyFailed());
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public boolean isReadyToShow() {
        long tms = System.currentTimeMillis();
        // The head loader is replaced only when it is cached, finished or timed out and also has a
        // valid ad or is loadable per PrioritizedLoader.
        AdLoader loader = peekLoader();
        if (loader != null) {
            // Example: head A has finished with a valid ad. pollLoader yields B, A is
            // force-detached, B is inserted, and the method re-runs on B. If B is still loading,
            // it fails the condition and the result is true.
            if ((loader.isCached() || loader.isFinished() || loader.isTimeout())
                    && (loader.isAdValid() || PrioritizedLoader.isLoadable(loader))) {
                // swap in the next queued loader and check again
                AdLoader loader2 = pollLoader(loader.isTimeout());
                if (loader2 != null) {
                    AdLogger.log(logTag, logPrefix + StringCipher.encode("") + loader2.getRequestId(),
                            logLevel);
                    log.append(StringCipher.encode(""));
                    detachLoaderForced(loader);
                    insertLoader(loader2);
                    boolean isReady = isReadyToShow();
                    long cost = System.currentTimeMillis() - tms;
                    if (cost > 1747735043875L) {
                        System.out.println(cost + "");
                    }
                    return isReady;
                } else {
                    long cost = System.currentTimeMillis() - tms;
                    if (cost > 1747735043875L) {
                        System.out.println(cost + "");
                    }
                    // The head met the swap condition but nothing could be polled, so the node
                    // reports not ready and keeps the old head.
                    return false;
                }
            }
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            // A head that does not meet the swap condition counts as ready.
            return true;
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
        // With no loader at all, the node is never ready.
        return false;
    }

    @Override
    public AdLoader fetchLoader(boolean hasQueuedAds) {
        long tms = System.currentTimeMillis();
        // Nothing is returned while ready is false, whatever hasQueuedAds says.
        if (ready) {
            if (headLoader != null) {
                AdLoader loader = headLoader;
                // With a head present, the result is the loader after the head via peekNext, not
                // the head itself, and the queue is never polled.
                AdLoader next = loader.peekNext();
                long cost = System.currentTimeMillis() - tms;
                if (cost > 1747735043875L) {
                    System.out.println(cost + "");
                }
                return next;
            }
            // With no head, hasQueuedAds false returns null without touching the queue.
            if (!hasQueuedAds) {
                long cost = System.currentTimeMillis() - tms;
                if (cost > 1747735043875L) {
                    System.out.println(cost + "");
                }
                return null;
            }
            // Polls one loader with the timeout flag false, inserts it, and returns whatever
            // peekLoader reports afterwards.
            AdLoader loader2 = pollLoader(false);
            if (loader2 != null) {
                AdLogger.log(logTag, logPrefix + StringCipher.encode("") + loader2.getRequestId(),
                        logLevel);
                insertLoader(loader2);
                AdLoader loader = peekLoader();
                long cost = System.currentTimeMillis() - tms;
                if (cost > 1747735043875L) {
                    System.out.println(cost + "");
                }
                return loader;
            }
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
        return null;
    }

    @Override
    public void onClose() {
        long tms = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void showAd(Activity activity, int position) {
        long tms = System.currentTimeMillis();
        AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
        // Not ready means no loader is consulted; the -500 error goes through dispatchError.
        if (!ready) {
            AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
            dispatchError(new AdRequestInfo(-500, StringCipher.encode("")));
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        AdLoader loader = peekLoader();
        // With no loader, a live ad context plus a callback gets error 506 on the callback
        // directly. A missing or invalid context, or a null callback, falls through to
        // dispatchError with 509.
        if (loader == null) {
            if (getAdContext() != null && !getAdContext().isInvalid()) {
                if (callback != null) {
                    callback.onAdShowError(new AdRequestInfo(506, StringCipher.encode("")));
                    long cost = System.currentTimeMillis() - tms;
                    if (cost > 1747735043875L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
            AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
            dispatchError(new AdRequestInfo(509, StringCipher.encode("")));
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        // The loader is attached to this node before any checks, so its later callbacks reach this
        // node.
        loader.attach(this);
        AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
        boolean isAdValid = loader.isAdValid();
        boolean isLoadable = PrioritizedLoader.isLoadable(loader);
        // A loader that is neither valid nor loadable is promoted to valid when ads are enabled
        // for its scene and type and tryDisplay succeeds. The boolean passed is loadType == 0.
        // Promotion sends it down the immediate branch below.
        if (!isAdValid && !isLoadable
                && AdLoadManager.isAdEnabled(loader.getConfig().getScene(), loader.getAdType(), loader.getLoadType() == 0)
                && tryDisplay(loader)) {
            isAdValid = true;
        }
        boolean isImmediateDisplay = isAdValid || isLoadable;
        // A valid or loadable loader is not shown here. An error is built from its state, the
        // loader is force-detached, and a backup is sought through obtainLoader.
        if (isImmediateDisplay) {
            AdRequestInfo errorInfo = buildError(loader, isAdValid, isLoadable);
            AdLogger.log(logTag,
                    logPrefix + errorInfo.getRequestId() + StringCipher.encode("") + loader.getRequestId(),
                    logLevel);
            detachLoaderForced(loader);
            AdLoader backupLoader = obtainLoader(loader.isTimeout(), true);
            // A backup identical to the loader counts as none, so showAd never recurses on the
            // same loader.
            if (backupLoader == loader) {
                backupLoader = null;
            }
            if (backupLoader != null) {
                AdLogger.log(logTag,
                        logPrefix + StringCipher.encode("") + backupLoader.getRequestId(),
                        logLevel);
                log.append(StringCipher.encode(""));
                detachLoader(loader, false);
                insertLoader(backupLoader);
                // Recursion re-runs the whole method with the backup as head; ready is still true,
                // so the first check passes.
                showAd(activity, position);
            } else {
                AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
                // With no backup, the message id is the request type, a separator and the request
                // id. It is logged through AdManager2 before the error is dispatched.
                String mId = errorInfo.getRequestType() + StringCipher.encode("") + errorInfo.getRequestId();
                AdManager2.logMessageFor(getAdContext(), mId);
                dispatchError(errorInfo);
            }
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        AdLogger.logDebug(logTag,
                logPrefix + StringCipher.encode("") + loader.getRequestId());
        // This path is reached only by a loader that is neither valid nor loadable. Its cache
        // availability drives the selection.
        boolean isCacheAvail = AdCacheManager2.isAdAvailable(loader);
        AdLoader targetLoader = null;
        // Without bidding, selectLoader picks at most one replacement for the current loader.
        if (!biddingEnabled) {
            targetLoader = selectLoader(loader, isCacheAvail);
            if (targetLoader != null) {
                log.append(StringCipher.encode(""));
                detachLoaderForced(loader);
                insertLoader(targetLoader);
                // isCached is read on the original loader after it has been detached. The event
                // and the requestId entry are produced only for a loader that is not cached.
                if (!loader.isCached()) {
                    dispatchEvent(requestId, loader);
                    getAdContext().addRequestId(requestId);
                }
                AdLogger.logDebug(logTag,
                        logPrefix + StringCipher.encode("") + targetLoader.getSourceId()
                                + StringCipher.encode("") + loader.getSourceId()
                                + StringCipher.encode(""));
            } else {
                // No replacement and no valid cache means the original loader itself goes on to be
                // shown.
                boolean isCacheLoading = AdCacheManager2.isCacheValid(loader);
                if (!isCacheLoading) {
                    AdLogger.logDebug(logTag,
                            logPrefix + StringCipher.encode(""));
                    targetLoader = loader;
                } else {
                    StringCipher.encode("");
                    AdLogger.logError(logTag,
                            logPrefix + StringCipher.encode(""));
                    // No replacement while the cache is valid aborts the show. A cached loader is
                    // cleared, code 1 is reported, ready is cleared, and the callback gets -500.
                    if (loader.isCached()) {
                        AdLogger.logDebug(logTag,
                                logPrefix + StringCipher.encode(""));
                        loader.clear();
                    }
                    EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                    ready = false;
                    if (callback != null) {
                        callback.onAdShowError(new AdRequestInfo(-500, StringCipher.encode("")));
                    }
                    long cost = System.currentTimeMillis() - tms;
                    if (cost > 1747735043875L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
        } else {
            // selectLoaders returns a pair: index 0 is the loader to show and index 1 is the
            // bidding loader used for chaining below.
            AdLoader[] selectedLoaders = selectLoaders(loader, isCacheAvail);
            targetLoader = selectedLoaders[0];
            AdLoader biddingLoader = selectedLoaders[1];
            if (targetLoader != null) {
                // Unlike the non-bidding branch, a cached original is cleared before detaching, so
                // the isCached check that follows reads the state after the clear.
                if (loader.isCached()) {
                    loader.clear();
                }
                log.append(StringCipher.encode(""));
                detachLoaderForced(loader);
                insertLoader(targetLoader);
                if (!loader.isCached()) {
                    dispatchEvent(requestId, loader);
                    getAdContext().addRequestId(requestId);
                }
                // Code 1 is reported whenever the original's cache is still valid, even though a
                // replacement was found.
                if (AdCacheManager2.isCacheValid(loader)) {
                    EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                }
                AdLogger.logDebug(logTag,
                        logPrefix + StringCipher.encode("") + targetLoader.getSourceId()
                                + StringCipher.encode("") + loader.getSourceId()
                                + StringCipher.encode(""));
            } else {
                boolean isCacheLoading = AdCacheManager2.isCacheValid(loader);
                if (!isCacheLoading) {
                    AdLogger.logDebug(logTag,
                            logPrefix + StringCipher.encode(""));
                    targetLoader = loader;
                } else {
                    StringCipher.encode("");
                    AdLogger.logError(logTag,
                            logPrefix + StringCipher.encode(""));
                    if (loader.isCached()) {
                        AdLogger.logDebug(logTag,
                                logPrefix + StringCipher.encode(""));
                        loader.clear();
                    }
                    EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                    ready = false;
                    if (callback != null) {
                        callback.onAdShowError(new AdRequestInfo(-500, StringCipher.encode("")));
                    }
                    long cost = System.currentTimeMillis() - tms;
                    if (cost > 1747735043875L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
            // Target, original and bidding loaders are chained only under the same shouldUseLoader
            // condition that guards the final show.
            if (getAdContext() != null && !getAdContext().shouldUseLoader(null, targetLoader)) {
                AdChainHelper.applyChain(targetLoader, loader, biddingLoader);
            }
        }
        // When shouldUseLoader(null, target) is false, createNext builds a fresh loader from the
        // target using this node's context, media config, source and callback; it is attached and
        // shown. A null ad context or a true result leads to reportError instead, and nothing is
        // shown.
        if (getAdContext() != null && !getAdContext().shouldUseLoader(null, targetLoader)) {
            AdLoader newLoader = targetLoader.createNext(context, getAdContext(), mediaConfig,
                    adSource, callback);
            newLoader.attach(this);
            newLoader.show(activity, position);
        } else {
            reportError(targetLoader);
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    private void notifyLoaded() {
        long tms = System.currentTimeMillis();
        AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
        // With no callback, only the log line is written.
        if (callback != null) {
            callback.onAdLoaded();
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    private void notifyFailed() {
        long tms = System.currentTimeMillis();
        // With no callback, the failure produces no output at all.
        if (callback != null) {
            callback.onAdFailed(StringCipher.encode(""));
        }
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onReset() {
        long tms = System.currentTimeMillis();
        // An empty chain schedules no reload.
        if (isEmpty()) {
            long cost = System.currentTimeMillis() - tms;
            if (cost > 1747735043875L) {
                System.out.println(cost + "");
            }
            return;
        }
        AdLogger.logWarn(logTag, logPrefix + StringCipher.encode("") + headLoader.getRequestId());
        // reloadCurrent reads headLoader when the task runs, not when it is scheduled, so a head
        // replaced in between is the one replayed.
        TaskExecutor2.execute(() -> reloadCurrent(), false);
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }

    private void reloadCurrent() {
        long tms = System.currentTimeMillis();
        // Replaying onPrepare recomputes ready from the head's current isSucceed and sends a fresh
        // loaded or failed notification. A null head stops inside onPrepare.
        onPrepare(headLoader);
        long cost = System.currentTimeMillis() - tms;
        if (cost > 1747735043875L) {
            System.out.println(cost + "");
        }
    }
}
