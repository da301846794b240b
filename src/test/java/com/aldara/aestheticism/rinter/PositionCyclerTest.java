package com.aldara.aestheticism.rinter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import com.aldara.aestheticism.SpCleanup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PositionCycler;

/**
 * PositionCycler moves a guide view from point to point: start shows it after half a second and cycles, stop hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionCyclerTest extends SpCleanup {

    /** A stop within the first half second keeps the view hidden and the cycle from starting. */
    @Test
    public void stopRightAfterStartKeepsTheViewHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        List<PositionCycler.PathConfig> reported = new ArrayList<>();
        PositionCycler cycler = new PositionCycler();

        cycler.start(container, reported::add);
        cycler.stop();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, reported.size());
    }
}
