package com.aldara.aestheticism.rinter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Test scaffolding: runs what MainApplication queued on the main looper. */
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
