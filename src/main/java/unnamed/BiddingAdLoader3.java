/*
 * Queue controller that decides by price whether a loader goes on to the inherited handling.
 * dispatchEvent and notifyAdChanged forward a loader to the superclass unless it is ready and
 * passes isPriceWinning. A loader that passes both is only logged. onLoaderSelected re-tests the
 * chosen loader, and both outcomes detach it. A failing loader is then also dispatched and
 * reinserted. The constructor builds logPrefix from the placement, label, level and price mode.
 * tryShowLoader and isReadyToShow always return false, and showAd does nothing.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class BiddingAdLoader3 extends AdQueueController {

    /**
     * The mode checks run in order and the first true one picks the priceMode fragment, so
     * isBiddingEnabled takes precedence over the others. Only the highest-price branch also
     * replaces the prefix. If no mode is true, priceMode is empty.
     */
    public BiddingAdLoader3(Profile info) { super(info);
        String prefix = StringCipher.encode("");
        String priceMode;
        if(isBiddingEnabled()) { priceMode = StringCipher.encode("");
        }
        else if(isPriceMode()) { priceMode = StringCipher.encode("");
        }
        else if(isFixedPrice()) { priceMode = StringCipher.encode("");
        }
        else if(isHighestPrice()) { priceMode = StringCipher.encode("");
            prefix = StringCipher.encode("");
        }
        else { priceMode = "";
        }
        logPrefix = prefix + StringCipher.encode("") + placement + StringCipher.encode("") + info.getLabel()
                + StringCipher.encode("") + level + StringCipher.encode("") + priceMode + StringCipher.encode("");
    }

    private boolean isLoaderReady2(AdLoader loader) { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
        // A null loader is never ready. A non-null loader is ready if its load succeeded or it has
        // a cache available.
        return loader != null && (loader.isLoadSucceeded() || loader.isCacheAvailable());
    }

    /**
     * Calls getPrice directly, so the loader must be non-null. In price mode the floor is 0 when
     * getPriceFloor is null, and the result is true when price <= floor. Example: price 5 with
     * floor 8 gives true, and with no floor only prices <= 0 pass. In highest-price mode the
     * result is true only when a bidding price exists and the price is strictly lower: 10 against
     * 10 gives false. Price mode is checked first, so it wins when both modes are set. Every other
     * mode returns false.
     */
    private boolean isPriceWinning(AdLoader loader) { long start = System.currentTimeMillis();
        double loaderPrice = loader.getPrice();
        AdLogger.logDebug(logTag, logPrefix + StringCipher.encode("") + loaderPrice);
        if(isPriceMode()) {
            double floorPrice = 0;
            if(getPriceFloor() != null) {
                floorPrice = getPriceFloor();
            }
            AdLogger.logDebug(logTag, logPrefix + StringCipher.encode("") + floorPrice);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
            }
            return loaderPrice <= floorPrice;
        } else if(isHighestPrice()) {
            Double biddingPrice = getBiddingPrice();
            AdLogger.logDebug(logTag, logPrefix + StringCipher.encode("") + biddingPrice);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
            }
            return biddingPrice != null && loaderPrice < biddingPrice;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public void dispatchEvent(String adInstanceLabel, AdLoader loader) { long start = System.currentTimeMillis();
        AdLogger.logInfo(logTag, logPrefix + StringCipher.encode(""));

        // The || short-circuits, so isPriceWinning runs only for a ready loader and a null loader
        // never reaches getPrice. Failing either test sends the loader to the superclass. Passing
        // both stops it here.
        if(!isLoaderReady2(loader) || !isPriceWinning(loader)) {
            super.dispatchEvent(adInstanceLabel, loader);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logVerbose(logTag, logPrefix + StringCipher.encode("") + loader.getPositionId() + StringCipher.encode("") + loader.getSourceId() + StringCipher.encode("") + loader.getPrice() + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
    }

    @Override
    public void notifyAdChanged(AdLoader loader) { long start = System.currentTimeMillis();
        AdLogger.logInfo(logTag, logPrefix + StringCipher.encode(""));

        // Same gate as dispatchEvent: only a loader that fails readiness or the price test reaches
        // the inherited notifyAdChanged.
        if(!isLoaderReady2(loader) || !isPriceWinning(loader)) {
            super.notifyAdChanged(loader);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logVerbose(logTag, logPrefix + StringCipher.encode("") + loader.getPositionId() + StringCipher.encode("") + loader.getSourceId() + StringCipher.encode("") + loader.getPrice() + StringCipher.encode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
    }

    @Override
    public void onLoaderSelected(AdLoader selectedLoader, AdLoader oldLoader) { long start = System.currentTimeMillis();
        // A null selection is ignored.
        if(selectedLoader != null) {
            double loaderPrice = selectedLoader.getPrice();
            AdLogger.logDebug(logTag, logPrefix + StringCipher.encode(""));

            // The loader is detached before it is dispatched and reinserted. The dispatch goes
            // through this class's override. With an unchanged price it fails the price test again
            // and is handed to the superclass.
            if(!isPriceWinning(selectedLoader)) {
                log.append(StringCipher.encode(""));
                detachLoaderForced(selectedLoader);
                dispatchEvent(requestId, selectedLoader);
                insertLoader(selectedLoader);
            }
            else {
                // isPriceWinning is true only in price or highest-price mode, so this branch logs
                // under one of them. It then detaches the loader without dispatching it.
                if(isPriceMode()) {
                    log.append(StringCipher.encode(""));
                    AdLogger.logDebug(logTag, logPrefix + StringCipher.encode(""));
                } else if(isHighestPrice()) {
                    log.append(StringCipher.encode(""));
                    AdLogger.logDebug(logTag, logPrefix + StringCipher.encode("") + selectedLoader.sourceName + StringCipher.encode("") + loaderPrice + StringCipher.encode(""));
                }
                detachLoaderForced(selectedLoader);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean tryShowLoader(AdLoader loader) { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public boolean isReadyToShow() { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int showTimeout) { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043874L) {System.out.println(elapsed + "");
        }
    }
}
