package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertTrue;

import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppFacade;
import unnamed.RemoteConfig;

/**
 * issue 6: the SDK start the launcher's session step runs (AppFacade.initFull) registers the host services; the
 * activity tracker it installs asks one of them (UserDataApi) on the main screen, the app's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SpCleanup {
    @Test
    public void sdkStartServesTheFirstActivity() {
        RemoteConfig.INSTANCE.start();
        assertTrue(AppFacade.isInitialized());
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
