package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertFalse;

import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import unnamed.RemoteConfig;
import unnamed.SdkSettings;

/**
 * The main screen's interstitial (AD_22016) waits until the user has been active the configured time (30 s without
 * config). The slot's load result is logged with its code (debug log on), which shows whether it was asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAdGateTest extends SpCleanup {
    @After
    public void tearDown() {
        SdkSettings.INSTANCE.setDebug(false);
        AdManager.INSTANCE.enable();
    }

    @Test
    public void quickReturnToTheMainScreenAsksForNoInterstitial() throws Exception {
        RemoteConfig.INSTANCE.start();
        AdManager.INSTANCE.enable();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AdTestEnv.idleFor(2);
        SdkSettings.INSTANCE.setDebug(true);
        ShadowLog.clear();
        main.pause().stop().restart().start().resume();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AdTestEnv.idleFor(1);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(AdTag.AD_22016.getAdCode()));
        }
    }
}
