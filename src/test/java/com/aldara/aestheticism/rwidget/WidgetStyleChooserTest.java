package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.widget.AppIconWidget;
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Issue 10 job 2: the classic widget's button opens MyWidgetAct, which lists the styles the server sends.
 * "Add" stops there: the widget's intent puts the widget id, screen type and widget type under one hidden key (""),
 * so the chooser gets the widget type as the widget id (BaseRemoteViews.createPendingIntent).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = LauncherAppWidgetShadow.class)
public class WidgetStyleChooserTest extends SpCleanup {
    private static final String STYLES = "{\"\":[{\"code\":\"week\",\"name\":\"Week\",\"colNum\":2,\"rowNum\":2}]}";

    @Test
    public void chooserListsTheServersStyles() throws Exception {
        try (LocalServer server = new LocalServer(STYLES)) {
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int id = widgets.createWidgets(AppIconWidget.class, R.layout.widget_default_22, 1)[0];
            widgets.getViewFor(id).findViewById(R.id.imgSet).performClick();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            MyWidgetAct act = Robolectric.buildActivity(MyWidgetAct.class, chooser).setup().get();
            RecyclerView list = act.findViewById(R.id.rcvList);
            LocalServer.await(() -> list.getChildCount() > 0);
            assertEquals("Week", ((TextView) list.getChildAt(0).findViewById(R.id.tvWidgetName)).getText().toString());
        }
    }
}
