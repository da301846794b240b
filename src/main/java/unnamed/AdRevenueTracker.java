/*
 * Keeps a persistent running total of ad revenue and reports when a total derived from it changes.
 * loadAd passes the loader's position id and eCPM to recordRevenue. recordRevenue stops when the
 * user data service's cache is more than a day old; otherwise it asks AdManager3 to convert the
 * revenue and continues in applyRevenue with the converted amount. Under the write lock,
 * applyRevenue increments the show count, adds the amount to totalArpu, and derives a
 * three-decimal total. It fires the loadAd callback when that total differs from the previous one,
 * then saves the count and both totals as JSON in MMKV. The constructor loads these from a stored
 * JSON record if one is present, and defaults both totals to zero.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdLoadCallbacks {

    private static final String logTag = StringCipher.encode("");
    private static final String storeKey = StringCipher.encode("");

    /**
     * Only the write lock is taken, in applyRevenue, so each update of count and totals and the
     * save that follows run one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV kvStore;
    private int showCount = 0;
    /**
     * Running sum of converted amounts; written to and read back from the record's
     * accumulativeEcpm slot.
     */
    private BigDecimal totalArpu;
    /**
     * Derived total from the previous update, kept for the change test; written to and read back
     * from the accumulativeArpu slot.
     */
    private BigDecimal lastEcpm;

    public AdRevenueTracker() {
        kvStore = MmkvProvider2.getMmkv(StringCipher.encode(""));
        String json = kvStore.decodeString(StringCipher.encode(""), null);
        // Missing or empty JSON, or a null parse result, leaves the fields unset, and the null
        // checks below then start both totals at zero.
        if (!TextUtils.isEmpty(json)) {
            AdRevenueRecord record = JSON.parseObject(json, AdRevenueRecord.class);
            if (record != null) {
                this.showCount = record.showCount;
                // accumulativeEcpm feeds totalArpu and accumulativeArpu feeds lastEcpm, the same
                // slots applyRevenue writes through toJson, so each value comes back into the
                // field it was saved from.
                this.totalArpu = new BigDecimal(record.accumulativeEcpm);
                this.lastEcpm = new BigDecimal(record.accumulativeArpu);
            }
        }

        if (this.totalArpu == null) {
            this.totalArpu = new BigDecimal(0);
        }

        if (this.lastEcpm == null) {
            this.lastEcpm = new BigDecimal(0);
        }
    }

    private void recordRevenue(String adUnit, double revenue, ErrorCallback callback) {
        long ms = System.currentTimeMillis();
        UserDataApi userDataService = ServiceLocator.request(UserDataApi.class);
        if (userDataService != null) {
            long cacheTime = userDataService.getCacheTime();
            // cached user data older than one day: skip recording
            if (System.currentTimeMillis() - cacheTime > 1000 * 60 * 60 * 24) {
                AdLogger.log(logTag, StringCipher.encode(""));
                long ms3 = System.currentTimeMillis() - ms;
                if (ms3 > 1747735044010L) {
                    System.out.println(ms3 + "");
                }
                return;
            }
        }

        // The converted amount arrives through the callback; count and totals change only inside
        // applyRevenue.
        AdManager3.getInstance().convertRevenue(revenue, arpu -> applyRevenue(adUnit, userDataService, callback, arpu));
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044010L) {
            System.out.println(ms2 + "");
        }
    }

    private void applyRevenue(String adUnit, UserDataApi userDataService, ErrorCallback callback, BigDecimal arpu) {
        long ms = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            AdLogger.log(logTag, StringCipher.encode("") + adUnit);
            AdLogger.log(logTag, StringCipher.encode("") + arpu);
            AdLogger.log(logTag, StringCipher.encode("") + this.showCount);
            AdLogger.log(logTag, StringCipher.encode("") + this.totalArpu.toString());
            AdLogger.log(logTag, StringCipher.encode("") + this.lastEcpm.toString());
            showCount++;
            totalArpu = this.totalArpu.add(arpu);
            AdLogger.log(logTag, StringCipher.encode("") + this.showCount);
            AdLogger.log(logTag, StringCipher.encode("") + this.totalArpu.toString());
            // Example: a totalArpu of 0.012345 gives 1.2345 after multiplying by 100 and 0.0012345
            // after dividing by 1000, which rounds up at three decimals to 0.002.
            BigDecimal totalEcpm = totalArpu.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AdLogger.log(logTag, StringCipher.encode("") + totalEcpm.toString());
            // The callback is only considered when the service exists and its cache is at most a
            // day old.
            if (userDataService != null) {
                long cacheTime = userDataService.getCacheTime();
                if (System.currentTimeMillis() - cacheTime > 1000 * 60 * 60 * 24) {
                    AdLogger.log(logTag, StringCipher.encode(""));
                } else {
                    // compareTo ignores scale, so 0.250 and 0.25 count as equal; since lastEcpm
                    // starts at 0, a first derived value of 0.000 fires nothing.
                    if (totalEcpm.compareTo(lastEcpm) != 0) {
                        AdLogger.log(logTag, StringCipher.encode(""));
                        if (callback != null) {
                            callback.onError(totalEcpm.toString());
                        }
                    }
                }
            }

            AdLogger.log(logTag, StringCipher.encode(""));
            // Updated even when no callback fired, so the next comparison is against the latest
            // derived total.
            lastEcpm = totalEcpm;
            String json = AdRevenueRecord.toJson(showCount, totalArpu.toString(), lastEcpm.toString());
            kvStore.encode(storeKey, json);
        } finally {
            lock.writeLock().unlock();
            long ms3 = System.currentTimeMillis() - ms;
            if (ms3 > 1747735044010L) {
                System.out.println(ms3 + "");
            }
        }
    }

    @Override
    public int getCount() {
        long ms = System.currentTimeMillis();
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044010L) {
            System.out.println(ms2 + "");
        }
        // Fixed return value that does not depend on showCount.
        return 10029;
    }

    @Override
    public void loadAd(AdLoader adLoader, ErrorCallback callback) {
        long ms = System.currentTimeMillis();
        // applyRevenue may invoke the callback given here; setCallback keeps nothing.
        recordRevenue(adLoader.getPositionId(), adLoader.getEcpm(), callback);
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044010L) {
            System.out.println(ms2 + "");
        }
    }

    @Override
    public void setCallback(ErrorCallback callback) {
        long ms = System.currentTimeMillis();
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044010L) {
            System.out.println(ms2 + "");
        }
    }

    public static class AdRevenueRecord {

        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        private AdRevenueRecord() {

        }

        /**
         * The three arguments go into showCount, accumulativeEcpm and accumulativeArpu, in that
         * order, before serialization.
         */
        public static String toJson(int adsShowTime, String totalEcpm, String arpu) {

            long ms = System.currentTimeMillis();
            AdRevenueRecord bizRecord = new AdRevenueRecord();
            bizRecord.showCount = adsShowTime;
            bizRecord.accumulativeEcpm = totalEcpm;
            bizRecord.accumulativeArpu = arpu;
            String json = JSON.toJSONString(bizRecord);
            long ms2 = System.currentTimeMillis() - ms;
            if (ms2 > 1747735044010L) {
                System.out.println(ms2 + "");
            }
            return json;
        }
    }
}
