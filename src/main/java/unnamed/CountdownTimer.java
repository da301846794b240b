package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a first delay and then at a fixed period; {@link #pause()} stops it and
 * {@link #resume()} starts it again after one period.
 */
public class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || task == null) return;
            task.run();
            if (running) handler.postDelayed(this, period);
        }
    };

    public void schedule(Runnable task, long delayMs, long periodMs) {
        this.task = task;
        this.period = periodMs;
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delayMs);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running || task == null) return;
        running = true;
        handler.postDelayed(tick, period);
    }
}
