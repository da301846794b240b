package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.GravityBean;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: a gravity (3D depth) wallpaper picked in its list opens the pager preview over the whole list (up to its GL preview: see below). */
@RunWith(RobolectricTestRunner.class)
public class GravityPreviewTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedGravityOpensPagerPreviewOfTheList() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<GravityBean> data = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            GravityBean b = new GravityBean(2);
            b.setId(i);
            data.add(b);
        }
        GravityBeanList list = new GravityBeanList();
        list.setListData(data);
        list.setPosition(1);
        GravityPreviewActivity.getLauncher().launch(app, list);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GravityPreviewActivity.class.getName(), started.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<GravityPreviewActivity> c =
                Robolectric.buildActivity(GravityPreviewActivity.class, started);
        try {
            c.setup();
        } catch (NullPointerException hiddenSensorService) {
            // the selected page's GLSurfaceView4D asks getSystemService() for the sensor service by a hidden ("")
            // name and gets null: the GL preview with its sensors can't start here
        }
        GravityPreviewActivity a = c.get();
        RecyclerView pager = a.findViewById(R.id.rvInteractPreview);
        assertEquals(3, pager.getAdapter().getItemCount());
    }
}
