/*
 * Decides which queued ad loader a placement displays, and keeps the controller's showing loader
 * current. showAd is the entry point. It sets a showing loader if none exists, prunes the pending
 * queue through pollNextLoader, and swaps an expired or reload-flagged loader for a backup before
 * calling itself again. Otherwise selectLoader or selectLoaders may pick a replacement, which is
 * then reported or chained and shown. isReadyToShow applies the same expiry check with its own
 * replacement step, and onLoaderSelected moves a chosen loader out of the queue. The pending
 * queue, showing loader, pendingShow flag and log buffer are inherited fields.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class AdSwitchManager extends AdQueueController {

    public AdSwitchManager(Profile adManager) {
        super(adManager);
        // placement and level are read after super(adManager) has run, so the prefix holds
        // whatever the superclass constructor set. The AdLogger calls below begin their text with
        // it.
        logPrefix = StringCipher.encode("") + placement + StringCipher.encode("") + adManager.getLabel() + StringCipher.encode("") + level + StringCipher.encode("");
    }

    // Drops expired or reloadable loaders from the backup queue and returns the first usable one
    private AdLoader pollNextLoader() {
        long start = System.currentTimeMillis();
        if (pendingLoaders == null || pendingLoaders.size() == 0) {
            long spared = System.currentTimeMillis() - start;
            if (spared > 1747735043873L) {
                System.out.println(spared + "");
            }
            return null;
        }
        Iterator<AdLoader> iterator = pendingLoaders.iterator();
        try {
            while (iterator.hasNext()) {
                AdLoader next = iterator.next();
                if (next.isExpired()) {
                    iterator.remove();
                } else if (PrioritizedLoader.isLoadable(next)) {
                    iterator.remove();
                } else {
                    long spared = System.currentTimeMillis() - start;
                    if (spared > 1747735043873L) {
                        System.out.println(spared + "");
                    }
                    // The returned loader stays in the queue. Callers take it out themselves with
                    // removeLoader, as showAd does before making it the showing loader.
                    return next;
                }
            }
        } catch (Exception ignored) {
        }
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043873L) {
            System.out.println(spared + "");
        }
        return null;
    }

    @Override
    public void onLoaderSelected(AdLoader selectedLoader, AdLoader loadingLoader) {
        long start = System.currentTimeMillis();
        // The loader that was still loading is forcibly detached from its waterfall node. Unless
        // it is a cache loader, it is also reported through dispatchEvent with the current
        // requestId.
        if (loadingLoader != null) {
            if (loadingLoader.getWaterfallNode() != null) {
                log.append(StringCipher.encode(""));
                loadingLoader.getWaterfallNode().detachLoaderForced(loadingLoader);
            }
            if (!loadingLoader.isCacheLoader()) {
                dispatchEvent(requestId, loadingLoader);
            }
        }
        // selectedLoader is dereferenced without a null check, so callers must pass one. A cache
        // loader is left as it is and does not become the showing loader. A non-cache loader
        // leaves the queue, is reported and becomes the showing loader.
        if (!selectedLoader.isCacheLoader()) {
            log.append(StringCipher.encode(""));
            removeLoader(selectedLoader);
            dispatchEvent(requestId, selectedLoader);
            setShowingLoader(selectedLoader);
        }
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043873L) {
            System.out.println(spared + "");
        }
    }

    @Override
    public boolean isReadyToShow() {
        long start = System.currentTimeMillis();
        boolean result;
        AdLoader showingLoader = getShowingLoader();
        if (showingLoader == null) {
            result = false;
        } else if (showingLoader.isCacheLoader() || showingLoader.isLoading() || showingLoader.isBiddingLoader()) {
            boolean loadable = showingLoader.isExpired() || PrioritizedLoader.isLoadable(showingLoader);
            if (loadable) {
                // The replacement is polled for the same kind (bidding or not). The old loader is
                // removed and the check runs again on the new one. Example: an expired cache
                // loader A is replaced by a plain loaded loader B, and the recursive call returns
                // true because B reaches the last branch.
                AdLoader nextLoader = pollLoader(showingLoader.isBiddingLoader());
                if (nextLoader != null) {
                    AdLogger.logi(logTag, logPrefix + StringCipher.encode("") + nextLoader.getDisplayName(), logLevel);
                    log.append(StringCipher.encode(""));
                    removeLoader(showingLoader);
                    setShowingLoader(nextLoader);
                    result = isReadyToShow();
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043873L) {
            System.out.println(spared + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity, int requestTimes) {
        long start = System.currentTimeMillis();
        AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);

        AdLoader showingLoader = getShowingLoader();
        // With no showing loader, the first entry from LoaderSelector.selectLoaders takes its
        // place and pendingShow is set. An empty array leaves the showing loader null.
        if (showingLoader == null) {
            AdLoader[] loaders = LoaderSelector.selectLoaders(tag, adManager, null, true, false);
            if (loaders.length > 0) {
                showingLoader = loaders[0];
            }
            if (showingLoader != null) {
                pendingShow = true;
                setShowingLoader(showingLoader);
            } else {
                AdLogger.loge(logTag, logPrefix + StringCipher.encode(""));
            }
        }

        // Polled before any decision, so the queue is pruned of expired and reload-flagged loaders
        // even when the backup ends up unused.
        AdLoader backupLoader = pollNextLoader();
        if (showingLoader == null) {
            AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);
            pendingShow = false;
            String failReason;
            int failCode;
            // Code 509 is used when the ad source is disabled in the ad context. Code 500 covers
            // any other case of having nothing to show.
            if (!getAdContext().isEnabled(adSource)) {
                failCode = 509;
                failReason = StringCipher.encode("");
            } else {
                failCode = 500;
                failReason = StringCipher.encode("");
            }
            AdRequestInfo requestInfo = new AdRequestInfo(failCode, failReason);
            dispatchError(requestInfo);
        } else {
            showingLoader.setController(this);
            AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);

            // Both flags start from the loader's own expiry and isLoadable state. A loader with
            // neither is offered to tryDisplay only when AdLoadManager.isAdEnabled allows its
            // source type, ad type and load mode. A true result from tryDisplay also forces the
            // reload path.
            boolean reloadAfterShowingCachedAd = showingLoader.isExpired();
            boolean shouldReloadBeforeShowingFromCache = PrioritizedLoader.isLoadable(showingLoader);
            boolean shouldReloadBeforeShowingOthers = false;
            if (!reloadAfterShowingCachedAd && !shouldReloadBeforeShowingFromCache) {
                if (AdLoadManager.isAdEnabled(showingLoader.getSource().getSourceType(), showingLoader.getAdType(), showingLoader.getLoadMode() == 0)) {
                    shouldReloadBeforeShowingOthers = tryDisplay(showingLoader);
                    if (shouldReloadBeforeShowingOthers) {
                        reloadAfterShowingCachedAd = true;
                    }
                }
            }

            if (reloadAfterShowingCachedAd || shouldReloadBeforeShowingFromCache) {
                AdRequestInfo reloadInfo = buildError(showingLoader, reloadAfterShowingCachedAd,
                        shouldReloadBeforeShowingFromCache);
                AdLogger.logi(logTag, logPrefix + reloadInfo.getRequestId() + StringCipher.encode("") + showingLoader.getDisplayName(), logLevel);
                if (backupLoader != null) {
                    AdLogger.logi(logTag, logPrefix + StringCipher.encode("") + backupLoader.getDisplayName(), logLevel);
                } else {
                    // Without a polled backup, the showing loader leaves the queue before
                    // obtainLoader is asked. A result identical to the showing loader is
                    // discarded, so that loader is not picked again.
                    removeLoader(showingLoader);
                    backupLoader = obtainLoader(showingLoader.isBiddingLoader(), true);
                    if (backupLoader == showingLoader) {
                        backupLoader = null;
                    }
                    if (backupLoader != null) {
                        AdLogger.logi(logTag, logPrefix + StringCipher.encode("") + backupLoader.getDisplayName(), logLevel);
                    }
                }
                if (backupLoader != null) {
                    log.append(StringCipher.encode(""));
                    detachLoader(showingLoader, false);
                    removeLoader(backupLoader);
                    setShowingLoader(backupLoader);
                    // The backup becomes the showing loader and showAd restarts from the top, so
                    // the backup passes through the same expiry and reload checks.
                    showAd(activity, requestTimes);
                } else {
                    AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);
                    String reasonBrackets = reloadInfo.getRequestType() + StringCipher.encode("") + reloadInfo.getRequestId();
                    AdManager2.logMessageFor(getAdContext(), reasonBrackets);
                    // With no backup, the failure is logged through AdManager2 and dispatched as
                    // code 503, with the request id from buildError as its reason.
                    AdRequestInfo requestInfo = new AdRequestInfo(503, reloadInfo.getRequestId());
                    dispatchError(requestInfo);
                }
            } else {
                AdLogger.logv(logTag, logPrefix + StringCipher.encode("") + showingLoader.getDisplayName());
                AdLoader loader;
                boolean hasCache = AdCacheManager2.isAdAvailable(showingLoader);
                if (!biddingEnabled) {
                    // On the non-bidding path, a negative compareLoaders result makes the polled
                    // backup replace the showing loader before selectLoader runs.
                    if (compareLoaders(showingLoader, backupLoader) < 0) {
                        log.append(StringCipher.encode(""));
                        removeLoader(backupLoader);
                        setShowingLoader(backupLoader);
                        showingLoader = backupLoader;
                    }
                    loader = selectLoader(showingLoader, hasCache);
                    if (loader != null) {
                        log.append(StringCipher.encode(""));
                        removeLoader(showingLoader);
                        setShowingLoader(loader);
                        // The local showingLoader still holds the replaced loader. This check,
                        // dispatchEvent and the rank log all refer to that old loader, while
                        // loader is now the showing one.
                        if (!showingLoader.isCacheLoader()) {
                            dispatchEvent(requestId, showingLoader);
                            getAdContext().setRequestId(requestId);
                        }
                        AdLogger.logv(logTag, logPrefix + StringCipher.encode("") + loader.getRank() + StringCipher.encode("") + showingLoader.getRank() + StringCipher.encode(""));
                    } else {
                        // When selectLoader finds nothing and the showing loader's cache is still
                        // valid, the show is abandoned. Statistics code 1 is reported, and the
                        // loader is either dispatched or, as a cache loader, destroyed. The
                        // callback then gets onAdFailed with -500. Otherwise the showing loader
                        // itself is used.
                        if (AdCacheManager2.isCacheValid(showingLoader)) {
                            StringCipher.encode("");
                            AdLogger.logw(logTag, logPrefix + StringCipher.encode(""));
                            pendingShow = false;
                            EventReporter3.reportSimpleCode(showingLoader.getStatistics(), 1);
                            if (!showingLoader.isCacheLoader()) {
                                dispatchEvent(requestId, showingLoader);
                                getAdContext().setRequestId(requestId);
                            } else {
                                AdLogger.logv(logTag, logPrefix + StringCipher.encode(""));
                                showingLoader.destroy();
                            }
                            if (callback != null) {
                                callback.onAdFailed(new AdRequestInfo(-500, StringCipher.encode("")));
                            }
                            long spared = System.currentTimeMillis() - start;
                            if (spared > 1747735043873L) {
                                System.out.println(spared + "");
                            }
                            return;
                        } else {
                            AdLogger.logv(logTag, logPrefix + StringCipher.encode(""));
                            loader = showingLoader;
                        }
                    }
                } else {
                    // selectLoaders returns a pair. Index 0 is the loader to show, and index 1 is
                    // a fallback used only for the linking further down.
                    AdLoader[] loaders = selectLoaders(showingLoader, hasCache);
                    loader = loaders[0];
                    AdLoader fallbackLoader = loaders[1];
                    if (loader != null) {
                        if (showingLoader.isCacheLoader()) {
                            showingLoader.destroy();
                        }
                        log.append(StringCipher.encode(""));
                        removeLoader(showingLoader);
                        setShowingLoader(loader);
                        // As on the non-bidding path, showingLoader here is still the replaced
                        // loader, so the event and the cache-validity report concern that one.
                        if (!showingLoader.isCacheLoader()) {
                            dispatchEvent(requestId, showingLoader);
                            getAdContext().setRequestId(requestId);
                        }
                        if (AdCacheManager2.isCacheValid(showingLoader)) {
                            EventReporter3.reportSimpleCode(showingLoader.getStatistics(), 1);
                        }
                        AdLogger.logv(logTag, logPrefix + StringCipher.encode("") + loader.getRank() + StringCipher.encode("") + showingLoader.getRank() + StringCipher.encode(""));
                    } else {
                        if (AdCacheManager2.isCacheValid(showingLoader)) {
                            StringCipher.encode("");
                            AdLogger.logw(logTag, logPrefix + StringCipher.encode(""));
                            pendingShow = false;
                            EventReporter3.reportSimpleCode(showingLoader.getStatistics(), 1);
                            if (!showingLoader.isCacheLoader()) {
                                dispatchEvent(requestId, showingLoader);
                                getAdContext().setRequestId(requestId);
                            } else {
                                AdLogger.logv(logTag, logPrefix + StringCipher.encode(""));
                                showingLoader.destroy();
                            }
                            if (callback != null) {
                                callback.onAdFailed(new AdRequestInfo(-500, StringCipher.encode("")));
                            }
                            long spared = System.currentTimeMillis() - start;
                            if (spared > 1747735043873L) {
                                System.out.println(spared + "");
                            }
                            return;
                        } else {
                            AdLogger.logv(logTag, logPrefix + StringCipher.encode(""));
                            loader = showingLoader;
                        }
                    }
                    // When adManager rejects the loader, AdChainHelper links it to the previous
                    // showing loader and the fallback before the final branch creates a chain
                    // loader from it.
                    if (adManager != null && !adManager.shouldUseLoader(null, loader)) {
                        AdChainHelper.linkLoaders(loader, showingLoader, fallbackLoader);
                    }
                }

                // A loader that adManager accepts, or any loader when there is no adManager, goes
                // to reportError. Otherwise a new loader is created from it with this controller's
                // ad context, media config, ad source and callback, then shown with the same
                // activity and requestTimes.
                if (adManager == null || adManager.shouldUseLoader(null, loader)) {
                    reportError(loader);
                } else {
                    AdLoader chainLoader = loader.createLoader(context, getAdContext(), mediaConfig, adSource, callback);
                    chainLoader.setController(this);
                    chainLoader.show(activity, requestTimes);
                }
            }
        }
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043873L) {
            System.out.println(spared + "");
        }
    }

}
