package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens the SDK's key-value stores, making sure MMKV is set up first. */
public final class PrefsWriter {
    private static volatile boolean initialized;

    private PrefsWriter() {
    }

    /** Opens the store {@code name} (single-process). */
    public static MMKV init(String name) {
        return init(name, 1);
    }

    /** Opens the store {@code name} in {@code mode} (1: single process, 2: multi process). */
    public static MMKV init(String name, int mode) {
        if (!initialized) {
            MMKV.initialize(AppFacade.getApplication());
            initialized = true;
        }
        return MMKV.mmkvWithID(name, mode);
    }
}
