/*
 * Keeps per-period load counts in three stores obtained from AdPositionCache. One store counts per
 * ad type, one counts per position id together with a running total key, and one is a separate
 * string-keyed store fed by recordStringCount. Each store is fetched lazily on first use and kept
 * in a field. Every access goes through a loader that, when TimeChecker says the stored
 * creationTime is outside the interval, stamps the current time and swaps in empty maps. Record
 * methods treat a missing or null value as zero, increment it and then save the whole store back,
 * while getters return 0 for any absent key.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按广告类型、广告源和广告位记录计数
 */
public class AdLoadCounter {

    /**
     * Position store behind loadStringCounts and recordStringCount; it stays null until the first
     * of those calls loads it.
     */
    private AdPositionCache.PositionShowCount stringCountStore = null;
    /**
     * Source store holding per-position-id counts plus a fixed total key; loaded lazily by
     * loadStringState.
     */
    private AdPositionCache.SourceShowCount stringCountState;
    /**
     * Type store with per-period and all-time per-type maps; loaded lazily by loadIntCounts.
     */
    private AdPositionCache.TypeShowCount intCountState;

    /**
     * Holds the instance in a nested class, so it is built when Holder is first initialised, which
     * the JVM does once and thread-safely.
     */
    public static class Holder {
        private static final AdLoadCounter INSTANCE = new AdLoadCounter();

        private Holder() {
        }

        public static AdLoadCounter getInstance() {
            long timer = System.currentTimeMillis();
            AdLoadCounter instance = INSTANCE;
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return instance;
        }
    }

    /**
     * Delegates to Holder, so both getInstance methods return the same object.
     */
    public static AdLoadCounter getInstance() {
        long timer = System.currentTimeMillis();
        AdLoadCounter instance = Holder.getInstance();
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return instance;
    }

    /**
     * Returns the live map of the position store, so a caller's puts change the store itself and
     * the caller must save it afterwards. The map is replaced by an empty one when the period has
     * expired and also when the loaded store has none, so the result is never null.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> loadStringCounts() {
        long timer = System.currentTimeMillis();
        if (null == stringCountStore) {
            stringCountStore = AdPositionCache.loadPositionShowCount();
        }
        final long creationTime = stringCountStore.creationTime;
        // When now falls outside the interval from creationTime, the period is over: restart it at
        // the current time and drop all counts. The reset lives only in memory until a record
        // method saves the store.
        if (!TimeChecker.isWithinInterval(System.currentTimeMillis(), creationTime)) {
            stringCountStore.creationTime = System.currentTimeMillis();
            stringCountStore.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        // A freshly loaded store may carry no map; creating one here keeps the @NonNull return
        // true.
        if (stringCountStore.adPositionCurrentShowCountMap == null) {
            stringCountStore.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> result = stringCountStore.adPositionCurrentShowCountMap;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same lazy load and period check as loadStringCounts, but the reset clears only the two
     * per-period type maps. totalTypeShowCountMap is left as it is, so it keeps counting across
     * periods.
     */
    private AdPositionCache.TypeShowCount loadIntCounts() {
        long timer = System.currentTimeMillis();
        if (intCountState == null) {
            intCountState = AdPositionCache.loadTypeShowCount();
        }
        final long creationTime = intCountState.creationTime;
        if (!TimeChecker.isWithinInterval(System.currentTimeMillis(), creationTime)) {
            intCountState.creationTime = System.currentTimeMillis();
            intCountState.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCountState.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        AdPositionCache.TypeShowCount result = intCountState;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Lazy load and period check for the source store; on reset only todaySourcesShowCountMap is
     * emptied.
     */
    private AdPositionCache.SourceShowCount loadStringState() {
        long timer = System.currentTimeMillis();
        if (stringCountState == null) {
            stringCountState = AdPositionCache.loadSourceShowCount();
        }
        final long creationTime = stringCountState.creationTime;
        if (!TimeChecker.isWithinInterval(System.currentTimeMillis(), creationTime)) {
            stringCountState.creationTime = System.currentTimeMillis();
            stringCountState.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        AdPositionCache.SourceShowCount result = stringCountState;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Counts one load of adData. The type is counted in up to three type maps and that store is
     * saved; then, when a request is attached, its position id and the fixed total key are counted
     * in the source store, which is saved separately.
     */
    public void recordLoad(AdLoader adData) {
        long timer = System.currentTimeMillis();
        int type = adData.getAdType();
        AdPositionCache.TypeShowCount count = loadIntCounts();
        ConcurrentHashMap<Integer, Integer> intCount = count.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> intCountExcluded = count.todayTypeShowCountMapExcludeBingomobi;
        // Starts at 1 for a type not seen this period; a stored 4 becomes 5 below.
        int intCurrentSuccessCount = 1;

        if (!intCount.isEmpty() && intCount.containsKey(type)) {
            final Integer integer = intCount.get(type);
            if (integer != null) {
                intCurrentSuccessCount = integer + 1;
            }
        }
        intCount.put(type, intCurrentSuccessCount);


        // intCountExcluded skips loads whose request position id equals one fixed encoded id;
        // loads with no request at all are still counted here.
        if (adData.getAdRequest() == null || !StringCipher.encode("").equals(adData.getAdRequest().getPositionId())) {
            int intCurrentSuccessCount2 = 1;
            if (!intCountExcluded.isEmpty() && intCountExcluded.containsKey(type)) {
                final Integer integer2 = intCountExcluded.get(type);
                if (integer2 != null) {
                    intCurrentSuccessCount2 = integer2 + 1;
                }
            }
            intCountExcluded.put(type, intCurrentSuccessCount2);
        }
        // All-time per-type count, which loadIntCounts never clears.
        ConcurrentHashMap<Integer, Integer> intSuccessCountMap = count.totalTypeShowCountMap;
        int intCurrentSuccessTotal = 1;
        if (!intSuccessCountMap.isEmpty() && intSuccessCountMap.containsKey(type)) {
            final Integer integer3 = intSuccessCountMap.get(type);
            if (integer3 != null) {
                intCurrentSuccessTotal = integer3 + 1;
            }
        }
        intSuccessCountMap.put(type, intCurrentSuccessTotal);

        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + type + StringCipher.encode("") + intCurrentSuccessCount);
        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + type + StringCipher.encode("") + intCurrentSuccessTotal);

        // Saves the whole type store, including any reset done by loadIntCounts.
        AdPositionCache.saveTypeShowCount(count);

        AdRequest2 adRequest = adData.getAdRequest();
        // Loads without a request stop after the type counts.
        if (adRequest != null) {
            String adId = adRequest.getPositionId();
            AdPositionCache.SourceShowCount stringState = loadStringState();
            ConcurrentHashMap<String, Integer> stringCount = stringState.todaySourcesShowCountMap;

            int stringCurrentSuccessCount = 1;
            int stringCurrentSuccessTotal = 1;

            // Both counters default to 1, and each is raised only when the map already holds its
            // key; for example, a total of 9 and an id count of 2 become 10 and 3.
            if (!stringCount.isEmpty()) {
                if (stringCount.containsKey(adId)) {
                    final Integer integer = stringCount.get(adId);
                    if (integer != null) {
                        stringCurrentSuccessCount = integer + 1;
                    }
                }

                if (stringCount.containsKey(StringCipher.encode(""))) {
                    final Integer integer = stringCount.get(StringCipher.encode(""));
                    if (integer != null) {
                        stringCurrentSuccessTotal = integer + 1;
                    }
                }
            }
            // Per-period total of loads that had a request, read back by getTotalCount.
            stringCount.put(StringCipher.encode(""), stringCurrentSuccessTotal);
            stringCount.put(adId, stringCurrentSuccessCount);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + stringCurrentSuccessTotal);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + adId + StringCipher.encode("") + stringCurrentSuccessCount);
            // Saves the source store only; the position store read by getStringCount is not
            // touched here.
            AdPositionCache.saveSourceShowCount(stringState);
        }
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Reads intCountExcluded as filled in recordLoad; returns 0 for an empty map, an unseen type
     * or a null value.
     */
    public int getIntLoadCount(int type) {
        long timer = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = loadIntCounts().todayTypeShowCountMapExcludeBingomobi;

        if (map.isEmpty()) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        if (!map.containsKey(type)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        final Integer integer = map.get(type);
        if (integer == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        int result = integer;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Reads the position store, which only recordStringCount fills and recordLoad never does.
     */
    public int getStringCount(String adId) {
        long timer = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> map = loadStringCounts();
        if (map.isEmpty()) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }

        if (!map.containsKey(adId)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        final Integer integer = map.get(adId);
        if (integer == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        int result = integer;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Reads the source store that recordLoad fills, looked up by position id or by the total key.
     */
    public int getStringStateCount(String stringState) {
        long timer = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> map = loadStringState().todaySourcesShowCountMap;
        if (map.isEmpty()) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }

        if (!map.containsKey(stringState)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        final Integer integer = map.get(stringState);
        if (integer == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        int result = integer;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Lists every entry of the position store as the key, an encoded separator and the count, each
     * followed by two newlines. ConcurrentHashMap gives no defined key order, and entries whose
     * value reads as null are skipped.
     */
    public String dumpCounts() {
        long timer = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        final ConcurrentHashMap<String, Integer> map = loadStringCounts();
        for (String key : ((AbstractMap<String, Integer>) map).keySet()) {
            final Integer integer = map.get(key);
            if (integer != null) {
                stringBuilder.append(key).append(StringCipher.encode("")).append(integer).append("\n").append("\n");
            }
        }
        String toString = stringBuilder.toString();
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return toString;
    }

    /**
     * Per-period count of loads that had a request, taken from the fixed total key in the source
     * store.
     */
    public int getTotalCount() {
        long timer = System.currentTimeMillis();
        int count = getStringStateCount(StringCipher.encode(""));
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return count;
    }

    /**
     * Reads the per-period type map, which, unlike the map behind getIntLoadCount, counts every
     * load of the type.
     */
    public int getLoadCountByKey(int type) {
        long timer = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = loadIntCounts().todayTypeShowCountMap;
        int count = 0;
        if (map.isEmpty()) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return count;
        }
        if (!map.containsKey(type)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return count;

        }
        final Integer integer = map.get(type);
        if (integer == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return count;
        }

        int result = integer;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Counts one occurrence of s in the position store and saves it; a null s is ignored without
     * loading or saving anything.
     */
    public void recordStringCount(String s) {
        long timer = System.currentTimeMillis();
        if (s == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return;
        }
        final ConcurrentHashMap<String, Integer> map = loadStringCounts();
        int result = 1;
        if (!map.isEmpty()) {
            if (map.containsKey(s)) {
                final Integer integer = map.get(s);
                if (integer != null) {
                    result = integer + 1;
                }
            }
        }
        map.put(s, result);
        AdLogger.log(StringCipher.encode(""), s + StringCipher.encode("") + result);
        // Saves the field rather than the local map; loadStringCounts has just set the field, and
        // the map belongs to it.
        AdPositionCache.savePositionShowCount(stringCountStore);
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Reads the all-time per-type map, which period resets leave intact.
     */
    public int getIntSuccessCount(int type) {
        long timer = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> map = loadIntCounts().totalTypeShowCountMap;
        if (map.isEmpty()) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        if (!map.containsKey(type)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;

        }
        final Integer integer = map.get(type);
        if (integer == null) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043884L) {
                System.out.println(duration + "");
            }
            return 0;
        }
        int result = integer;
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043884L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Private, so the instance held by Holder is the only one.
     */
    private AdLoadCounter() {
    }
}
