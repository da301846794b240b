/*
 * Keeps one bid record per integer key in a sorted concurrent map, mirrored as one JSON string in
 * an MMKV store. The private constructor loads that string once. Each change is written back
 * through the task executor. recordBid stores or replaces a record. getBidParams turns a live
 * record into string request parameters and drops an expired one. markShown flags a matching
 * record as shown, and the change is saved along with the rest.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {

    private static final String TAG = StringCipher.encode("");
    private static final String placeholder = StringCipher.encode("");
    private static final String STORE_KEY = StringCipher.encode("");
    /**
     * A ConcurrentSkipListMap keeps keys ordered and lets persist iterate on the executor thread
     * while callers keep changing entries.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();
    private final MMKV store = MmkvProvider2.getMMKV(StringCipher.encode(""));

    public static BidRecordCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private BidRecordCache() {
        PrefsWriter.init(StringCipher.encode(""), 2);
        // Loading inside the private constructor means the single instance starts with the records
        // saved earlier.
        load();
    }

    /**
     * 判断竞价记录是否已过期（24 小时内有效）
     */
    private boolean isExpired(BidRecordBean record) {
        // The window is 86,400,000 ms. A record made at time T counts as expired only once now
        // exceeds T + 86,400,000, so exactly 24 hours old is still live.
        return System.currentTimeMillis() - record.requestTime > 24 * 60 * 60 * 1000;
    }

    /** 交给任务执行器持久化到 MMKV */
    private void persistAsync() {
        // Each run serializes the whole map as it is when the task executes, so several quick
        // changes can each write the latest state.
        TaskExecutor2.execute(this::persist);
    }

    private boolean isReady() {
        return SourceCache.get(StringCipher.encode("")) != null;
    }

    private void load() {
        // A missing key decodes to the empty default, which leaves the map empty.
        String recordStr = store.decodeString(STORE_KEY, "");
        if (!TextUtils.isEmpty(recordStr)) {
            AdLogger.d(TAG, StringCipher.encode("") + recordStr);
            // The TypeReference keeps the generic types, so keys come back as Integer and values
            // as BidRecordBean, matching the map's lookups.
            Map<Integer, BidRecordBean> records = JSON.parseObject(recordStr, new TypeReference<Map<Integer, BidRecordBean>>() {});
            if (records != null && !records.isEmpty()) {
                bidRecords.putAll(records);
            }
        }
    }

    private void persist() {
        // The full map overwrites the single stored value under STORE_KEY each time.
        String str = JSON.toJSONString(bidRecords);
        AdLogger.d(TAG, StringCipher.encode("") + str);
        store.encode(STORE_KEY, str);

    }

    /**
     * 获取竞价参数；记录已过期时将其移除并返回 null
     */
    public ArrayMap<String, String> getBidParams(int posId, boolean isPrimarySecondPrice) {
        // Stays null when no record exists for posId or the record has expired.
        ArrayMap<String, String> params = null;
        BidRecordBean recordBean = bidRecords.get(posId);
        if (recordBean != null) {
            if (!isExpired(recordBean)) {
                params = new ArrayMap<>();
                // Exactly one source tag is added, chosen by sourceType, with the last branch used
                // for any other value, including null.
                if (StringCipher.encode("").equals(recordBean.sourceType)) {
                    params.put(StringCipher.encode(""), StringCipher.encode(""));
                } else if (StringCipher.encode("").equals(recordBean.sourceType)) {
                    params.put(StringCipher.encode(""), StringCipher.encode(""));
                } else if (StringCipher.encode("").equals(recordBean.sourceType)) {
                    params.put(StringCipher.encode(""), StringCipher.encode(""));
                } else if (StringCipher.encode("").equals(recordBean.sourceType)) {
                    params.put(StringCipher.encode(""), StringCipher.encode(""));
                } else {
                    params.put(StringCipher.encode(""), StringCipher.encode(""));
                }

                // The price is ecpm times the secondary ratio times 100, truncated to int. For
                // example, ecpm 1.5 with ratio 0.8 gives 1.2, which is sent as "120".
                params.put(StringCipher.encode(""), "" + (int) ((recordBean.ecpm * AdConfigManager2.getDefault().getSecondaryRatio().doubleValue()) * 100));
                params.put(StringCipher.encode(""), isPrimarySecondPrice ? StringCipher.encode("") : StringCipher.encode(""));
                params.put(StringCipher.encode(""), recordBean.isShowed ? StringCipher.encode("") : StringCipher.encode(""));
            } else {
                // An expired record is removed and the removal persisted, and the caller gets
                // null.
                bidRecords.remove(posId);
                persistAsync();
            }
        }
        return params;
    }

    /**
     * 标记对应竞价记录已展示
     */
    public void markShown(String posId, String sourceSessionId, int recallSecondPriceSdkSourceType) {
        AdLogger.d(TAG, StringCipher.encode("") + sourceSessionId
                + StringCipher.encode("") + recallSecondPriceSdkSourceType
                + StringCipher.encode("") + posId);
        // The lookup uses the integer source-type argument as the key, while posId only appears in
        // the log.
        BidRecordBean sdkSourcePrice = bidRecords.get(recallSecondPriceSdkSourceType);
        // The flag is set only when the session ids match; a null sourceSessionId never marks
        // anything.
        if (sdkSourcePrice != null && sourceSessionId != null && sourceSessionId.equals(sdkSourcePrice.sourceSessionId)) {
            // The stored object is changed in place, so the next persist writes it without a put.
            sdkSourcePrice.isShowed = true;
            persistAsync();
        }
    }

    /**
     * 记录二价竞价
     */
    public void recordBid(boolean isPrimarySecondPrice, String posId, String sourceSessionId, String sourceType, String source, int sdkPriorityPosition, double price, String priceReceivedtime, boolean isShowed, long requestTime) {

        AdLogger.log(TAG,StringCipher.encode("") + sourceSessionId
                        + StringCipher.encode("") + price
                        + StringCipher.encode("") + sdkPriorityPosition
                        + StringCipher.encode("") + sourceType
                        + StringCipher.encode("") + source
                        + StringCipher.encode("") + priceReceivedtime
                        + StringCipher.encode("") + isPrimarySecondPrice
                        + StringCipher.encode("") + posId
                        + StringCipher.encode("") + isShowed
                        + StringCipher.encode("") + requestTime
                , 2);

        // Calls without a session id or source are logged but store nothing.
        if (sourceSessionId == null ||
                source == null) {
            return;
        }
        // The existing record is replaced if it is absent, expired, has a sessionId different from
        // posId, or has a lower ecpm than price. For example, a live stored ecpm of 2.0 stays for
        // price 1.5 or 2.0 but is replaced by 2.5.
        BidRecordBean sdkSourcePrice = bidRecords.get(sdkPriorityPosition);
        // Serializing the old record only when logging is on avoids JSON work otherwise.
        if (sdkSourcePrice != null && AdLogger.isEnabled()) {
            AdLogger.d(TAG, StringCipher.encode("") + JSON.toJSONString(sdkSourcePrice));
        }
        // 更新数据
        if (sdkSourcePrice == null || isExpired(sdkSourcePrice) || !posId.equals(sdkSourcePrice.sessionId) || sdkSourcePrice.ecpm < price) {
            bidRecords.put(sdkPriorityPosition, new BidRecordBean(posId, sourceSessionId, sourceType, source, sdkPriorityPosition, price, priceReceivedtime, isShowed, requestTime));
            persistAsync();
        }
    }

    public static final class InstanceHolder {

        /**
         * The holder class is initialized on the first getInstance call, so the JVM creates the
         * cache once.
         */
        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private InstanceHolder() {}

        public static BidRecordCache getInstance() {
            return INSTANCE;
        }
    }
}
