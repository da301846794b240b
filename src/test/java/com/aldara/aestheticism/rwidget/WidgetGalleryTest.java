package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.WidgetSaveInfo;

/**
 * Issue 9 job 1: the slot picker's gallery (WidgetCategoryFragment, the super-widget category; its code is hidden, "")
 * asks the server for the widget list, shows the category's widgets in WidgetCategoryListAdapter, and a tap opens the
 * super-widget detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetGalleryTest extends SpCleanup {
    private static final String LIST = "{\"\":{\"widgetInfoList\":[{\"categoryCode\":\"\",\"widgetList\":"
            + "[{\"widgetCode\":\"Super_Robot\",\"widgetName\":\"Robot\",\"wide\":4,\"height\":6,\"vipStatus\":0}]}]}}";

    private final List<SubscriberExceptionEvent> failures = new ArrayList<>();

    @Subscribe
    public void onFailure(SubscriberExceptionEvent e) {
        failures.add(e);
    }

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

    /**
     * Issue 22 job 2: a widget saved in the editor opened from this picker (WidgetDetailAct.postWidgetEvent posts
     * WidgetSaveInfo, then the editor closes) is answered here with SaveWidgetSuccessAndGuideDialog. The dialog stops
     * at its hidden message colours (Color.parseColor(""), SaveWidgetSuccessAndGuideDialog.kt:47), a failure EventBus
     * reports from this subscriber.
     */
    @Test
    public void savedWidgetIsAnsweredWithTheSaveDialog() throws Exception {
        try (LocalServer server = new LocalServer(LIST)) {
            Intent intent = AppWidgetSelectAct.Companion.createIntent(RuntimeEnvironment.getApplication(), 7, "");
            AppWidgetSelectAct act = Robolectric.buildActivity(AppWidgetSelectAct.class, intent).setup().get();
            EventBus.getDefault().register(this);
            try {
                EventBus.getDefault().post(new WidgetSaveInfo("", "Robot"));
            } finally {
                EventBus.getDefault().unregister(this);
            }
            assertEquals(1, failures.size());
            assertSame(act, failures.get(0).causingSubscriber);
            boolean inDialog = false;
            for (StackTraceElement e : failures.get(0).throwable.getStackTrace()) {
                inDialog |= e.getClassName().equals(SaveWidgetSuccessAndGuideDialog.class.getName());
            }
            assertTrue(inDialog);
        }
    }
}
