package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.vip.FreeVipHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** issue 13 job 4: the watch-N-videos counter of the free VIP offer (N = ad config's count, 3 without config). */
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

}
