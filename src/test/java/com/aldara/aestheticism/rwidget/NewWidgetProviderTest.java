package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Issue 9 jobs 3/4: an unconfigured 2x2 widget placed by the launcher shows the default face; a tap opens the slot picker. */
@RunWith(RobolectricTestRunner.class)
public class NewWidgetProviderTest extends SpCleanup {
    @Test
    public void defaultWidgetTapOpensSlotPicker() throws Exception {
        WidgetDb.inMemory();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidgets(AppWidget22Provider.class, R.layout.new_widget_default_2_2, 1)[0];
        View view = widgets.getViewFor(id);
        view.findViewById(R.id.rootView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppWidgetSelectAct.class.getName(), started.getComponent().getClassName());
    }
}
