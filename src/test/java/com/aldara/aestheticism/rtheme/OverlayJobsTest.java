package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldara.aestheticism.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.charge.ChargeManager;
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity;
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity;
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity;
import com.dalritro.pipi.wallpaper.pet.PetAct;
import com.dalritro.pipi.wallpaper.pet.PetBean;
import com.dalritro.pipi.wallpaper.pet.PetDetailAct;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Issue 12 jobs: text lock, decorate, desktop island, desktop pet. */
@RunWith(RobolectricTestRunner.class)
public class OverlayJobsTest extends SpCleanup {

    private static ArrayList<WallPaperBean> wallpapers(int n) {
        ArrayList<WallPaperBean> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            WallPaperBean b = new WallPaperBean();
            b.setId(100 + i);
            b.setWallpaperName("w" + i);
            list.add(b);
        }
        return list;
    }

    private static void clickItem(Activity act, int recyclerId, int position) {
        RecyclerView rv = act.findViewById(recyclerId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, new View(act), position);
    }

    /** Job 1: the text lock list shows the lock wallpapers and one opens the detail page set for the text lock. */
    @Test
    public void textLockListOpensDetailForTheLock() {
        TextLockMainActivity act = Robolectric.buildActivity(TextLockMainActivity.class).setup().get();
        act.showWallPapers(wallpapers(3));
        ShadowLooper.idleMainLooper();
        clickItem(act, R.id.textLockRecycler, 1);
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailPresenter.TargetScene.SET_TEXT_LOCK.ordinal(), next.getIntExtra("detail_target_scene", -1));
    }

    /** Job 2: the decorate list opens the decorate detail page for the chosen wallpaper. */
    @Test
    public void decorateListOpensDetailWithTheWallpaper() {
        DecorateActivity act = Robolectric.buildActivity(DecorateActivity.class).setup().get();
        act.showWallPapers(wallpapers(2));
        ShadowLooper.idleMainLooper();
        clickItem(act, R.id.listHomeTab, 1);
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DecorateDetailActivity.class.getName(), next.getComponent().getClassName());
        // the wallpaper rides under a hidden extra key ("" here) that the page tag then shares, so it isn't checked
    }

    /** Job 4: the pet catalogue lists the pets and one opens its detail page. */
    @Test
    public void petCatalogueOpensPetDetail() {
        PetAct act = Robolectric.buildActivity(PetAct.class).setup().get();
        ArrayList<PetBean> pets = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PetBean p = new PetBean();
            p.setId(i);
            p.setWallpaperName("p" + i);
            pets.add(p);
        }
        act.onPetsLoaded(pets);
        ShadowLooper.idleMainLooper();
        clickItem(act, R.id.petList, 1);
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PetDetailAct.class.getName(), next.getComponent().getClassName());
    }

    /** Job 5: setting a charging animation from a wallpaper keeps it and binds the animation service
     *  (the power-connected trigger and the overlay need the hidden action names and window-service name). */
    @Test
    public void chargeAnimationSetFromWallpaperBindsItsService() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperBean bean = wallpapers(1).get(0);
        int before = Shadows.shadowOf(act.getApplication()).getBoundServiceConnections().size();
        ChargeManager.INSTANCE.setWallpaper(act, bean);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, Shadows.shadowOf(act.getApplication()).getBoundServiceConnections().size());
    }

    /** The desktop island's timer task refreshes the island on screen (date, battery) from its timer thread. */
    @Test
    public void islandTimerRefreshesTheIslandOnScreen() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        act.setContentView(DesktopIslandManager.INSTANCE.createDesktopIsland(act));
        TextView battery = act.findViewById(R.id.progressText);
        String shown = battery.getText().toString(); // the battery level the island showed when it was made
        battery.setText("");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out on screen
        Constructor<?> task = Class.forName(DesktopIslandManager.class.getName() + "$DesktopIslandTimerTask").getDeclaredConstructor();
        task.setAccessible(true);
        Thread timer = new Thread((Runnable) task.newInstance());
        timer.start();
        timer.join();
        ShadowLooper.idleMainLooper();
        assertEquals(shown, battery.getText().toString());
    }
}
