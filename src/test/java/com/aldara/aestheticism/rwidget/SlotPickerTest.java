package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 9 job 3 (slot picker) and job 1 (gallery): tapping an unconfigured widget opens AppWidgetSelectAct with the
 * provider's intent; it shows the widget gallery (the size key is hidden, "" selects the gallery branch) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotPickerTest extends SpCleanup {
    @Test
    public void slotPickerShowsGalleryAndCloses() {
        Intent intent = AppWidgetSelectAct.Companion.createIntent(RuntimeEnvironment.getApplication(), 7, "");
        ActivityController<AppWidgetSelectAct> c = Robolectric.buildActivity(AppWidgetSelectAct.class, intent).setup();
        AppWidgetSelectAct act = c.get();
        Fragment shown = act.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(String.valueOf(shown), shown instanceof WidgetCategoryFragment);
        act.findViewById(R.id.close).performClick();
        assertTrue(act.isFinishing());
    }
}
