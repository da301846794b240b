/*
 * Converts sizes between pixels and dp through blankj's ConvertUtils and returns whole numbers;
 * each method times the call and prints only past a fixed threshold.
 */
package unnamed;

import com.blankj.utilcode.util.ConvertUtils;

public class DimensionUtil {
    public static int pxToDp(float f) {
        long miliseconds = System.currentTimeMillis();
        int retval= ConvertUtils.px2dp(f);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735044059L) System.out.println(spenttime + "ms)");
        return retval;
    }

    /**
     * The inverse of pxToDp; both depend on the screen density ConvertUtils reads, so the same
     * input can give different results on different devices.
     */
    public static int dpToPx(float f) {
        long miliseconds = System.currentTimeMillis();
        int retval= ConvertUtils.dp2px(f);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735044059L) System.out.println(spenttime + "ms)");
        return retval;
    }
}
