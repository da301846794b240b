package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.SdkSettings;

/**
 * Issue 9 job 1: the slot picker's gallery (WidgetCategoryFragment, the super-widget category; its code is hidden, "")
 * asks the server for the widget list, shows the category's widgets in WidgetCategoryListAdapter, and a tap opens the
 * super-widget detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetGalleryTest extends SpCleanup {
    private static final String LIST = "{\"\":{\"widgetInfoList\":[{\"categoryCode\":\"\",\"widgetList\":"
            + "[{\"widgetCode\":\"Super_Robot\",\"widgetName\":\"Robot\",\"wide\":4,\"height\":6,\"vipStatus\":0}]}]}}";

    @Test
    public void galleryShowsServerWidgetsAndOpensDetail() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = LIST.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        try {
            SdkSettings.INSTANCE.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Intent intent = AppWidgetSelectAct.Companion.createIntent(RuntimeEnvironment.getApplication(), 7, "");
            AppWidgetSelectAct act = Robolectric.buildActivity(AppWidgetSelectAct.class, intent).setup().get();
            RecyclerView gallery = act.findViewById(R.id.rvWidget);
            for (int i = 0; i < 300 && gallery.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, gallery.getChildCount());
            assertEquals("Robot", ((TextView) gallery.getChildAt(0).findViewById(R.id.tvWidgetName)).getText().toString());
            gallery.getChildAt(0).performClick();
            Intent started = shadowOf(act).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(SuperWidgetDetailAct.class.getName(), started.getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }
}
