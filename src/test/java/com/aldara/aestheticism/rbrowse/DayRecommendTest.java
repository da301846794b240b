package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7 job 8: the day-recommendation page, started as the feed starts it, lists the days the server answers. */
@RunWith(RobolectricTestRunner.class)
public class DayRecommendTest extends SpCleanup {
    @Test
    public void dayRecommendationListsTheServersDays() throws Exception {
        try (LocalServer server = new LocalServer(
                "{\"\":{\"list\":[{\"ddStr\":\"01\",\"wallpaperList\":[{\"id\":1}]},{\"ddStr\":\"02\",\"wallpaperList\":[{\"id\":2}]}]}}")) {
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DayRecommendActivity.DayRecommendLauncher.start(from, false);
            Intent next = shadowOf(from).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(DayRecommendActivity.class.getName(), next.getComponent().getClassName());
            DayRecommendActivity act = Robolectric.buildActivity(DayRecommendActivity.class, next).setup().get();
            RecyclerView list = act.findViewById(R.id.timeRecyclerView);
            LocalServer.await(() -> list.getAdapter().getItemCount() >= 2);
            assertTrue(server.hits.get() > 0);
            assertTrue(list.getAdapter().getItemCount() >= 2);
        }
    }
}
