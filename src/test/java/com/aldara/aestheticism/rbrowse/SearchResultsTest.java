package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.search.WallpaperList4SearchFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 7 (results): a result tab sends the searched word to the server and lists the wallpapers it answers.
 * The search page itself (SearchActivity) is blocked at its start: its tabs parse a hidden colour
 * (Color.parseColor(""), SearchActivity.kt:100), so the tab is hosted here as the page hosts it and searched as the
 * page's search() does.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest extends SpCleanup {
    @Test
    public void resultTabListsTheServersWallpapers() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{\"id\":31},{\"id\":32},{\"id\":33}]}")) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WallpaperList4SearchFragment tab = new WallpaperList4SearchFragment().withSourceType(0);
            act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.search("sky");
            RecyclerView list = tab.requireView().findViewById(R.id.rcvWallpaperListFrag);
            LocalServer.await(() -> tab.getAdapter().getData().size() >= 3);
            assertTrue(server.hits.get() > 0);
            assertTrue(tab.getAdapter().getData().size() >= 3);
            assertTrue(list.getAdapter().getItemCount() >= 3);
        }
    }

    @Test
    public void keywordSearchSendsTheKeyword() throws Exception {
        try (LocalServer server = new LocalServer("{}")) {
            new HomePresenter((unnamed.BaseView) null).requestSearch(1, 20, 10, 0, "sky");
            String request = server.next(5);
            assertTrue(request, request.contains("sky"));
        }
    }
}
