package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService;
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService;
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService;
import com.dalritro.pipi.wallpaper.transparent.TransparentWallpaperService2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1-5, the "set" step: OpenGL drawing can't run here, so each interactive wallpaper is joined to the system:
 * declared as a live wallpaper (WallpaperService action with its wallpaper XML) and its engine is created.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEnginesTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    private void joined(Class<? extends WallpaperService> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        List<String> names = new ArrayList<>();
        for (ResolveInfo r : found) {
            names.add(r.serviceInfo.name);
            if (r.serviceInfo.name.equals(service.getName())) {
                assertNotNull(r.serviceInfo.metaData);
                assertTrue(r.serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA) != 0);
            }
        }
        assertTrue(service.getName() + " in " + names, names.contains(service.getName()));
        WallpaperService s = Robolectric.buildService(service).create().get();
        assertNotNull(s.onCreateEngine());
    }

    @Test
    public void gravityWallpaperIsJoined() { joined(GravityWallpaperService.class); }

    @Test
    public void magicWallpaperIsJoined() { joined(MagicService.class); }

    @Test
    public void landingWallpaperIsJoined() { joined(LandingWallpaperService.class); }

    @Test
    public void touchWallpaperIsJoined() { joined(TouchWallpaperService.class); }

    @Test
    public void transparentWallpaperIsJoined() { joined(TransparentWallpaperService2.class); }
}
