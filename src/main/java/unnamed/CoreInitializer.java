package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** First step of the SDK start: the app context for the utilities and the service registry. */
public final class CoreInitializer {
    private CoreInitializer() {
    }

    public static void init(Application application, String baseUrl) {
        Utils.init(application);
        ServiceLocator.init(application);
        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + baseUrl);
    }
}
