package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6 (make your own: picture maker -> upload) and the makers' 10 MB and 50-item limits (MakeBaseActivity). */
@RunWith(RobolectricTestRunner.class)
public class MakeLimitsTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    private MakePictureActivity start(long size) {
        MakeWallpaperParameters p = new MakeWallpaperParameters();
        p.setName("pick.jpg");
        p.setPath(RuntimeEnvironment.getApplication().getCacheDir() + "/pick.jpg");
        p.setSize(size);
        // MakeWallpaperDialog passes the picked media under the (hidden, "") extra key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakePictureActivity.class).putExtra("", p);
        return Robolectric.buildActivity(MakePictureActivity.class, intent).setup().get();
    }

    private int clickSetAndLoading(MakePictureActivity a) {
        try {
            a.findViewById(R.id.tvSetWallpaper).performClick();
        } catch (IllegalArgumentException hiddenUploadAddress) {
            // the upload goes to FileHelper.buildPath(): a hidden ("") base address + file name, which OkHttp rejects;
            // the job is followed up to the upload's start
        }
        return a.findViewById(R.id.loadingView).getVisibility();
    }

    @Test
    public void pictureUnderLimitsStartsTheUpload() {
        SPUtils.getInstance().put("", 0);
        assertEquals(View.VISIBLE, clickSetAndLoading(start(1024)));
    }

    @Test
    public void pictureOverTenMegabytesIsRefused() {
        SPUtils.getInstance().put("", 0);
        assertNotEquals(View.VISIBLE, clickSetAndLoading(start(10L * 1024 * 1024 + 1)));
    }

    @Test
    public void fiftySavedCreationsStopTheMaker() {
        SPUtils.getInstance().put("", 50);
        assertNotEquals(View.VISIBLE, clickSetAndLoading(start(1024)));
    }
}
