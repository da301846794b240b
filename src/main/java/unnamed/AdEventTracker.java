package unnamed;

import android.content.Context;
import android.os.SystemClock;

/**
 * Records the playback events of the video ads (exposure with the ad's position, video end) and logs them:
 * the last exposure and how long the video ran.
 */
public class AdEventTracker {

    private static volatile AdEventTracker instance;

    private final Context context;

    private String lastPosition;

    private long exposureTime;

    private int exposureCount;

    private AdEventTracker(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static AdEventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker(context);
                }
            }
        }
        return instance;
    }

    public static AdEventTracker forSlot(Context context) {
        return getInstance(context);
    }

    /** A video ad was shown for the position. */
    public synchronized void recordExposure(String position) {
        lastPosition = position;
        exposureTime = SystemClock.elapsedRealtime();
        exposureCount++;
        AdLogger.logInfo(position, "exposure " + exposureCount);
    }

    public void trackShow(String position) {
        recordExposure(position);
    }

    /** The video of the last shown ad ended. */
    public synchronized void recordVideoEnd() {
        long played = exposureTime == 0 ? 0 : SystemClock.elapsedRealtime() - exposureTime;
        AdLogger.logInfo(lastPosition, "video end after " + played + " ms");
    }

    public void trackVideoComplete() {
        recordVideoEnd();
    }

    public synchronized String getLastPosition() {
        return lastPosition;
    }

    public synchronized int getExposureCount() {
        return exposureCount;
    }
}
