package com.aldara.aestheticism.rwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget_new.WidgetType;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.ConfigItemEntity;

/** Issue 9 job 2: a widget saved in "my widgets" (Room) opens in WidgetDetailAct with its editable preview. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDetailTest extends WidgetTestCase {
    @Test
    public void savedWidgetOpensWithItsPreview() throws Exception {
        AppWidgetDatabase db = WidgetDb.inMemory();
        ConfigItemEntity config = new ConfigItemEntity();
        config.setCode(WidgetType.Clock_Simple_22.getCode());
        config.setCategory("22");
        config.setName("clock");
        config.setId((int) db.getConfigDao().insert(config));

        FragmentActivity myWidgets = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WidgetDetailAct.Launcher.launchForWidget(myWidgets, config);
        Intent intent = shadowOf(myWidgets).getNextStartedActivity();
        assertNotNull(intent);
        WidgetDetailAct act = Robolectric.buildActivity(WidgetDetailAct.class, intent).setup().get();
        RecyclerView list = act.findViewById(R.id.rcvList);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
