package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.widget.AppIconWidget;
import com.dalritro.pipi.wallpaper.widget.AppWidget1;
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper;
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Issue 10: classic widgets drawn through AppWidgetManager as the launcher would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherAppWidgetShadow.class)
public class ClassicWidgetTest extends SpCleanup {
    /** Job 1: time/date/battery/storage face; a tap opens the app. */
    @Test
    public void appWidget1ShowsBatteryAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidgets(AppWidget1.class, R.layout.app_widget1, 1)[0];
        View view = widgets.getViewFor(id);
        String charge = ((TextView) view.findViewById(R.id.tvChargeNum)).getText().toString();
        assertTrue(charge, charge.matches("\\d+%"));
        view.findViewById(R.id.rootView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyLauncherActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Job 2: an icon widget without a chosen style shows the default face; its button opens the style chooser. */
    @Test
    public void iconWidgetButtonOpensStyleChooser() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidgets(AppIconWidget.class, R.layout.widget_default_22, 1)[0];
        View view = widgets.getViewFor(id);
        view.findViewById(R.id.imgSet).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyWidgetAct.class.getName(), started.getComponent().getClassName());
    }

    /** Job 3: the dynamic-wallpaper widget placed on the home screen; a tap opens the app marked as coming from the widget. */
    @Test
    public void dynamicWallpaperWidgetOpensTheAppFromTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidgets(AppWidgetDynamicWallpaper.class, R.layout.layout_rv_dynamic_wallpaper, 1)[0];
        widgets.getViewFor(id).findViewById(R.id.rootView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyLauncherActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(unnamed.WidgetLaunchHelper.INSTANCE.isLaunchedFromWidget(started));
    }
}
