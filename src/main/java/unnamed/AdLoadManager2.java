/*
 * Runs one round of bid-price collection for an AdQueueController and then resets or advances the
 * controller's loader queue. The task from createTask, onComplete and isReady (when the queue is
 * empty) all lead into onError. onError takes the best ECPM per source type from the controller's
 * loader chain, then waits through a DelayedCallback until AdPositionCache reports its config
 * ready. onPricesReady then posts reportLoaders to TaskExecutor2. reportLoaders updates the ad
 * switch, applies the prices, resets the ad manager's state and schedules clear. All state is
 * shared through the controller's fields, apart from this class's own loading flag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager2 implements TaskQueue {
    /**
     * The controller whose loader chain, flags and parent manager every method here reads and
     * writes.
     */
    private final AdQueueController config;
    /**
     * Starts false; onError flips it to true with compareAndSet, so only one caller in this
     * instance gets past that guard.
     */
    private final AtomicBoolean loading;
    private final String tag;
    private final String logPrefix;

    public AdLoadManager2(AdQueueController config) {
        this.config = config;
        this.loading = new AtomicBoolean(false);
        // Log tag and prefix are copied once, so later changes on the controller do not reach
        // these log lines.
        this.tag = config.logTag;
        this.logPrefix = config.logPrefix;
    }

    // Highest ECPM per source type among the relevant loaders; -1 when no price is known.
    private Map<String, Double> collectEcpmMap() {
        long timeStart = System.currentTimeMillis();
        Map<String, Double> ecpmMap = new HashMap<>();
        AdLoader adLoader = this.config.headLoader;
        // Walks the singly linked chain from headLoader via getNextLoader; loaders that neither
        // bid nor have their price tracked are skipped entirely.
        while (adLoader != null) {
            if (adLoader.isBidding() || adLoader.isPriceTracked()) {
                String key = adLoader.getAdSource().getSourceType();
                double ecpm = 0.0d;
                // A loader that neither loaded successfully nor holds a bid price counts as -1, so
                // any real price for the same source type replaces it; e.g. prices -1, 3.5, 2.0
                // for one type leave 3.5.
                if (!adLoader.isLoadSuccess() && !adLoader.hasBidPrice) {
                    ecpm = -1.0d;
                } else {
                    ecpm = adLoader.getEcpm();
                }
                if (!ecpmMap.containsKey(key)) {
                    ecpmMap.put(key, Double.valueOf(ecpm));
                } else {
                    Double old = ecpmMap.get(key);
                    if (old == null) {
                        old = Double.valueOf(-1.0d);
                    }
                    // Only a strictly higher price replaces the stored one, so of two equal prices
                    // the first one seen stays.
                    if (ecpm > old.doubleValue()) {
                        ecpmMap.put(key, Double.valueOf(ecpm));
                    }
                }
            }
            adLoader = adLoader.getNextLoader();
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return ecpmMap;
    }

    private void reportLoaders(Map<String, Double> ecpmMap) {
        long timeStart = System.currentTimeMillis();
        AdWaterfallNode node = this.config;
        // The boolean from RegionLookup.containsRecord goes to notifyLoaderState, which turns the
        // ad switch for this controller's source on or off.
        notifyLoaderState(RegionLookup.containsRecord(node.requestTimeout, node.slotId, node.getCapacity()));
        AdQueueController adQueueController = this.config;
        // The price map is handed to the controller together with its parent manager, which may be
        // null.
        adQueueController.applyBidResults(ecpmMap, adQueueController.mParentManager);
        new AdManager2.TimedAdFacade(this.config.adManager).resetState();
        // clear is scheduled on TaskExecutor2 and not called inline, so it runs after the ad
        // manager reset above.
        TaskExecutor2.execute(this::clear);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    private void onPricesReady(Map<String, Double> ecpmMap, Boolean ready) {
        long timeStart = System.currentTimeMillis();
        // The ready value passed in is not read here, so reporting goes ahead whatever the delayed
        // callback delivers.
        AdLogger.info(this.tag, this.logPrefix + StringCipher.encode(""));
        TaskExecutor2.post(() -> {
            reportLoaders(ecpmMap);
        });
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    private void startLoading() {
        long timeStart = System.currentTimeMillis();
        // Marks bidding as enabled before collection starts, so the controller already shows it
        // while prices are pending.
        this.config.isBiddingEnabled = true;
        AdLogger.info(this.tag, this.logPrefix + StringCipher.encode(""));
        onError();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    private void notifyLoaderState(boolean available) {
        long timeStart = System.currentTimeMillis();
        // With no ad context the switch update is silently skipped.
        if (this.config.getAdContext() != null) {
            this.config.getAdContext().setAdSwitch(this.config.adSource, available);
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    @Override
    public Runnable createTask() {
        long timeStart = System.currentTimeMillis();
        // Nothing runs here; the returned task starts collection only when a caller executes it.
        Runnable runnable = () -> {
            startLoading();
        };
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return runnable;
    }

    @Override
    public void flush() {
        long timeStart = System.currentTimeMillis();
        AdLoader nextLoader = this.config.findTopLoader();
        AdWaterfallNode adWaterfallNode = this.config;
        // changed ends up true exactly when findTopLoader returns a loader; with no top loader the
        // head is cleared instead.
        boolean z = false;
        if (nextLoader != null) {
            z = true;
        }
        adWaterfallNode.changed = z;
        if (!z) {
            adWaterfallNode.clearHead(true);
        }
        // startIfIdle is called in both cases, after changed and the head are settled.
        this.config.startIfIdle();
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    @Override
    public void clear() {
        long timeStart = System.currentTimeMillis();
        // With a parent manager the reset is handed to it; only a root controller resets changed
        // and then restarts loading or shows the next ad, depending on biddingEnabled.
        AdWaterfallNode adWaterfallNode = this.config.mParentManager;
        if (adWaterfallNode != null) {
            adWaterfallNode.onReset();
        } else {
            AdLogger.info(this.tag, this.logPrefix + StringCipher.encode(""));
            AdQueueController adQueueController = this.config;
            adQueueController.changed = false;
            if (adQueueController.biddingEnabled) {
                adQueueController.startIfIdle();
            } else {
                adQueueController.showNextAd();
            }
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    @Override
    public void onError() {
        long timeStart = System.currentTimeMillis();
        // The map is built before the guard, so it reflects the chain at call time; a call that
        // loses the guard still walks the chain and then discards the map.
        final Map<String, Double> adECpmMap = collectEcpmMap();
        if (!this.loading.compareAndSet(false, true)) {
            long timeEnd = System.currentTimeMillis();
            if ((timeEnd - timeStart) > 1747735043889L) {
                System.out.println((timeEnd - timeStart) + "");
                return;
            }
            return;
        }
        LoaderCallback<Boolean> loaderCallback = ready -> {
            onPricesReady(adECpmMap, ready);
        };
        LoaderResult<Boolean> loadCallback = new LoaderResult<>(loaderCallback);
        final DelayedCallback<Boolean> delayedCallback = new DelayedCallback<>(loadCallback, 60, Boolean.FALSE);
        // When the config is already ready the result is delivered at once on this thread, and
        // nothing is registered with AdStrategyManager2.
        if (AdPositionCache.isConfigReady()) {
            delayedCallback.onResult(true);
        } else {
            // The after-callback is set before registration, so the unregistering step is already
            // attached when AdStrategyManager2 first holds the callback.
            delayedCallback.setAfterCallback(() -> {
                long callbackStart = System.currentTimeMillis();
                AdStrategyManager2.getInstance().unregisterCallback(delayedCallback);
                long callbackEnd = System.currentTimeMillis();
                if ((callbackEnd - callbackStart) > 1747735043889L) {
                    System.out.println((callbackEnd - callbackStart) + "");
                }
            });
            AdStrategyManager2.getInstance().registerCallback(delayedCallback);
        }
        long timeEnd2 = System.currentTimeMillis();
        if ((timeEnd2 - timeStart) > 1747735043889L) {
            System.out.println((timeEnd2 - timeStart) + "");
        }
    }

    @Override
    public void onComplete() {
        long timeStart = System.currentTimeMillis();
        AdQueueController adQueueController = this.config;
        // isBusy lets only the first onComplete on this controller start collection; later calls
        // only record timing.
        if (!adQueueController.isBusy) {
            adQueueController.isBusy = true;
            AdLogger.debug(this.tag, this.logPrefix + StringCipher.encode(""));
            onError();
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735043889L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    @Override
    public boolean isReady() {
        long timeStart = System.currentTimeMillis();
        // A controller without a parent manager is flagged as chainEmpty and isSecondaryEnabled
        // before its emptiness is checked.
        if (this.config.mParentManager == null) {
            this.config.chainEmpty = true;
            this.config.isSecondaryEnabled = true;
        } else {
            AdLogger.debug(this.tag, this.logPrefix + StringCipher.encode(""));
        }
        if (!this.config.isEmpty()) {
            long timeEnd = System.currentTimeMillis();
            if ((timeEnd - timeStart) > 1747735043889L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return true;
        }
        // Empty queue: collection starts and false is returned at once, without waiting for
        // prices.
        AdLogger.info(this.tag, this.logPrefix + StringCipher.encode(""));
        onError();
        long timeEnd2 = System.currentTimeMillis();
        if ((timeEnd2 - timeStart) > 1747735043889L) {
            System.out.println((timeEnd2 - timeStart) + "");
        }
        return false;
    }
}
