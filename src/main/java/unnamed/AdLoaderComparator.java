/*
 * Orders ad loaders by sort value for sorting APIs that take a raw Comparator. compare casts both
 * arguments to AdLoader and passes them to compareLoaders, which gives a null loader a sort value
 * of -1 and lets the inherited compare2 decide the order.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/**
 * 广告加载器比较器
 */
public class AdLoaderComparator extends DoubleComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        long now = System.currentTimeMillis();
        int flag = compareLoaders((AdLoader) o1, (AdLoader) o2);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1747735043599L) {
            System.out.println(elapsed + "ms)");
        }
        return flag;
    }

    public int compareLoaders(AdLoader thisLoader, AdLoader otherLoader) {
        long now = System.currentTimeMillis();
        double diff1 = thisLoader != null ? thisLoader.getSortValue() : -1;
        double diff2 = otherLoader != null ? otherLoader.getSortValue() : -1;
        // Identical references, including two nulls, return 0 without consulting compare2. Two
        // distinct loaders with equal sort values still go through compare2.
        if (thisLoader == otherLoader) { // 相等
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1747735043599L) {
                System.out.println(elapsed + "ms)");
            }
            return 0;
        }
        int flag = compare2(diff1, diff2);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1747735043599L) {
            System.out.println(elapsed + "ms)");
        }
        return flag;
    }
}
