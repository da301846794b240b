package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.bean.BaseBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment;
import com.dalritro.pipi.wallpaper.home.fragment.InteractSelectionFragment;
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment;
import com.google.android.material.tabs.TabLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.RemoteConfig;
import unnamed.TabProvider;

/** Job 1: outside the nature skin the main screen's second tab is the Interactive tab; shown, it asks the server for its
 *  categories and shows one tab per interactive kind (issue 25). The main screen itself stops outside the nature skin at
 *  its hidden tab colours (Color.parseColor(""), MainActivity.kt:248, and the home tab's, MainFragment.kt:96), so the
 *  tab is hosted on its own. Job 6: its "+" opens the maker chooser. */
@RunWith(RobolectricTestRunner.class)
public class InteractTabTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    private AppCompatActivity host;
    private InteractFragment fragment;

    private void start(InteractFragment tab) {
        fragment = tab;
        host = AppSettle.host(fragment);
    }

    /** The session's answer decides the skin (RemoteConfig.loggedIn); the test sets it as an answer would. */
    private static void loggedIn(boolean on) throws Exception {
        Field f = RemoteConfig.class.getDeclaredField("loggedIn");
        f.setAccessible(true);
        f.setBoolean(null, on);
    }

    @Test
    public void secondMainTabListsItsCategoriesWhenShown() throws Exception {
        loggedIn(false);
        Fragment second = TabProvider.INSTANCE.getTabBeans().get(1).getFragment();
        loggedIn(true);
        assertTrue(second instanceof InteractFragment);
        // the static kind (1) is no interactive kind: no tab; the pages' own lists get an empty answer
        String categories = "{\"\":[{\"name\":\"mixed\",\"wallpaperType\":10},"
                + "{\"name\":\"gravity\",\"wallpaperType\":2},{\"name\":\"magic\",\"wallpaperType\":3},"
                + "{\"name\":\"static\",\"wallpaperType\":1},{\"name\":\"landing\",\"wallpaperType\":4},"
                + "{\"name\":\"touch\",\"wallpaperType\":6}]}";
        AtomicBoolean first = new AtomicBoolean(true);
        try (LocalServer server = new LocalServer(body -> first.getAndSet(false) ? categories : "{}")) {
            start((InteractFragment) second);
            TabLayout tabs = host.findViewById(R.id.tbHome);
            LocalServer.await(() -> tabs.getTabCount() > 0);
            assertEquals(5, tabs.getTabCount());
            assertEquals(5, ((ViewPager2) host.findViewById(R.id.vpHome)).getAdapter().getItemCount());
            assertEquals("landing", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tvTabItem)).getText().toString());
        }
    }

    @Test
    public void plusOpensTheMakerChooser() {
        start(new InteractFragment());
        host.findViewById(R.id.imgAdd).performClick();
        androidx.recyclerview.widget.RecyclerView list = host.getWindow().getDecorView().findViewById(R.id.rcvList);
        assertNotNull(list);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** Hosts [page] and closes it at once: its list request is still out. */
    private void hostAndClose(Fragment page) {
        host = AppSettle.host(page);
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
    }

    @Test
    public void magicListArrivingAfterThePageIsGoneIsDropped() throws Exception {
        try (LocalServer server = new LocalServer("{}")) {
            hostAndClose(new MagicItemFragment());
            LocalServer.await(() -> server.hits.get() > 0);
            Thread.sleep(300);
            AppSettle.idle();
        }
    }

    @Test
    public void mixedListArrivingAfterThePageIsGoneIsDropped() throws Exception {
        try (LocalServer server = new LocalServer("{}")) {
            InteractSelectionFragment mixed = new InteractSelectionFragment();
            hostAndClose(mixed);
            ArrayList<BaseBean> list = new ArrayList<>();
            list.add(new WallPaperBean());
            mixed.onExecListData(list);
        }
    }
}
