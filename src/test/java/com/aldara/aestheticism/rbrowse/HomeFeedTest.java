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
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 jobs 1 and 2: a category's feed asks the server for its first page and shows the wallpapers it answers;
 * a tap on one opens the detail pager over that list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends SpCleanup {
    private static final String PAGE = "{\"\":[{\"type\":0,\"data\":{\"id\":71}},{\"type\":0,\"data\":{\"id\":72}}]}";

    private static int indexOf(WallpaperListFragment f, int id) {
        for (int i = 0; i < f.adapter.getData().size(); i++) {
            Object o = f.adapter.getData().get(i);
            if (o instanceof WallPaperBean && ((WallPaperBean) o).getId() == id) return i;
        }
        return -1;
    }

    private static WallpaperListFragment openFeed(FragmentActivity act) {
        CategoryBean category = new CategoryBean();
        category.setId(3);
        category.setName("sky");
        WallpaperListFragment fragment = new WallpaperListFragment().withCategory(category).withTabType(0);
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void categoryFeedShowsTheServersFirstPage() throws Exception {
        try (LocalServer server = new LocalServer(PAGE)) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WallpaperListFragment fragment = openFeed(act);
            LocalServer.await(() -> indexOf(fragment, 72) >= 0);
            assertTrue(server.hits.get() > 0);
            assertTrue(indexOf(fragment, 71) >= 0);
            assertTrue(indexOf(fragment, 72) >= 0);
        }
    }

    @Test
    public void tapOnAWallpaperOpensTheDetailPagerOverTheList() throws Exception {
        try (LocalServer server = new LocalServer(PAGE)) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WallpaperListFragment fragment = openFeed(act);
            LocalServer.await(() -> indexOf(fragment, 72) >= 0);
            RecyclerView list = fragment.requireView().findViewById(R.id.listHomeTab);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder =
                    list.findViewHolderForAdapterPosition(fragment.adapter.getHeaderLayoutCount() + indexOf(fragment, 72));
            assertNotNull(holder);
            holder.itemView.performClick();

            Intent next = shadowOf(act).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());

            // The detail pager itself needs layout activity_wallpaper_detail's ivClose (added in this branch's res; the
            // fast runner doesn't see resource changes), so this test stops at the started page.
        }
    }
}
