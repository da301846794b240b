/*
 * Wraps an AdLoader so that loaders sort by price, highest first, through the raw Comparable
 * interface. compareTo casts its argument and delegates to compareLoaders. toString joins the
 * loader's id, source, level, info name and type.
 */
package unnamed;

import static java.lang.System.currentTimeMillis;

import com.talratra.guang.adcore.ad.loader.AdLoader;

// 优先级适配器类
public class PrioritizedAdLoader implements Comparable {
    public final AdLoader loader;
    
    public PrioritizedAdLoader(AdLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public int compareTo(Object o) 
    {
        long long1 = currentTimeMillis();
        // An argument that is not a PrioritizedAdLoader throws ClassCastException here.
        int compareResult = compareLoaders((PrioritizedAdLoader) o);
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735043925L) System.out.println(long2+"");
        return compareResult;
        
    }
    
    @Override
    public String toString() {
        long long1 = currentTimeMillis();
        String s  = StringCipher.encode("") + this.loader.getId() +
               StringCipher.encode("") + this.loader.getSource() +
               StringCipher.encode("") + this.loader.getLevel() +
               StringCipher.encode("") + this.loader.getInfo().getName() +
               StringCipher.encode("") + this.loader.getType() +
               "}";
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735043925L) System.out.println(long2+"");
        return s;
    }
    

    /**
     * Returns 0 only when both objects wrap the same loader instance; otherwise the higher price
     * gives -1. For example, prices 3.0 and 1.5 yield -1 for the 3.0 loader, so it sorts ahead.
     * Distinct loaders with equal prices return 1 from either side.
     */
    public int compareLoaders(PrioritizedAdLoader other) {
        long long1 = currentTimeMillis();
        if (this.loader == other.loader)
        {
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735043925L) System.out.println(long2+"");
            return 0;
        }
        
        double thisPrice = this.loader.getPrice();
        double otherPrice = other.loader.getPrice();
        
        if (thisPrice > otherPrice) {
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735043925L) System.out.println(long2+"");
            return -1; // 更高的价格优先
        }
        if (thisPrice < otherPrice) 
        {
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735043925L) System.out.println(long2+"");
            return 1;
        }
        
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735043925L) System.out.println(long2+"");
        return 1;
    }
}
