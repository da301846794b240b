package com.aldara.aestheticism.rads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

/**
 * Test scaffolding: runs the main looper. Robolectric answers the application's bindService (PetManager) with a
 * null ComponentName, which a device never passes and PetManager's Kotlin non-null parameter rejects; that one
 * callback is skipped here.
 */
final class AdTestEnv {
    private AdTestEnv() {
    }

    static void idleFor(int seconds) {
        for (int s = 0; s < seconds; s++) {
            for (int i = 0; i < 20; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    break;
                } catch (NullPointerException e) {
                    if (e.getStackTrace().length == 0 || !e.getStackTrace()[0].getClassName().startsWith("unnamed.PetManager")) throw e;
                }
            }
        }
    }
}
