package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast;
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.StringCipher;

/**
 * Issue 10 job 6: the notification's buttons as the notification sends them (button id in the hidden-key extra).
 * The sound / preview buttons reach NotificationPreviewer, which stops at getSystemService("") (hidden alarm service name).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationButtonTest extends SpCleanup {
    private Intent button(PendingIntentEnum which) {
        return new Intent(RuntimeEnvironment.getApplication(), OperateNotificationBroadcast.class)
                .putExtra(StringCipher.decrypt(""), which.getId());
    }

    @Test
    public void backgroundButtonOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        new OperateNotificationBroadcast().onReceive(app, button(PendingIntentEnum.LayoutBackground));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyLauncherActivity.class.getName(), started.getComponent().getClassName());
    }
}
