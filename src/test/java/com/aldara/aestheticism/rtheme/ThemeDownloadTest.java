package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeDownloadHelper;
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DownloadItem;

/** Issue 11 job 6: a theme's wallpapers are downloaded and put into the gallery, then the caller hears 200. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest extends SpCleanup {

    @Test
    public void downloadsThemeWallpapersIntoGallery() throws Exception {
        byte[] body = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
        try (LocalServer server = new LocalServer(body)) {
            Application app = RuntimeEnvironment.getApplication();
            ThemeBean theme = new ThemeBean();
            theme.setId(42);
            ArrayList<ThemeWallpaperBean> wps = new ArrayList<>();
            wps.add(new ThemeWallpaperBean(7, 1, server.url("wp.jpg"), ""));
            theme.setWps(wps);
            ArrayList<DownloadItem> items = ThemeDownloadHelper.Companion.buildThemeRequests(app, theme);
            assertEquals(1, items.size());
            List<Integer> results = new CopyOnWriteArrayList<>();
            new ThemeDownloadHelper(items, results::add).startDownload();
            long end = System.currentTimeMillis() + 15000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(List.of(200), results);
            File f = new File(items.get(0).getPath());
            assertTrue(f.exists());
            assertEquals(body.length, f.length());
        }
    }
}
