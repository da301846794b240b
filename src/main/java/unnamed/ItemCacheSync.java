package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * The automatic strategies (ReportSet) kept in memory and in MMKV: the whole set from the server, and single
 * strategies added as their files are downloaded (primary list) or announced (secondary list).
 */
public final class ItemCacheSync {

    private static final String storeName = StringCipher.encode("");
    private static final String storeKey = StringCipher.encode("");

    private static ReportSet cache;

    private ItemCacheSync() {
    }

    /** The cached strategies (read from MMKV on first use), or null. */
    public static synchronized ReportSet getCache() {
        if (cache == null) {
            try {
                String json = store().decodeString(storeKey, "");
                if (!TextUtils.isEmpty(json)) {
                    cache = JSON.parseObject(json, ReportSet.class);
                }
            } catch (Exception ignored) {
            }
        }
        return cache;
    }

    public static boolean hasCachedData() {
        ReportSet set = getCache();
        return set != null && (notEmpty(set.getPrimaryReports()) || notEmpty(set.getSecondaryReports()));
    }

    /** Replaces the cached set and stores it. */
    public static void putAndPersist(ReportSet reportSet) {
        synchronized (ItemCacheSync.class) {
            cache = reportSet;
        }
        persist();
    }

    /** A strategy whose table was downloaded: put into the primary list (replacing one of the same id), stored. */
    public static void updateItem(ReportSet.Report report) {
        put(report, true);
        persist();
    }

    /** A strategy announced by the server: put into the secondary list, stored in the background. */
    public static void saveItemAsync(ReportSet.Report report) {
        put(report, false);
        TaskExecutor2.execute(ItemCacheSync::persist);
    }

    private static synchronized void put(ReportSet.Report report, boolean primary) {
        if (report == null) {
            return;
        }
        ReportSet set = getCache();
        if (set == null) {
            set = new ReportSet();
            cache = set;
        }
        ArrayList<ReportSet.Report> list = primary ? set.getPrimaryReports() : set.getSecondaryReports();
        if (list == null) {
            list = new ArrayList<>();
            if (primary) {
                set.setPrimaryReports(list);
            } else {
                set.setSecondaryReports(list);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getTitle(), report.getTitle())) {
                list.set(i, report);
                return;
            }
        }
        list.add(report);
    }

    private static void persist() {
        String json;
        synchronized (ItemCacheSync.class) {
            json = cache == null ? "" : JSON.toJSONString(cache);
        }
        store().encode(storeKey, json);
    }

    private static boolean notEmpty(ArrayList<ReportSet.Report> list) {
        return list != null && !list.isEmpty();
    }

    private static MMKV store() {
        return MmkvProvider.getStore(storeName);
    }
}
