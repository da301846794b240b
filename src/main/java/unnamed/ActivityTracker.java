/*
 * Keeps a static weak pointer to the activity most recently created, started or resumed, and
 * counts started activities so it can tell when the app comes to the foreground or goes to the
 * background. When the count rises from zero it schedules a config refresh, posts AppStateEvent(1)
 * on EventBus and clears the cached user session. When the count falls back to zero it posts
 * AppStateEvent(2). Created, started and stopped callbacks are also passed to an optional
 * RefreshTimer, along with the current count where the timer takes one.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {


    private boolean firstLaunch = true;
    @Nullable
    private static WeakReference<Activity> currentActivityRef;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so zero means no activity is
     * currently started.
     */
    private int startedCount;
    /**
     * Null when no AdConfig or no app id was given; every call on it is null-checked.
     */
    private final RefreshTimer reporter;



    public ActivityTracker(@Nullable AdConfig info) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null config or a blank id
        // leaves the timer off.
        String id = info == null ? null : info.getAppId();
        reporter = TextUtils.isEmpty(id) ? null : new RefreshTimer(id);
    }

    @Nullable
    public static Activity getCurrentActivity() {
        long t=System.currentTimeMillis();
        // Null if nothing has been recorded yet, or if the reference was cleared on destroy or
        // collected.
        Activity activity= currentActivityRef == null ? null : currentActivityRef.get();
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
        return activity;
    }

    private void updateCurrentActivity(Activity activity) {
        long t=System.currentTimeMillis();
        // A pointer to a different activity is cleared first. For example, with A recorded and
        // then B passed in, A's reference is cleared and a new one to B is made.
        if (currentActivityRef != null && currentActivityRef.get() != activity) {
            currentActivityRef.clear();
        }
        // Passing the same live activity again keeps the existing reference, so no new object is
        // made.
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<>(activity);
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long t=System.currentTimeMillis();
        updateCurrentActivity(activity);
        if (reporter != null) {
            reporter.onActivityStopped(activity);
        }

        if (firstLaunch) {
            firstLaunch = false;
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long t=System.currentTimeMillis();
        updateCurrentActivity(activity);

        // 应用进入前台时的处理与广播
        if (++startedCount == 1) {
            // Runs only on the 0 to 1 step: if A is started and then B is started before A stops,
            // the count reaches 2 and this block is skipped.
            ConfigManager.getInstance().scheduleDailyRefresh();
            EventBus.getDefault().post(new AppStateEvent(1));

            // 重置缓存的用户数据
            ServiceLocator.getService(UserDataApi.class).clearSession();
        }

        if (reporter != null) {
            // Gets the count after the increment, so the first started activity reports 1.
            reporter.onActivityResumed(activity, startedCount);
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long t=System.currentTimeMillis();
        updateCurrentActivity(activity);
        // Runs on every resume, including a return from another activity in the same app, not only
        // on the first launch.
        StandardCheckManager.showCheckDialog(activity);
        RequestCounter.getInstance().fetchConfig();
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long t=System.currentTimeMillis();
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long t=System.currentTimeMillis();
        // The event fires only when the last started activity stops, which relies on each start
        // being matched by a stop.
        if (--startedCount == 0) EventBus.getDefault().post(new AppStateEvent(2));
        // Gets the count after the decrement, so it is 0 when the app has just gone to the
        // background.
        if (reporter != null) reporter.onActivityStarted(activity, startedCount);
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long t=System.currentTimeMillis();
        // Clears only when the destroyed activity is the recorded one; destroying some other
        // activity leaves the pointer as it is.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long t=System.currentTimeMillis();
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043979L){
            System.out.println(useTime+"ms)");
        }
    }
}
