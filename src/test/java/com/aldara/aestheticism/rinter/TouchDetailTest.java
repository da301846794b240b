package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: the touch wallpaper tab lists what the server answers; a tap opens the detail, which fetches the pictures and
 * shows the GL touch preview. TouchWallpaperDetailAct.start puts the bean and the "check more" flag under two hidden
 * keys, both "" here, so the flag overwrites the bean: the detail is opened with the bean alone. With ads on, the page
 * (and its "set") asks TouchWallpaperManager.isWallpaperServiceActive, which looks the wallpaper service up by a
 * hidden name: so the detail is opened with ads off, and "set" can't run here.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchDetailTest extends SpCleanup {
    private static final String LIST = "{\"\":[{\"\":6,\"id\":\"15\",\"wallpaperName\":\"ripple\"}]}";

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @After
    public void forget() {
        AdManager.INSTANCE.setEnabled(true);
    }

    @Test
    public void tappedTouchWallpaperOpensItsGlPreview() throws Exception {
        try (LocalServer server = new LocalServer(LIST)) {
            AppCompatActivity host = AppSettle.host(new TouchWallpaperListFragment());
            RecyclerView list = host.findViewById(R.id.rcvList);
            LocalServer.await(() -> list.getAdapter().getItemCount() > 0);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(TouchWallpaperDetailAct.class.getName(), started.getComponent().getClassName());
        }

        AdManager.INSTANCE.setEnabled(false);
        TouchWallpaperBean bean = new TouchWallpaperBean();
        bean.setId("15");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TouchWallpaperDetailAct.class).putExtra("", bean);
        TouchWallpaperDetailAct a = Robolectric.buildActivity(TouchWallpaperDetailAct.class, detail).setup().get();
        AppSettle.idle();
        FrameLayout gl = a.findViewById(R.id.glContainer);
        assertEquals(1, gl.getChildCount());
        assertTrue(gl.getChildAt(0) instanceof GLSurfaceView);
    }

    /** issue 30 find 41: a page that arrives after the user has left the tab (its view is gone) is taken quietly. */
    @Test
    public void pageArrivingAfterTheTabLeftDoesNotCrash() {
        TouchWallpaperListFragment tab = new TouchWallpaperListFragment();
        AppCompatActivity host = AppSettle.host(tab);
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        tab.onDataLoaded(new ArrayList<>());
    }
}
