package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity;
import com.dalritro.pipi.wallpaper.mine.MineFragment;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.Document;
import unnamed.LoginEvent;

/** issue 13 job 1: the mine tab's entries and the signed-in user shown in its header. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends SpCleanup {
    private FragmentActivity host;
    private MineFragment mine;

    @Before
    public void showMineTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private String clickAndGetStarted(int id) {
        mine.requireView().findViewById(id).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        return started.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirPages() {
        assertEquals(WallPaperListActivity.class.getName(), clickAndGetStarted(R.id.tvMineCollect));
        assertEquals(WallPaperListActivity.class.getName(), clickAndGetStarted(R.id.tvMineDownload));
        assertEquals(HasSetHistoryActivity.class.getName(), clickAndGetStarted(R.id.clMineHistory));
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(R.id.imgMineSet));
        assertEquals(GrantVipAct.class.getName(), clickAndGetStarted(R.id.imgVip));
    }

    @Test
    public void signInShowsTheUserName() {
        Document doc = new Document();
        Document.Attributes attrs = new Document.Attributes();
        attrs.setName("Lin");
        doc.setAttributes(attrs);
        EventBus.getDefault().post(new LoginEvent(doc, true));
        ShadowLooper.idleMainLooper();
        assertEquals("Lin", ((TextView) mine.requireView().findViewById(R.id.tvMineName)).getText().toString());
    }

}
