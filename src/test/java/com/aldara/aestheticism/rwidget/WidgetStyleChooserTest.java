package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget.AppIconWidget;
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.SdkSettings;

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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = STYLES.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        try {
            SdkSettings.INSTANCE.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int id = widgets.createWidgets(AppIconWidget.class, R.layout.widget_default_22, 1)[0];
            widgets.getViewFor(id).findViewById(R.id.imgSet).performClick();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            MyWidgetAct act = Robolectric.buildActivity(MyWidgetAct.class, chooser).setup().get();
            RecyclerView list = act.findViewById(R.id.rcvList);
            for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Week", ((TextView) list.getChildAt(0).findViewById(R.id.tvWidgetName)).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
