package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.MagicBean;
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity;
import com.dalritro.pipi.wallpaper.magic.element.ElementBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2, "set" on a magic wallpaper: its picture and elements are downloaded, then an unpaid user (ads on, no VIP) is
 * asked to support the author (reward ad) before the wallpaper is applied. Applying it then stops at
 * WallpaperSettings.isMagicWallpaperActive, which looks the wallpaper service up by a hidden ("") name.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicSetGateTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void unpaidSetAsksForTheRewardAdFirst() throws Exception {
        try (LocalServer server = new LocalServer("img")) {
            MagicBean bean = new MagicBean(3);
            bean.setId(7);
            bean.setSourceImage(server.url("src.png"));
            ElementBean e = new ElementBean();
            e.setMaterialNo("a7");
            e.setImgUrl(server.url("a7.png"));
            bean.getElementGroup().add(e);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicPreviewActicity.class).putExtra("", bean);
            MagicPreviewActicity a = Robolectric.buildActivity(MagicPreviewActicity.class, intent).setup().get();
            a.findViewById(R.id.tvMagicPreviewSet).performClick();
            LocalServer.await(() -> a.getWindow().getDecorView().findViewById(R.id.llPlayAd) != null);
            assertNotNull(a.getWindow().getDecorView().findViewById(R.id.llPlayAd));
        }
    }
}
