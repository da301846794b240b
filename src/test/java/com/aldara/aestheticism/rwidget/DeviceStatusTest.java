package com.aldara.aestheticism.rwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ChangeList;

/** Issue 9 job 5 / rule "status batching": device-status changes reach the widgets as one ChangeList after 500 ms. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
    private final List<ChangeList> events = new ArrayList<>();

    @Subscribe
    public void onStatus(ChangeList e) {
        events.add(e);
    }

    @Test
    public void changesWithinHalfASecondArriveAsOneEvent() {
        EventBus.getDefault().register(this);
        try {
            NewAppWidgetManager.refreshDeviceStatus();
            NewAppWidgetManager.refreshDeviceStatus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(0, events.size());
            NewAppWidgetManager.refreshDeviceStatus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(1, events.size());
            assertEquals(1, events.get(0).getChanges().size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
