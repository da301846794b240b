package unnamed;

/** A cached ad offered by AdCacheManager3.loadAd: its ad id, price and how long it stays valid. */
public class CachedAdResult {

    public final String adId;
    public final double ecpm;
    public final long remainingMillis;

    public CachedAdResult(String adId, double ecpm, long remainingMillis) {
        this.adId = adId;
        this.ecpm = ecpm;
        this.remainingMillis = remainingMillis;
    }
}
