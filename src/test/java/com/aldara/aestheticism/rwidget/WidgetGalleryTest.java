package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        try (LocalServer server = new LocalServer(LIST)) {
            Intent intent = AppWidgetSelectAct.Companion.createIntent(RuntimeEnvironment.getApplication(), 7, "");
            AppWidgetSelectAct act = Robolectric.buildActivity(AppWidgetSelectAct.class, intent).setup().get();
            RecyclerView gallery = act.findViewById(R.id.rvWidget);
            LocalServer.await(() -> gallery.getChildCount() > 0);
            assertEquals(1, gallery.getChildCount());
            assertEquals("Robot", ((TextView) gallery.getChildAt(0).findViewById(R.id.tvWidgetName)).getText().toString());
            gallery.getChildAt(0).performClick();
            Intent started = shadowOf(act).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(SuperWidgetDetailAct.class.getName(), started.getComponent().getClassName());
        }
    }
}
