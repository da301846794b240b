/*
 * Runs a waterfall of ad loaders for display. showChainAd takes the chain's current loader, or
 * asks LoaderSelector for one. It then either hands off to a better pending or newly obtained
 * loader and re-enters through showAd, or picks a replacement (one loader, or a pair when bidding
 * is on) and displays a loader created from it. With no loader, a chain defers to its parent, and
 * a root chain reports an error code through the callback. isReadyToShow walks the chain the same
 * way, skipping spent loaders, and each method prints its own duration only above a fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * The static showChainAd works on whichever AdLoaderChain it is given, reading and changing its
 * pendingLoaders, log, changed flag and callback directly; the instance methods apply it to this
 * chain.
 */
public class WaterfallAdController extends AdLoaderChain {

    public WaterfallAdController(Profile config){
        super(config);
        // The prefix is built once from tag, config label and level, and is put in front of the
        // log messages written below.
        logPrefix = StringCipher.encode("") +tag + StringCipher.encode("")+config.getLabel() + StringCipher.encode("")+ level + StringCipher.encode("");
    }

    @Override
    public void showAd(Activity activity, int sourceType) {
        long start = System.currentTimeMillis();
        // For this class, each loader swap inside showChainAd calls root.showAd, so the swap
        // reruns showChainAd on the same chain.
        showChainAd(this, activity, sourceType);
        long end = System.currentTimeMillis();
        long t = end - start;
        // Timing guard: the elapsed milliseconds are printed only when they exceed this fixed
        // threshold, and the same pattern closes each method.
        if(t > 1747735043879L) {
            System.out.println( t+ "");
        }
    }

    public static void showChainAd(AdLoaderChain root, Activity activity, int sourceType) {
        long start = System.currentTimeMillis();
        AdLogger.debug(root.logTag, root.logPrefix + StringCipher.encode(""));
        // The best pending loader is chosen before anything changes, so it can take over if the
        // current loader turns out to be ready or loadable.
        AdLoader loader = root.fetchLoader(true);
        AdLoader next = pickBestLoader2(root.pendingLoaders);
        // When loaders are pending, the chain's request id is copied onto the ad context before
        // any display step.
        if(root.pendingLoaders.size() > 0){
            root.getAdContext().setRequestId(root.requestId);
        }
        if(loader == null){
            // With no current loader, only the first selected candidate is used; inserting it and
            // setting changed records that the chain was altered. An empty array leaves loader
            // null, so the parent or error branch below runs.
            AdLoader[] loaders = LoaderSelector.selectLoaders(root.tag, root.adContext, null, true, false);
            AdLoader ldr = loaders.length > 0 ? loaders[0]:null;
            if(ldr != null){
                loader = ldr;
                root.changed = true;
                root.insertLoader(ldr);
            }else{
                AdLogger.debug(root.logTag, root.logPrefix + StringCipher.encode(""));
            }
        }
        if(loader != null){
            loader.attach(root);
            AdLogger.debug(root.logTag, root.logPrefix + StringCipher.encode(""));
            boolean ready = loader.isReady();
            boolean loadable = PrioritizedLoader.isLoadable(loader);
            // an enabled but not yet usable loader counts as ready once the chain reports it expired
            boolean expiring  = ready || loadable ? false : AdLoadManager.isAdEnabled(loader.getConfig().getScene(), loader.getAdType(), loader.getRank() == 0);
            if(expiring) {
                // tryDisplay decides whether the chain accepts this enabled loader; only a true
                // result upgrades it to ready.
                expiring = root.tryDisplay(loader);
                if(expiring){
                    ready = true;
                }
            }
            if(ready || loadable) {
                // The request info built here is what the callback receives if no successor is
                // found.
                AdRequestInfo request = root.buildError(loader, ready,  loadable);
                AdLogger.debug(root.logTag, root.logPrefix + request.getRequestId() + StringCipher.encode("")+ loader.getLoaderName());
                if(next != null){
                    // Taking the chosen successor out of pendingLoaders keeps pickBestLoader2 from
                    // picking it again when the flow re-enters.
                    root.pendingLoaders.remove(next);
                    AdLogger.log(root.logTag, root.logPrefix +StringCipher.encode("")+next.getLoaderName(),  root.logLevel);
                }else{
                    root.detachLoaderForced(loader);
                    // obtainLoader runs after the force-detach and receives the current loader's
                    // expiry flag.
                    next = root.obtainLoader(loader.isExpired(), true);
                    // next 如果和当前 loader 相同，换成空
                    if(next == loader){
                        next = null;
                    }
                    if(next != null){
                        AdLogger.log(root.logTag, root.logPrefix +StringCipher.encode("")+next.getLoaderName(),  root.logLevel);
                    }
                }
                if(next != null) {
                    AdLogger.debug(root.logTag, root.logPrefix +StringCipher.encode("")+next.getLoaderName());
                    root.log.append(StringCipher.encode(""));
                    root.detachLoader(loader, false);
                    root.insertLoader(next);
                    // Recursion: showAd reruns the whole flow with next as the current loader, and
                    // stops on a path that returns without finding another successor.
                    root.showAd(activity, sourceType);
                }else{
                    // No successor was found: the request is logged against the ad context and
                    // passed to the callback, which ends this show attempt.
                    AdLogger.debug(root.logTag, root.logPrefix +StringCipher.encode(""));
                    String errorMsg = request.getRequestType() + StringCipher.encode("")+request.getRequestId();
                    AdManager2.logMessageFor(root.getAdContext(), errorMsg);
                    AdCallback4 callback = root.callback;
                    if(callback != null) {
                        callback.onAdLoaded(request);
                    }
                }
                long end = System.currentTimeMillis();
                long t = end - start;
                if(t > 1747735043879L) {
                    System.out.println( t + "");
                }
                return;
            }
            AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode("")+ loader.getLoaderName());
            // The loader is neither ready nor loadable, so a replacement is looked for. cacheValid
            // feeds that choice, and the path depends on whether bidding is enabled.
            boolean cacheValid = AdCacheManager2.isAdAvailable(loader);
            if(!root.biddingEnabled) {
                // selectLoader returns a replacement or null. A replacement takes the current
                // loader's place, and the old loader is dispatched under the chain's request id
                // only if it was never displayed.
                AdLoader ldr = root.selectLoader(loader, cacheValid);
                if (ldr != null) {
                    root.log.append(StringCipher.encode(""));
                    root.detachLoaderForced(loader);
                    root.insertLoader(ldr);
                    if (!loader.isDisplayed()) {
                        root.dispatchEvent(root.requestId, loader);
                        root.getAdContext().setRequestId(root.requestId);
                    }
                    AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode("")+ ldr.getPrice() +StringCipher.encode("")+ loader.getPrice() + StringCipher.encode(""));
                    loader = ldr;
                } else {
                    // No replacement but a valid cache ends the flow: code 1 is reported, an
                    // undisplayed loader is dispatched and a displayed one destroyed, changed is
                    // cleared, and the callback gets code -500.
                    if (AdCacheManager2.isCacheValid(loader)) {
                        StringCipher.encode("");
                        AdLogger.warn(root.logTag, root.logPrefix +StringCipher.encode(""));
                        EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                        if (!loader.isDisplayed()) {
                            root.log.append(StringCipher.encode(""));
                            root.detachLoaderForced(loader);
                            root.dispatchEvent(root.requestId, loader);
                            root.getAdContext().setRequestId(root.requestId);
                        } else {
                            AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode(""));
                            loader.destroy();
                        }
                        root.changed = false;
                        AdCallback4 callback = root.callback;
                        if (callback != null) {
                            callback.onAdLoaded(new AdRequestInfo(-500, StringCipher.encode("")));
                        }
                        long end = System.currentTimeMillis();
                        long t = end - start;
                        if(t > 1747735043879L) {
                            System.out.println( t + "");
                        }
                        return;
                    } else {
                        AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode(""));
                    }
                }
            }else{
                // The bidding path reads two slots from the array: a is the replacement to show,
                // and b goes with it to AdChainHelper.linkChain.
                AdLoader[] loaders = root.selectLoaders(loader, cacheValid);
                AdLoader a = loaders[0];
                AdLoader b = loaders[1];
                // This is the same swap as the non-bidding path, except that a displayed loader is
                // destroyed first and code 1 is reported whenever its cache is still valid.
                if(a != null) {
                    if(loader.isDisplayed()) {
                        loader.destroy();
                    }
                    root.log.append(StringCipher.encode(""));
                    root.detachLoaderForced(loader);
                    root.insertLoader(a);
                    if (!loader.isDisplayed()) {
                        root.dispatchEvent(root.requestId, loader);
                        root.getAdContext().setRequestId(root.requestId);
                    }
                    if(AdCacheManager2.isCacheValid(loader)){
                        EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                    }
                    AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode("")+ a.getPrice() +StringCipher.encode("")+ loader.getPrice() + StringCipher.encode(""));
                }else{
                    if (AdCacheManager2.isCacheValid(loader)) {
                        StringCipher.encode("");
                        AdLogger.warn(root.logTag, root.logPrefix +StringCipher.encode(""));
                        EventReporter3.reportSimpleCode(loader.getEventReporter(), 1);
                        if (!loader.isDisplayed()) {
                            root.log.append(StringCipher.encode(""));
                            root.detachLoaderForced(loader);
                            root.dispatchEvent(root.requestId, loader);
                            root.getAdContext().setRequestId(root.requestId);
                        } else {
                            AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode(""));
                            loader.destroy();
                        }
                        root.changed = false;
                        AdCallback4 callback = root.callback;
                        if (callback != null) {
                            callback.onAdLoaded(new AdRequestInfo(-500, StringCipher.encode("")));
                        }
                        long end = System.currentTimeMillis();
                        long t = end - start;
                        if(t > 1747735043879L) {
                            System.out.println( t + "");
                        }
                        return;
                    } else {
                        AdLogger.info(root.logTag, root.logPrefix +StringCipher.encode(""));
                    }
                    // With neither a replacement nor a valid cache, the current loader itself
                    // stays the one to show.
                    a = loader;
                }
                // Linking happens only when the ad context exists and shouldUseLoader returns
                // false for a, the same test that gates display below.
                if(root.getAdContext() != null && !root.getAdContext().shouldUseLoader(null, a)) {
                    AdChainHelper.linkChain(a, loader, b);
                }
                loader = a;
            }
            // When the context exists and shouldUseLoader returns false for the chosen loader, a
            // new loader is created from it, attached to this chain and displayed. In every other
            // case, including a null context, reportError is called instead.
            if(root.getAdContext() != null && !root.getAdContext().shouldUseLoader(null, loader)) {
                AdLoader ld = loader.createLoader(root.context, root.getAdContext(), root.mediaConfig, root.adSource, root.callback);
                ld.attach(root);
                ld.display(activity, sourceType);
            }else{
                root.reportError(loader);
            }
        }else if(root.parent != null){
            // With no loader at all, a child chain passes the show request up to its parent.
            AdLogger.debug(root.logTag, root.logPrefix +StringCipher.encode(""));
            root.parent.showAd(activity, sourceType);
        }else{
            AdLogger.debug(root.logTag, root.logPrefix +StringCipher.encode(""));
            root.changed = false;
            int errorCode;
            String errorMsg;
            // At the root, code 509 is used when the ad context reports the ad source disabled,
            // and 500 otherwise; either way the callback gets an AdRequestInfo with that code.
            if(!root.getAdContext().isEnabled(root.adSource)){
                errorCode = 509;
                errorMsg = StringCipher.encode("") ;
            }else{
                errorCode = 500;
                errorMsg = StringCipher.encode("");
            }
            AdCallback4 callback = root.callback;
            if(callback != null) {
                callback.onAdLoaded(new AdRequestInfo(errorCode, errorMsg));
            }
        }
        long end = System.currentTimeMillis();
        long t = end - start;
        if(t > 1747735043879L) {
            System.out.println( t + "");
        }
    }

    /**
     * A loader is skipped only if it is displayed, failed or expired and still ready or loadable.
     * pollLoader then supplies a successor, which is swapped in and checked again by recursion;
     * with no successor the answer is false. Any other current loader gives true. With no loader
     * the parent decides, and a root chain answers false.
     */
    @Override
    public boolean isReadyToShow() {
        long start = System.currentTimeMillis();
        AdLoader loader = getNextLoader(true);
        if(loader != null) {
            if ((loader.isDisplayed() || loader.isFailed() || loader.isExpired())
                    && (loader.isReady() || PrioritizedLoader.isLoadable(loader))) {
                AdLoader next = pollLoader(loader.isExpired());
                if (next != null) {
                    AdLogger.log(logTag, logPrefix + StringCipher.encode("") + next.getLoaderName(), logLevel);
                    log.append(StringCipher.encode(""));
                    detachLoaderForced(loader);
                    insertLoader(next);
                    boolean result = isReadyToShow();
                    long end = System.currentTimeMillis();
                    long t = end - start;
                    if(t > 1747735043879L) {
                        System.out.println(t + "");
                    }
                    return result;
                }else{
                    long end = System.currentTimeMillis();
                    long t = end - start;
                    if(t > 1747735043879L) {
                        System.out.println(t + "");
                    }
                    return false;
                }
            }
            long end = System.currentTimeMillis();
            long t = end - start;
            if(t > 1747735043879L) {
                System.out.println(t + "");
            }
            return true;
        }else {
            if(parent != null){
                boolean result = parent.isReadyToShow();
                long end = System.currentTimeMillis();
                long t = end - start;
                if(t > 1747735043879L) {
                    System.out.println(t + "");
                }
                return result;
            }else {
                long end = System.currentTimeMillis();
                long t = end - start;
                if(t > 1747735043879L) {
                    System.out.println(t + "");
                }
                return false;
            }
        }
    }

    /**
     * Scans for the highest price, breaking ties by higher rank and then higher order; a full tie
     * keeps the earlier element. Example: prices 3, 5, 5 with ranks 0, 1, 2 give the third loader.
     * An empty list returns null, which showChainAd treats as no pending successor.
     */
    private static AdLoader pickBestLoader2(List<AdLoader> loaders){
        long start = System.currentTimeMillis();
        AdLoader best = null;
        for(AdLoader loader : loaders){
            if(best == null
                    || (best.getPrice() == loader.getPrice() ?  (best.getRank() == loader.getRank() ? best.getOrder() < loader.getOrder() : best.getRank() < loader.getRank()) : best.getPrice() < loader.getPrice())){
                best = loader;
            }
        }
        long end = System.currentTimeMillis();
        long t = end - start;
        if(t > 1747735043879L) {
            System.out.println( t + "");
        }
        return best;
    }

}
