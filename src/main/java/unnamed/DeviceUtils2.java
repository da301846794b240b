package unnamed;

import android.os.Build;
import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Device facts and JSON helpers of the statistics reports. */
public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The width of the screen in its natural orientation, from the size measured at {@code rotation}. */
    public static int getScreenWidth(int rotation, int width, int height) {
        return isTurned(rotation) ? height : width;
    }

    /** The height of the screen in its natural orientation, from the size measured at {@code rotation}. */
    public static int getScreenHeight(int rotation, int width, int height) {
        return isTurned(rotation) ? width : height;
    }

    /** Puts every field of {@code from} into {@code to} (replacing fields of the same name). */
    public static void copyJson(JSONObject from, JSONObject to) {
        if (from == null || to == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
                // a key without a value is left out
            }
        }
    }

    public static void mergeJson(JSONObject from, JSONObject to) {
        copyJson(from, to);
    }

    private static boolean isTurned(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    private static long useTimerStart;

    /** Resets the app-use timer. */
    public static void init() {
        useTimerStart = 0;
    }

    /** Starts the app-use timer from now. */
    public static void start() {
        useTimerStart = android.os.SystemClock.elapsedRealtime();
    }

}
