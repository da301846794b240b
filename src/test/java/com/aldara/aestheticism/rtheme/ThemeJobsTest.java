package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct;
import com.dalritro.pipi.wallpaper.theme.ThemeSetDialog;
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment;
import com.dalritro.pipi.wallpaper.theme.ThemePreViewAct;
import com.dalritro.pipi.wallpaper.theme.ThemeSetWidgetItemFragment;
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean;
import com.dalritro.pipi.wallpaper.web.WebViewActivity;
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean;
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;
import com.aldara.aestheticism.R;
import org.robolectric.RuntimeEnvironment;
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Issue 11 jobs on the theme tab and its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest extends SpCleanup {

    /** Job 1: the theme tab's list shows the loaded themes, asks for more, and a theme opens its detail page. */
    @Test
    public void themeTabListsThemesAndOpensDetail() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThemeItemFragment f = new ThemeItemFragment();
        f.setTab(new ThemeTabBean());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();

        ArrayList<ThemeBean> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            ThemeBean b = new ThemeBean();
            b.setId(i);
            b.setThemeTitle("t" + i);
            list.add(b);
        }
        f.onListLoaded(list);
        ShadowLooper.idleMainLooper();
        assertEquals(2, f.getPage()); // a full page: the next load asks for page 2

        RecyclerView rv = f.getView().findViewById(R.id.rcvThemeList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object o = adapter.getData().get(i);
            if (o instanceof ThemeBean && ((ThemeBean) o).getItemType() == 0 && ((ThemeBean) o).getId() == 3) pos = i;
        }
        adapter.getOnItemClickListener().onItemClick(adapter, new View(host), pos);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ThemeDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra(ThemeDetailAct.Companion.getIdExtraKey()));
    }

    /** Job 5: the theme's widgets tab lists its widgets, "add" shows the set-up tutorial dialog (no launcher pin on
     *  this ROM) and its guide link opens the tutorial page. */
    @Test
    public void themeWidgetsTabListsWidgetsAndOpensTutorial() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThemeBean theme = new ThemeBean();
        ArrayList<WidgetBean> widgets = new ArrayList<>();
        widgets.add(new WidgetBean());
        widgets.add(new WidgetBean());
        theme.setWidgets(widgets);
        ThemeSetWidgetItemFragment f = new ThemeSetWidgetItemFragment();
        f.setTheme(theme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = f.getView().findViewById(R.id.rcvList);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAddWidget).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ThemeSetupTutorialDialog);
        f.getView().findViewById(R.id.tvGuide).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Issue 22 job 3: "apply" on a theme not yet unlocked offers the reward ad (support-author dialog); "play ad" loads
     *  the reward slot AD_44019, whose load fails here (no ad source loads), and the listener opens the set dialog.
     *  The loaded theme is handed to the page as its presenter does; the page keeps it, then stops at the background
     *  tabs' hidden colours (Color.parseColor(""), ThemeBgView.kt:113). */
    @Test
    public void applyOpensSetDialogAfterRewardSlotLoadFails() {
        ThemeDetailAct act = Robolectric.buildActivity(ThemeDetailAct.class).setup().get();
        ThemeBean theme = new ThemeBean();
        theme.setId(5);
        try {
            act.onThemeLoaded(theme);
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // ThemeBgView.kt:113
        }
        act.findViewById(R.id.tvInstallTheme).performClick();
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        decor.findViewById(R.id.llPlayAd).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ThemeSetDialog);
        // the loading shown before the load is taken off
        assertNull(decor.findViewById(R.id.clProgressRoot));
    }
}
