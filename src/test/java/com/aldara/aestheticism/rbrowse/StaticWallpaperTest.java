package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 3 (past its VIP / reward gate): the set dialog's "desktop" choice puts the wallpaper's picture (already
 * fetched) on the desktop through WallpaperManager, not on the lock screen. The main looper is not run afterwards: the
 * set-success dialog that follows reads the user info under a hidden pref key ("" here) that the set counter
 * just wrote as an Int (AppStateManager.getUserInfo, AppStateManager.kt:154), so that part is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticWallpaperTest extends SpCleanup {
    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Test
    public void desktopChoiceSetsTheDownloadedPictureAsDesktopWallpaper() throws Exception {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallPaperBean bean = new WallPaperBean();
        bean.setId(9001);
        bean.setType(1);
        File file = new File(WallPaperModuleHelper.INSTANCE.getWallpaperFilePath(act, bean));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png());
        WallPaperModuleHelper.INSTANCE.showSetupStaticDialog(act, bean);
        View desktop = act.getWindow().getDecorView().findViewById(R.id.desktop);
        assertNotNull(desktop);
        desktop.performClick();
        WallpaperManager wm = WallpaperManager.getInstance(act);
        for (int i = 0; i < 500 && shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) Thread.sleep(10);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
