package com.aldara.aestheticism.rbrowse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 3 (past its VIP / reward gate): the set dialog's "desktop" choice fetches the picture and puts it on
 * the desktop through WallpaperManager.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticWallpaperTest {
    private static byte[] png() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Test
    public void desktopChoiceSetsTheDownloadedPictureAsDesktopWallpaper() throws Exception {
        try (LocalServer server = new LocalServer(png())) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WallPaperBean bean = new WallPaperBean();
            bean.setId(9001);
            bean.setType(1);
            bean.setWallpaperImg(server.url("w.png"));
            WallPaperModuleHelper.INSTANCE.showSetupStaticDialog(act, bean);
            android.view.View desktop = act.getWindow().getDecorView().findViewById(R.id.desktop);
            assertNotNull(desktop);
            desktop.performClick();
            WallpaperManager wm = WallpaperManager.getInstance(act);
            LocalServer.await(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertTrue(server.hits.get() > 0);
            assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }
}
