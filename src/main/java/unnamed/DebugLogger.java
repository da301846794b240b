package unnamed;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Debug helpers of the ad sources: a log line, and reading a source SDK's internal ad data (a field of the
 * SDK's ad object, looked up by name along its class hierarchy) for the debug report of a loaded ad.
 */
public final class DebugLogger {

    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String message) {
        if (AdLogger.isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    /** The value of the field fieldName of target (null when there is no such field). */
    public static Object transform(String fieldName, Object target) throws Throwable {
        if (target == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object convert(String fieldName, Object target) throws Throwable {
        return transform(fieldName, target);
    }
}
