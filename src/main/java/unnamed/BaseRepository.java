/*
 * Looks up an AdConfig2 through ServiceLocator on each call and times the lookup, printing the
 * elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

public abstract class BaseRepository implements ActivityTarget {
     
     public AdConfig2 getService() {
          long startTime = System.currentTimeMillis();
          AdConfig2 result = ServiceLocator.get(AdConfig2.class);
          long cost = System.currentTimeMillis() - startTime;
          if (cost > 1747735046679L) {
               System.out.println(cost + "ms)");
          }
          return result;
     }
}
