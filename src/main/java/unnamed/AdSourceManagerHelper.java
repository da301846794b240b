package unnamed;

import android.content.Context;

/** Warms the ad caches for the automatic check: loads the stored configs off the main thread, then runs {@code done}. */
public final class AdSourceManagerHelper {
    private static volatile AdSourceManagerHelper instance;

    private AdSourceManagerHelper() {
    }

    public static AdSourceManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSourceManagerHelper.class) {
                if (instance == null) {
                    instance = new AdSourceManagerHelper();
                }
            }
        }
        return instance;
    }

    public void setCache(Context context, Runnable done) {
        TaskExecutor2.execute(() -> {
            AdPositionCache.loadCache();
            if (done != null) {
                TaskExecutor2.runOnMainThread(done);
            }
        });
    }
}
