package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.rbrowse.LocalServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity;
import com.dalritro.pipi.wallpaper.mine.MineFragment;
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity;
import com.dalritro.pipi.wallpaper.mine.WallpaperList4MineFragment;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /** issue 30 find 27: a failed load-more keeps the topics shown and marks the load-more failed. */
    @Test
    public void failedLoadMoreKeepsTheTopics() throws Exception {
        try (LocalServer server = new LocalServer("{\"\":[{},{},{},{}]}")) {
            MyAttentionSubjectAct act = Robolectric.buildActivity(MyAttentionSubjectAct.class).setup().get();
            BaseQuickAdapter<?, ?> topics = (BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.rcvList)).getAdapter();
            LocalServer.await(() -> topics.getData().size() == 4);
            server.answer = "down".getBytes();
            topics.getLoadMoreModule().loadMoreToLoading(); // what scrolling to the list's end does
            LocalServer.await(() -> topics.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
            assertEquals(4, topics.getData().size());
            assertEquals(LoadMoreStatus.Fail, topics.getLoadMoreModule().getLoadMoreStatus());
        }
    }

    /** issue 30 find 28: a list page rebuilt by the system (rotation) keeps its user and list type. */
    @Test
    public void recreatedListKeepsItsUserAndType() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new WallpaperList4MineFragment().withUserId("u1").withListType(1), "list").commitNow();
        c.recreate();
        WallpaperList4MineFragment list =
                (WallpaperList4MineFragment) c.get().getSupportFragmentManager().findFragmentByTag("list");
        assertEquals("u1", list.getUserId());
        assertEquals(1, list.getListType());
    }
}
