package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.widget.WidgetDetailActivity;
import com.dalritro.pipi.wallpaper.widget.WidgetFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 10 job 4: a widget tile opens WidgetDetailActivity. (The detail screen itself stops at Color.parseColor("") of
 * its hidden title colours, so the test ends at the started intent.)
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTilesTest extends SpCleanup {
    @Test
    public void tileOpensWidgetDetail() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WidgetFragment tiles = new WidgetFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tiles).commitNow();
        tiles.requireView().findViewById(R.id.ll1).performClick();
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertNotNull(detailIntent);
        assertEquals(WidgetDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
    }
}
