/*
 * Wraps a boolean fixed at construction; isEnabled returns it, timing the read and printing the
 * elapsed milliseconds when they exceed a set limit.
 */
package unnamed;

public class TimedFlag {

    private final boolean enabled;

    public TimedFlag(final boolean enabled) {

        this.enabled = enabled;
    }

    public boolean isEnabled() {

        long timeNow = System.currentTimeMillis();
        boolean isEnabled = enabled;

        long elapsedTime = System.currentTimeMillis() - timeNow;

        if (elapsedTime > 1747735043603L) {

            System.out.println(elapsedTime + "ms)");
        }

        return isEnabled;
    }
}
