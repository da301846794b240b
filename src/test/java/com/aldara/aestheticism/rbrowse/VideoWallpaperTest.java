package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService;
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 7 job 4, the part that joins the host: the live-wallpaper services the chooser is pointed at are declared as
 * wallpaper services (bound only by the system, answering the WallpaperService action, with their wallpaper xml).
 * The chooser flow itself (WallPaperModuleHelper.setVideoWallpaper) needs WallpaperManager, which Robolectric 4.18.1
 * can't load on SDK 35 (its shadow links android.app.wallpaper.WallpaperDescription, an SDK 36 class).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperTest extends SpCleanup {
    private static void assertWallpaperService(Class<?> service) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), service);
        ServiceInfo info = pm.getServiceInfo(name, PackageManager.GET_META_DATA);
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
        assertNotNull(info.metaData);
        assertNotNull(info.metaData.get("android.service.wallpaper"));
        Intent action = new Intent("android.service.wallpaper.WallpaperService").setComponent(name);
        List<ResolveInfo> found = pm.queryIntentServices(action, 0);
        assertEquals(1, found.size());
    }

    @Test
    public void liveWallpaperServicesAreDeclaredForTheChooser() throws Exception {
        assertWallpaperService(VideoWallpaperService.class);
        assertWallpaperService(ImgWallpaperService.class);
    }
}
