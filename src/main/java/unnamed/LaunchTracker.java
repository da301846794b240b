package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** Counts the app's launches and keeps the time of the first and of the latest one. */
public final class LaunchTracker {
    private LaunchTracker() {
    }

    public static void init(Context context) {
        MMKV store = MmkvProvider2.getMmkv(StringCipher.encode(""));
        long now = System.currentTimeMillis();
        if (store.decodeLong(StringCipher.encode(""), 0) == 0) {
            store.encode(StringCipher.encode(""), now);
        }
        store.encode(StringCipher.encode(""), now);
        store.encode(StringCipher.encode(""), store.decodeLong(StringCipher.encode(""), 0) + 1);
    }
}
