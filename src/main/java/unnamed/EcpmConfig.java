/*
 * Holds eCPM lists that fastjson reads from JSON; the @JSONField names map "adIdEcpmList" and
 * "seriesEcpmList" onto the two list fields. Each entry type is Comparable, so a list can be
 * sorted into groups. Ad entries group by platform and then code id, and series entries group by
 * ad type. Inside each group the newest execTime comes first. The ecpm value is kept as a string
 * and plays no part in ordering.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EcpmConfig {

    @JSONField(name = "adIdEcpmList")
    public List<AdEcpmItem> adEcpmList;

    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpmItem> seriesEcpmList;

    /**
     * Uses raw Comparable, so compareTo accepts any object and throws ClassCastException when
     * given something that is not an AdEcpmItem.
     */
    public static class AdEcpmItem implements Comparable {

        @JSONField(name = "ecpm")
        public String ecpm;

        @JSONField(name = "adPlatform")
        public String adPlatform;

        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "execTime")
        public long execTime;

        @Override
        public int compareTo(Object o) {

            long startTime = System.currentTimeMillis();

            int result = compareItems((AdEcpmItem) o);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043637L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }

        /**
         * Orders by adPlatform, then by codeId, both ascending by String.compareTo. Ties then go
         * to execTime in descending order because the arguments to Long.compare are swapped. For
         * example, take two entries with the same platform and code and execTime 100 and 200:
         * comparing the first to the second gives Long.compare(200, 100) = 1, so the 200 entry
         * sorts first. A null adPlatform or codeId on this entry throws NullPointerException.
         */
        public int compareItems(AdEcpmItem item) {

            long startTime = System.currentTimeMillis();

            // Identity shortcut: an entry compares equal to itself even when its fields are null.
            if (this == item) {
                long middleTime = System.currentTimeMillis() - startTime;
                if (middleTime > 1747735043637L) {
                    System.out.println(middleTime + "ms)");
                }
                return 0;
            }

            if (!adPlatform.equals(item.adPlatform)) {
                long middleTime = System.currentTimeMillis() - startTime;
                if (middleTime > 1747735043637L) {
                    System.out.println(middleTime + "ms)");
                }
                return adPlatform.compareTo(item.adPlatform);
            }

            if (!codeId.equals(item.codeId)) {
                long middleTime = System.currentTimeMillis() - startTime;
                if (middleTime > 1747735043637L) {
                    System.out.println(middleTime + "ms)");
                }
                return codeId.compareTo(item.codeId);
            }

            // Entries that match on all three keys compare as 0, so a sorted set would keep only
            // one of them.
            int result = Long.compare(item.execTime, this.execTime);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043637L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }
    }

    /**
     * Same raw-Comparable contract as AdEcpmItem, with a ClassCastException for any other type.
     */
    public static class SeriesEcpmItem implements Comparable {

        @JSONField(name = "ecpm")
        public String ecpm;

        @JSONField(name = "adType")
        public int adType;

        @JSONField(name = "execTime")
        public long execTime;

        @Override
        public int compareTo(Object o) {

            long startTime = System.currentTimeMillis();

            int result = compareItems((SeriesEcpmItem) o);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043638L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }

        /**
         * Orders by adType ascending as integers, then by newer execTime first. For example,
         * adType 2 sorts before adType 5 whatever their times. Both fields are primitives, so no
         * null case arises here.
         */
        public int compareItems(SeriesEcpmItem item) {

            long startTime = System.currentTimeMillis();

            if (this == item) {
                long middleTime = System.currentTimeMillis() - startTime;
                if (middleTime > 1747735043638L) {
                    System.out.println(middleTime + "ms)");
                }
                return 0;
            }

            if (this.adType != item.adType) {
                long middleTime = System.currentTimeMillis() - startTime;
                if (middleTime > 1747735043638L) {
                    System.out.println(middleTime + "ms)");
                }
                return Integer.compare(this.adType, item.adType);
            }

            int result = Long.compare(item.execTime, this.execTime);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043638L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }
    }
}
