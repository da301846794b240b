package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper;
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** issue 13 job 4: the watch-N-videos counter of the free VIP offer (N = ad config's count, 3 without config), and
 *  its keep-you dialog's reward ad. */
@RunWith(RobolectricTestRunner.class)
public class FreeVipTest extends SpCleanup {

    @Test
    public void videoUnlocksOnlyAfterTheRequiredPlays() {
        FreeVipHelper helper = FreeVipHelper.INSTANCE;
        int needed = helper.getAdUnlockCount();
        helper.recordVideoPlay("v1", needed - 1);
        assertFalse(helper.canPlayVideo("v1"));
        helper.recordVideoPlay("v1", needed);
        assertTrue(helper.canPlayVideo("v1"));
        assertFalse(helper.canPlayVideo("v2"));
    }

    @Test
    public void contentLimitCountsPerItem() {
        FreeVipHelper helper = FreeVipHelper.INSTANCE;
        int needed = helper.getAdUnlockCount();
        helper.recordPlay("w1", needed);
        assertTrue(helper.isLimitReached("w1"));
        assertFalse(helper.isLimitReached("w2"));
    }

    /** "Unlock" in the keep-you dialog shows a loading while the reward slot loads; a failed load takes it off. */
    @Test
    public void unlockWhoseRewardSlotFailsTakesTheLoadingOff() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        new Detain4GetFreeChanceDialog(act, null, null).show();
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        decor.findViewById(R.id.llUnlock).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(decor.findViewById(R.id.clProgressRoot));
    }
}
