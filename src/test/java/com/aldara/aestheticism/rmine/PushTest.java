package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager;
import com.dalritro.pipi.wallpaper.push.WallpaperJPushReceiver;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** issue 15 job 1: push registration and the tap that opens the target page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Intent tapOpens(String customMessage) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent tap = new Intent();
        // the notification carries the message under the app's (hidden) key, as setContentPendingIntent puts it
        tap.putExtra("", customMessage);
        PushNotificationCustomManager.INSTANCE.openTargetPage(host, tap);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void registrationIsReportedToServer() throws Exception {
        // onRegister -> PushManager.reportUserInfo -> ReportTracker.reportPushInfo; server path and keys hidden ("")
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            new WallpaperJPushReceiver().onRegister(RuntimeEnvironment.getApplication(), "regid-1");
            String got = server.next(10);
            assertNotNull(got);
            assertTrue(got, got.startsWith("POST"));
        }
    }

    @Test
    public void tapOnDayPickMessageOpensDayRecommend() {
        Intent started = tapOpens("{\"targetPage\":2}");
        assertEquals(DayRecommendActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(PushNotificationCustomManager.pushFlagKey, false));
    }

    @Test
    public void tapOnSubjectMessageOpensHotSubjects() {
        Intent started = tapOpens("{\"targetPage\":4}");
        assertEquals(HotSubjectWallpaperListAct.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unknownTargetFallsBackToMain() {
        Intent started = tapOpens("{\"targetPage\":9}");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
