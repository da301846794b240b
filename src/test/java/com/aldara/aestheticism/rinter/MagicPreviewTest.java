package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.MagicBean;
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity;
import com.dalritro.pipi.wallpaper.magic.element.ElementBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: a magic wallpaper picked in its list opens the preview, which shows the wallpaper's touch elements. */
@RunWith(RobolectricTestRunner.class)
public class MagicPreviewTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedMagicOpensPreviewWithItsElements() {
        Application app = RuntimeEnvironment.getApplication();
        MagicBean bean = new MagicBean(3);
        bean.setId(7);
        for (String no : new String[] {"a1", "a2"}) {
            ElementBean e = new ElementBean();
            e.setMaterialNo(no);
            bean.getElementGroup().add(e);
        }
        MagicPreviewActicity.getLauncher().launch(app, bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MagicPreviewActicity.class.getName(), started.getComponent().getClassName());

        MagicPreviewActicity a = Robolectric.buildActivity(MagicPreviewActicity.class, started).setup().get();
        RecyclerView elements = a.findViewById(R.id.rvMagicPreviewElements);
        assertEquals(2, elements.getAdapter().getItemCount());
    }
}
