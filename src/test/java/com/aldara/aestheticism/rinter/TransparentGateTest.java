package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the transparent (camera) wallpaper sits behind its VIP gate: an unpaid user is sent to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class TransparentGateTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void unpaidSetupOpensTheVipPage() {
        TransparentActivity a = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        a.findViewById(R.id.transparent_screen_setup).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GrantVipAct.class.getName(), next.getComponent().getClassName());
    }
}
