package unnamed;

import android.app.Application;

/** A service of the SDK: set up once with the application when the SDK starts. */
public interface FunctionBase {
    default void onCreate(Application application) {
    }
}
