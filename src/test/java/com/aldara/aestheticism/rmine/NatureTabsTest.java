package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.nature.NatureWallpaperFragment;
import com.google.android.material.tabs.TabLayout;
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
}
