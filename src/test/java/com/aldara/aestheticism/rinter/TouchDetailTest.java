package com.aldara.aestheticism.rinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: a touch wallpaper's detail, which fetches its pictures and shows the GL touch
 * preview. With ads on, the page (and its "set") first asks TouchWallpaperManager.isWallpaperServiceActive, which looks
 * the wallpaper service up by a hidden ("") name: so the page is opened with ads off, and "set" can't run here.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchDetailTest {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @After
    public void forget() {
        AppSettle.forgetPrefs();
        AdManager.INSTANCE.setEnabled(true);
    }

    @Test
    public void pickedTouchWallpaperOpensItsGlPreview() {
        AdManager.INSTANCE.setEnabled(false);
        TouchWallpaperBean bean = new TouchWallpaperBean();
        bean.setId("t5");
        // TouchWallpaperDetailAct.start puts the bean and the "check more" flag under two hidden keys, both "" here,
        // so the flag overwrites the bean: the list's intent is given here with the bean alone
        Intent started = new Intent(RuntimeEnvironment.getApplication(), TouchWallpaperDetailAct.class).putExtra("", bean);
        TouchWallpaperDetailAct a = Robolectric.buildActivity(TouchWallpaperDetailAct.class, started).setup().get();
        AppSettle.idle();
        FrameLayout gl = a.findViewById(R.id.glContainer);
        assertEquals(1, gl.getChildCount());
        assertTrue(gl.getChildAt(0) instanceof GLSurfaceView);
    }
}
