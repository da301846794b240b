/*
 * Static helpers that keep ad-display throttling state in FlagStore: a remaining-count integer, a
 * boolean flag and several millisecond timestamps, each method opening a fresh FlagStore under
 * names produced by StringCipher. markShownOnce decrements the count and isCountExhausted tests
 * it. setTodayFlag writes the flag and then stamps the time through saveShowTime. resetIfNewDay
 * clears the flag when the recorded time formats differently from now. refreshShowState detects a
 * first run and records it in the static hasShown field, the only state held in memory.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class AdFrequencyUtil {

    /**
     * Set to true by refreshShowState when no creation time is stored; nothing in this class sets
     * it back to false, so once set it stays true for the rest of the process.
     */
    public static boolean hasShown;

    /**
     * Decrements the stored count by one through getRemainingCount and setDailyCount, with no
     * lower bound: a stored 3 becomes 2, and a stored 0 becomes -1, which isCountExhausted still
     * reports as exhausted.
     */
    public static void markShownOnce(Context context) {

        long startTime =  System.currentTimeMillis();
        setDailyCount(context, getRemainingCount(context) - 1);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * Whole hours since the clamped stored time, truncated by integer division; 0 when nothing
     * positive is stored, since getClampedTime turns negatives into 0.
     */
    public static int getElapsedHours(Context context) {

        long startTime =  System.currentTimeMillis();
        long lastTime = getClampedTime(context);
        if (lastTime <= 0) {

            long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
            return 0;
        }
        // Example: a time stored 5400000 ms ago gives 5400000 / 1000 = 5400 s, then 5400 / 3600 =
        // 1 hour; any fraction is dropped.
        int
                result =  (int) ((System.currentTimeMillis() - lastTime) / 1000 / 3600);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    public static long getSavedTime(Context context) {

        long startTime =  System.currentTimeMillis();
        long
                result =  new FlagStore(context, StringCipher.encode("")).getLong(StringCipher.encode(""));

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * Result is in seconds, unlike the hour count of getElapsedHours; a stored 600 is returned
     * unchanged, while 0 or -5 both give 86400.
     */
    public static int getIntervalSeconds(Context context) {

        long startTime =  System.currentTimeMillis();
        int interval = new FlagStore(context, StringCipher.encode("")).getInt(StringCipher.encode(""));

        // Defaults to one day when nothing positive is stored
        int
                result =  interval > 0 ? interval : 3600 * 24;

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * Stores the current wall-clock time in milliseconds; setTodayFlag calls it after every flag
     * write.
     */
    public static void saveShowTime(Context context) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putLong(StringCipher.encode(""), System.currentTimeMillis());

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * First-run check: with no positive stored creation time it sets hasShown, logs, then stores
     * now, so later calls find a positive value and only take the logging branch.
     */
    public static void refreshShowState(Context context) {

        long startTime =  System.currentTimeMillis();
        FlagStore
                store =  new FlagStore(context, StringCipher.encode(""));
        long createTime = store.getLong(StringCipher.encode(""));
        if (createTime <= 0) {
            hasShown = true;
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            store.putLong(StringCipher.encode(""), System.currentTimeMillis());
        } else {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * Uses <= 0 rather than == 0 so the negative counts that markShownOnce can store also count as
     * exhausted.
     */
    public static boolean isCountExhausted(Context context) {

        long startTime =  System.currentTimeMillis();
        boolean
                result =  getRemainingCount(context) <= 0;

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * Writes the flag and then the show time, so every flag change, including the clears made by
     * resetIfNewDay, also refreshes a stored timestamp.
     */
    public static void setTodayFlag(Context context, boolean shown) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putBoolean(StringCipher.encode(""), shown);
        saveShowTime(context);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    public static long getLastTime(Context context) {

        long startTime =  System.currentTimeMillis();
        long
                result =  new FlagStore(context, StringCipher.encode("")).getLong(StringCipher.encode(""));

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * Stores the count as given; zero or negative values are not rejected.
     */
    public static void setShowCount(Context context, int count) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putInt(StringCipher.encode(""), count);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * Returns false when the flag has never been written, because false is the default passed to
     * getBoolean.
     */
    public static boolean getStoredFlag(Context context) {

        long startTime =  System.currentTimeMillis();
        boolean
                result =  new FlagStore(context, StringCipher.encode("")).getBoolean(StringCipher.encode(""), false);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    /**
     * Read by markShownOnce and isCountExhausted; the value for a missing entry is whatever
     * FlagStore.getInt supplies.
     */
    public static int getRemainingCount(Context context) {

        long startTime =  System.currentTimeMillis();
        int
                result =  new FlagStore(context, StringCipher.encode("")).getInt(StringCipher.encode(""));

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    public static long getTimeRecord(Context context) {

        long startTime =  System.currentTimeMillis();
        long
                result =  new FlagStore(context, StringCipher.encode("")).getLong(StringCipher.encode(""));

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                result;
    }

    public static void setDailyCount(Context context, int count) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putInt(StringCipher.encode(""), count);

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    /**
     * Overwrites the stored timestamp with the current time in milliseconds.
     */
    public static void resetTimestamp(Context context) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putLong(StringCipher.encode(""), System.currentTimeMillis());

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    public static void updateTimestamp(Context context) {

        long startTime =  System.currentTimeMillis();
        new FlagStore(context, StringCipher.encode("")).putLong(StringCipher.encode(""), System.currentTimeMillis());

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }

    public static long getClampedTime(Context context) {

        long startTime =  System.currentTimeMillis();
        long lastTime = new FlagStore(context, StringCipher.encode("")).getLong(StringCipher.encode(""));
        // Negative stored values become 0 so callers need only test for <= 0, as getElapsedHours
        // does.
        if (lastTime < 0) lastTime = 0;

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
        return
                lastTime;
    }

    /**
     * Clears the flag when no positive time record exists, or when the record and now format to
     * different strings under the StringCipher pattern; equal strings leave the flag as it is.
     */
    public static void resetIfNewDay(Context context) {

        long startTime =  System.currentTimeMillis();
        long timestamp = getTimeRecord(context);
        if (timestamp <= 0) {
            setTodayFlag(context, false);
        } else {
            // Any exception from building the formatter or formatting, such as an invalid pattern,
            // is swallowed and leaves the flag unchanged.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.encode(""));
                // DateFormat.format accepts the autoboxed long as a Number and treats it as epoch
                // milliseconds.
                String todayKey = sdf.format(timestamp);
                String currentKey = sdf.format(System.currentTimeMillis());
                // Granularity is set by the pattern alone: the two times match exactly when their
                // formatted strings are equal.
                if (!todayKey.equals(currentKey)) {
                    setTodayFlag(context, false);
                }
            } catch (Exception e) {
            }
        }

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044050L){
                System.out.println(elapsed + "");
            }
    }
}
