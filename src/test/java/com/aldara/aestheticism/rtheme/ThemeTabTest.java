package com.aldara.aestheticism.rtheme;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeFragment;
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 11 job 1 from the main tab: the theme tab asks for its categories, a category's list its first page,
 *  and the list's load-more appends the next page. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabTest extends SpCleanup {

    private static String page(int from, int count) {
        StringBuilder sb = new StringBuilder("{\"\":[");
        for (int i = 0; i < count; i++) sb.append(i == 0 ? "" : ",").append("{\"id\":").append(from + i).append('}');
        return sb.append("]}").toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(ThemeItemFragment f) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.rcvThemeList)).getAdapter();
    }

    private static int themes(ThemeItemFragment f) {
        int n = 0;
        for (Object o : adapter(f).getData()) {
            if (o instanceof ThemeBean && ((ThemeBean) o).getItemType() == 0) n++;
        }
        return n;
    }

    private static ThemeItemFragment item(ThemeFragment tab) {
        if (!tab.isAdded()) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ThemeItemFragment && f.getView() != null) return (ThemeItemFragment) f;
        }
        return null;
    }

    @Test
    public void themeTabListsACategoryAndLoadsMore() throws Exception {
        AtomicInteger pages = new AtomicInteger();
        // the list request's keys are hidden (""), so it carries only its last value, the category code "c1"
        try (LocalServer server = new LocalServer(body -> !body.contains("c1")
                ? "{\"\":[{\"code\":\"c1\",\"name\":\"sea\"}]}"
                : pages.getAndIncrement() == 0 ? page(1, 10) : page(11, 3))) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ThemeFragment tab = new ThemeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            LocalServer.await(() -> item(tab) != null && themes(item(tab)) == 10);
            ThemeItemFragment list = item(tab);
            assertEquals(10, themes(list));
            assertEquals(2, list.getPage());

            adapter(list).getLoadMoreModule().loadMoreToLoading(); // what scrolling to the list's end does
            LocalServer.await(() -> themes(list) == 13);
            assertEquals(13, themes(list));
        }
    }
}
