package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.WidgetType;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.ConfigItemEntity;
import unnamed.WidgetUpdateParams;

/**
 * Issue 9 jobs 2/4: a 2x2 widget on the home screen gets a saved config bound to it (the Room row my-widgets writes);
 * the provider's observer redraws it as that widget (fan 3), and a tap opens the editor for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguredWidgetTest extends SpCleanup {
    @Test
    public void boundConfigRedrawsTheWidget() throws Exception {
        AppWidgetDatabase db = WidgetDb.inMemory();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidgets(AppWidget22Provider.class, com.aldara.aestheticism.R.layout.new_widget_default_2_2, 1)[0];
        ConfigItemEntity fan = new ConfigItemEntity();
        fan.setCode(WidgetType.Creativity_Fan3_22.getCode());
        int configId = (int) db.getConfigDao().insert(fan);
        db.getWidgetDao().insert(new WidgetUpdateParams(id, configId, 1L));
        for (int i = 0; i < 300 && widgets.getViewFor(id).findViewById(R.id.flAnimationContainer) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View view = widgets.getViewFor(id);
        View fanFace = ((ViewGroup) view.findViewById(R.id.flAnimationContainer)).getChildAt(0);
        ImageView blades = fanFace.findViewById(R.id.ivFan);
        assertNotNull(blades);
        assertEquals(R.mipmap.img_widget_creativity_fan3_22_3, shadowOf(blades.getDrawable()).getCreatedFromResId());
        fanFace.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WidgetDetailAct.class.getName(), started.getComponent().getClassName());
    }
}
