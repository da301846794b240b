package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Issue 11 job 8: the customize-icon guide shows on the first visit only, as its flag allows. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGuideTest extends SpCleanup {

    private static int guides(Activity act) {
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof CustomizeIconDialog) n++;
        }
        return n;
    }

    @Test
    public void customizeIconGuideShowsOnlyOnFirstVisit() {
        UserCustomizeQuickIconActivity first = Robolectric.buildActivity(UserCustomizeQuickIconActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, guides(first));
        assertEquals(View.GONE, first.findViewById(R.id.customizeQuickIconTutorial).getVisibility());
        UserCustomizeQuickIconActivity second = Robolectric.buildActivity(UserCustomizeQuickIconActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, guides(second));
    }
}
