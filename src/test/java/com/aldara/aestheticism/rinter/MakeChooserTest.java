package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.DialogHelper;

/**
 * Job 6, the chooser's next step: a maker picked in MakeWallpaperDialog first asks for the storage permission with the
 * maker's hint dialog. Its "sure" then requests permissions named by hidden ("") strings (PermissionHelper2), so the
 * picker can't open here.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeChooserTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void pickedMakerAsksForStorageFirst() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogHelper.DialogBuilder(home).showDialog(new MakeWallpaperDialog(home)).show();
        AppSettle.idle();
        RecyclerView makers = home.getWindow().getDecorView().findViewById(R.id.rcvList);
        makers.measure(0, 0);
        makers.layout(0, 0, 1080, 1920);
        makers.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppSettle.idle();
        assertNotNull(home.getWindow().getDecorView().findViewById(R.id.makePermissionSure));
    }
}
