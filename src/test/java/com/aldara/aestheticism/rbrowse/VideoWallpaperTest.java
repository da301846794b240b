package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService;
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService;
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.StringCipher;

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

    @Test
    public void imageWiderThanTheScreenIsCutToTheScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        WallPaperBean bean = new WallPaperBean();
        bean.setLocalPathBean(new LocalPathBean(file.getPath(), 0));
        SPUtils.getInstance().put(StringCipher.encode(""), GsonUtils.toJson(bean));
        Object engine = Robolectric.buildService(ImgWallpaperService.class).create().get().onCreateEngine();
        Method decode = engine.getClass().getDeclaredMethod("decodeWallpaperBitmap");
        decode.setAccessible(true);
        Bitmap shown = (Bitmap) decode.invoke(engine);
        assertEquals(ScreenUtils.getScreenWidth(), shown.getWidth());
        assertEquals(ScreenUtils.getScreenHeight(), shown.getHeight());
    }
}
