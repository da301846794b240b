/*
 * Wraps an int through ValueHolder3's constructor and names the ad type codes 1, 2 and 3.
 */
package unnamed;

public class AdTypeConstants extends ValueHolder3 {

    public static final int interstitialType = 1;
    public static final int bannerType = 2;
    public static final int feedType = 3;

    public AdTypeConstants(int initialValue) {
        super(initialValue);
    }
}
