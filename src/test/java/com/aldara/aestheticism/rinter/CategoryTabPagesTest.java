package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rbrowse.LocalServer;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment;
import com.dalritro.pipi.wallpaper.magic.MagicFragment;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The landing and magic screens' category tabs: one page per category however often the categories arrive
 *  (a retry from the no-network view delivers them again), and the chosen landing tab is the highlighted one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabPagesTest extends SpCleanup {
    private static final String TWO = "{\"\":[{\"id\":3,\"name\":\"sky\"},{\"id\":4,\"name\":\"sea\"}]}";

    @Before
    public void settle() {
        AppSettle.idle();
    }

    private static int color(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.tvTabItem)).getCurrentTextColor();
    }

    @Test
    public void landingTabsKeepOnePagePerCategoryAndHighlightTheChosenOne() throws Exception {
        try (LocalServer server = new LocalServer(TWO)) {
            LandingWallpaperFragment landing = new LandingWallpaperFragment();
            AppCompatActivity a = AppSettle.host(landing);
            ViewPager2 pager = a.findViewById(R.id.baseTabViewPager);
            LocalServer.await(() -> pager.getAdapter().getItemCount() > 0);
            landing.showCategories(new ArrayList<>(landing.getCategories()));
            assertEquals(2, pager.getAdapter().getItemCount());
            TabLayout tabs = a.findViewById(R.id.baseTabOptions);
            tabs.selectTab(tabs.getTabAt(1));
            assertEquals(Color.WHITE, color(tabs.getTabAt(1)));
            assertEquals(Color.BLACK, color(tabs.getTabAt(0)));
        }
    }

    @Test
    public void magicTabsKeepOnePagePerCategory() throws Exception {
        try (LocalServer server = new LocalServer(TWO)) {
            MagicFragment magic = new MagicFragment();
            AppCompatActivity a = AppSettle.host(magic);
            ViewPager2 pager = a.findViewById(R.id.vpHome);
            LocalServer.await(() -> pager.getAdapter().getItemCount() > 0);
            ArrayList<CategoryBean> again = new ArrayList<>();
            again.add(new CategoryBean());
            again.add(new CategoryBean());
            magic.showCategories(again);
            assertEquals(2, pager.getAdapter().getItemCount());
        }
    }
}
