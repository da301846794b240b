package unnamed;

import java.util.Calendar;

/**
 * Time as the server sees it (the offset is learnt from the server's time stamps) and day checks for the
 * daily counters and the daily config version.
 */
public final class TimeChecker {

    private static volatile long serverOffset;

    private TimeChecker() {
    }

    /** Records the server's current time (ms); later {@link #getTime()} follows the server's clock. */
    public static void updateServerTime(long serverTimeMillis) {
        if (serverTimeMillis > 0) {
            serverOffset = serverTimeMillis - System.currentTimeMillis();
        }
    }

    public static long getTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    private static long dayOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long a, long b) {
        return dayOf(a) == dayOf(b);
    }

    /** Whether the two times fall in the same counting period (the same day). */
    public static boolean isWithinInterval(long now, long since) {
        return isSameDay(now, since);
    }

    /** The current config version: today's day (year * 1000 + day of year) on the server's clock. */
    public static long getCurrentVersion() {
        return dayOf(getTime());
    }

    public static boolean isSameVersion(long a, long b) {
        return a == b;
    }
}
