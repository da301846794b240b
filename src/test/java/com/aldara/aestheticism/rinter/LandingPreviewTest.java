package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.LandingBean;
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList;
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: a landing wallpaper picked in its list opens the pager preview over the whole list. */
@RunWith(RobolectricTestRunner.class)
public class LandingPreviewTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedLandingOpensPagerPreviewOfTheList() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LandingBean> data = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            LandingBean b = new LandingBean(4);
            b.setId(i);
            data.add(b);
        }
        LandingBeanList list = new LandingBeanList();
        list.setListData(data);
        list.setPosition(1);
        LandingPreviewActivity.getLauncher().launch(app, list);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LandingPreviewActivity.class.getName(), started.getComponent().getClassName());

        LandingPreviewActivity a = Robolectric.buildActivity(LandingPreviewActivity.class, started).setup().get();
        RecyclerView pager = a.findViewById(R.id.rvInteractPreview);
        assertEquals(3, pager.getAdapter().getItemCount());
    }
}
