package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.nature.QuMeiNatureHomeFragment;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment;
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * issue 14 job 2: the "nature" route group sends its three paths to the nature pages (mine: the fuller of its two
 * pages, NatureMineFragment, issue 25); the routed mine fragment runs in its host. (ARouter's own class scan needs the
 * APK's dex files, which Robolectric has not, so the group file is loaded as ARouter's LogisticsCenter loads it.)
 */
@RunWith(RobolectricTestRunner.class)
public class NatureRouteTest {

    private static Map<String, RouteMeta> natureGroup() {
        Map<String, RouteMeta> atlas = new HashMap<>();
        new com.alibaba.android.arouter.routes.ARouter$$Group$$nature().loadInto(atlas);
        return atlas;
    }

    @Test
    public void pathsLeadToTheNaturePages() {
        Map<String, RouteMeta> atlas = natureGroup();
        assertEquals(QuMeiNatureHomeFragment.class, atlas.get("/nature/NatureHomeFragment").getDestination());
        assertEquals(NatureMineFragment.class, atlas.get("/nature/NatureMineFragment").getDestination());
        assertEquals(NatureAvatarFragment.class, atlas.get("/nature/NatureAvatarFragment").getDestination());
    }

    @Test
    public void routedMineFragmentOpensSettings() throws Exception {
        Fragment mine = (Fragment) natureGroup().get("/nature/NatureMineFragment").getDestination().newInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();
        mine.requireView().findViewById(R.id.clSet).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
