package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server host of the SDK's own APIs (the app's server setting), and a background thread for SDK tasks. */
public final class TaskDispatcher {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private TaskDispatcher() {
    }

    public static String getAppId() {
        return SdkSettings.INSTANCE.getServerHost();
    }

    /** Runs {@code task} on the SDK's background thread. */
    public static void dispatch(Runnable task) {
        if (task != null) WORKER.execute(task);
    }
}
