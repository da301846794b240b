package com.aldara.aestheticism.rinter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Test scaffolding: runs what MainApplication queued on the main looper. */
final class AppSettle {
    private AppSettle() {}

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
