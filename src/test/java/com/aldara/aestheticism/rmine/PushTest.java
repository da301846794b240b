package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PushManager;

import static org.robolectric.Shadows.shadowOf;

/** issue 15 job 1, issue 24: push registration and the tap that opens the target page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends SpCleanup {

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
    public void registrationReachesTheReceiverAndServer() throws Exception {
        // initPush reports the new id itself, and the SDK's registration broadcast reaches the manifest's
        // WallpaperJPushReceiver, whose onRegister reports it again (PushManager.reportUserInfo); paths hidden ("")
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            PushManager.INSTANCE.initPush(RuntimeEnvironment.getApplication());
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 2; i++) {
                String got = server.next(10);
                assertNotNull(got);
                assertTrue(got, got.startsWith("POST"));
            }
            // the answer is recorded (PushFlagCallback, hidden key) before SpCleanup empties the store for the next test
            for (int i = 0; i < 100 && !SPUtils.getInstance().getBoolean("", false); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(SPUtils.getInstance().getBoolean("", false));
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
