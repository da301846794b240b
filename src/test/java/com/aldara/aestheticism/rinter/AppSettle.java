package com.aldara.aestheticism.rinter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test scaffolding: runs what MainApplication queued on the main looper; hosts a page. */
public final class AppSettle {
    private AppSettle() {}

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hosts [page] alone in a started activity wearing the Material theme its tab bars need. */
    public static AppCompatActivity host(Fragment page) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity a = c.setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return a;
    }
}
