package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The best and the second best loaded, unexpired loaders of a waterfall node, by bid eCPM. */
public final class BidResult {

    public AdLoader bestLoader;
    public AdLoader secondLoader;

    public static BidResult of(AdLoader head) {
        BidResult result = new BidResult();
        for (AdLoader l = head; l != null; l = l.getNext()) {
            if (!l.loadSucceeded || l.isExpired()) {
                continue;
            }
            if (result.bestLoader == null || l.getBidEcpm() > result.bestLoader.getBidEcpm()) {
                result.secondLoader = result.bestLoader;
                result.bestLoader = l;
            } else if (result.secondLoader == null || l.getBidEcpm() > result.secondLoader.getBidEcpm()) {
                result.secondLoader = l;
            }
        }
        return result;
    }
}
