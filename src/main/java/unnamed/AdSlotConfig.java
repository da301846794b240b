/*
 * Captures one ad loader's weight, placement id, source tag and priority, plus a state code (one
 * of four constants), an expiry in milliseconds and a refresh interval. The loader-only
 * constructor works out the state from the loader's flags and also computes the expiry. The other
 * constructor takes state and priority from its arguments and leaves both timings at zero. The
 * state queries compare the stored code with the constants, and resolveKey picks a string by
 * testing them in the order first, second, third, none.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdSlotConfig {

    public final double weight;//权重
    public final String placementId;//广告id
    public final String sourceTag;
    public final int priority;//优先级
    /**
     * Not final: it holds whatever int the three-argument constructor received, so values outside
     * 0 to 3 are possible and fall through to the last branch of resolveKey.
     */
    public int state;
    /**
     * Stays 0 when the three-argument constructor is used, as does refreshMillis.
     */
    public long expireMillis;
    public long refreshMillis;

    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;


    public AdSlotConfig(AdLoader loader, int type, int priority) {
        this.weight = loader.getWeight();
        this.placementId = loader.getPlacementId();
        this.sourceTag = loader.getSourceTag();
        this.state = type;
        this.priority = priority;
    }

    public AdSlotConfig(AdLoader loader) {
        this.weight = loader.getWeight();
        this.placementId = loader.getPlacementId();
        this.sourceTag = loader.getSourceTag();

        // The flags are tested in order, so a loader reporting several of them gets the first one
        // matched; with none set the state is STATE_NONE.
        if (loader.isStateFirst()){
            this.state = STATE_FIRST;
        } else if (loader.isStateSecond()){
            this.state = STATE_SECOND;
        } else if (loader.isStateThird()){
            this.state = STATE_THIRD;
        } else {
            this.state = STATE_NONE;
        }

        this.priority = loader.getPriority();

        int expireAdMin;
        // Only priority-0 loaders can take the expiry from the cached ad config, and only when the
        // config manager says to refresh and a cached config exists; every other path uses the
        // loader's own minutes.
        if (loader.getPriority() == 0) {
            if (AdConfigManager2.getDefault().shouldRefresh()) {
                if (AdPositionCache.loadAdConfig() != null) {
                    // loadAdConfig is called a second time here, and its cachedKey field is read
                    // as a count of minutes.
                    expireAdMin = AdPositionCache.loadAdConfig().cachedKey;
                } else {
                    expireAdMin = loader.getExpireMinutes();
                }
            } else {
                expireAdMin = loader.getExpireMinutes();
            }
        } else {
            expireAdMin = loader.getExpireMinutes();
        }

        // Converts minutes to milliseconds: for example, 30 minutes gives 30 × 60,000 = 1,800,000
        // ms.
        this.expireMillis = TimeUnit.MINUTES.toMillis(expireAdMin);
        this.refreshMillis = loader.getRefreshMillis();
    }

    public long getExpireMillis() {
        long time = System.currentTimeMillis();
        long value = expireMillis;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public boolean isStateSecond() {
        long time = System.currentTimeMillis();
        boolean value = state == STATE_SECOND;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public boolean isStateNone() {
        long time = System.currentTimeMillis();
        boolean value = state == STATE_NONE;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public boolean isStateThird() {
        long time = System.currentTimeMillis();
        boolean value = state == STATE_THIRD;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public long getRefreshMillis() {
        long time = System.currentTimeMillis();
        long value = refreshMillis;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public boolean isStateFirst() {
        long time = System.currentTimeMillis();
        boolean value = state == STATE_FIRST;
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }

    public String resolveKey() {
        long time = System.currentTimeMillis();
        String value;
        // Branches are tested first, second, third, none; the final else handles a state outside
        // the four constants.
        if (isStateFirst()) {
            value = StringCipher.encode("");
        } else if (isStateSecond()) {
            value = StringCipher.encode("");
        } else if (isStateThird()) {
            value = StringCipher.encode("");
        } else if (isStateNone()) {
            value = StringCipher.encode("");
        } else {
            value = StringCipher.encode("");
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time > 1747735043600L) {
            System.out.println(time2 - time+"");
        }
        return value;
    }
}
