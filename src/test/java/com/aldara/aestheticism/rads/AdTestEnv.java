package com.aldara.aestheticism.rads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

/** Test scaffolding: runs the main looper second by second. */
final class AdTestEnv {
    private AdTestEnv() {
    }

    static void idleFor(int seconds) {
        for (int s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
