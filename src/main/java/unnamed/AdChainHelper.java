package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Links the loader a waterfall node picked to show (from its pools) with the loader it takes the place of and
 * the bidder that came second: both of them record the chosen one as their winner.
 */
public final class AdChainHelper {

    private AdChainHelper() {
    }

    public static void linkChain(AdLoader chosen, AdLoader replaced, AdLoader runnerUp) {
        if (chosen == null) {
            return;
        }
        if (replaced != null && replaced != chosen) {
            replaced.setWinner(chosen);
        }
        if (runnerUp != null && runnerUp != chosen) {
            runnerUp.setWinner(chosen);
        }
    }

    public static void applyChain(AdLoader chosen, AdLoader replaced, AdLoader runnerUp) {
        linkChain(chosen, replaced, runnerUp);
    }

    public static void linkLoaders(AdLoader chosen, AdLoader replaced, AdLoader runnerUp) {
        linkChain(chosen, replaced, runnerUp);
    }

    /** Links two loaders one after the other in a chain. */
    public static void link(AdLoader loader, AdLoader next) {
        if (loader != null && next != null) {
            loader.setNext(next);
            next.setPrevious(loader);
        }
    }
}
