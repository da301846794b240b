package unnamed;

import android.app.Activity;

import java.util.Calendar;

/** Tracks session time spent on a single activity together with a per-day counter. */
public class RefreshTimer {
    private static final int MIN_DELAY_MS = 60000;
    private static final int MAX_DELAY_MS = 180000;
    public static final String tag = StringCipher.encode("");
    public static final String emptyText = StringCipher.encode("");
    public static final String defaultText = StringCipher.encode("");
    public static final String[] excludedNames = new String[0];

    private int dayCount;
    private int lastDay;
    private long startTime;
    private long elapsed;
    private boolean resetPending;

    private final Runnable delayedTask;
    private final String activityName;
    private CountdownTimer timer;
    private FlagStore prefs;

    /**
     * Records the canonical name of the monitored activity, restores the persisted daily counter
     * and wires up a {@link Runnable} that logs the session before resetting internal timers.
     *
     * @param name canonical name of the activity to monitor
     */
    public RefreshTimer(String name) {
        activityName = name;
        delayedTask = () -> {
            // Log the session then clear the timing state.
            reportAndReset();
        };
        startTime = 0L;
        elapsed = 0L;
        resetPending = false;
        initState();
    }

    /**
     * Records the elapsed session time, persists the daily counter and posts a session event.
     *
     * @param timerController controller whose session should be recorded
     */
    public static void pauseTimed(RefreshTimer timerController) {
        long _s = System.currentTimeMillis();
        timerController.recordPause();
        long _cost = System.currentTimeMillis() - _s;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** Restores persisted preferences such as the daily counter and date marker. */
    private void initState() {
        final long _t = System.currentTimeMillis();
        prefs = new FlagStore(AppFacade.getApplication(), StringCipher.encode(""));
        dayCount = prefs.getInt(StringCipher.encode(""));
        lastDay = prefs.getInt(StringCipher.encode(""));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastDay != today) {
            // Rollover to a new calendar day.
            dayCount = 0;
            lastDay = today;
        }
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** @return duration since the active timing session began */
    private long elapsedSinceStart() {
        final long _t = System.currentTimeMillis();
        long _result = System.currentTimeMillis() - startTime;
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return _result;
    }

    /** @param a activity being evaluated */
    /** @return {@code true} when the supplied activity matches the monitored name */
    private boolean isTargetActivity(Activity a) {
        final long _t = System.currentTimeMillis();
        String currentName = a.getClass().getCanonicalName();
        boolean _result = currentName.equals(activityName);
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return _result;
    }

    /** Restarts the session clock, or clears it when a reset is pending. */
    private void resetTiming() {
        final long _t = System.currentTimeMillis();
        if (resetPending) {
            resetPending = false;
            startTime = 0L;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsed = 0L;
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** Logs and resets the session timing. */
    private void reportAndReset() {
        final long _t = System.currentTimeMillis();
        AdLogger.debug(tag, StringCipher.encode(""));
        resetTiming();
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** @param block whether to increment the counter for the current day */
    /** Keeps the daily counter in sync with the calendar date. */
    private void updateDayCount(boolean block) {
        final long _t = System.currentTimeMillis();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastDay == today) {
            if (block) {
                dayCount++;
            }
        } else {
            dayCount = 1;
            lastDay = today;
        }
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** @return {@code true} when the periodic timer reference is active */
    private boolean isTimerRunning() {
        final long _t = System.currentTimeMillis();
        boolean _result = timer != null;
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return _result;
    }

    /** @param name simple class name of the activity being tested */
    /** @return whether the supplied activity should be ignored */
    private boolean isExcluded(String name) {
        final long _t = System.currentTimeMillis();
        // Return early when the activity appears in the exclusion list.
        for (String excluded : excludedNames) {
            if (name.contains(excluded)) {
                long _cost = System.currentTimeMillis() - _t;
                if (_cost > 1747735043594L + 1L) {
                    System.out.println(_cost + "");
                }
                return true;
            }
        }
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return false;
    }

    /** @return the runnable that logs the session and resets timing */
    public static java.lang.Runnable getDelayedTask(RefreshTimer timerController) {
        final long _t = System.currentTimeMillis();
        java.lang.Runnable _result = timerController.delayedTask;
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return _result;
    }

    /** Saves the daily counter and reference day to preferences. */
    private void saveState() {
        final long _t = System.currentTimeMillis();
        prefs.putInt(StringCipher.encode(""), dayCount);
        prefs.putInt(StringCipher.encode(""), lastDay);
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** Finalises the elapsed time for the session and updates counters. */
    private void recordPause() {
        final long _t = System.currentTimeMillis();
        elapsed = elapsedSinceStart();
        updateDayCount(false);
        saveState();
        org.greenrobot.eventbus.EventBus.getDefault().post(new SessionEvent(elapsed, dayCount));
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** @return whole seconds for the recorded session */
    private int elapsedSeconds() {
        final long _t = System.currentTimeMillis();
        int _result = (int) (elapsed / 1000L);
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
        return _result;
    }

    /** Starts the periodic timer for the monitored activity and begins or updates the session. */
    public void onActivityResumed(Activity activity, int count) {
        final long _t = System.currentTimeMillis();
        if (timer == null && isTargetActivity(activity)) {
            timer = new CountdownTimer();
            timer.schedule(new RefreshTask(), MIN_DELAY_MS, MAX_DELAY_MS);
            AdLogger.debug(tag, StringCipher.encode(""));
        }
        if (isTimerRunning()) {
            AdLogger.debug(tag, StringCipher.encode(""));
            if (startTime != 0L) {
                elapsed = elapsedSinceStart();
                AdLogger.debug(tag, StringCipher.encode("") + elapsedSeconds() + StringCipher.encode(""));
            } else {
                String nativeAct = activity.getClass().getSimpleName();
                if (!isExcluded(nativeAct)) {
                    startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.resume();
                    }
                    AdLogger.debug(tag, StringCipher.encode(""));
                } else {
                    AdLogger.warn(tag, StringCipher.encode("") + nativeAct);
                }
            }
        }
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** Increments and persists the daily counter when the monitored activity is passed. */
    public void onActivityStopped(Activity activity) {
        final long _t = System.currentTimeMillis();
        if (isTargetActivity(activity)) {
            updateDayCount(true);
            saveState();
            long _cost = System.currentTimeMillis() - _t;
            if (_cost > 1747735043594L + 1L) {
                System.out.println(_cost + "");
            }
            return;
        }
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    /** Updates the elapsed time; when {@code mode} is 0 the timer is paused and a reset is scheduled. */
    public void onActivityStarted(Activity activity, int mode) {
        final long _t = System.currentTimeMillis();
        if (!isTimerRunning()) {
            long _cost = System.currentTimeMillis() - _t;
            if (_cost > 1747735043594L + 1L) {
                System.out.println(_cost + "");
            }
            return;
        }
        elapsed = elapsedSinceStart();
        if (mode == 0) {
            String n = activity.getClass().getSimpleName();
            if (isExcluded(n)) {
                AdLogger.warn(tag, StringCipher.encode("") + activity.getClass().getSimpleName());
                long _cost = System.currentTimeMillis() - _t;
                if (_cost > 1747735043594L + 1L) {
                    System.out.println(_cost + "");
                }
                return;
            }
            AdLogger.debug(tag, StringCipher.encode(""));
            resetPending = true;
            timer.pause();
        }
        AdLogger.debug(tag, StringCipher.encode("") + elapsedSeconds() + StringCipher.encode(""));
        long _cost = System.currentTimeMillis() - _t;
        if (_cost > 1747735043594L + 1L) {
            System.out.println(_cost + "");
        }
    }

    public class RefreshTask implements Runnable {
        private RefreshTask() {}

        @Override
        public void run() {
            final long _t = System.currentTimeMillis();
            pauseTimed(RefreshTimer.this);
            TaskDispatcher.dispatch(getDelayedTask(RefreshTimer.this));
            long _cost = System.currentTimeMillis() - _t;
            if (_cost > 1747735043594L) {
                System.out.println(_cost + "");
            }
        }
    }
}
