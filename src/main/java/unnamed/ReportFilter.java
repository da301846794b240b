/*
 * Implements AdEventReporter by keeping a set of keys that reportDetail has marked with a specific
 * error code and message, and reading that set in reportResult to decide between returning 5 and
 * 0. setSampleRate supplies the allowed ad types and the percentage, and it enables the filter
 * only when the list is non-empty; until then both report methods return early. The key set is
 * cleared when the day of the month changes, which is checked lazily on each report. reportError
 * only runs its timing check, and the notable events are logged through AnalyticsDispatcher.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ReportFilter implements AdEventReporter {
    
    /**
     * These are the ad types that reportResult accepts. The field stays null until setSampleRate
     * runs, and reportResult treats null as no match.
     */
    private List<String> allowedEvents;
    /**
     * This is the percentage used in reportResult's draw. With 30, nextInt(100) yields 0–29 in 30
     * of 100 cases, so a tracked key returns 5 about 30% of the time; 0 or less never returns 5,
     * and 100 or more always does.
     */
    private int sampleRate;

    /**
     * Used only as the errorCode value that reportDetail must see, together with sessionTag, to
     * add a key.
     */
    private final int maxPerDay = 20001;
    private final String sessionTag = StringCipher.encode("");
    
    /**
     * Keys that reportDetail adds and reportResult reads; resetDailyCountIfNeeded empties it when
     * the day changes.
     */
    private Set<String> sentKeys;
    /**
     * A value of -1 means no day has been recorded yet, so the first call stores today's day
     * without clearing the set.
     */
    private int currentDay = -1;

    private boolean enabled;

    public ReportFilter() {
        sentKeys = new HashSet<>();
        enabled = false;
    }

    /**
     * Only DAY_OF_MONTH is compared, so going from the 5th of one month to the 5th of the next
     * with no call in between leaves the set intact.
     */
    private void resetDailyCountIfNeeded() {
        long startTime = System.currentTimeMillis();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currentDay == -1) {
            currentDay = today;
        } else if (currentDay != today) {
            sentKeys.clear();
            currentDay = today;
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns the key unchanged; both report methods pass keys through it so that set lookups and
     * updates use the same form.
     */
    private String normalizeKey(String key) {
        long startTime = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
        return key;
    }

    @Override
    public int reportResult(String key, String appn, String adType, boolean isDefault, boolean isRunning) {
        long startTime = System.currentTimeMillis();
        // The checks run in order: disabled, appn not equal to the encoded value, default or
        // running, and ad type not allowed. Each returns 0 before the day check or the key lookup.
        if (!enabled) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return 0;
        }
        if (!StringCipher.encode("").equals(appn)) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return 0;
        }
        if (isDefault || isRunning) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return 0;
        }
        if (TextUtils.isEmpty(adType) || allowedEvents == null || !allowedEvents.contains(adType)) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return 0;
        }
        resetDailyCountIfNeeded();
        String normalizedKey = normalizeKey(key);
        // Only keys that reportDetail added reach the random draw, and untracked keys fall through
        // to 0. Both branches log, but only the sampled branch returns 5.
        if (sentKeys.contains(normalizedKey)) {
            Random random = new Random();
            if (random.nextInt(100) < sampleRate) {
                AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), StringCipher.encode("") + key);
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1747735043837L) {
                    System.out.println(cost + "");
                }
                return 5;
            } else {
                AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), StringCipher.encode("") + key);
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1747735043837L) {
                    System.out.println(cost + "");
                }
                return 0;
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
        return 0;
    }

    public void setSampleRate(int i, List<String> strings) {
        long startTime = System.currentTimeMillis();
        this.sampleRate = i;
        this.allowedEvents = strings;
        // enabled depends on the list alone: a null or empty list disables both report methods
        // whatever the rate.
        this.enabled = (strings != null && strings.size() > 0);
        String eventsStr = strings != null ? strings.toString() : StringCipher.encode("");
        AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode("")
               , StringCipher.encode("") + i + StringCipher.encode("")
                + eventsStr + StringCipher.encode("")
                + StringCipher.encode(this.enabled ? "" : "")
                + StringCipher.encode(""));
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void reportError(String key, String appn, String adType) {
        // reportError keeps no state and sends nothing; only the timing check runs.
        long startTime = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void reportDetail(String adType, String key, String appn, int errorCode, String errorMsg) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (!StringCipher.encode("").equals(appn)) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735043837L) {
                System.out.println(cost + "");
            }
            return;
        }
        resetDailyCountIfNeeded();
        String normalizedKey = normalizeKey(key);
        // A matching code and message adds the key, logging only when the key is new. Any other
        // outcome removes the key, logging only if it was present, so repeated identical details
        // log once.
        if (errorCode == maxPerDay && sessionTag.equals(errorMsg)) {
            if (sentKeys.add(normalizedKey)) {
                AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), StringCipher.encode("") + key + "   " + adType);
            }
        } else {
            if (sentKeys.remove(normalizedKey)) {
                AnalyticsDispatcher.getInstance().logMessage(StringCipher.encode(""), StringCipher.encode("") + key + "   " + adType + errorCode + "  " + errorMsg);
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735043837L) {
            System.out.println(cost + "");
        }
    }
}
