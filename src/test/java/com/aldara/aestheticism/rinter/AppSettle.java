package com.aldara.aestheticism.rinter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test scaffolding: runs what MainApplication queued on the main looper. Robolectric answers the application's
 * bindService (PetManager) with a null ComponentName, which a device never passes and PetManager's Kotlin
 * non-null parameter rejects; that one callback is skipped here.
 */
final class AppSettle {
    private AppSettle() {}

    /**
     * SPUtils keeps its instance, and so the values put, across Robolectric's fresh applications; the app's hidden
     * keys are all "" here, so values of different types would meet under one key in the next test.
     */
    static void forgetPrefs() {
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
    }

    static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (NullPointerException e) {
                if (e.getStackTrace().length == 0 || !e.getStackTrace()[0].getClassName().startsWith("unnamed.PetManager")) throw e;
            }
        }
    }
}
