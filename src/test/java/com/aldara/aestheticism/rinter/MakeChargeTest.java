package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6, charge-animation maker: once the picked video is uploaded (the upload address is hidden, see MakeLimitsTest,
 * so the uploader's callback is given here) it becomes the charge animation: the charge animation service is bound.
 * The success dialog after it (MakeWallpaperSetUpDialog.kt:43) parses its colour from a hidden ("") string.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeChargeTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void uploadedVideoBecomesTheChargeAnimation() throws Exception {
        MakeWallpaperParameters p = new MakeWallpaperParameters();
        p.setName("clip.mp4");
        p.setPath(RuntimeEnvironment.getApplication().getCacheDir() + "/clip.mp4");
        p.setSize(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeChargeoActivity.class).putExtra("", p);
        MakeChargeoActivity a = Robolectric.buildActivity(MakeChargeoActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        try {
            a.onLoadComplete();
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // MakeWallpaperSetUpDialog: Color.parseColor("")
        }
        AppSettle.idle();
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(bound);
        assertEquals(ChargeAnimServices.class.getName(), bound.getComponent().getClassName());
    }
}
