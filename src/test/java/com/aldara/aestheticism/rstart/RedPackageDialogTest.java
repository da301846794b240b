package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.detail.elment.RedPackageDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DialogHelper;

/** The red package dialog: opening it and tapping "use" tells the caller to use the package. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageDialogTest {

    @Test
    public void useButtonTellsTheCallerToUseThePackage() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        RedPackageDialog dialog = new RedPackageDialog(act, new RedPackageDialog.RedPackageCallback() {
            @Override public void onOpen() { calls.add("open"); }
            @Override public void onUse() { calls.add("use"); }
            @Override public void close() { calls.add("close"); }
        }, null);
        new DialogHelper.DialogBuilder(act).setDialog(dialog).show();
        dialog.findViewById(R.id.imgOpen).performClick();
        dialog.findViewById(R.id.tvUse).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("use"), calls);
    }
}
