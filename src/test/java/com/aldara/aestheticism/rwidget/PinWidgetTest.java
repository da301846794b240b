package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase;
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ConfigItemEntity;
import unnamed.MessageEvent;
import unnamed.StringCipher;
import unnamed.WidgetUpdateParams;

/**
 * Issue 9 job 3: the launcher's pin callback reaches PinAppWidgetReceiver, which records the widget in Room and
 * tells the screens (MessageEvent). The two extras are read under one hidden key (""), so the test sends one value:
 * a saved config whose id equals the new appWidgetId.
 */
@RunWith(RobolectricTestRunner.class)
public class PinWidgetTest extends SpCleanup {
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e);
    }

    @Test
    public void pinCallbackRecordsTheWidgetAndPostsTheEvent() throws Exception {
        AppWidgetDatabase db = WidgetDb.inMemory();
        ConfigItemEntity config = new ConfigItemEntity();
        config.setCategory("22");
        int configId = (int) db.getConfigDao().insert(config);
        EventBus.getDefault().register(this);
        try {
            Intent callback = new Intent(PinAppWidgetReceiver.ACTION_PIN_WIDGET)
                    .putExtra(StringCipher.decode(""), configId);
            new PinAppWidgetReceiver().onReceive(RuntimeEnvironment.getApplication(), callback);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        WidgetUpdateParams row = db.getWidgetDao().findById(configId);
        assertNotNull(row);
        assertEquals(configId, row.getConfigId());
        assertEquals(1, events.size());
        assertEquals(configId, events.get(0).getAppWidgetId());
    }
}
