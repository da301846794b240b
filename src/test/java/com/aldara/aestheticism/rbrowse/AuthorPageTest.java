package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.author.AuthorVideoFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 7 job 9 (author page): the author's video tab asks the server for the author's wallpapers and lists them.
 * The author page (AuthorUserInfoActivity) is blocked at its start: its tabs parse hidden colours
 * (Color.parseColor(""), AuthorUserInfoActivity.kt:67), and the list's items do too (AuthorAdapter.pickBackgroundColor),
 * so the tab is hosted here as the page hosts it and not made visible.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest extends SpCleanup {
    @Test
    public void authorTabListsTheAuthorsWallpapers() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{\"id\":41},{\"id\":42}]}")) {
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).create().start().postCreate(null).resume().get();
            AuthorVideoFragment tab = new AuthorVideoFragment("anna");
            act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView list = tab.requireView().findViewById(R.id.rcvWallpaperListFrag);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            LocalServer.await(() -> adapter.getData().size() >= 2);
            assertTrue(server.hits.get() > 0);
            assertEquals(2, adapter.getData().size());
        }
    }
}
