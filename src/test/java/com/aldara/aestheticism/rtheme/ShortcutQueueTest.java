package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment;
import com.dalritro.pipi.wallpaper.theme.AppInfoBean;
import com.dalritro.pipi.wallpaper.theme.IconListAdapter;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeSetIconItemFragment;
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager;
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManagerReceiver;
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageEvent3;

/** Issue 11 job 4: the icon pack pins one shortcut per app in a queue; a shortcut opens its app through ShortcutsTransitAct. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutQueueTest extends SpCleanup {

    private static AppInfoBean app(String label, String pkg) {
        return new AppInfoBean(label, pkg, 7L, new ColorDrawable(Color.RED), "", true, true);
    }

    @Test
    public void pinsOneShortcutPerAppEachTimeTheLauncherAnswers() {
        Application ctx = RuntimeEnvironment.getApplication();
        ShortcutManager sm = ctx.getSystemService(ShortcutManager.class);
        ShortcutsManager.INSTANCE.register(ctx);
        ShortcutsManager.INSTANCE.setPendingBeans(Arrays.asList(app("A", "com.example.a"), app("B", "com.example.b")));
        assertEquals(1, sm.getPinnedShortcuts().size());
        assertEquals("7com.example.a", sm.getPinnedShortcuts().get(0).getId());
        // the launcher's callback (the receiver) pins the next one in the queue
        new ShortcutsManagerReceiver().onReceive(ctx, new Intent());
        assertEquals(2, sm.getPinnedShortcuts().size());
        // queue empty: nothing more is pinned
        assertFalse(ShortcutsManager.INSTANCE.tryPinNext());
        assertEquals(2, sm.getPinnedShortcuts().size());
        ShortcutsManager.INSTANCE.unregister(ctx);
    }

    @Test
    public void shortcutOpensItsAppThroughTheTransitActivity() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ShortcutsTransitAct.class);
        // the shortcut's extras (package, class) are kept under the app's hidden keys ("" here, so both read the package)
        in.putExtra("", "com.example.a");
        ShortcutsTransitAct act = Robolectric.buildActivity(ShortcutsTransitAct.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(act).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.a", started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    public static class QueueDone {
        int count;

        @Subscribe
        public void onQueueDone(MessageEvent3 e) {
            count++;
        }
    }

    /** An app whose icon cannot load (no address) still lets the selected apps go to the queue. */
    @Test
    public void installingIconsGoesOnWhenAnIconFailsToLoad() throws Exception {
        AssortedThemeSetIconItemFragment f = new AssortedThemeSetIconItemFragment();
        f.setTheme(themeWithIconlessApp());
        assertEquals(1, installIcons(f, () -> f.getAdapter().getData().isEmpty() ? null : f.getAdapter().getData().get(0).getSelect()));
    }

    /** As above, on the theme page's own icon tab. */
    @Test
    public void themeIconTabGoesOnWhenAnIconFailsToLoad() throws Exception {
        ThemeSetIconItemFragment f = new ThemeSetIconItemFragment();
        f.setTheme(themeWithIconlessApp());
        assertEquals(1, installIcons(f, () -> f.getAdapter().getData().isEmpty() ? null : f.getAdapter().getData().get(0).getSelect()));
    }

    private static ThemeBean themeWithIconlessApp() {
        ThemeBean theme = new ThemeBean();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        theme.setApps(new ArrayList<>(Arrays.asList(new AppInfoBean("A", pkg, 7L, null, null, false, false))));
        return theme;
    }

    /** Shows the icon tab, waits until its first app is listed (and checks it is selected), taps install; returns the
     *  number of queue-done events. */
    private static int installIcons(Fragment f, Supplier<Boolean> firstSelected) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        for (int i = 0; i < 100 && firstSelected.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(firstSelected.get());
        QueueDone done = new QueueDone();
        EventBus.getDefault().register(done);
        f.getView().findViewById(R.id.tvInstallIcon).performClick();
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(done);
        return done.count;
    }

    /** A row of an app that is not installed, bound again while on screen, is dimmed alone, not the whole window. */
    @Test
    public void reboundRowDimsOnlyItself() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setItemAnimator(null);
        IconListAdapter adapter = new IconListAdapter();
        rv.setAdapter(adapter);
        host.setContentView(rv);
        adapter.setList(Arrays.asList(new AppInfoBean("A", "com.example.a", 7L, null, null, false, false)));
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        adapter.notifyItemChanged(0);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1f, host.getWindow().getDecorView().getAlpha(), 0f);
        assertEquals(0.4f, rv.getChildAt(0).getAlpha(), 0f);
    }
}
