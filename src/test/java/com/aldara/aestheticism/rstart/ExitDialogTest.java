package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aldara.aestheticism.R;
import com.aldara.aestheticism.Views;
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * issue 6 job 3, the back key's exit dialog: the back key on the main screen shows it; "cancel" closes it and the
 * page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void exitDialogShowsAndCancelClosesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ExitDialog dialog = Views.find(activity.getWindow().getDecorView(), ExitDialog.class);
        assertNotNull("no ExitDialog on screen", dialog);
        assertTrue(dialog.isShow());
        dialog.findViewById(R.id.tvCancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShow());
        assertFalse(activity.isFinishing());
    }
}
