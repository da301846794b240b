package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.BannerImageRender;

/** The banner render fits its container to the ad's video view (BannerImageRender.adjustHeightOnLayout, video mode 0). */
@RunWith(RobolectricTestRunner.class)
public class BannerImageRenderTest {
    @Test
    public void videoViewWithoutHeightAtFirstLayoutIsFittedOnceItHasOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(-1, 300));
        View video = new View(activity);
        container.addView(video, new FrameLayout.LayoutParams(-1, 0));
        new BannerImageRender(container).adjustHeightOnLayout(video);
        shadowOf(Looper.getMainLooper()).idle();

        int width = container.getWidth();
        video.getLayoutParams().height = width * 9 / 16;
        video.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals((int) (width / (width * 1.0 / (width * 9 / 16))), container.getLayoutParams().height);
    }
}
