package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The ad core's threads: one worker pool for background work and the main-thread handler.
 * (TaskExecutor and ThreadUtils2 are the same executor under the names other files use.)
 */
public class TaskExecutor2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    protected TaskExecutor2() {
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /** Runs the task on the worker pool. */
    public static void execute(Runnable task) {
        POOL.execute(guarded(task));
    }

    /** Runs the task on the main thread when onMain is true, else on the worker pool. */
    public static void execute(Runnable task, boolean onMain) {
        if (onMain) {
            runOnMainThread(task);
        } else {
            execute(task);
        }
    }

    /** Runs the task on the worker pool after the delay. */
    public static void execute(Runnable task, long delayMillis) {
        MAIN.postDelayed(() -> execute(task), delayMillis);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runAsync(Runnable task, boolean onMain) {
        execute(task, onMain);
    }

    public static Future<?> submit(Runnable task) {
        return POOL.submit(guarded(task));
    }

    public static void dispatch(Runnable task) {
        execute(task);
    }

    /** Callbacks back to the caller: on the main thread. */
    public static void executeCallback(Runnable task) {
        runOnMainThread(task);
    }

    /** Runs the task on the main thread: at once when already there, else posted. */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    /** Queues the task on the main thread (also when already there). */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Work after a load: queued on the main thread after the current callbacks. */
    public static void runPostLoad(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
