/*
 * Picks, for each ready loader, which cache store it belongs to and records the event.
 * createStrategy checks the loader's flags in a fixed order and returns one of four
 * LoaderCallback2 strategies bound to the ad manager and log tag. Each strategy's onLoaderReady
 * runs the same sequence. It picks a pool key from the ad manager and logs, then writes the
 * store's dump for that key into the ProfileRecord host name. Next it reports the record with code
 * 3 and changes the store, and finally overwrites the host name with the dump taken after the
 * change.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdStrategyFactory {
    public static LoaderCallback2 createStrategy(@NonNull AdLoader loader, AdManager2 adInfo, String logTag) {
        long st = System.currentTimeMillis();
        LoaderCallback2 callbackHelper2;
        // The first true flag wins, so a loader that is both preloaded and selected gets the
        // prefetch strategy. A loader with none of the three flags falls through to the immediate
        // strategy.
        if (loader.isPreloaded()) {
            callbackHelper2 = new PrefetchLoadStrategy(adInfo, logTag);
        } else if (loader.isSelected()) {
            callbackHelper2 = new DeferredLoadStrategy(adInfo, logTag);
        } else if (loader.isReloading()) {
            callbackHelper2 = new RetryLoadStrategy(adInfo, logTag);
        } else {
            callbackHelper2 = new ImmediateLoadStrategy(adInfo, logTag);
        }
        long et = System.currentTimeMillis();
        // Prints the elapsed milliseconds only when they pass the constant.
        if (et - st > 1747735043938L) {
            System.out.println((et - st) + "");
        }
        return callbackHelper2;
    }

    public static final class PrefetchLoadStrategy implements LoaderCallback2 {

        private final AdManager2 adInfo;
        private final String logTag;

        public PrefetchLoadStrategy(AdManager2 adInfo, String logTag) {
            this.logTag = logTag;
            this.adInfo = adInfo;
        }

        @Override
        public void onLoaderReady(AdEventBuilder builder, AdLoader loader) {
            // Assumes the builder is a ProfileRecord; any other AdEventBuilder throws
            // ClassCastException before any logging or cache work.
            ProfileRecord statusRecord = (ProfileRecord) builder;
            long st = System.currentTimeMillis();
            String positionId = adInfo.getHighEcpmPoolKey();
            AdLogger.log(logTag, StringCodec.encode("") + loader.getSourceName() + StringCodec.encode("") + loader.getLoaderId() + StringCodec.encode("") + positionId);
            AdCacheRegistry cacheHelper = LoaderCache.getAdCache();
            // The dump is taken before the put, so the report below carries the contents as they
            // were before this loader was added.
            statusRecord.setHostName(cacheHelper.dumpCacheFor(positionId));
            EventReporter3.reportWithStr(statusRecord, positionId, 3, loader.getLoaderId());
            // The prefetch store is keyed by the high-ECPM pool key, not by the plain position id.
            cacheHelper.putLoader(positionId, loader);
            statusRecord.setHostName(cacheHelper.dumpCacheFor(positionId));
            long et = System.currentTimeMillis();
            if (et - st > 1747735043937L) {
                System.out.println((et - st) + "");
            }
        }
    }

    public static final class RetryLoadStrategy implements LoaderCallback2 {

        private final String logTag;
        private final AdManager2 adInfo;

        public RetryLoadStrategy(AdManager2 adInfo, String logTag) {
            this.logTag = logTag;
            this.adInfo = adInfo;
        }

        @Override
        public void onLoaderReady(AdEventBuilder builder, AdLoader loader) {
            ProfileRecord statusRecord = (ProfileRecord) builder;
            long st = System.currentTimeMillis();
            String containerId = adInfo.getBottomPoolKey();
            AdLogger.log(logTag, StringCodec.encode("") + loader.getSourceName() + StringCodec.encode("") + loader.getLoaderId() + StringCodec.encode("") + containerId);
            RetryAdManager retryAdManager = LoaderCache.getRetryManager();
            statusRecord.setHostName(retryAdManager.dumpCacheFor(containerId));
            EventReporter3.reportWithStr(statusRecord, containerId, 3, loader.getLoaderId());
            // The retry store is filled with addLoader under the bottom pool key, and then the
            // host name is refreshed with the new dump.
            retryAdManager.addLoader(containerId, loader);
            statusRecord.setHostName(retryAdManager.dumpCacheFor(containerId));
            long et = System.currentTimeMillis();
            if (et - st > 1747735043937L) {
                System.out.println((et - st) + "");
            }
        }
    }

    public static final class DeferredLoadStrategy implements LoaderCallback2 {

        private final AdManager2 adInfo;
        private final String logTag;

        public DeferredLoadStrategy(AdManager2 adInfo, String logTag) {
            this.adInfo = adInfo;
            this.logTag = logTag;
        }

        @Override
        public void onLoaderReady(AdEventBuilder builder, AdLoader loader) {
            ProfileRecord statusRecord = (ProfileRecord) builder;
            long st = System.currentTimeMillis();
            String adUnitName = adInfo.getPickerPoolKey();
            AdLogger.log(logTag, StringCodec.encode("") + loader.getSourceName() + StringCodec.encode("") + loader.getLoaderId() + StringCodec.encode("") + adUnitName);
            AdLoaderCache2 loaderCache = LoaderCache.getAdLoaderCache2();
            statusRecord.setHostName(loaderCache.dumpCacheFor(adUnitName));
            EventReporter3.reportWithStr(statusRecord, adUnitName, 3, loader.getLoaderId());
            // Unlike the other three strategies, this one removes the loader from the deferred
            // store under the picker pool key. The report is still sent before the change.
            loaderCache.removeLoader(adUnitName, loader);
            statusRecord.setHostName(loaderCache.dumpCacheFor(adUnitName));
            long et = System.currentTimeMillis();
            if (et - st > 1747735043938L) {
                System.out.println((et - st) + "");
            }
        }
    }

    public static final class ImmediateLoadStrategy implements LoaderCallback2 {

        private final AdManager2 adInfo;
        private final String logTag;

        public ImmediateLoadStrategy(AdManager2 adInfo, String logTag) {
            this.adInfo = adInfo;
            this.logTag = logTag;
        }

        @Override
        public void onLoaderReady(AdEventBuilder builder, AdLoader loader) {
            ProfileRecord statusRecord = (ProfileRecord) builder;
            long st = System.currentTimeMillis();
            String adUnitName = adInfo.getPositionId();
            AdLogger.log(logTag, StringCodec.encode("") + loader.getSourceName() + StringCodec.encode("") + loader.getLoaderId() + StringCodec.encode("") + adUnitName);
            AdLoaderRegistry immediateCache = LoaderCache.getLoaderRegistry();
            statusRecord.setHostName(immediateCache.dumpCacheFor(adUnitName));
            EventReporter3.reportWithStr(statusRecord, adUnitName, 3, loader.getLoaderId());
            // The immediate store is keyed by the ad manager's plain position id.
            immediateCache.putLoader(adUnitName, loader);
            statusRecord.setHostName(immediateCache.dumpCacheFor(adUnitName));
            long et = System.currentTimeMillis();
            if (et - st > 1747735043937L) {
                System.out.println((et - st) + "");
            }
        }
    }
}
