package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.Views;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage;
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog;
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * issue 6 job 4: the new-user gift dialog (as NewUserGiftManage opens it the first time) shows; closing it marks the
 * gift as shown and calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {

    @Test
    public void giftDialogShowsAndClosingMarksItShown() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(NewUserGiftManage.INSTANCE.isGiftShown());
        AtomicBoolean closed = new AtomicBoolean();
        NewUserGiftManage.INSTANCE.showNewUserGiftDialog(activity, TriggerSource.NewUserHome, () -> { closed.set(true); return Unit.INSTANCE; });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NewUserGiftDialog dialog = Views.find(activity.getWindow().getDecorView(), NewUserGiftDialog.class);
        assertNotNull("the gift dialog is not on screen", dialog);
        assertTrue(dialog.isShow());
        View close = dialog.findViewById(R.id.close);
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(closed.get());
        assertTrue(NewUserGiftManage.INSTANCE.isGiftShown());
    }
}
