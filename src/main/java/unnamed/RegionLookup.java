/*
 * Looks up a report in the remote config from AdPositionCache, matching by normalized level when
 * type is 5 and by region title for any other type. It then picks a batch whose label set and
 * [index, count) range fit a value. findResult and findOrBuild wrap the chosen batch in a
 * RangeItem, whose weight findItemAt later adds to each sample's bounds to pick one measurement. A
 * report with no batches triggers a warning and a fetch through the AdStrategyManager2 singleton.
 * Each method times itself and prints the elapsed milliseconds only past a fixed threshold, which
 * never changes its result.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegionLookup {

    /**
     * Returned by normalizeType for any level outside the accepted set, so a type 5 lookup then
     * matches only a report whose priority is -1.
     */
    private static final int NO_INDEX = -1;
    /**
     * Filled lazily by the synchronized getCache and reused afterwards.
     */
    private static AdStrategyManager2 cache;

    /**
     * Fallback label that findResult searches for when no batch carries the requested code.
     */
    private static final String defaultKey = StringCipher.encode("");

    /**
     * True only when a report is found and it has at least one batch; a missing report gives
     * false.
     */
    public static boolean containsRecord(int type, String region, int level) {
        long startTime = System.currentTimeMillis();
        ReportSet.Report report = findRecord(type, AdPositionCache.getRemoteConfig(), region, level);
        if (report != null) {
            // Runs before hasItems, so an empty report requests a fetch even though this call
            // still answers from the report it already holds.
            logEmptyRecord(report);
        }
        boolean result = hasItems(report);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Acts only when the report's batch list is null or empty: it logs a warning with the title
     * and asks the cache to fetch by title and name.
     */
    private static void logEmptyRecord(ReportSet.Report report) {
        long startTime = System.currentTimeMillis();
        if (report != null) {
            if (report.getBatches() == null || report.getBatches().size() == 0) {
                AdLogger.logWarning(StringCipher.encode(""), StringCipher.encode("") + report.getTitle() + StringCipher.encode(""));
                getCache().fetchAndCache(report.getTitle(), report.getName());
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
    }

    @Nullable
    private static ReportSet.Report findRecord(int type, ReportSet remote, @Nullable String region, int level) {
        long startTime = System.currentTimeMillis();
        ReportSet.Report result = null;
        // Normalized for both branches, but only the type 5 branch compares it against priority;
        // for example, level 7 becomes -1.
        level = normalizeType(level);
        if (type == 5) {
            if (remote != null) {
                if (remote.getPrimaryReports() != null && remote.getPrimaryReports().size() > 0) {
                    AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""));
                    for (ReportSet.Report item : remote.getPrimaryReports()) {
                        if (level == item.getPriority()) {
                            result = item;
                            break;
                        }
                    }
                }
            }
        } else {
            // A null or empty region makes every type other than 5 return null without scanning.
            if (!TextUtils.isEmpty(region)) {
                if (remote != null && remote.getPrimaryReports() != null) {
                    for (ReportSet.Report item : remote.getPrimaryReports()) {
                        if (region.equals(item.getTitle())) {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    // Half-open range check; the bounds may be given in either order.
    private static boolean isInRange(double value, double start, double end) {
        long startTime = System.currentTimeMillis();
        double lower = Math.min(start, end);
        double upper = Math.max(start, end);
        boolean result = value >= lower && value < upper;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Levels 1 to 6 and 8 pass through unchanged; 7, 0, negative values and anything above 8
     * become NO_INDEX.
     */
    private static int normalizeType(int candidate) {
        long startTime = System.currentTimeMillis();
        if (candidate == 1
                || candidate == 2
                || candidate == 3
                || candidate == 4
                || candidate == 5
                || candidate == 6
                || candidate == 8) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043936L) System.out.println(elapsed + "");
            return candidate;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return NO_INDEX;
    }

    /**
     * Sets only key, label, group and weight; minValue, maxValue, unit and code keep their
     * defaults, and the value becomes the weight.
     */
    private static RangeItem buildRangeItem(String title, String label, ReportSet.Batch batch, double value) {
        long startTime = System.currentTimeMillis();
        RangeItem item = new RangeItem();
        item.key = title;
        item.label = StringCipher.encode("").equals(label) ? StringCipher.encode("") : label;
        item.group = batch;
        item.weight = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return item;
    }

    @Nullable
    public static RangeItem findResult(int type, @Nullable String region, int level, double value, String code) {
        long startTime = System.currentTimeMillis();
        ReportSet.Report report = findRecord(type, AdPositionCache.getRemoteConfig(), region, level);
        RangeItem result = null;
        if (report != null) {
            logEmptyRecord(report);
        }
        String lookupKey = defaultKey;
        // lookupKey stays defaultKey only when code equals the encoded marker; otherwise the
        // caller's code is the key.
        if (!StringCipher.encode("").equals(code)) {
            lookupKey = code;
        }
        if (hasItems(report)) {
            boolean matched = false;
            for (ReportSet.Batch item : report.getBatches()) {
                if (item.getLabels() != null && item.getLabels().size() > 0 && item.getLabels().contains(lookupKey)) {
                    matched = true;
                    // A batch's index and count serve as the half-open bounds for the value.
                    if (isInRange(value, item.getIndex(), item.getCount())) {
                        result = buildRangeItem(report.getTitle(), code, item, value);
                        break;
                    }
                }
            }
            // No batch carries the requested key: fall back to the batches with the default key.
            if (!matched) {
                for (ReportSet.Batch item : report.getBatches()) {
                    if (item.getLabels() != null && item.getLabels().size() > 0 && item.getLabels().contains(defaultKey) && isInRange(value, item.getIndex(), item.getCount())) {
                        result = buildRangeItem(report.getTitle(), code, item, value);
                        break;
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    @Nullable
    public static ReportSet.Measurement findItemAt(double value, RangeItem item) {
        long startTime = System.currentTimeMillis();
        ReportSet.Measurement output = null;
        if (item != null && item.group != null && item.group.getSamples() != null && value >= 0) {
            double weight = item.weight;
            for (ReportSet.Measurement data : item.group.getSamples()) {
                if (isInRange(value, data.getLevel() + weight, data.getRank() + weight)) {
                    output = data;
                    break;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return output;
    }

    /**
     * Synchronized so concurrent first calls assign the cache only once under the class lock.
     */
    private static synchronized AdStrategyManager2 getCache() {
        long startTime = System.currentTimeMillis();
        if (cache == null) {
            cache = AdStrategyManager2.getInstance();
        }
        AdStrategyManager2 result = cache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Shared null-safe test used by containsRecord and findResult before they iterate batches.
     */
    private static boolean hasItems(ReportSet.Report source) {
        long startTime = System.currentTimeMillis();
        boolean result = source != null && source.getBatches() != null && source.getBatches().size() > 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    @NonNull
    public static RangeItem findOrBuild(int type, @Nullable String region, int level, double value, String code) {
        long startTime = System.currentTimeMillis();
        RangeItem result = findResult(type, region, level, value, code);
        if (result == null) {
            // This fallback has a null group, so callers must not call getTotal on it, because
            // that method dereferences group.
            result = buildRangeItem(region, code, null, value);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043936L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Public mutable holder; the lookup path fills key, label, group and weight, while create
     * fills the range and unit fields.
     */
    public static final class RangeItem {
        public double minValue;
        public double maxValue;
        public String unit;
        public String code;
        public String label;
        public double weight;
        public ReportSet.Batch group;
        public String key;

        /**
         * unit, code and label all receive the same string, and weight starts at the lower bound.
         */
        public static RangeItem create(String name, double start, double end, String unit) {
            long startTime = System.currentTimeMillis();
            RangeItem item = new RangeItem();
            item.key = name;
            item.minValue = start;
            item.maxValue = end;
            item.unit = unit;
            item.code = unit;
            item.label = unit;
            item.weight = start;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043935L) System.out.println(elapsed + "");
            return item;
        }

        public String getTotal() {
            long startTime = System.currentTimeMillis();
            // Requires a non-null group, since it reads the group's index and count and appends
            // the group itself.
            String result = StringCipher.encode("") + weight + StringCipher.encode("") + group.getIndex() + StringCipher.encode("") + group.getCount() + StringCipher.encode("") + group;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043935L) System.out.println(elapsed + "");
            return result;
        }
    }
}
