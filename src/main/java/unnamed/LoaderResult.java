package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands a result to its callback once: later results (a timeout after the answer, or the reverse) are dropped. */
public class LoaderResult<T> implements LoaderCallback<T> {
    private final LoaderCallback<T> callback;
    private final AtomicBoolean delivered = new AtomicBoolean();

    public LoaderResult(LoaderCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(T result) {
        if (delivered.compareAndSet(false, true) && callback != null) {
            callback.onResult(result);
        }
    }
}
