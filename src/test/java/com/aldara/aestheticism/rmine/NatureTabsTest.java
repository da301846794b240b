package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.aldara.aestheticism.rinter.AppSettle;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment;
import com.dalritro.pipi.wallpaper.nature.NatureWallpaperFragment;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppStateManager;

/** issue 14 job 1: with the nature skin on (the session is logged in as the app starts), the main screen shows the
 *  tabs the nature tab service gives, and a tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class NatureTabsTest extends SpCleanup {

    @Test
    public void mainScreenShowsTheNatureTabs() {
        assertTrue(AppStateManager.INSTANCE.isLoggedIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(7, tabs.getTabCount());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue(shown instanceof NatureWallpaperFragment);
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, ((TabLayout) shown.requireView().findViewById(R.id.tbHome)).getTabCount());
    }

    /** issue 25 job 2: the mine tab shows the page the route table names /nature/NatureMineFragment. */
    @Test
    public void mineTabShowsTheRoutedMinePage() {
        Map<String, RouteMeta> atlas = new HashMap<>();
        new com.alibaba.android.arouter.routes.ARouter$$Group$$nature().loadInto(atlas);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(6).select();
        ShadowLooper.idleMainLooper();
        assertEquals(6, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("f6");
        assertEquals(atlas.get("/nature/NatureMineFragment").getDestination(), shown.getClass());
    }

    /** issue 30 find 29: a category list delivered again (a reload) replaces the pages and tabs, not adds to them. */
    @Test
    public void categoriesDeliveredAgainReplaceThePages() {
        NatureHomeFragment home = new NatureHomeFragment();
        AppSettle.host(home);
        ArrayList<CategoryBean> categories = new ArrayList<>(List.of(new CategoryBean(), new CategoryBean()));
        home.setCategories(categories);
        home.setCategories(categories);
        ShadowLooper.idleMainLooper();
        assertEquals(2, home.getPagerAdapter().getItemCount());
        assertEquals(2, ((TabLayout) home.requireView().findViewById(R.id.tbHome)).getTabCount());
    }
}
