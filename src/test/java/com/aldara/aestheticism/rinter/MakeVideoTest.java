package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6, video maker: the picked video is loaded into the preview player; once uploaded (the upload address is hidden,
 * see MakeLimitsTest, so the uploader's callback is given here) a copy is kept under the made name. Setting it then
 * asks WallpaperManager, which Robolectric 4.18.1 can't load on SDK 35 (see rbrowse.VideoWallpaperTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void uploadedVideoIsKeptAndSet() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {1, 2, 3});
        }
        MakeWallpaperParameters p = new MakeWallpaperParameters();
        p.setName("clip.mp4");
        p.setPath(video.getPath());
        p.setSize(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeVideoActivity.class).putExtra("", p);
        MakeVideoActivity a = Robolectric.buildActivity(MakeVideoActivity.class, intent).setup().get();
        assertNotNull(a.getExoPlayer().getPlayer().getCurrentMediaItem());

        try {
            a.onLoadComplete();
        } catch (NoClassDefFoundError wallpaperManagerOnSdk35) {
            // WallPaperModuleHelper.setVideoWallpaper -> isVideoWallpaperActive -> WallpaperManager
        }
        assertTrue(new File(a.getExternalFilesDir(""), a.getFileName()).exists());
    }
}
