package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalritro.pipi.wallpaper.launcher.LauncherPresenter;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.LoginController;

/**
 * issue 23 job 2: the launch's consent step (LauncherPresenter.checkPermissionThen, answered by the SDK's
 * LoginController through AppFacade.requestAuth) runs the next launch step once for a user who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {
    @Test
    public void consentRunsTheNextLaunchStepOnce() {
        assertFalse(LoginController.getInstance().isLoggedIn());
        MyLauncherActivity act = Robolectric.buildActivity(MyLauncherActivity.class).get();
        int[] runs = {0};
        new LauncherPresenter(act).checkPermissionThen(() -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(1, runs[0]);
    }
}
