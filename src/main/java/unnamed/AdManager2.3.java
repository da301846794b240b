package unnamed;

import static unnamed.StringDecoder.jiemi;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {
    private static final int DEFAULT_TYPE = 2;
    private int adPositionType;
    private AdWorkerParams params;
    private boolean isActive;
    private AdLoader adLoader;
    public String adPositionId;
    private String requestId;
    private String adPositionTypeName;
    private AdListener closeListener;
    private boolean autoLoad;
    private String vAdPosId;
    private int retryCount = 0;
    private boolean shown = false;
    private AdLoader showingLoader = null;
    private final String adKey;
    private AdConfig adConfig;
    private String logTag;
    private final AtomicBoolean finished;
    private final AdEventReporter adEventReporter;

    private void showWithConfig(Activity activity, int i, PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        AdLogger.info(jiemi(""),
                new StringBuilder().append(jiemi(""))
                .append(this.adKey)
                .append(jiemi(""))
                .append(this.params != null)
                .append(jiemi("")).append(this.isActive)
                .append(jiemi("")).append(this).toString());
        if (!this.isDestroyed() && this.retryCount != 0 && bean != null) {
            AdLoader loader = this.getLoader();
            if (this.isActive && loader != null) {
                this.shown = true;
                this.showingLoader = loader;
                this.showAd(activity, i);
                long l = System.currentTimeMillis() - startTime;
                if (l > 1747735043988L) {
                    System.out.println(l + "");
                }
                return;
            }
            this.vAdPosId = bean.getVAdPosId();
            this.adPositionType = bean.getAdPositionType();
            this.adPositionTypeName = bean.getAdPositionTypeName();
            AdLoader[] loaders = this.findLoaders();
            AdLoader loader1 = loaders[0];
            AdLogger.info(jiemi(""), jiemi("") + loader1);
            if (loader1 != null && !loader1.isShown() && !this.isLoaderInvalid(bean, loader1)) {
                AdLogger.info(jiemi(""),
                        jiemi("")
                        + loader1.getLoaderInfo() + jiemi("")
                        + loader1.getBidId() + jiemi("")
                        + loader1.getPositionId() + jiemi("")
                        + loader1.isCached() + jiemi("")
                        + loader1.getStrategyTag() + jiemi("")
                        + loader1.getCacheTag() + jiemi("")
                        + loader1.getSessionTag() + jiemi("")
                        + this.requestId);
                // a cached loader is bound to this manager before it is shown
                if (loader1.isCached()) {
                    loader1 = loader1.rebind(activity, this, this.adConfig,
                            this.requestId, this.closeListener);
                    if (loader1 != null) {
                        AdWorkerParams workerParams = this.params;
                        if (workerParams != null) {
                            loader1.setParams(workerParams);
                        }
                    }
                }
                if (loader1 != null) {
                    this.adEventReporter.reportShowStart(this, this.adKey, this.requestId);
                    this.shown = true;
                    this.showingLoader = loader1;
                    AdWorkerParams workerParams = this.params;
                    String sceneKey;
                    if (workerParams != null) {
                        sceneKey = workerParams.getSceneKey();
                    } else {
                        sceneKey = this.getDefaultSceneKey();
                    }
                    SceneKeyStore.put(this.adKey, sceneKey);
                    if (loader1.getAdSource() != null && jiemi("")
                            .equals(loader1.getAdSource().getSourceType())) {
                        LoaderLinker.link(loader1, loader1, loaders[1]);
                    }
                    loader1.show(activity, i, true);
                    SceneConfig sceneConfig = this.getSceneConfig(sceneKey);
                    if (sceneConfig != null && sceneConfig.isAutoPreload()) {
                        this.preloadNext(bean);
                    }
                    long l = System.currentTimeMillis() - startTime;
                    if (l > 1747735043988L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            }
            this.requestLoad(bean, i);
            if (this.closeListener != null) {
                AdRequestInfo adRequestInfo = new AdRequestInfo();
                adRequestInfo.setCode(701);
                adRequestInfo.setMessage(jiemi(""));
                this.closeListener.onAdFailed(adRequestInfo);
            }
            long l = System.currentTimeMillis() - startTime;
            if (l > 1747735043988L) {
                System.out.println(l + "");
            }
            return;
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043988L) {
            System.out.println(l + "");
        }
    }

    public static AdLoader fetchAd(AdManager2 adManager, PositionConfigBean config, boolean param) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader0 = adManager.loadAdFromSources(config, param);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043989L) {
            System.out.println(l + "");
        }
        return adLoader0;
    }
    
    private AdLoader loadAdFromSources(PositionConfigBean config, boolean isForce) {
        long startTime = System.currentTimeMillis();
        String bidId = this.getBidOrPositionId();
        String highPosId = this.getStatusValue();
        String lowPosId = this.getStatusName();
        boolean hasBidding = this.getAdConfig() != null && this.getAdConfig().hasBidding();
        AdLoader highCachedLoader;
        if (!hasBidding && HighEcpmCacheManager.getInstance().checkAdPosition(this.adKey, config)) {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            highCachedLoader = AdCacheCenter.biddingCache().getLoaders(highPosId, false);
            if (highCachedLoader != null) {
                AdLogger.info(this.logTag,  jiemi("") + highCachedLoader.getBidId());
                AdLogger.info(this.logTag,  jiemi("") + highCachedLoader.getStrategyTag());
            } else {
                AdLogger.infoWithType(this.logTag, jiemi(""), 2);
                HighEcpmCacheManager.getInstance().preloadPosition(highPosId);
            }
        } else {
            if (hasBidding) {
                AdLogger.info(this.logTag,  jiemi(""));
            } else {
                AdLogger.info(this.logTag,  jiemi(""));
            }

            highCachedLoader = null;
        }

        AdLoader cachedLoader = AdCacheCenter.temporaryCache().timedCacheGetValid(lowPosId, this.getAdKey(), this.getPosition(), false);
        boolean blacklisted = AdCacheCenter.temporaryCache().hasValidCache(bidId, lowPosId);
        if (cachedLoader != null) {
            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getBidId());
            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getStrategyTag());
        } else {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
        }

        AdLoader adLoader;
        if (config.isEnableCache()) {
            AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            adLoader = AdCacheCenter.normalCache().getCachedLoader(bidId);
            if (adLoader != null) {
                AdLogger.info(this.logTag,  jiemi("") + adLoader.getBidId());
                AdLogger.info(this.logTag,  jiemi("") + adLoader.getStrategyTag());
            } else {
                AdLogger.infoWithType(this.logTag, jiemi(""), 2);
            }
        } else {
            AdLogger.info(this.logTag,  jiemi(""));
            adLoader = null;
        }

        cachedLoader = pickBetterLoader(adLoader, pickBetterLoader(highCachedLoader, cachedLoader));
        if (highCachedLoader == null && adLoader == null && !blacklisted) {
            AdLogger.warn(this.logTag,  jiemi(""));
            cachedLoader = null;
        }

        if (cachedLoader != null) {
            if (highCachedLoader != null && cachedLoader != highCachedLoader) {
                highCachedLoader.getShowStatus().thanEventdianji(highCachedLoader.getStrategyTag());
                double ecpm = cachedLoader.getStrategyTag();
                highCachedLoader.getShowStatus().zoubaojiluchudi(ecpm);
            }

            AdLogger.info(this.logTag,  jiemi("") + cachedLoader.getBidId());
            if (!isForce) {
                cachedLoader.adConsumed();
            }

            if (cachedLoader.isBidder()) {
                this.adPositionId = highPosId;
            }

            if (cachedLoader.isSourcePos()) {
                this.adPositionId = lowPosId;
            }

            this.adPositionId = bidId;
            long l = System.currentTimeMillis() - startTime;
            if (l > 1747735043987L) {
                System.out.println(l + "");
            }
            return cachedLoader;
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
        return null;
    }
    
    private void setFlags(int flags) {
        long startTime = System.currentTimeMillis();
        this.retryCount |= flags;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
    }
    
    private void clearFlags(int flags) {
        long startTime = System.currentTimeMillis();
        this.retryCount &= ~flags;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043987L) {
            System.out.println(l + "");
        }
    }

    private void resetPendingLoad() {
        long startTime = System.currentTimeMillis();
        this.finished.compareAndSet(true, false);
        if (!this.isActive) {
            AdPreloadCache.getInstance().cancelPreload(this);
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1747735043988L) {
            System.out.println(l + "");
        }
    }

}
