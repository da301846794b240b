/*
 * Wraps a LoaderCallback so that a fixed result given at construction is delivered after a delay.
 * The timer starts in the constructor. If onResult is called before the delay ends, the pending
 * task is removed and the fixed result is not delivered. The after-callback runs only after a
 * timed delivery, not after a direct onResult call.
 */
package unnamed;

public class DelayedCallback<T> implements LoaderCallback<T> {
    private final Runnable postTask;
    private final LoaderCallback<T> delegate;
    private Runnable afterCallback;

    public DelayedCallback(LoaderCallback<T> delegate, int timeValue, T result) {
        this.delegate = delegate;
        // Kept in a field so that this same Runnable instance can be passed to removeCallbacks.
        this.postTask = () -> deliver(result);
        TaskExecutor2.postDelayed(postTask, timeValue);
    }

    private void deliver(T result) {
        long t=System.currentTimeMillis();
        onResult(result);
        // Runs after the delegate has the result; when it is not set, nothing more happens.
        if (afterCallback != null) {
            afterCallback.run();
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735044023L){
            System.out.println(useTime+"ms)");
        }
    }

    @Override
    public void onResult(T result) {
        long t=System.currentTimeMillis();
        // Removing the task here is what cancels the timed delivery when a real result comes
        // first; during a timed delivery the task has already run.
        TaskExecutor2.removeCallbacks(postTask);
        // A null delegate is allowed, in which case the result is dropped.
        if (delegate != null) {
            delegate.onResult(result);
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735044023L){
            System.out.println(useTime+"ms)");
        }
    }

    public void setAfterCallback(Runnable r) {
        long t=System.currentTimeMillis();
        this.afterCallback = r;
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735044023L){
            System.out.println(useTime+"ms)");
        }
    }
}
