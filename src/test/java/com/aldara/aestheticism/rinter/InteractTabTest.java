package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the Interactive tab gets its categories and shows one tab per interactive kind; job 6: its "+" opens the maker chooser. */
@RunWith(RobolectricTestRunner.class)
public class InteractTabTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    private AppCompatActivity host;
    private InteractFragment fragment;

    private void start() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        host = c.setup().get();
        fragment = new InteractFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static CategoryBean cat(String name, int type) {
        CategoryBean b = new CategoryBean();
        b.setName(name);
        b.setWallpaperType(type);
        return b;
    }

    @Test
    public void categoriesBecomeOneTabPerInteractiveKind() {
        start();
        ArrayList<CategoryBean> list = new ArrayList<>();
        list.add(cat("mixed", 10));
        list.add(cat("gravity", 2));
        list.add(cat("magic", 3));
        list.add(cat("static", 1)); // not an interactive kind: no tab
        list.add(cat("landing", 4));
        list.add(cat("touch", 6));
        fragment.showCategories(list);
        TabLayout tabs = host.findViewById(R.id.tbHome);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, ((ViewPager2) host.findViewById(R.id.vpHome)).getAdapter().getItemCount());
        assertEquals("landing", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tvTabItem)).getText().toString());
    }

    @Test
    public void plusOpensTheMakerChooser() {
        start();
        host.findViewById(R.id.imgAdd).performClick();
        androidx.recyclerview.widget.RecyclerView list = host.getWindow().getDecorView().findViewById(R.id.rcvList);
        assertNotNull(list);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
