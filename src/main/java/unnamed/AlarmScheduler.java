/*
 * Schedules one-shot and repeating broadcasts through AlarmManager and routes each firing back to
 * a callback kept per id. The constructor registers an inner receiver for broadcasts whose action
 * equals appId, so it has to run before any alarm fires. setAlarm and setRepeatingAlarm build a
 * PendingIntent that carries the id as an extra, hand it to AlarmManager and record an AlarmTask
 * under that id in one shared SparseArray. When the broadcast arrives, the receiver looks the id
 * up in that array, drops one-shot tasks, re-arms repeating ones and then calls the callback;
 * cancel and hasAlarm work on the same array.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.SparseArray;

/**
 * <p>闹钟管理器</p>
 *
 * 使用方法：
 *
 * // 创建实例
 *  AlarmScheduler scheduler = new AlarmScheduler(context, appId);
 *
 * // 设置一个唤醒的闹钟
 *  scheduler.setAlarm(id,delay, true, alarmCallback);
 *
 *  // 设置一个周期执行闹钟
 *  scheduler.setRepeatingAlarm(id, delay, interval, true, alarmCallback);
 *
 *  // 取消闹钟
 *  scheduler.cancel(id);
 *
 *  // 取消全部闹钟
 *  scheduler.cancelAll()
 *
 *  @see AlarmManager
 *
 */

@SuppressWarnings("all")
public class AlarmScheduler {

    /**
     * Default the receiver falls back to when the id extra is absent, so such a broadcast matches
     * a task only if one was registered under -1.
     */
    public static final int INVALID_ID = -1;
    /**
     * Key under which both set methods store the alarm id in the broadcast Intent.
     */
    private static final String EXTRA_ID = StringCipher.encode(""); 
    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;
    /**
     * Live tasks keyed by alarm id; setting an id again replaces its earlier task, and the
     * receiver, cancel and hasAlarm all read this map.
     */
    private SparseArray<AlarmTask> alarmTasks = null;
    private Context context;
    private String appId;


    public interface AlarmCallback {

        /**
         * 闹钟执行回调方法
         */
        void onAlarm(int id);

    }

    /**
     * Bookkeeping for one scheduled alarm: the PendingIntent is kept so it can be passed to
     * AlarmManager.cancel and reused when the receiver re-arms a repeating alarm; one-shot tasks
     * store 0 for alarmType and intervalMillis.
     */
    public class AlarmTask {
        public PendingIntent pendingIntent;
        public AlarmCallback callback;
        public boolean repeating;
        public int alarmType;
        public long intervalMillis;

        public AlarmTask(PendingIntent pendingIntent
                , AlarmCallback callback
                , boolean repeating
                , int alarmType
                , long intervalMillis) {

            this.pendingIntent = pendingIntent;
            this.callback = callback;
            this.repeating = repeating;
            this.alarmType = alarmType;
            this.intervalMillis = intervalMillis;
        }
    }

    /**
     * 构造函数
     */
    public AlarmScheduler(Context context, String appId) {

        alarmTasks = new SparseArray<>();

        this.context = context;
        // Every scheduling and cancel call in this class goes through this AlarmManager instance.
        this.alarmManager = (AlarmManager) context.getSystemService(StringCipher.encode(""));
        this.receiver = new AlarmReceiver();
        this.appId = appId;
        // Registration comes last because the filter's action is appId, which must already be set.
        registerReceiver();
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // The same appId string is used as the Intent action in both set methods, which is what
        // lets their broadcasts reach this receiver.
        filter.addAction(appId);

        // From API 33 an export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app, which still includes the alarms' own PendingIntents.
        if(Build.VERSION.SDK_INT >=33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        } else {

            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 设置闹钟
     *
     * @param delay 延迟多久执行(毫秒)
     * @param rtcWakeup 是否唤醒CPU
     * @param callback 闹钟回调
     */
    public void setAlarm(int id, long delay, boolean rtcWakeup, AlarmCallback callback) {

        // Checked outside the try so the exception reaches the caller instead of being swallowed
        // below.
        if (callback == null)
            throw new IllegalArgumentException(StringCipher.encode(""));

        // Any failure while building or scheduling is only printed, and the map is then left
        // unchanged for this id.
        try {
            Intent intent = new Intent(appId);
            intent.putExtra(EXTRA_ID, id);

            // The id doubles as the request code, so each id gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT makes a repeat call for the same id overwrite the existing one's
            // extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context
                    , id, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);

            // Wall-clock trigger time: now 1,000,000 ms plus delay 5,000 gives 1,005,000; a zero
            // or negative delay gives a time already past, which AlarmManager treats as due at
            // once.
            long delayedTime = System.currentTimeMillis() + delay;
            int alarmType;
            // RTC_WAKEUP wakes the device at the trigger time; RTC waits until the device is awake
            // anyway.
            if(rtcWakeup) {
                alarmType = AlarmManager.RTC_WAKEUP;
            } else {
                alarmType = AlarmManager.RTC;
            }

            alarmManager.set(alarmType, delayedTime, pendingIntent);

            // Marked non-repeating, so the receiver removes it on the first firing.
            alarmTasks.put(id, new AlarmTask(pendingIntent, callback, false, 0, 0L));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置循环闹钟
     *
     * @param delay 延迟多久执行(毫秒)
     * @param rtcWakeup 是否唤醒CPU
     * @param callback 闹钟回调
     */
    public void setRepeatingAlarm(
            int id,
            long delay,
            long intervalMillis,
            boolean rtcWakeup,
            AlarmCallback callback ){

        if (callback == null)
            throw new IllegalArgumentException(StringCipher.encode(""));

        try {

            Intent intent = new Intent(appId);
            intent.putExtra(EXTRA_ID, id);

            // Same request-code scheme as setAlarm; an id used for both kinds ends up with a
            // single map entry, the one from the later call.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context
                    , id, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);

            long delayedTime = System.currentTimeMillis() + delay;
            int alarmType;
            if(rtcWakeup) {
                alarmType = AlarmManager.RTC_WAKEUP;
            } else {
                alarmType = AlarmManager.RTC;
            }

            // The SDK 31 test comes before canScheduleExactAlarms so that method is never called
            // on releases that lack it. With exact alarms allowed, a single exact alarm that also
            // fires in idle mode is set and the receiver re-arms it each time; otherwise, and
            // below API 19, the system repeating alarm is used.
            if (Build.VERSION.SDK_INT >= 23) {
                if(Build.VERSION.SDK_INT >= 31 && alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delayedTime, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                            delayedTime, intervalMillis, pendingIntent);
                }
            } else if (Build.VERSION.SDK_INT >= 19){
                // On API 19 to 22, intervalMillis is passed as the window length, so this sets one
                // alarm somewhere between delayedTime and delayedTime plus the interval.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, delayedTime, intervalMillis,
                        pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        delayedTime, intervalMillis, pendingIntent);
            }

            // Marked repeating, so the receiver keeps the entry and re-arms it after each firing.
            alarmTasks.put(id, new AlarmTask(pendingIntent, callback, true, alarmType, intervalMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown ids are ignored; the stored PendingIntent is what AlarmManager matches to drop the
     * pending alarm, and removing the entry makes hasAlarm false and makes a late broadcast find
     * no task.
     */
    public void cancel(int id) {

        AlarmTask task = alarmTasks.get(id);
        if (task != null) {
            alarmManager.cancel(task.pendingIntent);
            alarmTasks.remove(id);
        }
    }

    public boolean hasAlarm(int id) {

        // True from a successful set call until cancel, or for a one-shot alarm until the receiver
        // handles its firing.
        return (alarmTasks.get(id) != null);
    }

    public void cancelAll() {

        // Walks the map by index with valueAt, passing each stored PendingIntent to
        // AlarmManager.cancel.
        for (int i = 0; i < alarmTasks.size(); i++) {

            AlarmTask task = alarmTasks.valueAt(i);
            alarmManager.cancel(task.pendingIntent);
        }
    }

    /**
     * Inner class so it can reach the scheduler's appId, task map and AlarmManager directly.
     */
    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Drops any broadcast whose action is not this scheduler's appId.
            if (!appId.equals(action))
                return;

            int id = intent.getIntExtra(StringCipher.encode(""), INVALID_ID);
            // The id comes from the broadcast extra; an id with no task is ignored.
            AlarmTask task = alarmTasks.get(id);
            if (task == null)
                return;

            // One-shot tasks leave the map before the callback runs, so inside onAlarm hasAlarm is
            // already false and a new alarm set there under the same id is kept.
            if (!task.repeating) {
                alarmTasks.remove(id);
            } else {
                // Re-armed one interval from now: with an interval of 60,000 ms, a firing at
                // 1,005,000 is rescheduled for 1,065,000. Any error is swallowed so the callback
                // still runs.
                try {
                    // 周期闹钟：重新安排下一次触发
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager
                                .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() + task.intervalMillis,
                                        task.pendingIntent);
                    }
                } catch (Throwable t) {

                    // ignore
                }
            }
            // Runs after the map bookkeeping; an exception thrown by the callback is not caught
            // here.
            task.callback.onAlarm(id);
        }
    }


}
