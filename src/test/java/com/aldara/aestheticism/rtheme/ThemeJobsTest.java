package com.aldara.aestheticism.rtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct;
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment;
import com.dalritro.pipi.wallpaper.theme.ThemePreViewAct;
import com.dalritro.pipi.wallpaper.theme.ThemeSetWidgetItemFragment;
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

    /** Job 2: the detail page shows the loaded theme (name, author, VIP tag) and "preview" opens the full preview. */
    @Test
    public void themeDetailShowsThemeAndOpensPreview() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct.class);
        in.putExtra(ThemeDetailAct.Companion.getIdExtraKey(), "5");
        ThemeDetailAct act = Robolectric.buildActivity(ThemeDetailAct.class, in).setup().get();
        ThemeBean bean = new ThemeBean();
        bean.setId(5);
        bean.setThemeTitle("Sea");
        bean.setVipFeatures(1);
        bean.setAuthor(new AuthorBean("Ann", null));
        ArrayList<ThemeWallpaperBean> wps = new ArrayList<>();
        wps.add(new ThemeWallpaperBean(9, 0, "", ""));
        bean.setWps(wps);
        act.onThemeLoaded(bean);
        ShadowLooper.idleMainLooper();
        assertEquals("Sea", ((TextView) act.findViewById(R.id.tvThemeName)).getText().toString());
        assertEquals("Ann", ((TextView) act.findViewById(R.id.tvAuthorName)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.imgVipTag).getVisibility());
        act.findViewById(R.id.tvPreView).performClick();
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ThemePreViewAct.class.getName(), next.getComponent().getClassName());
    }

    /** Job 5: the theme's widgets tab lists its widgets and its guide link opens the tutorial. */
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
        f.getView().findViewById(R.id.tvGuide).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 3: "apply" on the detail page, then "set wallpaper" in its dialog, downloads the theme's static
     *  wallpaper (from a local server) and sets it through the wallpaper module. */
    @Test
    public void applyThemeSetsItsStaticWallpaper() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wp.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (java.io.OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.start();
        try {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct.class);
            in.putExtra(ThemeDetailAct.Companion.getIdExtraKey(), "6");
            ThemeDetailAct act = Robolectric.buildActivity(ThemeDetailAct.class, in).setup().get();
            ThemeBean bean = new ThemeBean();
            bean.setId(6);
            ArrayList<ThemeWallpaperBean> wps = new ArrayList<>();
            wps.add(new ThemeWallpaperBean(11, 1, "http://127.0.0.1:" + server.getAddress().getPort() + "/wp.png", ""));
            bean.setWps(wps);
            act.onThemeLoaded(bean);
            act.findViewById(R.id.tvInstallTheme).performClick();
            ShadowLooper.idleMainLooper();
            View set = act.getWindow().getDecorView().findViewById(R.id.tvSetWallpaper);
            assertNotNull(set);
            set.performClick();
            android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(act);
            long end = System.currentTimeMillis() + 15000;
            while (Shadows.shadowOf(wm).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) == null
                    && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertNotNull(Shadows.shadowOf(wm).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        } finally {
            server.stop(0);
        }
    }
}
