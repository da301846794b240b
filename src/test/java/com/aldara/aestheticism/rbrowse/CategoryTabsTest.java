package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment;
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 1 (category tabs): the home sub-tab asks the server for its categories, shows one tab per category and
 * opens the first category's feed. (Only the first tab is selected: an unselected tab's colour is hidden,
 * Color.parseColor(""), HomeFragment.kt:227.)
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest extends SpCleanup {
    private static WallpaperListFragment firstFeed(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof WallpaperListFragment) return (WallpaperListFragment) f;
        }
        return null;
    }

    private static boolean shows(WallpaperListFragment feed, int id) {
        if (feed == null) return false;
        for (Object o : feed.adapter.getData()) {
            if (o instanceof WallPaperBean && ((WallPaperBean) o).getId() == id) return true;
        }
        return false;
    }

    @Test
    public void categoriesBecomeTabsAndTheFirstFeedLoads() throws Exception {
        // one body answers both: the category list (id, name) and the feed's items (type, data)
        try (LocalServer server = new LocalServer(
                "{\"\":[{\"id\":3,\"name\":\"sky\",\"type\":0,\"data\":{\"id\":71}},{\"id\":4,\"name\":\"sea\",\"type\":0,\"data\":{\"id\":72}}]}")) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeFragment home = new HomeFragment().withTabType(0);
            act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            LocalServer.await(() -> shows(firstFeed(home), 71));
            TabLayout tabs = home.requireView().findViewById(R.id.tbHome);
            assertEquals(2, tabs.getTabCount());
            assertEquals(0, tabs.getSelectedTabPosition());
            assertTrue(shows(firstFeed(home), 71));
        }
    }
}
