package com.aldara.aestheticism.rinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 4: the touch wallpaper detail page loads its pictures, shows the GL preview and "set" asks the system chooser
 * for TouchWallpaperService. (The intent carries only the bean: start() also writes its "check more" flag and page
 * tag under the same hidden, here "", key, which would overwrite it.)
 */
@RunWith(RobolectricTestRunner.class)
public class TouchDetailTest {

    @Before
    public void settle() {
        AppSettle.idle();
    }


    @Test
    public void detailShowsPreviewAndSetAsksForTouchWallpaperService() {
        TouchWallpaperBean bean = new TouchWallpaperBean();
        bean.setId("t1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchWallpaperDetailAct.class)
                .putExtra(TouchWallpaperDetailAct.Companion.getEXTRA_BEAN(), bean);
        TouchWallpaperDetailAct a = Robolectric.buildActivity(TouchWallpaperDetailAct.class, intent).setup().get();
        FrameLayout gl = a.findViewById(R.id.glContainer);
        assertEquals(1, gl.getChildCount());
        assertTrue(gl.getChildAt(0) instanceof GLSurfaceView);

        a.findViewById(R.id.tvSetWallpaper).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(300, chooser.requestCode);
        ComponentName wallpaper = chooser.intent.getParcelableExtra("");
        assertEquals(TouchWallpaperService.class.getName(), wallpaper.getClassName());
    }
}
