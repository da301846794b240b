package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.act.FreeVipContent;
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean;
import com.dalritro.pipi.wallpaper.act.dialog.NewPeopleVipDialog;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.UserVipCache;

/** issue 13 job 5: the new-people VIP dialog shows the gift, is remembered as shown, and its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewPeopleVipTest extends SpCleanup {

    @Test
    public void dialogShowsGiftAndClosesOnSure() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewPeopleVipBean bean = new NewPeopleVipBean();
        FreeVipContent content = new FreeVipContent();
        content.setTitle("7 days");
        content.setGiftDoc("gift");
        content.setRulesDoc(Arrays.asList("r1", "r2"));
        bean.setFreeVipContent(content);
        AtomicBoolean closed = new AtomicBoolean();
        NewPeopleVipDialog dialog = new NewPeopleVipDialog(host, bean, () -> closed.set(true));

        assertFalse(UserVipCache.INSTANCE.isUserNewVipShown());
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(UserVipCache.INSTANCE.isUserNewVipShown());
        assertEquals("gift", ((TextView) dialog.findViewById(R.id.tvDoc)).getText().toString());
        assertEquals("7 days", ((TextView) dialog.findViewById(R.id.tvDes)).getText().toString());
        assertEquals("r1\nr2\n", ((TextView) dialog.findViewById(R.id.tvHint)).getText().toString());

        dialog.findViewById(R.id.tvSure).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(closed.get());
    }

}
