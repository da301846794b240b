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
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7 job 10 (list): the video community page, opened as the feed's header opens it, lists the server's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommunityTest extends SpCleanup {
    @Test
    public void videoCommunityListsTheServersVideos() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{\"id\":1},{\"id\":2},{\"id\":3}]}")) {
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VideoCommunityListAct.Companion.launch(from);
            Intent next = shadowOf(from).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(VideoCommunityListAct.class.getName(), next.getComponent().getClassName());
            VideoCommunityListAct act = Robolectric.buildActivity(VideoCommunityListAct.class, next).setup().get();
            RecyclerView list = act.findViewById(R.id.rcvList);
            LocalServer.await(() -> list.getAdapter().getItemCount() >= 3);
            assertTrue(server.hits.get() > 0);
            assertTrue(list.getAdapter().getItemCount() >= 3);
        }
    }
}
