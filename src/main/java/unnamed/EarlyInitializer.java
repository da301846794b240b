package unnamed;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/** Makes the key-value stores usable before the rest of the SDK start reads them. */
public final class EarlyInitializer {
    private EarlyInitializer() {
    }

    public static void init(Application application) {
        MMKV.initialize(application);
    }
}
