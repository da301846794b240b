package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class AdSwitchManager extends AdQueueController {

    public AdSwitchManager(Profile adManager) {
        super(adManager);
        logPrefix = StringCipher.encode("") + positionId + StringCipher.encode("") + adManager.getLabel() + StringCipher.encode("") + positionTag + StringCipher.encode("");
    }

    // Drops expired or reloadable loaders from the backup queue and returns the first usable one
    private AdLoader pollNextLoader() {
        long start = System.currentTimeMillis();
        if (backupLoaders == null || backupLoaders.size() == 0) {
            long spared = System.currentTimeMillis() - start;
            if (spared > 1747735043873L) {
                System.out.println(spared + "");
            }
            return null;
        }
        Iterator<AdLoader> iterator = backupLoaders.iterator();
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
        if (loadingLoader != null) {
            if (loadingLoader.getLoaderGroup() != null) {
                log.append(StringCipher.encode(""));
                loadingLoader.getLoaderGroup().detachLoader(loadingLoader);
            }
            if (!loadingLoader.isCacheLoader()) {
                addLoader(usedLoaders, loadingLoader);
            }
        }
        if (!selectedLoader.isCacheLoader()) {
            log.append(StringCipher.encode(""));
            removeLoader(selectedLoader);
            addLoader(usedLoaders, selectedLoader);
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
                AdLoader nextLoader = findNextLoader(showingLoader.isBiddingLoader());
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
        if (showingLoader == null) {
            AdLoader[] loaders = LoaderSelector.selectLoaders(positionId, adManager, null, true, false);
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

        AdLoader backupLoader = pollNextLoader();
        if (showingLoader == null) {
            AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);
            pendingShow = false;
            String failReason;
            int failCode;
            if (getOwner().isLimited(requestParams)) {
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

            boolean reloadAfterShowingCachedAd = showingLoader.isExpired();
            boolean shouldReloadBeforeShowingFromCache = PrioritizedLoader.isLoadable(showingLoader);
            boolean shouldReloadBeforeShowingOthers = false;
            if (!reloadAfterShowingCachedAd && !shouldReloadBeforeShowingFromCache) {
                if (AdLoadManager.isAdEnabled(showingLoader.getSource().getSourceType(), showingLoader.getAdType(), showingLoader.getLoadMode() == 0)) {
                    shouldReloadBeforeShowingOthers = shouldReload(showingLoader);
                    if (shouldReloadBeforeShowingOthers) {
                        reloadAfterShowingCachedAd = true;
                    }
                }
            }

            if (reloadAfterShowingCachedAd || shouldReloadBeforeShowingFromCache) {
                AdRequestInfo reloadInfo = buildReloadInfo(showingLoader, reloadAfterShowingCachedAd,
                        shouldReloadBeforeShowingFromCache);
                AdLogger.logi(logTag, logPrefix + reloadInfo.getMessage() + StringCipher.encode("") + showingLoader.getDisplayName(), logLevel);
                if (backupLoader != null) {
                    AdLogger.logi(logTag, logPrefix + StringCipher.encode("") + backupLoader.getDisplayName(), logLevel);
                } else {
                    removeLoader(showingLoader);
                    backupLoader = pickNextLoader(showingLoader.isBiddingLoader(), true);
                    if (backupLoader == showingLoader) {
                        backupLoader = null;
                    }
                    if (backupLoader != null) {
                        AdLogger.logi(logTag, logPrefix + StringCipher.encode("") + backupLoader.getDisplayName(), logLevel);
                    }
                }
                if (backupLoader != null) {
                    log.append(StringCipher.encode(""));
                    discardLoader(showingLoader, false);
                    setShowingLoader(backupLoader);
                    showAd(activity, requestTimes);
                } else {
                    AdLogger.logi(logTag, logPrefix + StringCipher.encode(""), logLevel);
                    String reasonBrackets = reloadInfo.getCode() + StringCipher.encode("") + reloadInfo.getMessage();
                    showingLoader.reportFail(getOwner(), reasonBrackets);
                    AdRequestInfo requestInfo = new AdRequestInfo(503, reloadInfo.getMessage());
                    dispatchError(requestInfo);
                }
            } else {
                AdLogger.logv(logTag, logPrefix + StringCipher.encode("") + showingLoader.getDisplayName());
                AdLoader loader;
                boolean hasCache = AdCacheManager2.isAdAvailable(showingLoader);
                if (!multiCompare) {
                    if (compareLoaders(showingLoader, backupLoader) < 0) {
                        log.append(StringCipher.encode(""));
                        removeLoader(backupLoader);
                        setShowingLoader(backupLoader);
                        showingLoader = backupLoader;
                    }
                    loader = findHigherLoader(showingLoader, hasCache);
                    if (loader != null) {
                        log.append(StringCipher.encode(""));
                        removeLoader(showingLoader);
                        setShowingLoader(loader);
                        if (!showingLoader.isCacheLoader()) {
                            addLoader(usedLoaders, showingLoader);
                            getOwner().updateLoaders(usedLoaders);
                        }
                        AdLogger.logv(logTag, logPrefix + StringCipher.encode("") + loader.getRank() + StringCipher.encode("") + showingLoader.getRank() + StringCipher.encode(""));
                    } else {
                        if (AdCacheManager2.isCacheValid(showingLoader)) {
                            StringCipher.encode("");
                            AdLogger.logw(logTag, logPrefix + StringCipher.encode(""));
                            pendingShow = false;
                            EventReporter3.reportSimpleCode(showingLoader.getStatistics(), 1);
                            if (!showingLoader.isCacheLoader()) {
                                addLoader(usedLoaders, showingLoader);
                                getOwner().updateLoaders(usedLoaders);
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
                    AdLoader[] loaders = findHigherLoaders(showingLoader, hasCache);
                    loader = loaders[0];
                    AdLoader fallbackLoader = loaders[1];
                    if (loader != null) {
                        if (showingLoader.isCacheLoader()) {
                            showingLoader.destroy();
                        }
                        log.append(StringCipher.encode(""));
                        removeLoader(showingLoader);
                        setShowingLoader(loader);
                        if (!showingLoader.isCacheLoader()) {
                            addLoader(usedLoaders, showingLoader);
                            getOwner().updateLoaders(usedLoaders);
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
                                addLoader(usedLoaders, showingLoader);
                                getOwner().updateLoaders(usedLoaders);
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
                    if (adManager != null && !adManager.intercept(null, loader)) {
                        AdChainHelper.linkLoaders(loader, showingLoader, fallbackLoader);
                    }
                }

                if (adManager == null || adManager.intercept(null, loader)) {
                    showLoader(loader);
                } else {
                    AdLoader chainLoader = loader.createChainLoader(appContext, getOwner(), adParams, requestParams, callback);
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
