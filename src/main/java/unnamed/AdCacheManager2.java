/*
 * Keeps two static, in-memory tables and uses them to decide whether a loader's ad may still be
 * used. One table holds per-slot price entries, built from an AdConfig3. The other holds when each
 * loader last loaded. updateCache rebuilds the price table, and recordLoadTime stamps a loader's
 * key with the elapsed-realtime clock. getCachedEcpm finds a loader's entry by its position and
 * its ad data's source id, then returns that entry's ttlSeconds. isAdAvailable only tests that
 * value for null, while isCacheValid compares it with the time since the stamp.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCacheManager2 {
    private final static String LOG_TAG = StringDecoder.encode("");

    /**
     * Values come from SystemClock.elapsedRealtime, so the ages worked out from them are not
     * affected by wall-clock changes. This class never removes entries, so a key keeps its last
     * stamp until it is stamped again.
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    //广告缓存
    //slotId, mediaKey, priceInfo
    private static final Map<String, Map<String, AdConfig3.AdPriceInfo>> cacheMap = new HashMap<>();

    /**
     * True before the first updateCache, and after an updateCache given a null config or a null
     * slot list.
     */
    private static boolean isCacheEmpty() {
        long startTime = System.currentTimeMillis();
        boolean isEmpty = cacheMap.size() == 0;
        long elapsed = System.currentTimeMillis() - startTime;
        // Every method times itself with the wall clock and prints the elapsed milliseconds only
        // when they exceed this fixed constant.
        if (elapsed > 1747735043885L) {
            System.out.println(elapsed + "");
        }
        return isEmpty;
    }

    /**
     * isCacheValid returns false for any loader key with no stamp, so this must run when a loader
     * loads. Calling it again for the same key overwrites the stamp, so age is always measured
     * from the latest call.
     */
    public static void recordLoadTime(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String loaderKey = loader.getLoaderKey();
        long currentTime = SystemClock.elapsedRealtime();
        loadTimes.put(loaderKey, currentTime);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043885L) {
            System.out.println(elapsed + "");
        }
    }

    public static void updateCache(AdConfig3 config) {
        long startTime = System.currentTimeMillis();
        Logger.debug(LOG_TAG, StringDecoder.encode(""));
        // Clearing first means a slot left out of the new config also disappears from the cache,
        // instead of keeping old prices.
        cacheMap.clear();
        if (config != null) {
            List<AdConfig3.AdSlotConfig> slots = config.slots;
            if (slots != null) {
                // If two slots share a slotId, the later slot's map replaces the earlier one.
                // Within a slot, a repeated mediaKey likewise keeps only the last price entry.
                for (AdConfig3.AdSlotConfig slot : slots) {
                    Map<String, AdConfig3.AdPriceInfo> map = new HashMap<>();
                    List<AdConfig3.AdPriceInfo> priceInfos = slot.priceInfos;
                    // The slot's priceInfos list is iterated without a null check, so it must be
                    // non-null.
                    for (AdConfig3.AdPriceInfo priceInfo : priceInfos) {
                        map.put(priceInfo.mediaKey, priceInfo);
                    }
                    Logger.debug(LOG_TAG, StringDecoder.encode("") + slot.slotId);
                    cacheMap.put(slot.slotId, map);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043885L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean isAdAvailable(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean isAvailable = getCachedEcpm(loader, false) != null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043885L) {
            System.out.println(elapsed + "");
        }
        return isAvailable;
    }

    /**
     * Returns the matched entry's ttlSeconds, not a price. It returns null when the cache is
     * empty, when the slot is unknown or has no entries, when the source id has no entry, or when
     * the loader is loading or expired and the entry does not allow stale use. The log flag only
     * controls the debug output; the result is the same either way.
     */
    public static Integer getCachedEcpm(AdLoader loader, boolean log) {
        long startTime = System.currentTimeMillis();
        if (isCacheEmpty()) {
            if (log) {
                Logger.debug(LOG_TAG, StringDecoder.encode("") + loader.getSourceName()
                        + StringDecoder.encode("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // Slots are keyed by the position as text, so position 3 matches only a slot stored with
        // slotId "3".
        String adSlot = String.valueOf(loader.getPosition());
        String mediaKey = loader.getAdData().getSourceId();
        boolean isRealTime = loader.isLoading() || loader.isExpired();
        Map<String, AdConfig3.AdPriceInfo> sourceMap = cacheMap.get(adSlot);
        if (sourceMap == null || sourceMap.size() == 0) {
            if (log) {
                Logger.debug(LOG_TAG, StringDecoder.encode("") + adSlot
                        + StringDecoder.encode("") + loader.getSourceName()
                        + StringDecoder.encode("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        AdConfig3.AdPriceInfo priceInfo = sourceMap.get(mediaKey);
        if (priceInfo == null) {
            if (log) {
                Logger.debug(LOG_TAG, StringDecoder.encode("") + adSlot
                        + StringDecoder.encode("") + mediaKey
                        + StringDecoder.encode("") + loader.getSourceName()
                        + StringDecoder.encode("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // The entry is returned when allowStale is set or the loader is neither loading nor
        // expired. For example, an expired loader gets ttlSeconds back only when allowStale is
        // true; otherwise it gets null.
        if (priceInfo.allowStale || !isRealTime) {
            if (log) {
                Logger.log(LOG_TAG, StringDecoder.encode("") + adSlot
                        + StringDecoder.encode("") + mediaKey
                        + StringDecoder.encode("") + priceInfo.ttlSeconds
                        + StringDecoder.encode("") + loader.getSourceName(), 1);
            }
            Integer ttlSeconds = priceInfo.ttlSeconds;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return ttlSeconds;
        } else {
            if (log) {
                Logger.debug(LOG_TAG, StringDecoder.encode("") + adSlot
                        + StringDecoder.encode("") + mediaKey
                        + StringDecoder.encode("") + loader.getSourceName()
                        + StringDecoder.encode("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }

    public static boolean isCacheValid(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Long loadTime = loadTimes.get(loader.getLoaderKey());
        //缓存没有
        if (loadTime == null) {
            Logger.debug(LOG_TAG, StringDecoder.encode("") + loader.getSourceName()
                    + StringDecoder.encode("") + loader.getLoaderKey()
                    + StringDecoder.encode("") + loader.getPosition()
                    + StringDecoder.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043885L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Logging is on here, so the reason for a null result is written out.
        Integer ttlSeconds = getCachedEcpm(loader, true);
        // Multiplying by a long keeps the product from overflowing int. A null result becomes a
        // ttl of 0, which passes only if no milliseconds have passed since the stamp.
        long ttl = (ttlSeconds != null) ? ttlSeconds * 1000L : 0;
        long loadTimeDuration = SystemClock.elapsedRealtime() - loadTime;
        // For example, a stamp at 10,000 ms checked at 40,000 ms gives 30,000 ms. With ttlSeconds
        // 30 that equals 30,000, so it is valid; one millisecond later it would not be.
        boolean isValid = loadTimeDuration <= ttl;
        Logger.debug(LOG_TAG, StringDecoder.encode("") + loader.getSourceName()
                + StringDecoder.encode("") + loader.getLoaderKey()
                + StringDecoder.encode("") + loader.getPosition()
                + StringDecoder.encode("") + loadTimeDuration
                + StringDecoder.encode("") + ttl + StringDecoder.encode("") + isValid);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043885L) {
            System.out.println(elapsed + "");
        }
        return isValid;
    }
}
