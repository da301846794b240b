package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.RemoteConfig;

/**
 * Job 1 (splash ad at launch, then the launch goes on), on the launch's VIP-grant page (LauncherPresenter's
 * showVipGrantForLaunch; the launcher itself stops earlier, see report): with the SDK started, closing the page plays the
 * splash slot AD_11003 into flLaunch4Ad through the ad core; the core reports the load failure (no source can load
 * here) and the launch goes on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSplashTest extends SpCleanup {
    @After
    public void tearDown() {
        AdManager.INSTANCE.enable();
    }

    @Test
    public void closingTheLaunchVipPagePlaysTheSplashThenOpensMain() throws Exception {
        RemoteConfig.INSTANCE.start();
        AdManager.INSTANCE.enable();
        GrantVipForLaunchAct act = Robolectric.buildActivity(GrantVipForLaunchAct.class).setup().get();
        AdTestEnv.idleFor(2);
        shadowOf(act).clearNextStartedActivities();

        act.findViewById(R.id.imgClose).performClick();
        assertNull(shadowOf(act).peekNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            AdTestEnv.idleFor(1);
            next = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
