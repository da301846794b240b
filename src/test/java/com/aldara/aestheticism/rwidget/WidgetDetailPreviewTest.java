package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.WidgetType;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ConfigItemEntity;
import unnamed.StringCipher;

/**
 * Issue 9 job 2: WidgetDetailAct opened for a saved widget (the config id under the hidden int key; the hidden mode
 * extra "" is the saved-config branch) reads it from Room and previews it through its editor. Editing stops at the
 * option panel: TextColorView and BackgroundColorView parse their hidden colour lists.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetDetailPreviewTest extends SpCleanup {
    @Test
    public void savedWidgetIsPreviewed() throws Exception {
        AppWidgetDatabase db = WidgetDb.inMemory();
        ConfigItemEntity saved = new ConfigItemEntity();
        saved.setCode(WidgetType.Creativity_Fan2_22.getCode());
        int id = (int) db.getConfigDao().insert(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetDetailAct.class)
                .putExtra(StringCipher.encode(""), id);
        WidgetDetailAct act = Robolectric.buildActivity(WidgetDetailAct.class, intent).setup().get();
        RecyclerView gallery = act.findViewById(R.id.rcvList);
        for (int i = 0; i < 300 && gallery.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, gallery.getChildCount());
        ImageView base = gallery.getChildAt(0).findViewById(R.id.ivFanBase);
        assertNotNull(base);
        assertEquals(R.mipmap.img_widget_creativity_fan2_22_4, shadowOf(base.getDrawable()).getCreatedFromResId());
    }
}
