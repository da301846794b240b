package com.aldara.aestheticism.rbrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ServiceInfo;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.StringCipher;

/**
 * Issue 7 job 4, the part a host can show: setting a downloaded video wallpaper opens the live-wallpaper chooser
 * naming the app's VideoWallpaperService, which is declared as a wallpaper service. (The chooser's action is a
 * hidden literal, "" here; the engine drawing on a real surface can't run under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest {
    @Test
    public void setVideoWallpaperOpensTheChooserNamingTheService() throws Exception {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallPaperBean bean = new WallPaperBean();
        bean.setId(4242);
        File file = new File(WallPaperModuleHelper.INSTANCE.getWallpaperFilePath(act, bean));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24});

        WallPaperModuleHelper.INSTANCE.setWallpaperDirect(bean, act, 7, false);

        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        ComponentName service = started.intent.getParcelableExtra(StringCipher.encode(""));
        assertEquals(new ComponentName(act, VideoWallpaperService.class), service);
        ServiceInfo info = act.getPackageManager().getServiceInfo(service, 0);
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
    }
}
